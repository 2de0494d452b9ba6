/*
 * Defines a protobuf message with no declared fields, whose only content is the unknown-field
 * bytes it carries, plus a nested enum of phonetic variants numbered 0 to 2. ADAPTER decodes by
 * collecting every tag into unknown fields and encodes by writing those bytes back unchanged, so
 * content passes through a decode/encode round trip intact. Builder, newBuilder and redact move
 * only the unknown fields. equals and hashCode depend on them alone.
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

public final class PhoneticType extends AndroidMessage<PhoneticType, PhoneticType.Builder> {
    /**
     * Declared before CREATOR so it is already set when CREATOR's initializer reads it, since
     * static fields initialize in textual order.
     */
    public static final ProtoAdapter<PhoneticType> ADAPTER = new ProtoAdapter_PhoneticType();

    public static final Parcelable.Creator<PhoneticType> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public PhoneticType() {
        this(ByteString.EMPTY);
    }

    public PhoneticType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PhoneticType)) {
            return false;
        }
        PhoneticType o = (PhoneticType) other;
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Nothing is appended, so replace on the empty builder clamps end index 2 to length 0 and
        // just inserts the prefix, giving "PhoneticType{}".
        return builder.replace(0, 2, "PhoneticType{").append('}').toString();
    }

    public enum Enum implements WireEnum {
        UNKNOWN(0),

        GLOBAL(1),

        US(2);

        public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Maps a wire number to its constant. Any other number, such as 3 or -1, yields null
         * rather than an exception, so callers must check for null.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return GLOBAL;
                case 2:
                    return US;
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
                return PhoneticType.Enum.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_PhoneticType extends ProtoAdapter<PhoneticType> {
        public ProtoAdapter_PhoneticType() {
            super(FieldEncoding.LENGTH_DELIMITED, PhoneticType.class);
        }

        @Override
        public int encodedSize(PhoneticType value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PhoneticType value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PhoneticType decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. Every tag here is unrecognized
            // because the message declares no fields.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                reader.readUnknownField(tag);
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PhoneticType redact(PhoneticType value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PhoneticType, Builder> {
        @Override
        public PhoneticType build() {
            return new PhoneticType(super.buildUnknownFields());
        }
    }
}
