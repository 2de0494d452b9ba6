/*
 * Defines a protobuf message with no declared fields whose main content is the nested Kind enum,
 * which numbers business areas from 0 to 13. Any fields present on the wire are kept as unknown
 * bytes: BusinessAdapter reads each tag into that buffer and writes it back verbatim. equals,
 * hashCode and the Builder all work from the same ByteString. CREATOR shares ADAPTER, so a Parcel
 * carries exactly those bytes.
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

public final class Business extends AndroidMessage<Business, Business.Builder> {
    /**
     * Declared before CREATOR because static initialisers run in order and CREATOR captures this
     * adapter.
     */
    public static final ProtoAdapter<Business> ADAPTER = new BusinessAdapter();

    public static final Parcelable.Creator<Business> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public Business() {
        this(ByteString.EMPTY);
    }

    public Business(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The unknown fields are the message's only state, so copying them is what makes the
        // rebuilt message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Business)) return false;
        Business o = (Business) other;
        // Equality rests entirely on the unknown bytes, so any two Business instances decoded from
        // an empty payload are equal.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        // Computed from the unknown bytes on each call rather than stored in the inherited
        // hashCode cache.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder starts empty, so the replace simply inserts the prefix and every instance
        // prints as "Business{}".
        return builder.replace(0, 2, "Business{").append('}').toString();
    }

    private static final class BusinessAdapter extends ProtoAdapter {

        public BusinessAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Business.class);
        }

        public int computeSize(Business value) {
            // The size is just the unknown bytes; for example, a payload holding tag 1 as a varint
            // with value 5 is one key byte plus one value byte, 2 in all.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeValue(writer, (Business) value);
        }

        public void writeValue(ProtoWriter writer, Business value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        public Business readValue(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                {
                    // Every tag is unknown to this message, so all of them are buffered for
                    // endMessageAndGetUnknownFields below.
                    reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((Business) value);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readValue(reader);
        }

        @Override
        public Object redact(Object value) {
            // Stripping the unknown fields removes everything, so redact always returns an empty
            // Business.
            return withoutUnknownFields((Business) value);
        }

        public Business withoutUnknownFields(Business value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The wire numbers are explicit and are what fromValue maps back, so each must stay unique and
     * unchanged for stored or transmitted data to decode to the same constant.
     */
    public enum Kind implements WireEnum {
        INVALID(0),
        CORE_COURSE(1),
        PRONCO(2),
        AUDIO_COURSE(3),
        VIDEO_COURSE(4),
        WORD_BOOK(5),
        PRON_COACH(6),
        PLACMENT_TEST(7),
        LEVEL_TEST(8),
        GLOSSARY(9),
        CC_DARWIN(10),
        BELL_COURSE(11),
        SPROUT_PHONICS(12),
        ONLINE_CONVERSATION(13);

        public static final ProtoAdapter<Kind> ADAPTER = new BusinessKindAdapter();

        private final int value;

        Kind(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Example: fromValue(13) returns ONLINE_CONVERSATION, while fromValue(14) or a negative
         * number returns null, which the EnumAdapter reports as EnumConstantNotFoundException.
         */
        public static Kind fromValue(int value) {
            switch (value) {
                case 0: {
                    return INVALID;
                }
                case 1: {
                    return CORE_COURSE;
                }
                case 2: {
                    return PRONCO;
                }
                case 3: {
                    return AUDIO_COURSE;
                }
                case 4: {
                    return VIDEO_COURSE;
                }
                case 5: {
                    return WORD_BOOK;
                }
                case 6: {
                    return PRON_COACH;
                }
                case 7: {
                    return PLACMENT_TEST;
                }
                case 8: {
                    return LEVEL_TEST;
                }
                case 9: {
                    return GLOSSARY;
                }
                case 10: {
                    return CC_DARWIN;
                }
                case 11: {
                    return BELL_COURSE;
                }
                case 12: {
                    return SPROUT_PHONICS;
                }
                case 13: {
                    return ONLINE_CONVERSATION;
                }
                default: {
                    return null;
                }
            }
        }

        private static final class BusinessKindAdapter extends EnumAdapter<Kind> {
            BusinessKindAdapter() {
                super(Kind.class);
            }

            @Override
            protected Kind fromValue(int value) {
                // Delegates so the adapter and direct callers share one number-to-constant
                // mapping.
                return Kind.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<Business, Builder> {

        @Override
        public Business build() {
            // buildUnknownFields returns the bytes gathered through addUnknownFields, which here
            // are the whole message.
            return new Business(super.buildUnknownFields());
        }
    }
}
