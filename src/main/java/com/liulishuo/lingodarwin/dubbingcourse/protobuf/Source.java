/*
 * Defines an empty protobuf message that serves as the home of Type, the list of sources a video
 * can come from, each with a wire number and a display label. The message itself holds only
 * unknown-field bytes. Decode routes every tag into that buffer, and encode writes the buffer
 * back, so its bytes pass through unchanged. equals, hashCode and encodedSize depend on those
 * bytes alone, and redact drops them. Type.fromValue and the nested adapter turn wire numbers back
 * into constants, yielding null for numbers with no constant.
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
 * 视频的来源
 */
public final class Source extends Message<Source, Source.Builder> {
    public static final ProtoAdapter<Source> ADAPTER = new ProtoAdapter_Source();

    private static final long serialVersionUID = 0L;


    public Source() {
        this(ByteString.EMPTY);
    }


    public Source(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }


    @Override
    public Source.Builder newBuilder() {
        Source.Builder builder = new Source.Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Source)) {
            return false;
        } else {
            Source o = (Source) other;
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

        // The builder starts empty, so replace clamps its end index and inserts the prefix; the
        // result is always "Source{}".
        return builder.replace(0, 2, "Source{")
                .append('}')
                .toString();
    }

    private static final class ProtoAdapter_Source extends ProtoAdapter<Source> {
        ProtoAdapter_Source() {
            super(FieldEncoding.LENGTH_DELIMITED, Source.class);
        }

        @Override
        public int encodedSize(Source value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Source value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Source decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage's token pairs with endMessageAndGetUnknownFields; nextTag gives -1 at
            // the end of this message.
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default: {
                        // No field is declared, so every tag, whatever its number, is stored as
                        // unknown and survives re-encoding.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Source redact(Source value) {
            // Redaction strips all unknown bytes, so the copy equals new Source().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Wire numbers run without gaps from 0 (ALL) to 21, then jump to 999 for NONE; any new
     * constant needs a matching case in fromValue or it will decode as null.
     */
    public enum Type implements WireEnum {

        ALL(0, "All"),

        CC(1, "CC"),

        BE(2, "BE"),

        PILOT(3, "Pilot"),

        DARWIN(4, "Darwin"),

        DARWIN_BUSINESS(5, "Darwin Business"),

        PHONICS(6, "Phonics"),

        VIP_SHARE(7, "VIPShare"),

        BELL(8, "Bell"),

        TOURISM_ENGLISH(9, "Tourism English"),

        LINGO_CHAMP(10, "LingoChamp"),

        KION(11, "Kion"),

        TELIS(12, "Telis"),

        HIGH_FIVE(13, "High Five"),

        DARWIN_HOMEWORK(14, "Darwin Homework"),

        AIX(15, "AIX"),

        PT(16, "PT"),

        CLINGO(17, "Clingo"),

        SPROUT_DAILY_READERS(18, "SproutDailyReaders"),

        DARWIN_VIP(19, "DarwinVip"),

        DARWIN_PVP(20, "PvP"),

        Lingome_Dubbing(21, "LingomeDubbing"),

        NONE(999, "None");

        public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_SourceType();

        /**
         * A display label kept apart from both the constant name and the wire number, e.g. ALL is
         * "All" and NONE is "None"; some labels contain spaces, so Type.valueOf can't parse them
         * back.
         */
        public final String source_name;

        private final int value;

        /**
         * Number and label are fixed per constant; getValue exposes the number, and the label is
         * read straight from the public field.
         */
        Type(int value, String source_name) {
            this.value = value;
            this.source_name = source_name;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Type fromValue(int value) {
            // Numbers 22 through 998, and every negative number, fall to default and give null;
            // 999 is the only value above 21 that resolves, to NONE.
            switch (value) {
                case 0:
                    return ALL;
                case 1:
                    return CC;
                case 2:
                    return BE;
                case 3:
                    return PILOT;
                case 4:
                    return DARWIN;
                case 5:
                    return DARWIN_BUSINESS;
                case 6:
                    return PHONICS;
                case 7:
                    return VIP_SHARE;
                case 8:
                    return BELL;
                case 9:
                    return TOURISM_ENGLISH;
                case 10:
                    return LINGO_CHAMP;
                case 11:
                    return KION;
                case 12:
                    return TELIS;
                case 13:
                    return HIGH_FIVE;
                case 14:
                    return DARWIN_HOMEWORK;
                case 15:
                    return AIX;
                case 16:
                    return PT;
                case 17:
                    return CLINGO;
                case 18:
                    return SPROUT_DAILY_READERS;
                case 19:
                    return DARWIN_VIP;
                case 20:
                    return DARWIN_PVP;
                case 21:
                    return Lingome_Dubbing;
                case 999:
                    return NONE;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ProtoAdapter_SourceType extends EnumAdapter<Type> {
            ProtoAdapter_SourceType() {
                super(Type.class);
            }

            @Override
            protected Type fromValue(int value) {
                // EnumAdapter calls this when reading a number; a null here means the number has
                // no Type constant.
                return Type.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<Source, Source.Builder> {
        @Override
        public Source build() {
            // The built message holds only the unknown bytes gathered on the builder.
            return new Source(super.buildUnknownFields());
        }
    }
}
