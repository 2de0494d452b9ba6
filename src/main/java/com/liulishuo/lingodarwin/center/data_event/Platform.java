/*
 * Defines a Wire protobuf message with no declared fields, plus a nested Kind enum of platform
 * values, and CREATOR makes it usable as an Android Parcelable. Whatever fields arrive on the wire
 * are kept only as unknown bytes. decode collects them, encode writes them back unchanged, and
 * equals and hashCode compare just those bytes. Kind maps the integers 0, 1 and 2 to its constants
 * through fromValue, which ProtoAdapter_Kind calls when reading enum values.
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

public final class Platform extends AndroidMessage<Platform, Platform.Builder> {
    public static final ProtoAdapter<Platform> ADAPTER = new ProtoAdapter_Platform();
    public static final Parcelable.Creator<Platform> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;

    public Platform() {
        this(ByteString.EMPTY);
    }

    public Platform(ByteString byteString) {
        // The unknown bytes are the only state this message holds.
        super(ADAPTER, byteString);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Platform)) {
            return false;
        }
        return unknownFields().equals(((Platform) obj).unknownFields());
    }

    public int hashCode() {
        // This hash is not cached. It is simply the hash of the unknown bytes.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        // The builder is empty, so replace(0, 2, ...) only inserts the prefix and the result is
        // always Platform{}.
        return new StringBuilder().replace(0, 2, "Platform{").append('}').toString();
    }

    public enum Kind implements WireEnum {
        INVALID(0),
        ANDROID(1),
        IOS(2);
        
        public static final ProtoAdapter<Kind> ADAPTER;
        private final int value;

        static {
            ADAPTER = new ProtoAdapter_Kind();
        }

        private Kind(int i) {
            this.value = i;
        }

        /**
         * Returns null for any integer other than 0, 1 or 2. Wire's EnumAdapter treats that null
         * as an unrecognised constant and throws EnumConstantNotFoundException.
         */
        public static Kind fromValue(int i) {
            if (i == 0) {
                return INVALID;
            }
            if (i == 1) {
                return ANDROID;
            }
            if (i != 2) {
                return null;
            }
            return IOS;
        }

        /**
         * This is the integer written on the wire for the constant. For example, IOS gives 2.
         */
        public int getValue() {
            return this.value;
        }

        private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
            ProtoAdapter_Kind() {
                super(Kind.class);
            }

            @Override // com.squareup.wire.EnumAdapter
            protected Kind fromValue(int i) {
                return Kind.fromValue(i);
            }
        }
    }

    public static final class Builder extends Message.Builder<Platform, Builder> {
        @Override // com.squareup.wire.Message.Builder
        public Platform build() {
            return new Platform(super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Platform extends ProtoAdapter<Platform> {
        ProtoAdapter_Platform() {
            super(FieldEncoding.LENGTH_DELIMITED, Platform.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(Platform platform) {
            // The size is only the stored unknown bytes, which matches encode(), since encode()
            // writes just those.
            return platform.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter protoWriter, Platform platform) throws IOException {
            protoWriter.writeBytes(platform.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public Platform decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            // Every tag is read as unknown, so all of the message's content ends up in
            // unknownFields. The loop ends when nextTag() returns -1, and the collected bytes are
            // attached before building.
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                }
                protoReader.readUnknownField(nextTag);
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public Platform redact(Platform platform) {
            // Clearing the unknown fields leaves a message with no content at all.
            Builder builder = platform.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
