/*
 * Defines a Wire protobuf message, parcelable on Android, that declares no fields of its own and
 * wraps the Enum of activity categories numbered 0 to 4. Every byte a decoded instance holds lives
 * in its unknown fields, so ADAPTER, the Builder, equals and hashCode all work on that one
 * ByteString. Decoding goes through ActivityCategoryAdapter, which keeps every tag it meets as
 * unknown. CREATOR reuses ADAPTER, so parceling takes the same encode and decode path.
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

public final class ActivityCategory extends AndroidMessage<ActivityCategory, ActivityCategory.Builder> {
    /**
     * Must be assigned before CREATOR, which is built from it: static initializers run in textual
     * order, so swapping the two lines would pass null to newCreator.
     */
    public static final ProtoAdapter<ActivityCategory> ADAPTER = new ActivityCategoryAdapter();
    public static final Parcelable.Creator<ActivityCategory> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public ActivityCategory() {
        this(ByteString.EMPTY);
    }

    public ActivityCategory(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityCategory)) return false;
        ActivityCategory o = (ActivityCategory) other;
        return unknownFields().equals(o.unknownFields());
    }

    @Override public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder();
        // On the empty builder, replace with end 2 clamps to length 0 and acts as an insert,
        // giving "ActivityCategory{}". No fields are printed, not even the unknown ones.
        builder.replace(0, 2, "ActivityCategory{");
        builder.append('}');
        return builder.toString();
    }

    public enum Enum implements WireEnum {
        UNKNOWN(0),
        PRESENTATION(1),
        COMPREHENSION(2),
        PLACEMENT_TEST(3),
        LEVEL_TEST(4);

        public static final ProtoAdapter<Enum> ADAPTER = new ActivityCategoryEnumAdapter();

        private final int value;

        private Enum(int value) {
            this.value = value;
        }

        /**
         * @return the constant for {@code value} or null.
         */
        public static Enum fromValue(int value) {
            // Values 0 to 4 map one to one. Any other number, such as 5 or -1, returns null, which
            // the EnumAdapter below passes up to Wire as no matching constant.
            switch (value) {
                case 0: return UNKNOWN;
                case 1: return PRESENTATION;
                case 2: return COMPREHENSION;
                case 3: return PLACEMENT_TEST;
                case 4: return LEVEL_TEST;
                default: return null;
            }
        }

        @Override public int getValue() {
            return value;
        }

        private static final class ActivityCategoryEnumAdapter extends EnumAdapter<Enum> {
            ActivityCategoryEnumAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<ActivityCategory, Builder> {
        @Override public ActivityCategory build() {
            return new ActivityCategory(super.buildUnknownFields());
        }
    }

    private static final class ActivityCategoryAdapter extends ProtoAdapter<ActivityCategory> {
        ActivityCategoryAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ActivityCategory.class);
        }

        @Override
        public int encodedSize(ActivityCategory value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ActivityCategory value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ActivityCategory decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. Each tag is read as unknown, so its
            // bytes are kept and come back from endMessageAndGetUnknownFields.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                reader.readUnknownField(tag);
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ActivityCategory redact(ActivityCategory value) {
            // Clearing the unknown fields leaves nothing, so every redacted value equals new
            // ActivityCategory().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
