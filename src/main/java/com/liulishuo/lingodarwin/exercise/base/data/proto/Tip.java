/*
 * Holds four independent ordered lists of strings as one protocol buffer message that can also be
 * passed as an Android Parcelable. Construction copies each list into an unmodifiable one. The
 * Builder exposes mutable lists for assembly and decoding, and newBuilder copies a message's lists
 * back into a fresh Builder. The Adapter encodes the lists in tag order 1 to 4, each string as its
 * own record, then appends any unknown bytes kept from decoding. Decoding dispatches on the tag,
 * so records of different lists may arrive interleaved.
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

public final class Tip extends AndroidMessage<Tip, Tip.Builder> {
    public static final ProtoAdapter<Tip> ADAPTER = new Adapter();

    public static final Parcelable.Creator<Tip> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 4 fix the wire identity of the lists. Changing a tag breaks reading data written
     * with the old one, while renaming a field does not.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> activity;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> choice;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> stem;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> chunk;

    public Tip(List<String> activity, List<String> choice, List<String> stem, List<String> chunk) {
        this(activity, choice, stem, chunk, ByteString.EMPTY);
    }

    /**
     * build and decode use this constructor to carry the bytes of unrecognised fields; the shorter
     * constructor passes an empty ByteString.
     */
    public Tip(List<String> activity, List<String> choice, List<String> stem, List<String> chunk,
               ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Each list is rejected if it is null or holds null elements, then copied as unmodifiable;
        // the field name goes into the error message.
        this.activity = Internal.immutableCopyOf("activity", activity);
        this.choice = Internal.immutableCopyOf("choice", choice);
        this.stem = Internal.immutableCopyOf("stem", stem);
        this.chunk = Internal.immutableCopyOf("chunk", chunk);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // These are mutable copies, so edits through the returned builder never change this
        // message.
        builder.activity = Internal.copyOf(activity);
        builder.choice = Internal.copyOf(choice);
        builder.stem = Internal.copyOf(stem);
        builder.chunk = Internal.copyOf(chunk);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Tip)) return false;
        Tip o = (Tip) other;
        // Unknown bytes take part in equality, so two tips with the same lists but different
        // preserved bytes are not equal. List comparison is order-sensitive.
        return unknownFields().equals(o.unknownFields())
                && activity.equals(o.activity)
                && choice.equals(o.choice)
                && stem.equals(o.stem)
                && chunk.equals(o.chunk);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field. As a result, the same strings
            // placed in different lists, or in a different order, usually hash differently.
            result = result * 37 + activity.hashCode();
            result = result * 37 + choice.hashCode();
            result = result * 37 + stem.hashCode();
            result = result * 37 + chunk.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!activity.isEmpty()) builder.append(", activity=").append(activity);
        if (!choice.isEmpty()) builder.append(", choice=").append(choice);
        if (!stem.isEmpty()) builder.append(", stem=").append(stem);
        if (!chunk.isEmpty()) builder.append(", chunk=").append(chunk);
        // Only non-empty lists appear in the output. With activity ["x"] alone the result is
        // "Tip{activity=[x]}", and with all lists empty it is "Tip{}".
        return builder.replace(0, 2, "Tip{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<Tip, Builder> {
        public List<String> activity;

        public List<String> choice;

        public List<String> stem;

        public List<String> chunk;

        /**
         * All four lists start empty and mutable because decode appends to them directly.
         */
        public Builder() {
            activity = Internal.newMutableList();
            choice = Internal.newMutableList();
            stem = Internal.newMutableList();
            chunk = Internal.newMutableList();
        }

        /**
         * Sets {@code activity}.
         */
        public Builder activity(List<String> activity) {
            // Keeps a reference to the given list, so later changes to it show up in the builder
            // until build copies it.
            Internal.checkElementsNotNull(activity);
            this.activity = activity;
            return this;
        }

        /**
         * Sets {@code choice}.
         */
        public Builder choice(List<String> choice) {
            Internal.checkElementsNotNull(choice);
            this.choice = choice;
            return this;
        }

        /**
         * Sets {@code stem}.
         */
        public Builder stem(List<String> stem) {
            Internal.checkElementsNotNull(stem);
            this.stem = stem;
            return this;
        }

        /**
         * Sets {@code chunk}.
         */
        public Builder chunk(List<String> chunk) {
            Internal.checkElementsNotNull(chunk);
            this.chunk = chunk;
            return this;
        }

        @Override
        public Tip build() {
            return new Tip(activity, choice, stem, chunk, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<Tip> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Tip.class);
        }

        @Override
        public int encodedSize(Tip value) {
            // The size is the sum of the four lists' records plus the raw unknown bytes. For
            // example, choice ["ab"] alone costs 1 key byte + 1 length byte + 2 = 4, and each
            // empty list adds 0.
            return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.activity)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.choice)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.stem)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.chunk)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Tip value) throws IOException {
            // Every string goes out as a separate tagged, length-prefixed record. Unknown bytes
            // are written last, after all known fields.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.activity);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.choice);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.stem);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.chunk);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Tip decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Each record is appended to the list its tag selects. Order within a list is kept,
            // but the order in which the four lists were interleaved on the wire is not.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.activity.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.choice.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.stem.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.chunk.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // The bytes of unrecognised tags are gathered by the reader and attached
                        // to the builder after the loop.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Tip redact(Tip value) {
            Builder builder = value.newBuilder();
            // No field here is marked redacted, so redaction only removes the preserved unknown
            // bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
