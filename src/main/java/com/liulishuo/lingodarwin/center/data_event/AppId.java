/*
 * Represents an empty protobuf message whose whole content is whatever fields arrive on the wire,
 * kept as unknown-field bytes, plus a nested Kind enum with its own adapter. AppIdAdapter decodes
 * by handing every tag to readUnknownField and collecting the result through the Builder. Encoding
 * writes those bytes back unchanged, so a decode-then-encode round trip keeps them. equals,
 * hashCode and newBuilder all work from that same unknown-field ByteString, and CREATOR reuses
 * ADAPTER so Parcel transport goes through the same encoding.
 */
package com.liulishuo.lingodarwin.center.data_event;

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

public final class AppId extends AndroidMessage<AppId, AppId.Builder> {
    /**
     * Declared before CREATOR because static initialisers run in order and CREATOR captures this
     * adapter when it is built.
     */
    public static final ProtoAdapter<AppId> ADAPTER = new AppIdAdapter();

    public static final Parcelable.Creator<AppId> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public AppId() {
        // An AppId built this way carries no bytes and encodes to zero length.
        this(ByteString.EMPTY);
    }

    public AppId(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown fields is what lets build() reproduce an equal instance, since they
        // are the message's entire state.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AppId)) return false;
        AppId o = (AppId) other;
        // With no fields of its own, two AppIds are equal exactly when their unknown bytes match,
        // so decoded instances differ if the sender included different extra fields.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, so replace(0, 2, ...) clamps its end to length 0 and just inserts
        // the prefix, giving "AppId{}" for every instance.
        return builder.replace(0, 2, "AppId{").append('}').toString();
    }

    private static final class AppIdAdapter extends ProtoAdapter {

        public AppIdAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AppId.class);
        }

        public int computeSize(AppId value) {
            // This must equal what writeValue emits, because Wire uses it for the length prefix
            // when this message is nested in another.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeValue(writer, (AppId) value);
        }

        public void writeValue(ProtoWriter writer, AppId value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        public AppId readValue(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message starts; endMessageAndGetUnknownFields needs it to
            // return the bytes that readUnknownField buffered.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message's bytes, and every tag, whatever its
            // number, is kept as unknown.
            while ((tag = reader.nextTag()) != -1) {
                {
                    reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((AppId) value);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readValue(reader);
        }

        @Override
        public Object redact(Object value) {
            // Redacting drops the unknown fields, which for AppId leaves an empty message.
            return withoutUnknownFields((AppId) value);
        }

        public AppId withoutUnknownFields(AppId value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Maps wire integers to constants; fromValue returns null for any number other than 0, 1 or 2,
     * and the EnumAdapter reports that null as an EnumConstantNotFoundException when decoding.
     */
    public enum Kind implements WireEnum {
        INVALID(0),
        LINGOME(1),
        DARWIN(2);

        public static final ProtoAdapter<Kind> ADAPTER = new AppIdKindAdapter();

        private final int value;

        Kind(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        public static Kind fromValue(int value) {
            switch (value) {
                case 0: {
                    return INVALID;
                }
                case 1: {
                    return LINGOME;
                }
                case 2: {
                    return DARWIN;
                }
                default: {
                    return null;
                }
            }
        }

        private static final class AppIdKindAdapter extends EnumAdapter<Kind> {
            AppIdKindAdapter() {
                super(Kind.class);
            }

            @Override
            protected Kind fromValue(int value) {
                return Kind.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<AppId, Builder> {

        @Override
        public AppId build() {
            // buildUnknownFields returns the bytes gathered through addUnknownFields, the only
            // state this builder holds.
            return new AppId(super.buildUnknownFields());
        }
    }
}
