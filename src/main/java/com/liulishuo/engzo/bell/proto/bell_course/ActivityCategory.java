/*
 * A Wire protobuf message with no declared fields, whose only content is the unknown-field bytes
 * it carries, along with a nested enum of two categories. ADAPTER decodes every tag into those
 * unknown bytes and encodes them back unchanged, so a round trip keeps whatever was read. equals,
 * hashCode, the Builder and redact all act on those bytes alone. CREATOR lets Android parcel the
 * message through the same adapter. The nested Enum has its own adapter, which maps wire numbers 0
 * and 1 to constants through fromValue.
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

public final class ActivityCategory extends AndroidMessage<ActivityCategory, ActivityCategory.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<ActivityCategory> ADAPTER = new ActivityCategoryAdapter();

    /**
     * Built from ADAPTER, so parcelling encodes and decodes with the same adapter as the wire
     * format.
     */
    public static final Parcelable.Creator<ActivityCategory> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * An empty message with no unknown bytes, which encodes to zero bytes.
     */
    public ActivityCategory() {
        this(ByteString.EMPTY);
    }

    public ActivityCategory(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the unknown bytes lets build() recreate an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityCategory)) return false;
        ActivityCategory o = (ActivityCategory) other;
        // With no declared fields, two instances are equal exactly when their carried unknown
        // bytes match.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, and StringBuilder.replace clamps the end index to the length, so
        // this only inserts the prefix; the result is always ActivityCategory{}, and unknown bytes
        // never appear.
        return builder.replace(0, 2, "ActivityCategory{").append('}').toString();
    }

    public enum Enum implements WireEnum {
        PRESENTATION(0),

        COMPREHENSION(1);

        public static final ProtoAdapter<Enum> ADAPTER = new ActivityCategoryEnumAdapter();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Maps a wire number to its constant: 0 gives PRESENTATION, 1 gives COMPREHENSION, and any
         * other number, such as 2 or -1, gives null.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 0: return PRESENTATION;
                case 1: return COMPREHENSION;
                default: return null;
            }
        }

        @Override
        public int getValue() {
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
        @Override
        public ActivityCategory build() {
            // Only unknown fields added to the builder survive into the built message.
            return new ActivityCategory(super.buildUnknownFields());
        }
    }

    private static final class ActivityCategoryAdapter extends ProtoAdapter<ActivityCategory> {
        ActivityCategoryAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ActivityCategory.class);
        }

        @Override
        public int encodedSize(ActivityCategory value) {
            int size = 0;
            // The size is just the raw unknown bytes, because encode writes them as they are, with
            // no tag or length of their own.
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, ActivityCategory value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ActivityCategory decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1 at the end of the message; with no known tags, every
            // field, whatever its number, is kept as unknown.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // The token from beginMessage must be passed back here to close this message and
            // return the unknown bytes gathered in the loop.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ActivityCategory redact(ActivityCategory value) {
            Builder builder = value.newBuilder();
            // Dropping the unknown bytes leaves nothing, so the redacted form is always an empty
            // message.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
