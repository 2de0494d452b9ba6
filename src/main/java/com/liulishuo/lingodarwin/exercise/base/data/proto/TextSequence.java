/*
 * Wraps an ordered list of strings as a protocol buffer message that can also be passed as an
 * Android Parcelable. Instances are immutable: the constructor copies the list, the Builder
 * collects values in a mutable list, and newBuilder copies them back out. The nested Adapter
 * writes each string as its own field-1 record, followed by any preserved unknown bytes. It reads
 * records back into a Builder, so a decode and re-encode keeps fields this class does not
 * recognise.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class TextSequence extends AndroidMessage<TextSequence, TextSequence.Builder> {
    /**
     * CREATOR is built from this adapter during static initialisation, so this declaration must
     * stay above CREATOR or CREATOR would receive null.
     */
    public static final ProtoAdapter<TextSequence> ADAPTER = new Adapter();

    public static final Parcelable.Creator<TextSequence> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> text;

    public TextSequence(List<String> text) {
        this(text, ByteString.EMPTY);
    }

    public TextSequence(List<String> text, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Rejects a null list or null elements and stores an unmodifiable copy, so later changes
        // to the caller's list do not reach this message.
        this.text = Internal.immutableCopyOf("text", text);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.text = Internal.copyOf(text);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TextSequence)) return false;
        TextSequence o = (TextSequence) other;
        return unknownFields().equals(o.unknownFields())
                && text.equals(o.text);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field inherited from the message base class, and 0 means not yet
        // computed. A hash that really is 0 is therefore recomputed on each call. Caching is valid
        // because every field is immutable.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + text.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!text.isEmpty()) builder.append(", text=").append(text);
        // Each part begins with ", ", and replacing the first two characters swaps that separator
        // for the class prefix. For example, ["a","b"] gives "TextSequence{text=[a, b]}", and an
        // empty list gives "TextSequence{}".
        return builder.replace(0, 2, "TextSequence{").append('}').toString();
    }

    public static final class Builder
            extends com.squareup.wire.Message.Builder<TextSequence, Builder> {
        public List<String> text;

        public Builder() {
            text = Internal.newMutableList();
        }

        /**
         * Sets {@code text}.
         */
        public Builder text(List<String> text) {
            // Keeps the caller's list itself after rejecting null elements; build makes the
            // unmodifiable copy.
            Internal.checkElementsNotNull(text);
            this.text = text;
            return this;
        }

        @Override
        public TextSequence build() {
            return new TextSequence(text, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TextSequence> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TextSequence.class);
        }

        @Override
        public int encodedSize(TextSequence value) {
            // Each string is counted with its own key and length prefix. ["hi"] costs 1 key byte +
            // 1 length byte + 2 data bytes = 4, and an empty list costs 0.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.text) + value
                    .unknownFields()
                    .size();
        }

        @Override
        public void encode(ProtoWriter writer, TextSequence value) throws IOException {
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.text);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TextSequence decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. Each tag-1 record appends one
            // more string, so the strings keep their wire order.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.text.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unknown records are skipped here, but their bytes are collected and
                        // attached below so that re-encoding keeps them.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public TextSequence redact(TextSequence value) {
            Builder builder = value.newBuilder();
            // Only the preserved unknown bytes are dropped; the strings are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
