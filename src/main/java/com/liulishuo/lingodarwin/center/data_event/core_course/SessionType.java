/*
 * A Wire protobuf message with no declared fields. Everything it reads is kept as unknown fields,
 * so an instance carries and re-emits exactly the bytes it was decoded from. The adapter encodes
 * those bytes as they are, the Builder wraps them on build, and equality and hashing compare only
 * them. The nested Enum maps the numbers 0, 1 and 2 to three session kinds and is serialised by
 * its own EnumAdapter. AndroidMessage and CREATOR make instances Parcelable through ADAPTER.
 */
package com.liulishuo.lingodarwin.center.data_event.core_course;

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
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<SessionType> ADAPTER = new SessionTypeAdapter();

    public static final Parcelable.Creator<SessionType> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * An empty instance: ByteString.EMPTY means there are no unknown fields, so it encodes to zero
     * bytes.
     */
    public SessionType() {
        this(ByteString.EMPTY);
    }

    public SessionType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public SessionType.Builder newBuilder() {
        SessionType.Builder builder = new SessionType.Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SessionType)) return false;
        SessionType o = (SessionType) other;
        // With no declared fields, two instances are equal exactly when their retained unknown
        // bytes are equal, and hashCode below follows the same rule.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // On the empty builder, replace clamps the end index 2 to length 0 and just inserts the
        // prefix, so the result is always SessionType{}.
        builder.replace(0, 2, "SessionType{");
        builder.append('}');
        return builder.toString();
    }

    private static final class SessionTypeAdapter extends ProtoAdapter<SessionType> {
        SessionTypeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SessionType.class);
        }

        @Override
        public int encodedSize(SessionType value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SessionType value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SessionType decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Every tag is unknown to this message, so each one is read and buffered until nextTag
            // returns -1 at the end of the message.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                reader.readUnknownField(tag);
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public SessionType redact(SessionType value) {
            Builder builder = value.newBuilder();
            // Dropping the unknown fields removes all of this type's content, so redaction always
            // gives an empty instance.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SessionType, Builder> {
        @Override
        public SessionType build() {
            return new SessionType(super.buildUnknownFields());
        }
    }

    public enum Enum implements WireEnum {
        PRESENTATION(0),

        SUPPORT(1),

        AUTO_GENERATED_MIX(2);

        public static final ProtoAdapter<Enum> ADAPTER = new SessionTypeEnumAdapter();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Returns null for any number other than 0, 1 or 2, and the adapter below delegates here,
         * so an unrecognised wire number reaches it as null.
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

        @Override
        public int getValue() {
            return value;
        }

        private static final class SessionTypeEnumAdapter extends EnumAdapter<Enum> {
            SessionTypeEnumAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                return Enum.fromValue(value);
            }
        }
    }
}
