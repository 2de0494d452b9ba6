/*
 * Defines an empty Wire message that only carries unknown-field bytes through, and a nested enum
 * listing the numbered activity kinds. Decoding sends every tag to the unknown-field store, and
 * encoding writes those bytes back verbatim. equals, hashCode, the Builder and redact all act on
 * that one byte string. The enum's adapter turns wire numbers into constants through fromValue,
 * which returns null for numbers with no constant. CREATOR reuses ADAPTER, so parcels and wire
 * bytes share one format.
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

public final class ActivityType extends AndroidMessage<ActivityType, ActivityType.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<ActivityType> ADAPTER = new ActivityTypeAdapter();

    public static final Parcelable.Creator<ActivityType> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public ActivityType() {
        this(ByteString.EMPTY);
    }

    public ActivityType(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Carrying the unknown bytes into the builder is what makes newBuilder().build() equal to
        // this message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityType)) return false;
        ActivityType o = (ActivityType) other;
        // With no declared fields, equality rests wholly on the carried unknown bytes.
        return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
        // Recomputed on each call from the unknown bytes; no result is cached here.
        return unknownFields().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // On an empty StringBuilder the replace end index is clamped to 0, so the text is always
        // ActivityType{} whatever bytes the message holds.
        return builder.replace(0, 2, "ActivityType{").append('}').toString();
    }

    public enum Enum implements WireEnum {
        UNKNOWN_ACTIVITY_TYPE(0),

        /**
         * Shares value 0 with UNKNOWN_ACTIVITY_TYPE and has no case in fromValue, so it can be
         * encoded but is never produced by decoding: writing it gives 0, and reading 0 gives
         * UNKNOWN_ACTIVITY_TYPE.
         */
        PRESENTATION_TYPE(0),

        /**
         * Numbers 1 to 102 have no constant, so fromValue gives null for them.
         */
        WORD_QUIZ(103),

        SENTENCE_QUIZ(104),

        PHONEME_PRACTICE(105),

        WORD_PRONOUN(106),

        MP_LISTENING_PRACTICE(107),

        MP_TEACHING_VIDEO(108),

        MP_PRONOUN_PRACTICE(109),

        TEACHING_VIDEO(110),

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
         * Values jump from 125 to 1100 here, and 1101 is skipped, so fromValue(1101) returns null
         * while 1100 and 1102 map to constants.
         */
        BELL_MCT(1100),

        BELL_MCA(1102),

        BELL_PHONEME_PRO(1103);

        public static final ProtoAdapter<Enum> ADAPTER = new ActivityTypeEnumAdapter();

        /**
         * The protobuf number written on the wire, returned by getValue.
         */
        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * An explicit switch over numbers, so each number resolves to at most one constant even
         * where two constants share a value; any number not listed, including negatives, returns
         * null.
         */
        public static Enum fromValue(int value) {
            switch (value) {
                case 0: return UNKNOWN_ACTIVITY_TYPE;
                case 103: return WORD_QUIZ;
                case 104: return SENTENCE_QUIZ;
                case 105: return PHONEME_PRACTICE;
                case 106: return WORD_PRONOUN;
                case 107: return MP_LISTENING_PRACTICE;
                case 108: return MP_TEACHING_VIDEO;
                case 109: return MP_PRONOUN_PRACTICE;
                case 110: return TEACHING_VIDEO;
                case 111: return RIME_PRONOUN;
                case 112: return CONSONANT_PRACTICE;
                case 113: return SYLLABLE_PRACTICE;
                case 114: return SYLLABLE_STRESS;
                case 115: return RHYTHM_IN_GROUP;
                case 116: return RHYTHM_IN_GROUP_S;
                case 117: return WORD_INTONATION;
                case 118: return INTONATION_IN_GROUP;
                case 119: return INTONATION_IN_GROUP_S;
                case 120: return LINKING_CV;
                case 121: return LOSS_OF_PLOSION;
                case 122: return REDUCING_PRONOUN;
                case 123: return CONSECUTIVE_LINKINGS;
                case 124: return MULTIPLE_LINKINGS;
                case 125: return SENTENCE_PRONOUN;
                case 1100: return BELL_MCT;
                case 1102: return BELL_MCA;
                case 1103: return BELL_PHONEME_PRO;
                default: return null;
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
                // Delegates so that the adapter and direct callers map numbers the same way.
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<ActivityType, Builder> {
        @Override
        public ActivityType build() {
            return new ActivityType(super.buildUnknownFields());
        }
    }

    private static final class ActivityTypeAdapter extends ProtoAdapter<ActivityType> {
        ActivityTypeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ActivityType.class);
        }

        @Override
        public int encodedSize(ActivityType value) {
            int size = 0;
            // Matches encode, which writes the unknown bytes raw with no extra tag or length.
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, ActivityType value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ActivityType decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; every tag falls to default, so each
            // field is read as unknown whatever its number.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    default: {
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Must receive the token from beginMessage; it ends the message and returns the bytes
            // that readUnknownField gathered.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ActivityType redact(ActivityType value) {
            Builder builder = value.newBuilder();
            // The message holds only unknown bytes, so redacting yields an empty ActivityType.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
