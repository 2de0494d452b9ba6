/*
 * Defines a field-less Wire protobuf message whose nested Enum lists activity types and their wire
 * numbers, grouped as 0 to 26, 100 to 125 and 1103. The message keeps only unknown fields:
 * ActivityTypeAdapter decodes every tag into them and encodes them back verbatim, and equals,
 * hashCode and the Builder round-trip use that same ByteString. Enum numbers are turned back into
 * constants by Enum.fromValue, which ActivityTypeEnumAdapter calls when Wire reads an enum field.
 * CREATOR routes Android parceling through ADAPTER.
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

public final class ActivityType extends AndroidMessage<ActivityType, ActivityType.Builder> {

    private static final long serialVersionUID = 0L;
    /**
     * ADAPTER has to stay above CREATOR: static fields initialize top to bottom, and newCreator
     * receives whatever value ADAPTER has at that moment.
     */
    public static final ProtoAdapter<ActivityType> ADAPTER = new ActivityTypeAdapter();
    public static final Parcelable.Creator<ActivityType> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public ActivityType() {
        this(ByteString.EMPTY);
    }

    public ActivityType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    /**
     * Copies the unknown fields into a new Builder, so newBuilder().build() yields a message equal
     * to this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two instances are equal only when their unknown-field bytes match. An instance decoded from
     * empty input equals new ActivityType().
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityType)) return false;
        ActivityType o = (ActivityType) other;
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // replace(0, 2, ...) on an empty builder inserts at 0 because the end index is clamped to
        // the length, so the result is always "ActivityType{}".
        builder.replace(0, 2, "ActivityType{");
        builder.append('}');
        return builder.toString();
    }

    public enum Enum implements WireEnum {
        /**
         * UNKNOWN_ACTIVITY_TYPE and PRESENTATION_TYPE both carry 0, so once written they cannot be
         * told apart. fromValue(0) returns UNKNOWN_ACTIVITY_TYPE, so a decoded 0 never yields
         * PRESENTATION_TYPE.
         */
        UNKNOWN_ACTIVITY_TYPE(0),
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
        /**
         * Numbers jump from 26 to 100 here. Values 27 to 99 have no constant, and fromValue
         * returns null for them.
         */
        PRESENT_PRACTICE(100),
        PRESENT_VIDEO(101),
        PRESENT_TEACHING(102),
        WORD_QUIZ(103),
        SENTENCE_QUIZ(104), // 句子测试题
        PHONEME_PRACTICE(105), // 读音练习
        WORD_PRONOUN(106),
        MP_LISTENING_PRACTICE(107), // 听力练习
        MP_TEACHING_VIDEO(108),
        MP_PRONOUN_PRACTICE(109),
        TEACHING_VIDEO(110),  // 教学视频
        RIME_PRONOUN(111),
        CONSONANT_PRACTICE(112),
        SYLLABLE_PRACTICE(113),
        SYLLABLE_STRESS(114),
        RHYTHM_IN_GROUP(115),
        RHYTHM_IN_GROUP_S(116),
        WORD_INTONATION(117),
        INTONATION_IN_GROUP(118),
        INTONATION_IN_GROUP_S(119),
        LINKING_CV(120),
        LOSS_OF_PLOSION(121),
        REDUCING_PRONOUN(122),
        CONSECUTIVE_LINKINGS(123),
        MULTIPLE_LINKINGS(124),
        SENTENCE_PRONOUN(125),
        /**
         * 1103 is the only value above 125, so 126 to 1102 map to no constant.
         */
        BELL_PHONEME_PRO(1103);

        public static final ProtoAdapter<Enum> ADAPTER = new ActivityTypeEnumAdapter();

        /**
         * The wire number for the constant. Encoding goes through getValue, not the ordinal, so
         * reordering constants leaves the encoding unchanged as long as these numbers stay.
         */
        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * @return the constant for {@code value} or null.
         */
        public static Enum fromValue(int value) {
            // Keyed by wire number, not ordinal. For example, 101 gives PRESENT_VIDEO and 1103
            // gives BELL_PHONEME_PRO, while 27, 126 or a negative number fall to default and give
            // null. A new constant needs a case here as well, or decoding its number returns null.
            switch (value) {
                case 0:
                    return UNKNOWN_ACTIVITY_TYPE;
                case 1:
                    return MULTI_CHOICE_PICTURE_1;
                case 2:
                    return MULTI_CHOICE_PICTURE_2;
                case 3:
                    return MULTI_CHOICE_QUESTION_1;
                case 4:
                    return MULTI_CHOICE_QUESTION_2;
                case 5:
                    return MULTI_CHOICE_QUESTION_6;
                case 6:
                    return MULTI_CHOICE_QUESTION_4A;
                case 7:
                    return MULTI_CHOICE_QUESTION_4B;
                case 8:
                    return MULTI_CHOICE_QUESTION_5;
                case 9:
                    return CLICK_AND_DRAG;
                case 10:
                    return SENTENCE_REPETITION;
                case 11:
                    return ORAL_READING;
                case 12:
                    return ROLE_PLAY;
                case 13:
                    return AUDIO_MATCHING;
                case 14:
                    return TEXT_SEQUENCE;
                case 15:
                    return DICTATION;
                case 16:
                    return OPEN_QUESTION;
                case 17:
                    return CLOZE;
                case 18:
                    return MULTI_CHOICE_QUESTION_7;
                case 19:
                    return MULTI_CHOICE_QUESTION_3;
                case 20:
                    return MULTI_CHOICE_PICTURE_3;
                case 21:
                    return MULTI_CHOICE_QUESTION_1A;
                case 22:
                    return MULTI_CHOICE_QUESTION_2A;
                case 23:
                    return MULTI_CHOICE_QUESTION_6A;
                case 24:
                    return LOCATING;
                case 25:
                    return SPOT_ERRORS;
                case 26:
                    return SENTENCE_FRAGMENTS;
                case 100:
                    return PRESENT_PRACTICE;
                case 101:
                    return PRESENT_VIDEO;
                case 102:
                    return PRESENT_TEACHING;
                case 103:
                    return WORD_QUIZ;
                case 104:
                    return SENTENCE_QUIZ;
                case 105:
                    return PHONEME_PRACTICE;
                case 106:
                    return WORD_PRONOUN;
                case 107:
                    return MP_LISTENING_PRACTICE;
                case 108:
                    return MP_TEACHING_VIDEO;
                case 109:
                    return MP_PRONOUN_PRACTICE;
                case 110:
                    return TEACHING_VIDEO;
                case 111:
                    return RIME_PRONOUN;
                case 112:
                    return CONSONANT_PRACTICE;
                case 113:
                    return SYLLABLE_PRACTICE;
                case 114:
                    return SYLLABLE_STRESS;
                case 115:
                    return RHYTHM_IN_GROUP;
                case 116:
                    return RHYTHM_IN_GROUP_S;
                case 117:
                    return WORD_INTONATION;
                case 118:
                    return INTONATION_IN_GROUP;
                case 119:
                    return INTONATION_IN_GROUP_S;
                case 120:
                    return LINKING_CV;
                case 121:
                    return LOSS_OF_PLOSION;
                case 122:
                    return REDUCING_PRONOUN;
                case 123:
                    return CONSECUTIVE_LINKINGS;
                case 124:
                    return MULTIPLE_LINKINGS;
                case 125:
                    return SENTENCE_PRONOUN;
                case 1103:
                    return BELL_PHONEME_PRO;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Wire's EnumAdapter encodes through getValue and decodes through this fromValue, so the
         * switch above decides which numbers are readable.
         */
        private static final class ActivityTypeEnumAdapter extends EnumAdapter<Enum> {
            ActivityTypeEnumAdapter() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                return Enum.fromValue(value);
            }
        }
    }

    /**
     * build wraps whatever unknown fields were added, so an empty Builder builds an instance equal
     * to new ActivityType().
     */
    public static final class Builder extends Message.Builder<ActivityType, Builder> {
        @Override
        public ActivityType build() {
            return new ActivityType(super.buildUnknownFields());
        }
    }

    private static final class ActivityTypeAdapter extends ProtoAdapter<ActivityType> {
        ActivityTypeAdapter() {
            // LENGTH_DELIMITED makes this message appear inside a parent as a length-prefixed
            // field.
            super(FieldEncoding.LENGTH_DELIMITED, ActivityType.class);
        }

        @Override
        public int encodedSize(ActivityType value) {
            // The size equals the unknown-field byte count because encode writes exactly those
            // bytes and nothing else.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ActivityType value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ActivityType decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1 at the message end. readUnknownField keeps
            // each tag's value so that endMessageAndGetUnknownFields can return it, which lets
            // every tag survive a decode and re-encode.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                reader.readUnknownField(tag);
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ActivityType redact(ActivityType value) {
            // Redaction drops all unknown fields, and since there are no declared fields the
            // result always equals new ActivityType().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
