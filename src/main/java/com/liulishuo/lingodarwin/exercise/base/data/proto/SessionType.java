/*
 * Defines a protocol buffer message with no declared fields, so its only content is the unknown
 * fields kept while decoding, plus a nested enum of three session kinds numbered 0 to 2 on the
 * wire. The static ADAPTER handles sizing, encoding, decoding and redaction. CREATOR is built from
 * ADAPTER, so parceling goes through the same byte form. The builder only gathers unknown fields,
 * and build wraps them in a new message.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class SessionType extends AndroidMessage<SessionType, SessionType.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<SessionType> ADAPTER;
    public static final Parcelable.Creator<SessionType> CREATOR;

    @Override
    public SessionType.Builder newBuilder() {
        SessionType.Builder builder = new SessionType.Builder();
        // Unknown fields are the only state to carry over, so a message built from this builder
        // equals the original.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SessionType)) {
            return false;
        } else {
            SessionType o = (SessionType) other;
            // With no declared fields, equality rests only on the unknown field bytes, so any two
            // messages with no unknown fields are equal.
            return this.unknownFields().equals(o.unknownFields());
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same bytes equals compares, keeping the two consistent.
        return this.unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, and replace clamps its end index to the length, so the prefix is
        // simply inserted and the result is always SessionType{}; unknown fields never appear.
        return builder.replace(0, 2, "SessionType{").append('}').toString();
    }

    public SessionType() {
        this(ByteString.EMPTY);
    }

    public SessionType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    static {
        // ADAPTER has to be assigned before CREATOR, which is built from it.
        ADAPTER = new SessionType.SessionTypeAdapter();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    private static final class SessionTypeAdapter extends ProtoAdapter<SessionType> {
        SessionTypeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SessionType.class);
        }

        @Override
        public int encodedSize(SessionType value) {
            // The size is just the unknown bytes, matching encode, which writes nothing else.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SessionType value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SessionType decode(ProtoReader reader) throws IOException {
            SessionType.Builder builder = new SessionType.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up; the unknown fields
                // read so far are then handed to the builder.
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                // Every tag counts as unknown here, so each one is read through the reader and
                // returned at the end of the message.
                reader.readUnknownField(tag);
            }
        }

        @Override
        public SessionType redact(SessionType value) {
            SessionType.Builder builder = value.newBuilder();
            // With the unknown fields cleared, redaction always leaves an empty message.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public enum Enum implements WireEnum {
        PRESENTATION(0),
        SUPPORT(1),
        AUTO_GENERATED_MIX(2);

        public static final ProtoAdapter<Enum> ADAPTER = new Enum.SessionTypeEnumAdapter();
        private final int value;

        private Enum(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Maps a wire number back to its constant by the same numbers the constructors set; any
         * other number gives null, e.g. fromValue(3) returns null.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 0:
                    return PRESENTATION;
                case 1:
                    return SUPPORT;
                case 2:
                    return AUTO_GENERATED_MIX;
                default:
                    return null;
            }
        }

        private static final class SessionTypeEnumAdapter extends EnumAdapter<Enum> {
            SessionTypeEnumAdapter() {
                super(Enum.class);
            }

            /**
             * The enum adapter resolves each decoded number through the same switch as the public
             * fromValue.
             */
            protected Enum fromValue(int value) {
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<SessionType, SessionType.Builder> {
        public Builder() {
        }

        public SessionType build() {
            // buildUnknownFields gathers everything passed to addUnknownFields, such as the bytes
            // from newBuilder or decode.
            return new SessionType(super.buildUnknownFields());
        }
    }
}
