/*
 * Wire protobuf message with no declared fields whose nested Enum gives the wire numbers 0, 1 and
 * 2 for course types. An instance carries only its unknown fields. CourseTypeAdapter collects them
 * on decode and writes them back unchanged on encode, and equals, hashCode and newBuilder all
 * depend on them. CREATOR builds Android parcels from ADAPTER, so parceling uses the same
 * encoding.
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

/**
 * course type 枚举
 */
public final class CourseType extends AndroidMessage<CourseType, CourseType.Builder> {

    /**
     * Kept ahead of CREATOR, which reads it while the static fields initialize in declaration
     * order.
     */
    public static final ProtoAdapter<CourseType> ADAPTER = new CourseTypeAdapter();

    public static final Parcelable.Creator<CourseType> CREATOR = AndroidMessage.newCreator(ADAPTER);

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
        if (other == this) return true;
        if (!(other instanceof CourseType)) return false;
        CourseType o = (CourseType) other;
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // replace with end 2 on an empty builder is clamped and inserts, so the text is
        // "CourseType{}" however many unknown bytes the instance holds.
        builder.replace(0, 2, "CourseType{");
        builder.append('}');
        return builder.toString();
    }

    public enum Enum implements WireEnum {
        UNKNOWN(0),
        CORE(1),
        PRONCO(2);

        public static final ProtoAdapter<Enum> ADAPTER = new CourseTypeEnumAdapter();

        private final int value;

        private Enum(int value) {
            this.value = value;
        }

        /**
         * @return the constant for {@code value} or null.
         */
        public static Enum fromValue(int value) {
            // fromValue(2) returns PRONCO. 3, or any number outside 0 to 2, returns null, which
            // Wire's EnumAdapter treats as no matching constant.
            switch (value) {
                case 0: return UNKNOWN;
                case 1: return CORE;
                case 2: return PRONCO;
                default: return null;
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

    /**
     * build hands the Builder's gathered unknown fields to the ByteString constructor.
     */
    public static final class Builder extends Message.Builder<CourseType, Builder> {
        @Override public CourseType build() {
            return new CourseType(super.buildUnknownFields());
        }
    }

    private static final class CourseTypeAdapter extends ProtoAdapter<CourseType> {
        CourseTypeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CourseType.class);
        }

        @Override
        public int encodedSize(CourseType value) {
            // Matches encode below, which writes the unknown-field bytes and nothing more, so the
            // size is their length.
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
            // Every tag is unknown to this class. Reading each one keeps it, so the decoded
            // instance re-encodes to the same fields.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                reader.readUnknownField(tag);
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public CourseType redact(CourseType value) {
            // With the unknown fields cleared nothing remains, so the redacted copy equals new
            // CourseType().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
