/*
 * Defines ActivityType, a Wire protobuf message with no declared fields, along with its nested
 * Enum of activity kinds and the adapters that read and write both. A message instance only
 * carries the raw unknown-field bytes it was built or decoded with. ActivityTypeAdapter decodes
 * every tag into those bytes and writes them back unchanged, so an ActivityType round-trips byte
 * for byte. The Enum maps protobuf integers to constants through fromValue, and
 * ActivityTypeEnumAdapter hands varint decoding to that same switch. ENUM_OPTIONS permits two
 * constants to share the number 0.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.google.protobuf.EnumOptions;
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

public final class ActivityType extends AndroidMessage<ActivityType, ActivityType.Builder> {
    /**
     * ADAPTER must stay declared above CREATOR: static fields initialise top to bottom, so CREATOR
     * would otherwise receive a null adapter.
     */
    public static final ProtoAdapter<ActivityType> ADAPTER = new ActivityTypeAdapter();
    public static final Parcelable.Creator<ActivityType> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;

    public ActivityType() {
        // An empty ByteString means the message keeps no bytes, so it encodes to zero bytes and
        // equals every other empty ActivityType.
        this(ByteString.EMPTY);
    }

    public ActivityType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        // Copying the unknown fields into the builder means newBuilder().build() returns a message
        // equal to this one.
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityType)) return false;
        ActivityType o = (ActivityType) other;
        // The unknown bytes are the only state, so two instances are equal exactly when those
        // bytes match.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        // Hashes the same bytes that equals compares, which keeps the equals/hashCode contract.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The builder is empty, and replace clamps its end index to the length, so the result is
        // always "ActivityType{}" whatever unknown bytes are held.
        return builder.replace(0, 2, "ActivityType{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ActivityType, Builder> {
        @Override
        public ActivityType build() {
            return new ActivityType(super.buildUnknownFields());
        }
    }

    /**
     * Wire writes the explicit value returned by getValue, not ordinal(). Declaration order does
     * not follow the numbers: CHOOSE_ALL_WORDS (32) comes before WORD_GUESS (31), and the numbers
     * skip ranges such as 37–43.
     */
    public enum Enum implements WireEnum {
        UNKNOWN_ACTIVITY_TYPE(0),
        /**
         * PRESENTATION_TYPE reuses 0 from UNKNOWN_ACTIVITY_TYPE. Encoding either one writes 0.
         */
        PRESENTATION_TYPE(0),
        MULTI_CHOICE_PICTURE_1(1),
        MULTI_CHOICE_PICTURE_2(2),
        MULTI_CHOICE_QUESTION_1(3),
        MULTI_CHOICE_QUESTION_2(4),
        MULTI_CHOICE_QUESTION_6(5),
        MULTI_CHOICE_QUESTION_4A(6),
        MULTI_CHOICE_QUESTION_4B(7),
        MULTI_CHOICE_QUESTION_5(8),
        CLICK_AND_DRAG(9),
        SENTENCE_REPETITION(10),
        ORAL_READING(11),
        ROLE_PLAY(12),
        AUDIO_MATCHING(13),
        TEXT_SEQUENCE(14),
        DICTATION(15),
        OPEN_QUESTION(16),
        CLOZE(17),
        MULTI_CHOICE_QUESTION_7(18),
        MULTI_CHOICE_QUESTION_3(19),
        MULTI_CHOICE_PICTURE_3(20),
        MULTI_CHOICE_QUESTION_1A(21),
        MULTI_CHOICE_QUESTION_2A(22),
        MULTI_CHOICE_QUESTION_6A(23),
        LOCATING(24),
        SPOT_ERRORS(25),
        SENTENCE_FRAGMENTS(26),
        VERBAL_READING(27),
        WORD_FRAGMENTS(28),
        ERROR_HUNTING(29),
        SENTENCE_COMPLETION(30),
        CHOOSE_ALL_WORDS(32),
        WORD_GUESS(31),
        SPELLING(33),
        READ_AFTER(34),
        SPEAKING_LINK(35),
        SPEAKING_QA(36),
        SPEAKING_MCQ(44),
        VOCABULARY_FLASH_CARD(47),
        MULTI_CHOICE_QUESTION_X(48),
        C2E_TRANSLATE(64),
        MATCHING(66),
        MULTI_CHOICE_PICTURE(67),
        MULTI_CHOICE_TEXT(68),
        DIALOGUE_PRACTICE(70),
        OPEN_SPEAKING(71),
        C2C_WARM_UP(72),
        C2C_CHOOSE(73),
        PRESENT_PRACTICE(100),
        PRESENT_VIDEO(101),
        PRESENT_TEACHING(102);

        public static final ProtoAdapter<Enum> ADAPTER = new ActivityTypeEnumAdapter();
        /**
         * allow_alias(true) records that the enum intentionally gives one number (0) to more than
         * one constant.
         */
        public static final EnumOptions ENUM_OPTIONS = new EnumOptions.Builder().allow_alias(true).build();
        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Maps a wire number back to a constant. The cases are not in numeric order, so find an
         * entry by its number, not by its position.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 32:
                    return CHOOSE_ALL_WORDS;
                case 36:
                    return SPEAKING_QA;
                case 70:
                    return DIALOGUE_PRACTICE;
                case 34:
                    return READ_AFTER;
                case 67:
                    return MULTI_CHOICE_PICTURE;
                case 64:
                    return C2E_TRANSLATE;
                case 44:
                    return SPEAKING_MCQ;
                case 24:
                    return LOCATING;
                case 73:
                    return C2C_CHOOSE;
                case 18:
                    return MULTI_CHOICE_QUESTION_7;
                case 66:
                    return MATCHING;
                case 72:
                    return C2C_WARM_UP;
                case 26:
                    return SENTENCE_FRAGMENTS;
                case 23:
                    return MULTI_CHOICE_QUESTION_6A;
                // Because 0 always returns UNKNOWN_ACTIVITY_TYPE, a decoded PRESENTATION_TYPE
                // comes back as UNKNOWN_ACTIVITY_TYPE, and an == check against PRESENTATION_TYPE
                // after a round trip is false.
                case 0:
                    return UNKNOWN_ACTIVITY_TYPE;
                case 15:
                    return DICTATION;
                case 11:
                    return ORAL_READING;
                case 7:
                    return MULTI_CHOICE_QUESTION_4B;
                case 3:
                    return MULTI_CHOICE_QUESTION_1;
                case 19:
                    return MULTI_CHOICE_QUESTION_3;
                case 33:
                    return SPELLING;
                case 21:
                    return MULTI_CHOICE_QUESTION_1A;
                case 16:
                    return OPEN_QUESTION;
                case 8:
                    return MULTI_CHOICE_QUESTION_5;
                case 47:
                    return VOCABULARY_FLASH_CARD;
                case 4:
                    return MULTI_CHOICE_QUESTION_2;
                case 20:
                    return MULTI_CHOICE_PICTURE_3;
                case 14:
                    return TEXT_SEQUENCE;
                case 6:
                    return MULTI_CHOICE_QUESTION_4A;
                case 17:
                    return CLOZE;
                case 100:
                    return PRESENT_PRACTICE;
                case 48:
                    return MULTI_CHOICE_QUESTION_X;
                case 102:
                    return PRESENT_TEACHING;
                case 2:
                    return MULTI_CHOICE_PICTURE_2;
                case 30:
                    return SENTENCE_COMPLETION;
                case 5:
                    return MULTI_CHOICE_QUESTION_6;
                case 22:
                    return MULTI_CHOICE_QUESTION_2A;
                case 25:
                    return SPOT_ERRORS;
                case 71:
                    return OPEN_SPEAKING;
                case 12:
                    return ROLE_PLAY;
                case 29:
                    return ERROR_HUNTING;
                case 28:
                    return WORD_FRAGMENTS;
                case 68:
                    return MULTI_CHOICE_TEXT;
                case 35:
                    return SPEAKING_LINK;
                case 13:
                    return AUDIO_MATCHING;
                case 9:
                    return CLICK_AND_DRAG;
                case 101:
                    return PRESENT_VIDEO;
                case 10:
                    return SENTENCE_REPETITION;
                case 31:
                    return WORD_GUESS;
                case 27:
                    return VERBAL_READING;
                case 1:
                    return MULTI_CHOICE_PICTURE_1;
                // A number with no constant, such as 37, 50 or 103, yields null instead of a
                // fallback constant.
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ActivityTypeEnumAdapter extends EnumAdapter<Enum> {
            ActivityTypeEnumAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                // Delegating keeps adapter decoding and direct fromValue calls on one mapping. A
                // new constant needs only a new case in the switch.
                return Enum.fromValue(value);
            }
        }
    }

    private static final class ActivityTypeAdapter extends ProtoAdapter<ActivityType> {
        public ActivityTypeAdapter() {
            // LENGTH_DELIMITED lets an ActivityType be nested inside other messages as a
            // length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, ActivityType.class);
        }

        @Override
        public int encodedSize(ActivityType value) {
            // The size is just the retained byte count, e.g. 0 for a message made with the
            // no-argument constructor.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ActivityType value) throws IOException {
            // The retained bytes are already tag-encoded fields, so they are written raw with no
            // tag or length prefix of their own.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ActivityType decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // With no declared fields, every tag, including any activity-type number a sender
            // placed inside, is kept as an unknown field. The loop ends when nextTag returns -1 at
            // the end of this message.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                reader.readUnknownField(tag);
            }
            // endMessageAndGetUnknownFields closes the scope opened by beginMessage with the same
            // token, so the two calls must stay paired.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ActivityType redact(ActivityType value) {
            // Redacting strips the unknown bytes, which for this type leaves a message equal to
            // new ActivityType().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
