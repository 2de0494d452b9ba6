/*
 * Defines a protobuf message with no declared fields, whose only content is the unknown-field
 * bytes it carries, plus a nested Enum listing lesson kinds by wire number. Encoding writes those
 * bytes unchanged, decoding collects every tag as unknown, and equality and hashing compare only
 * those bytes. The Enum's adapter maps integers back to constants through fromValue.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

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
 * Instances with the same unknown bytes are equal, so two LessonType values with no unknown fields
 * compare equal.
 */
public final class LessonType extends AndroidMessage<LessonType, LessonType.Builder> {
    public static final ProtoAdapter<LessonType> ADAPTER = new LessonTypeAdapter();

    public static final Parcelable.Creator<LessonType> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public LessonType() {
        this(ByteString.EMPTY);
    }

    public LessonType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof LessonType))
            return false;
        LessonType that = (LessonType) other;
        return unknownFields().equals(that.unknownFields());
    }

    public int hashCode() {
        return unknownFields().hashCode();
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The builder is empty here, so replace clamps its end index and the result is
        // "LessonType{}" whatever unknown fields the message holds.
        stringBuilder.replace(0, 2, "LessonType{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Each constant carries an explicit wire number returned by getValue, so renumbering a
     * constant changes how existing data decodes.
     */
    public enum Enum implements WireEnum {
        INVALID(0),
        CONCEPT(1),
        TEACHING(2),
        SCENARIO(3),
        INTENSIVE(4),
        COMPREHENSIVE(5),
        SUBASSEMBLY(6);

        public static final ProtoAdapter<Enum> ADAPTER = new ProtoEnumAdapter();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Maps wire numbers back: 1 to 6 return their constants, 0 breaks out of the switch to
         * INVALID, and any other number, such as 7 or -1, returns null.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                default:
                    return null;
                case 6:
                    return SUBASSEMBLY;
                case 5:
                    return COMPREHENSIVE;
                case 4:
                    return INTENSIVE;
                case 3:
                    return SCENARIO;
                case 2:
                    return TEACHING;
                case 1:
                    return CONCEPT;
                case 0:
                    break;
            }
            return INVALID;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Connects fromValue to Wire's EnumAdapter, so ADAPTER reads enum values by number.
         */
        private static final class ProtoEnumAdapter extends EnumAdapter<Enum> {
            ProtoEnumAdapter() {
                super(LessonType.Enum.class);
            }

            protected LessonType.Enum fromValue(int value) {
                return LessonType.Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<LessonType, Builder> {
        public LessonType build() {
            return new LessonType(super.buildUnknownFields());
        }
    }

    private static final class LessonTypeAdapter extends ProtoAdapter<LessonType> {
        public LessonTypeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LessonType.class);
        }

        public int encodedSize(LessonType lessonType) {
            // The size is just the unknown bytes, matching encode, since no fields are declared.
            return lessonType.unknownFields().size();
        }

        public void encode(ProtoWriter writer, LessonType lessonType) throws IOException {
            writer.writeBytes(lessonType.unknownFields());
        }

        /**
         * Every tag read before nextTag returns -1 goes to readUnknownField, so all content ends
         * up in the unknown fields.
         */
        public LessonType decode(ProtoReader reader) throws IOException {
            LessonType.Builder builder = new LessonType.Builder();
            long l = reader.beginMessage();
            while (true) {
                int i = reader.nextTag();
                if (i != -1) {
                    reader.readUnknownField(i);
                    continue;
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(l));
                return builder.build();
            }
        }

        /**
         * Clearing the unknown fields removes the only content, so the redacted result equals new
         * LessonType().
         */
        public LessonType redact(LessonType lessonType) {
            LessonType.Builder builder = lessonType.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
