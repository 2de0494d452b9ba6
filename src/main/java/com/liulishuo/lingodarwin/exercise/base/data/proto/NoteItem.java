/*
 * Immutable two-field protobuf message pairing an ActivityNoteType.Enum value with a content
 * string. Callers construct it with Builder, and a nested ProtoAdapter encodes, decodes and
 * redacts it. CREATOR makes it Parcelable by reusing the same adapter. Decoding tolerates enum
 * numbers the enum does not define by keeping them as unknown fields instead of failing.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class NoteItem extends AndroidMessage<NoteItem, NoteItem.Builder> {
    public static final ProtoAdapter<NoteItem> ADAPTER = new ProtoAdapter_NoteItem();

    public static final Parcelable.Creator<NoteItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Neither default is applied by the constructors, Builder or decoder here: an absent or
     * unrecognized type leaves the field null, and an absent content leaves it null.
     */
    public static final ActivityNoteType.Enum DEFAULT_TYPE = ActivityNoteType.Enum.UNKNOWN;

    public static final String DEFAULT_CONTENT = "";

    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNoteType$Enum#ADAPTER"
    )
    public final ActivityNoteType.Enum type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String content;

    public NoteItem(ActivityNoteType.Enum type, String content) {
        this(type, content, ByteString.EMPTY);
    }

    /**
     * Both fields may be null; unknownFields holds decoded bytes that matched no field, and encode
     * writes them back after the known fields.
     */
    public NoteItem(ActivityNoteType.Enum type, String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.content = content;
    }

    /**
     * Unknown fields travel into the builder so a message rebuilt from it still re-encodes them.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.content = content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NoteItem)) return false;
        NoteItem o = (NoteItem) other;
        // Unknown bytes count toward equality, so an item decoded with an unrecognized type number
        // differs from one without it.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(content, o.content);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field with 0 meaning not yet computed; nulls
        // contribute 0 and each step multiplies by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // With type null and content "hi" the buffer is ", content=hi", and replacing its first
        // two characters gives "NoteItem{content=hi}"; with both null the result is "NoteItem{}".
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (content != null) builder.append(", content=").append(content);
        return builder.replace(0, 2, "NoteItem{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<NoteItem, Builder> {
        public ActivityNoteType.Enum type;

        public String content;

        public Builder() {
        }

        public Builder type(ActivityNoteType.Enum type) {
            this.type = type;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public NoteItem build() {
            return new NoteItem(type, content, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_NoteItem extends ProtoAdapter<NoteItem> {
        public ProtoAdapter_NoteItem() {
            super(FieldEncoding.LENGTH_DELIMITED, NoteItem.class);
        }

        @Override
        public int encodedSize(NoteItem value) {
            // The enum adapter writes the constant's number as a varint under tag 1; a null type
            // adds nothing, and encode skips it the same way.
            return ActivityNoteType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NoteItem value) throws IOException {
            ActivityNoteType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NoteItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        // If the varint names no constant, the adapter throws
                        // EnumConstantNotFoundException. The raw number is then stored as an
                        // unknown VARINT field under tag 1, so encode re-emits it, while type
                        // keeps its previous value, null if none.
                        try {
                            builder.type(ActivityNoteType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Other tags are recorded by the reader and returned by
                        // endMessageAndGetUnknownFields below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public NoteItem redact(NoteItem value) {
            // No field is marked for redaction, so redacting only drops unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
