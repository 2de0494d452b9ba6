/*
 * Defines an empty protobuf message whose only content is its unknown-field bytes, plus a nested
 * Wire enum of sort orders: INVALID, creation time ascending and creation time descending. The
 * adapter's decode sends every tag it meets into the unknown-field buffer, so bytes read in are
 * written back unchanged by encode. Equality, hashing and encoded size all come from that one
 * buffer. newBuilder and Builder.build pass the buffer between message and builder, and redact
 * empties it.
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

public final class SortBy extends Message<SortBy, SortBy.Builder> {
    public static final ProtoAdapter<SortBy> ADAPTER = new ProtoAdapter_SortBy();

    private static final long serialVersionUID = 0L;


    public SortBy() {
        this(ByteString.EMPTY);
    }


    public SortBy(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }


    @Override
    public SortBy.Builder newBuilder() {
        SortBy.Builder builder = new SortBy.Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SortBy)) {
            return false;
        } else {
            SortBy o = (SortBy) other;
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

        // The builder is empty, so replace clamps its end index to the length 0 and just inserts
        // the prefix; every instance prints as "SortBy{}", whatever unknown bytes it holds.
        return builder.replace(0, 2, "SortBy{")
                .append('}')
                .toString();
    }

    private static final class ProtoAdapter_SortBy extends ProtoAdapter<SortBy> {
        ProtoAdapter_SortBy() {
            super(FieldEncoding.LENGTH_DELIMITED, SortBy.class);
        }

        @Override
        public int encodedSize(SortBy value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SortBy value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SortBy decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields
            // below; nextTag returns -1 once this message's bytes are used up.
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default: {
                        // With no declared fields, each tag is kept as unknown so that a later
                        // encode writes it back out.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SortBy redact(SortBy value) {
            // Clearing the unknown bytes leaves nothing, so the redacted result equals new
            // SortBy().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Each constant carries its wire number, 0 to 2, returned by getValue.
     */
    public enum Enum implements WireEnum {

        INVALID(0),

        CREATED_AT_ASC(1),

        CREATED_AT_DESC(2);

        public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Enum fromValue(int value) {
            // Maps a wire number back to its constant; any other number, for example 3 or -1,
            // gives null, which callers can tell apart from INVALID at 0.
            switch (value) {
                case 0:
                    return INVALID;
                case 1:
                    return CREATED_AT_ASC;
                case 2:
                    return CREATED_AT_DESC;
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
                // EnumAdapter calls this while decoding; a null result tells it that no constant
                // matches the number read.
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<SortBy, SortBy.Builder> {
        @Override
        public SortBy build() {
            // Only the unknown bytes collected on the builder make up the built message.
            return new SortBy(super.buildUnknownFields());
        }
    }
}
