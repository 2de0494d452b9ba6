/*
 * Defines a protobuf message with no fields of its own, whose main content is the nested Enum of
 * course kinds and that enum's adapter. Decoding sends every tag to the unknown-field buffer, and
 * encoding writes those bytes back unchanged, so such data passes through untouched. Equality,
 * hashing and size therefore depend only on the unknown fields. CREATOR lets instances travel
 * through an Android Parcel using the same adapter.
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

public final class CourseType extends AndroidMessage<CourseType, CourseType.Builder> {
    public static final ProtoAdapter<CourseType> ADAPTER = new CourseTypeAdapter();

    public static final Parcelable.Creator<CourseType> CREATOR = newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public CourseType() {
        this(ByteString.EMPTY);
    }

    public CourseType(ByteString unknownFields) {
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
        if (!(other instanceof CourseType)) {
            return false;
        }
        CourseType o = (CourseType) other;
        // With no declared fields, two instances are equal exactly when their unknown-field bytes
        // match.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is always empty, so replace only inserts the prefix and the result is always
        // "CourseType{}", whatever unknown fields are held.
        return builder.replace(0, 2, "CourseType{").append('}').toString();
    }

    public enum Enum implements WireEnum {
        UNKNOWN(0),

        CORE(1),

        PRONCO(2),

        SPROUT(3);

        /**
         * Encodes and decodes bare Enum values; when decoding, a number that fromValue maps to
         * null is reported as an unknown enum constant instead of a value.
         */
        public static final ProtoAdapter<Enum> ADAPTER = new CourseTypeEnumAdapter();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Enum fromValue(int value) {
            // Only 0 to 3 have constants, and any other number gives null.
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return CORE;
                case 2:
                    return PRONCO;
                case 3:
                    return SPROUT;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class CourseTypeEnumAdapter extends EnumAdapter<Enum> {
            CourseTypeEnumAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<CourseType, Builder> {
        public Builder() {
        }

        @Override
        public CourseType build() {
            // Whatever unknown fields were added to the builder become the whole content of the
            // message.
            return new CourseType(super.buildUnknownFields());
        }
    }

    private static final class CourseTypeAdapter extends ProtoAdapter<CourseType> {
        CourseTypeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CourseType.class);
        }

        @Override
        public int encodedSize(CourseType value) {
            // The encoded size is just the length of the kept unknown bytes, so an empty instance
            // has size 0.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CourseType value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CourseType decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // There are no known tags, so every field read falls to the default case and is kept
            // as an unknown field.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CourseType redact(CourseType value) {
            Builder builder = value.newBuilder();
            // Clearing the unknown fields leaves nothing, so a redacted instance always equals new
            // CourseType().
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
