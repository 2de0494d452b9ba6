/*
 * Declares an empty protobuf message whose only role is to scope the nested Enum of episode
 * categories: quiz, practice and intervention. The message has no fields of its own, so its
 * adapter treats every tag as unknown and keeps those bytes. Equality, hashing and encoding
 * therefore depend only on those bytes. The enum's adapter maps wire numbers to constants through
 * fromValue.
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

public final class EpisodeCategory extends AndroidMessage<EpisodeCategory, EpisodeCategory.Builder> {
    public static final ProtoAdapter<EpisodeCategory> ADAPTER;
    public static final Parcelable.Creator<EpisodeCategory> CREATOR;
    private static final long serialVersionUID = 0;

    public EpisodeCategory() {
        this(ByteString.EMPTY);
    }

    public EpisodeCategory(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EpisodeCategory)) {
            return false;
        }
        return unknownFields().equals(((EpisodeCategory) other).unknownFields());
    }

    public int hashCode() {
        // Not cached, unlike the messages that have fields; it is simply the hash of the unknown
        // bytes.
        return unknownFields().hashCode();
    }

    public String toString() {
        // Replacing the first two characters of an empty builder still inserts the prefix, giving
        // EpisodeCategory{}.
        return new StringBuilder().replace(0, 2, "EpisodeCategory{").append('}').toString();
    }

    static {
        ADAPTER = new EpisodeCategoryAdapter();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    public static final class Builder extends Message.Builder<EpisodeCategory, Builder> {
        public EpisodeCategory build() {
            return new EpisodeCategory(super.buildUnknownFields());
        }
    }

    private static final class EpisodeCategoryAdapter extends ProtoAdapter<EpisodeCategory> {
        public EpisodeCategoryAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EpisodeCategory.class);
        }

        public int encodedSize(EpisodeCategory value) {
            return value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, EpisodeCategory value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        public EpisodeCategory decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
                // With no declared fields, every tag is skipped and kept as unknown bytes.
                reader.readUnknownField(tag);
            }
        }

        public EpisodeCategory redact(EpisodeCategory value) {
            Builder builder = value.newBuilder();
            // Clearing unknown fields leaves an empty message, since nothing else is stored.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public enum Enum implements WireEnum {
        QUIZ(0),
        PRACTICE(1),
        INTERVENTION(2);
        
        public static final ProtoAdapter<Enum> ADAPTER;
        /**
         * The wire number the enum adapter writes for this constant, read through getValue.
         */
        private final int value;

        private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
            ProtoAdapter_Enum() {
                super(Enum.class);
            }

            protected Enum fromValue(int value) {
                // Delegates to the static lookup; a null return makes the adapter's decode report
                // the number as unrecognised, which Episode's decoder catches.
                return Enum.fromValue(value);
            }
        }

        static {
            ADAPTER = new ProtoAdapter_Enum();
        }

        private Enum(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Returns null for any number other than 0, 1 or 2, so callers must handle unknown values.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 0:
                    return QUIZ;
                case 1:
                    return PRACTICE;
                case 2:
                    return INTERVENTION;
                default:
                    return null;
            }
        }
    }
}
