/*
 * Defines an empty protobuf message that hosts Enum, the kinds of value a tag can have: INVALID at
 * 0, a category tag at 1 and an album tag at 2. The message carries nothing but unknown-field
 * bytes. Its adapter's decode stores every tag there, and encode writes them back, so they pass
 * through unchanged. Equality, hash and size come from those bytes alone. Builder and newBuilder
 * move the bytes between the two forms, and redact clears them.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

/**
 * tag 值的类型
 */
public final class TagType extends Message<TagType, TagType.Builder> {
    public static final ProtoAdapter<TagType> ADAPTER = new ProtoAdapter_TagType();

    private static final long serialVersionUID = 0L;


    public TagType() {
        this(ByteString.EMPTY);
    }


    public TagType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }


    @Override
    public TagType.Builder newBuilder() {
        TagType.Builder builder = new TagType.Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof TagType)) {
            return false;
        } else {
            TagType o = (TagType) other;
            return unknownFields().equals(o.unknownFields());
        }
    }


    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // On the empty builder, replace clamps its end index to 0 and prepends the prefix, so
        // every instance prints as "TagType{}".
        return builder.replace(0, 2, "TagType{")
                .append('}')
                .toString();
    }

    private static final class ProtoAdapter_TagType extends ProtoAdapter<TagType> {
        ProtoAdapter_TagType() {
            super(FieldEncoding.LENGTH_DELIMITED, TagType.class);
        }

        @Override
        public int encodedSize(TagType value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TagType value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TagType decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be passed back to endMessageAndGetUnknownFields; nextTag returns -1
            // when this message's bytes are exhausted.
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default: {
                        // Lacking declared fields, the loop keeps each tag as unknown so nothing
                        // read is lost on re-encode.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public TagType redact(TagType value) {
            // After the unknown bytes are cleared nothing remains, so the result equals new
            // TagType().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public enum Enum implements WireEnum {

        /**
         * Number 0 is reserved for INVALID, keeping the two meaningful kinds at 1 and 2.
         */
        INVALID(0),

        /**
         * 是分类的 tag
         */
        CATEGORY(1),

        /**
         * 是专辑的 tag
         */
        ALBUM(2);

        public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Enum fromValue(int value) {
            // Maps 0, 1 and 2 to their constants; anything else, say 3, returns null, so an
            // unknown kind is not mistaken for INVALID.
            switch (value) {
                case 0:
                    return INVALID;
                case 1:
                    return CATEGORY;
                case 2:
                    return ALBUM;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
            ProtoAdapter_Enum() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                // EnumAdapter calls this while decoding; null signals that no constant has the
                // number.
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<TagType, TagType.Builder> {
        @Override
        public TagType build() {
            // Builds a message from nothing but the builder's collected unknown bytes.
            return new TagType(super.buildUnknownFields());
        }
    }
}
