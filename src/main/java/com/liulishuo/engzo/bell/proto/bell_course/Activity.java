/*
 * Holds one protobuf message whose fields are all final: five common fields on tags 1 to 5, and a
 * group of twenty-six payload fields on tags 101 to 123, 126, 128 and 129, of which at most one
 * may be non-null. ActivityAdapter decodes wire bytes into a Builder, calling one setter per tag.
 * Builder.build() then passes every field, plus the collected unknown bytes, to the full
 * constructor, which enforces the at-most-one rule. Encoding runs the other way through the same
 * adapter: fields are written in tag order and unknown bytes are appended last. Parceling and
 * redaction also go through ADAPTER, and newBuilder() copies a message back into a Builder so it
 * can be edited.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Extends AndroidMessage, so the class can travel in an Android Parcel as its protobuf encoding.
 * The second type argument ties the message to its own Builder, which newBuilder() returns and
 * build() turns back into an Activity.
 */
public final class Activity extends AndroidMessage<Activity, Activity.Builder> {
    /**
     * This single adapter serves size calculation, encoding, decoding, redaction and parceling. It
     * is declared before CREATOR because static fields initialize in textual order and newCreator
     * reads ADAPTER; if the two lines were swapped, the creator would capture a null adapter.
     */
    public static final ProtoAdapter<Activity> ADAPTER = new ActivityAdapter();
    /**
     * This is the Parcelable entry point. A parcel holds the message's encoded bytes, and this
     * creator decodes them back through ADAPTER, so parceling round-trips exactly what encode
     * writes, unknown fields included.
     */
    public static final Parcelable.Creator<Activity> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Fixes the Java serialization version of the class.
     */
    private static final long serialVersionUID = 0;

    /**
     * Proto default values for fields 1, 2, 3 and 5. A field that was never set stays null in the
     * message rather than taking one of these values. Code that needs the proto default must read
     * the field and fall back to the matching constant itself.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

    public static final ActivityCategory.Enum DEFAULT_ACTIVITY_CATEGORY = ActivityCategory.Enum.PRESENTATION;

    /**
     * The id field is unsigned on the wire but boxed as a signed Long here. Its default is zero.
     */
    public static final Long DEFAULT_ID = 0L;

    /**
     * Tag 1, a string. The tag in this annotation and the literal 1 used throughout
     * ActivityAdapter must stay equal, otherwise the declared layout and the bytes actually
     * written would disagree.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String resource_id;

    /**
     * Tag 2, an enum. If the wire holds a number with no matching constant, decode leaves this
     * field as it was and keeps the raw number as an unknown field, so the value survives a decode
     * and re-encode.
     */
    @WireField(
            tag = 2,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityType$Enum#ADAPTER"
    )
    public final ActivityType.Enum type;

    /**
     * Tag 3, an enum that decode handles with the same unknown-number fallback as type.
     */
    @WireField(
            tag = 3,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityCategory$Enum#ADAPTER"
    )
    public final ActivityCategory.Enum activity_category;

    /**
     * Tag 4, a nested message. It is the only common field that redact passes through its own
     * adapter; resource_id, type, activity_category and id keep their values in a redacted copy.
     */
    @WireField(
            tag = 4,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBAsset#ADAPTER"
    )
    public final PBAsset asset;

    /**
     * Tag 5, in UINT64 encoding, held in a signed Long. A wire value of 2^64 - 1 reads back as
     * -1L, and writing -1L produces that same wire value. A negative value here therefore stands
     * for a number above Long.MAX_VALUE.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long id;

    /**
     * First field of the payload group. The twenty-six fields from here down to bell_phoneme_pro
     * form one set in which the constructor allows at most one non-null value. It is also valid
     * for all of them to be null.
     */
    @WireField(
            tag = 101,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.TeachingVideo#ADAPTER"
    )
    public final TeachingVideo teaching_video;

    @WireField(
            tag = 102,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.PhonemePractice#ADAPTER"
    )
    public final PhonemePractice phoneme_practice;

    @WireField(
            tag = 103,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.WordQuiz#ADAPTER"
    )
    public final WordQuiz word_quiz;

    @WireField(
            tag = 104,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.SentenceQuiz#ADAPTER"
    )
    public final SentenceQuiz sentence_quiz;

    @WireField(
            tag = 105,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.WordPronoun#ADAPTER"
    )
    public final WordPronoun word_pronoun;

    @WireField(
            tag = 106,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.MPListeningPractice#ADAPTER"
    )
    public final MPListeningPractice mp_listening_practice;

    @WireField(
            tag = 107,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.MPTeachingVideo#ADAPTER"
    )
    public final MPTeachingVideo mp_teaching_video;

    @WireField(
            tag = 108,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.MPPronounPractice#ADAPTER"
    )
    public final MPPronounPractice mp_pronoun_practice;

    @WireField(
            tag = 109,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.RimePronoun#ADAPTER"
    )
    public final RimePronoun rime_pronoun;

    @WireField(
            tag = 110,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ConsonantPractice#ADAPTER"
    )
    public final ConsonantPractice consonant_practice;

    @WireField(
            tag = 111,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.SyllablePractice#ADAPTER"
    )
    public final SyllablePractice syllable_practice;

    @WireField(
            tag = 112,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.SyllableStress#ADAPTER"
    )
    public final SyllableStress syllable_stress;

    @WireField(
            tag = 113,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.RhythmInGroup#ADAPTER"
    )
    public final RhythmInGroup rhythm_in_group;

    @WireField(
            tag = 114,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.RhythmInGroupS#ADAPTER"
    )
    public final RhythmInGroupS rhythm_in_group_s;

    @WireField(
            tag = 115,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.WordIntonation#ADAPTER"
    )
    public final WordIntonation word_intonation;

    @WireField(
            tag = 116,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.IntonationInGroup#ADAPTER"
    )
    public final IntonationInGroup intonation_in_group;

    @WireField(
            tag = 117,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.IntonationInGroupS#ADAPTER"
    )
    public final IntonationInGroupS intonation_in_group_s;

    @WireField(
            tag = 118,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.LinkingCV#ADAPTER"
    )
    public final LinkingCV linking_cv;

    @WireField(
            tag = 119,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.LossOfPlosion#ADAPTER"
    )
    public final LossOfPlosion loss_of_plosion;

    @WireField(
            tag = 120,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ReducingPronoun#ADAPTER"
    )
    public final ReducingPronoun reducing_pronoun;

    @WireField(
            tag = 121,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.ConsecutiveLinkings#ADAPTER"
    )
    public final ConsecutiveLinkings consecutive_linkings;

    @WireField(
            tag = 122,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.MultipleLinkings#ADAPTER"
    )
    public final MultipleLinkings multiple_linkings;

    /**
     * Tag 123 closes the contiguous run that starts at 101. The remaining payload tags are 126,
     * 128 and 129, so tags 124, 125 and 127 reach the default branch of decode and are kept only
     * as unknown fields.
     */
    @WireField(
            tag = 123,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.SentencePronoun#ADAPTER"
    )
    public final SentencePronoun sentence_pronoun;

    /**
     * Tag 126, a payload field outside the contiguous run.
     */
    @WireField(
            tag = 126,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.BellMCT#ADAPTER"
    )
    public final BellMCT bell_mct;

    @WireField(
            tag = 128,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.BellMCA#ADAPTER"
    )
    public final BellMCA bell_mca;

    /**
     * Tag 129, the last field of the payload group. A field added to the group must also appear in
     * countNonNull, in every payload setter's clearing list, and in equals, hashCode, toString,
     * encodedSize, encode, decode, redact, newBuilder and build.
     */
    @WireField(
            tag = 129,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.BellPhonemePro#ADAPTER"
    )
    public final BellPhonemePro bell_phoneme_pro;

    /**
     * Convenience constructor for a message with no unknown fields. It delegates with
     * ByteString.EMPTY, so the payload check in the full constructor still runs.
     */
    public Activity(String resource_id, ActivityType.Enum type, ActivityCategory.Enum activity_category, PBAsset asset, Long id, TeachingVideo teaching_video, PhonemePractice phoneme_practice, WordQuiz word_quiz, SentenceQuiz sentence_quiz, WordPronoun word_pronoun, MPListeningPractice mp_listening_practice, MPTeachingVideo mp_teaching_video, MPPronounPractice mp_pronoun_practice, RimePronoun rime_pronoun, ConsonantPractice consonant_practice, SyllablePractice syllable_practice, SyllableStress syllable_stress, RhythmInGroup rhythm_in_group, RhythmInGroupS rhythm_in_group_s, WordIntonation word_intonation, IntonationInGroup intonation_in_group, IntonationInGroupS intonation_in_group_s, LinkingCV linking_cv, LossOfPlosion loss_of_plosion, ReducingPronoun reducing_pronoun, ConsecutiveLinkings consecutive_linkings, MultipleLinkings multiple_linkings, SentencePronoun sentence_pronoun, BellMCT bell_mct, BellMCA bell_mca, BellPhonemePro bell_phoneme_pro) {
        this(resource_id, type, activity_category, asset, id, teaching_video, phoneme_practice, word_quiz, sentence_quiz, word_pronoun, mp_listening_practice, mp_teaching_video, mp_pronoun_practice, rime_pronoun, consonant_practice, syllable_practice, syllable_stress, rhythm_in_group, rhythm_in_group_s, word_intonation, intonation_in_group, intonation_in_group_s, linking_cv, loss_of_plosion, reducing_pronoun, consecutive_linkings, multiple_linkings, sentence_pronoun, bell_mct, bell_mca, bell_phoneme_pro, ByteString.EMPTY);
    }

    /**
     * Full constructor, used by Builder.build(). unknownFields holds the raw bytes of tags this
     * class does not model, and encode re-emits them unchanged after the known fields.
     */
    public Activity(String resource_id, ActivityType.Enum type, ActivityCategory.Enum activity_category, PBAsset asset, Long id, TeachingVideo teaching_video, PhonemePractice phoneme_practice, WordQuiz word_quiz, SentenceQuiz sentence_quiz, WordPronoun word_pronoun, MPListeningPractice mp_listening_practice, MPTeachingVideo mp_teaching_video, MPPronounPractice mp_pronoun_practice, RimePronoun rime_pronoun, ConsonantPractice consonant_practice, SyllablePractice syllable_practice, SyllableStress syllable_stress, RhythmInGroup rhythm_in_group, RhythmInGroupS rhythm_in_group_s, WordIntonation word_intonation, IntonationInGroup intonation_in_group, IntonationInGroupS intonation_in_group_s, LinkingCV linking_cv, LossOfPlosion loss_of_plosion, ReducingPronoun reducing_pronoun, ConsecutiveLinkings consecutive_linkings, MultipleLinkings multiple_linkings, SentencePronoun sentence_pronoun, BellMCT bell_mct, BellMCA bell_mca, BellPhonemePro bell_phoneme_pro, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Rejects more than one payload before any field is assigned. Passing both teaching_video
        // and word_quiz gives a count of 2 and throws IllegalArgumentException; passing none gives
        // 0 and is accepted. The Builder setters keep the count at 0 or 1, so this only fires when
        // Builder fields are written directly or this constructor is called with several payloads.
        if (Internal.countNonNull(teaching_video, phoneme_practice, word_quiz, sentence_quiz, word_pronoun, mp_listening_practice, mp_teaching_video, mp_pronoun_practice, rime_pronoun, consonant_practice, syllable_practice, syllable_stress, rhythm_in_group, rhythm_in_group_s, word_intonation, intonation_in_group, intonation_in_group_s, linking_cv, loss_of_plosion, reducing_pronoun, consecutive_linkings, multiple_linkings, sentence_pronoun, bell_mct, bell_mca, bell_phoneme_pro) > 1) {
            throw new IllegalArgumentException("at most one of teaching_video, phoneme_practice, word_quiz, sentence_quiz, word_pronoun, mp_listening_practice, mp_teaching_video, mp_pronoun_practice, rime_pronoun, consonant_practice, syllable_practice, syllable_stress, rhythm_in_group, rhythm_in_group_s, word_intonation, intonation_in_group, intonation_in_group_s, linking_cv, loss_of_plosion, reducing_pronoun, consecutive_linkings, multiple_linkings, sentence_pronoun, bell_mct, bell_mca, bell_phoneme_pro may be non-null");
        }
        // Plain reference assignments. Nested messages are stored as passed, with no copy made
        // here.
        this.resource_id = resource_id;
        this.type = type;
        this.activity_category = activity_category;
        this.asset = asset;
        this.id = id;
        this.teaching_video = teaching_video;
        this.phoneme_practice = phoneme_practice;
        this.word_quiz = word_quiz;
        this.sentence_quiz = sentence_quiz;
        this.word_pronoun = word_pronoun;
        this.mp_listening_practice = mp_listening_practice;
        this.mp_teaching_video = mp_teaching_video;
        this.mp_pronoun_practice = mp_pronoun_practice;
        this.rime_pronoun = rime_pronoun;
        this.consonant_practice = consonant_practice;
        this.syllable_practice = syllable_practice;
        this.syllable_stress = syllable_stress;
        this.rhythm_in_group = rhythm_in_group;
        this.rhythm_in_group_s = rhythm_in_group_s;
        this.word_intonation = word_intonation;
        this.intonation_in_group = intonation_in_group;
        this.intonation_in_group_s = intonation_in_group_s;
        this.linking_cv = linking_cv;
        this.loss_of_plosion = loss_of_plosion;
        this.reducing_pronoun = reducing_pronoun;
        this.consecutive_linkings = consecutive_linkings;
        this.multiple_linkings = multiple_linkings;
        this.sentence_pronoun = sentence_pronoun;
        this.bell_mct = bell_mct;
        this.bell_mca = bell_mca;
        this.bell_phoneme_pro = bell_phoneme_pro;
    }

    /**
     * Copies every field reference into a fresh Builder by direct field writes, bypassing the
     * payload setters. The single payload, if any, is therefore carried over without anything
     * being cleared.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resource_id = resource_id;
        builder.type = type;
        builder.activity_category = activity_category;
        builder.asset = asset;
        builder.id = id;
        builder.teaching_video = teaching_video;
        builder.phoneme_practice = phoneme_practice;
        builder.word_quiz = word_quiz;
        builder.sentence_quiz = sentence_quiz;
        builder.word_pronoun = word_pronoun;
        builder.mp_listening_practice = mp_listening_practice;
        builder.mp_teaching_video = mp_teaching_video;
        builder.mp_pronoun_practice = mp_pronoun_practice;
        builder.rime_pronoun = rime_pronoun;
        builder.consonant_practice = consonant_practice;
        builder.syllable_practice = syllable_practice;
        builder.syllable_stress = syllable_stress;
        builder.rhythm_in_group = rhythm_in_group;
        builder.rhythm_in_group_s = rhythm_in_group_s;
        builder.word_intonation = word_intonation;
        builder.intonation_in_group = intonation_in_group;
        builder.intonation_in_group_s = intonation_in_group_s;
        builder.linking_cv = linking_cv;
        builder.loss_of_plosion = loss_of_plosion;
        builder.reducing_pronoun = reducing_pronoun;
        builder.consecutive_linkings = consecutive_linkings;
        builder.multiple_linkings = multiple_linkings;
        builder.sentence_pronoun = sentence_pronoun;
        builder.bell_mct = bell_mct;
        builder.bell_mca = bell_mca;
        builder.bell_phoneme_pro = bell_phoneme_pro;
        // Carries the unknown bytes over, so a message rebuilt from this Builder still re-encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equality covers all thirty-one fields plus the unknown bytes.
     */
    @Override
    public boolean equals(Object other) {
        // Identity shortcut first. The instanceof test then also rejects null, since instanceof is
        // false for null.
        if (other == this) return true;
        if (!(other instanceof Activity)) return false;
        Activity o = (Activity) other;
        // Unknown fields are compared first, so two messages with identical known fields still
        // differ if one carries extra unrecognized tags. Internal.equals counts two nulls as
        // equal, so an unset field matches only another unset field and not one explicitly set to
        // its default: id null versus id 0L is unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(resource_id, o.resource_id)
                && Internal.equals(type, o.type)
                && Internal.equals(activity_category, o.activity_category)
                && Internal.equals(asset, o.asset)
                && Internal.equals(id, o.id)
                && Internal.equals(teaching_video, o.teaching_video)
                && Internal.equals(phoneme_practice, o.phoneme_practice)
                && Internal.equals(word_quiz, o.word_quiz)
                && Internal.equals(sentence_quiz, o.sentence_quiz)
                && Internal.equals(word_pronoun, o.word_pronoun)
                && Internal.equals(mp_listening_practice, o.mp_listening_practice)
                && Internal.equals(mp_teaching_video, o.mp_teaching_video)
                && Internal.equals(mp_pronoun_practice, o.mp_pronoun_practice)
                && Internal.equals(rime_pronoun, o.rime_pronoun)
                && Internal.equals(consonant_practice, o.consonant_practice)
                && Internal.equals(syllable_practice, o.syllable_practice)
                && Internal.equals(syllable_stress, o.syllable_stress)
                && Internal.equals(rhythm_in_group, o.rhythm_in_group)
                && Internal.equals(rhythm_in_group_s, o.rhythm_in_group_s)
                && Internal.equals(word_intonation, o.word_intonation)
                && Internal.equals(intonation_in_group, o.intonation_in_group)
                && Internal.equals(intonation_in_group_s, o.intonation_in_group_s)
                && Internal.equals(linking_cv, o.linking_cv)
                && Internal.equals(loss_of_plosion, o.loss_of_plosion)
                && Internal.equals(reducing_pronoun, o.reducing_pronoun)
                && Internal.equals(consecutive_linkings, o.consecutive_linkings)
                && Internal.equals(multiple_linkings, o.multiple_linkings)
                && Internal.equals(sentence_pronoun, o.sentence_pronoun)
                && Internal.equals(bell_mct, o.bell_mct)
                && Internal.equals(bell_mca, o.bell_mca)
                && Internal.equals(bell_phoneme_pro, o.bell_phoneme_pro);
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field, which starts at 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means "not yet computed". A message whose hash really works out to 0 recomputes it
        // on every call, always getting the same result.
        if (result == 0) {
            // Starts from the hash of the unknown bytes, then folds in each field in declaration
            // order as result * 37 + fieldHash, using 0 for a null field; int overflow wraps. For
            // example, with an unknown-bytes hash of 1 and a resource_id hash of 5, the running
            // value after the resource_id step is 1 * 37 + 5 = 42.
            result = unknownFields().hashCode();
            result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (activity_category != null ? activity_category.hashCode() : 0);
            result = result * 37 + (asset != null ? asset.hashCode() : 0);
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (teaching_video != null ? teaching_video.hashCode() : 0);
            result = result * 37 + (phoneme_practice != null ? phoneme_practice.hashCode() : 0);
            result = result * 37 + (word_quiz != null ? word_quiz.hashCode() : 0);
            result = result * 37 + (sentence_quiz != null ? sentence_quiz.hashCode() : 0);
            result = result * 37 + (word_pronoun != null ? word_pronoun.hashCode() : 0);
            result = result * 37 + (mp_listening_practice != null ? mp_listening_practice.hashCode() : 0);
            result = result * 37 + (mp_teaching_video != null ? mp_teaching_video.hashCode() : 0);
            result = result * 37 + (mp_pronoun_practice != null ? mp_pronoun_practice.hashCode() : 0);
            result = result * 37 + (rime_pronoun != null ? rime_pronoun.hashCode() : 0);
            result = result * 37 + (consonant_practice != null ? consonant_practice.hashCode() : 0);
            result = result * 37 + (syllable_practice != null ? syllable_practice.hashCode() : 0);
            result = result * 37 + (syllable_stress != null ? syllable_stress.hashCode() : 0);
            result = result * 37 + (rhythm_in_group != null ? rhythm_in_group.hashCode() : 0);
            result = result * 37 + (rhythm_in_group_s != null ? rhythm_in_group_s.hashCode() : 0);
            result = result * 37 + (word_intonation != null ? word_intonation.hashCode() : 0);
            result = result * 37 + (intonation_in_group != null ? intonation_in_group.hashCode() : 0);
            result = result * 37 + (intonation_in_group_s != null ? intonation_in_group_s.hashCode() : 0);
            result = result * 37 + (linking_cv != null ? linking_cv.hashCode() : 0);
            result = result * 37 + (loss_of_plosion != null ? loss_of_plosion.hashCode() : 0);
            result = result * 37 + (reducing_pronoun != null ? reducing_pronoun.hashCode() : 0);
            result = result * 37 + (consecutive_linkings != null ? consecutive_linkings.hashCode() : 0);
            result = result * 37 + (multiple_linkings != null ? multiple_linkings.hashCode() : 0);
            result = result * 37 + (sentence_pronoun != null ? sentence_pronoun.hashCode() : 0);
            result = result * 37 + (bell_mct != null ? bell_mct.hashCode() : 0);
            result = result * 37 + (bell_mca != null ? bell_mca.hashCode() : 0);
            result = result * 37 + (bell_phoneme_pro != null ? bell_phoneme_pro.hashCode() : 0);
            // The cache is written only after every field is folded in, so a partial value is
            // never stored.
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only non-null fields, in declaration order, each shown through its own toString.
     */
    @Override
    public String toString() {
        // Each present field is appended with a leading ", " separator. The first two characters
        // are swapped for the prefix at the end.
        StringBuilder builder = new StringBuilder();
        if (resource_id != null) builder.append(", resource_id=").append(resource_id);
        if (type != null) builder.append(", type=").append(type);
        if (activity_category != null) builder.append(", activity_category=").append(activity_category);
        if (asset != null) builder.append(", asset=").append(asset);
        if (id != null) builder.append(", id=").append(id);
        if (teaching_video != null) builder.append(", teaching_video=").append(teaching_video);
        if (phoneme_practice != null) builder.append(", phoneme_practice=").append(phoneme_practice);
        if (word_quiz != null) builder.append(", word_quiz=").append(word_quiz);
        if (sentence_quiz != null) builder.append(", sentence_quiz=").append(sentence_quiz);
        if (word_pronoun != null) builder.append(", word_pronoun=").append(word_pronoun);
        if (mp_listening_practice != null) builder.append(", mp_listening_practice=").append(mp_listening_practice);
        if (mp_teaching_video != null) builder.append(", mp_teaching_video=").append(mp_teaching_video);
        if (mp_pronoun_practice != null) builder.append(", mp_pronoun_practice=").append(mp_pronoun_practice);
        if (rime_pronoun != null) builder.append(", rime_pronoun=").append(rime_pronoun);
        if (consonant_practice != null) builder.append(", consonant_practice=").append(consonant_practice);
        if (syllable_practice != null) builder.append(", syllable_practice=").append(syllable_practice);
        if (syllable_stress != null) builder.append(", syllable_stress=").append(syllable_stress);
        if (rhythm_in_group != null) builder.append(", rhythm_in_group=").append(rhythm_in_group);
        if (rhythm_in_group_s != null) builder.append(", rhythm_in_group_s=").append(rhythm_in_group_s);
        if (word_intonation != null) builder.append(", word_intonation=").append(word_intonation);
        if (intonation_in_group != null) builder.append(", intonation_in_group=").append(intonation_in_group);
        if (intonation_in_group_s != null) builder.append(", intonation_in_group_s=").append(intonation_in_group_s);
        if (linking_cv != null) builder.append(", linking_cv=").append(linking_cv);
        if (loss_of_plosion != null) builder.append(", loss_of_plosion=").append(loss_of_plosion);
        if (reducing_pronoun != null) builder.append(", reducing_pronoun=").append(reducing_pronoun);
        if (consecutive_linkings != null) builder.append(", consecutive_linkings=").append(consecutive_linkings);
        if (multiple_linkings != null) builder.append(", multiple_linkings=").append(multiple_linkings);
        if (sentence_pronoun != null) builder.append(", sentence_pronoun=").append(sentence_pronoun);
        if (bell_mct != null) builder.append(", bell_mct=").append(bell_mct);
        if (bell_mca != null) builder.append(", bell_mca=").append(bell_mca);
        if (bell_phoneme_pro != null) builder.append(", bell_phoneme_pro=").append(bell_phoneme_pro);
        // replace(0, 2, ...) turns the first ", " into "Activity{". With resource_id "r1" and id 7
        // set, the buffer ", resource_id=r1, id=7" becomes "Activity{resource_id=r1, id=7}". With
        // no field set, the buffer is empty, replace clamps its end to the length, and the result
        // is "Activity{}".
        return builder.replace(0, 2, "Activity{").append('}').toString();
    }

    /**
     * Hand-written codec behind ADAPTER. LENGTH_DELIMITED tells an enclosing message to write an
     * Activity as a length-prefixed block of bytes, which is why encodedSize must agree exactly
     * with what encode writes.
     */
    private static final class ActivityAdapter extends ProtoAdapter<Activity> {
        public ActivityAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Activity.class);
        }

        /**
         * Returns the size in bytes of the encoding, without any outer length prefix. It is each
         * field's tagged size, with a null field contributing 0, plus the raw unknown bytes. These
         * terms must list the same fields and tags as encode; a mismatch would give an enclosing
         * message a wrong length prefix and corrupt whatever follows it.
         */
        @Override
        public int encodedSize(Activity value) {
            // At most one payload term is non-zero, since the constructor forbids a second
            // payload.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
                    + ActivityType.Enum.ADAPTER.encodedSizeWithTag(2, value.type)
                    + ActivityCategory.Enum.ADAPTER.encodedSizeWithTag(3, value.activity_category)
                    + PBAsset.ADAPTER.encodedSizeWithTag(4, value.asset)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.id)
                    + TeachingVideo.ADAPTER.encodedSizeWithTag(101, value.teaching_video)
                    + PhonemePractice.ADAPTER.encodedSizeWithTag(102, value.phoneme_practice)
                    + WordQuiz.ADAPTER.encodedSizeWithTag(103, value.word_quiz)
                    + SentenceQuiz.ADAPTER.encodedSizeWithTag(104, value.sentence_quiz)
                    + WordPronoun.ADAPTER.encodedSizeWithTag(105, value.word_pronoun)
                    + MPListeningPractice.ADAPTER.encodedSizeWithTag(106, value.mp_listening_practice)
                    + MPTeachingVideo.ADAPTER.encodedSizeWithTag(107, value.mp_teaching_video)
                    + MPPronounPractice.ADAPTER.encodedSizeWithTag(108, value.mp_pronoun_practice)
                    + RimePronoun.ADAPTER.encodedSizeWithTag(109, value.rime_pronoun)
                    + ConsonantPractice.ADAPTER.encodedSizeWithTag(110, value.consonant_practice)
                    + SyllablePractice.ADAPTER.encodedSizeWithTag(111, value.syllable_practice)
                    + SyllableStress.ADAPTER.encodedSizeWithTag(112, value.syllable_stress)
                    + RhythmInGroup.ADAPTER.encodedSizeWithTag(113, value.rhythm_in_group)
                    + RhythmInGroupS.ADAPTER.encodedSizeWithTag(114, value.rhythm_in_group_s)
                    + WordIntonation.ADAPTER.encodedSizeWithTag(115, value.word_intonation)
                    + IntonationInGroup.ADAPTER.encodedSizeWithTag(116, value.intonation_in_group)
                    + IntonationInGroupS.ADAPTER.encodedSizeWithTag(117, value.intonation_in_group_s)
                    + LinkingCV.ADAPTER.encodedSizeWithTag(118, value.linking_cv)
                    + LossOfPlosion.ADAPTER.encodedSizeWithTag(119, value.loss_of_plosion)
                    + ReducingPronoun.ADAPTER.encodedSizeWithTag(120, value.reducing_pronoun)
                    + ConsecutiveLinkings.ADAPTER.encodedSizeWithTag(121, value.consecutive_linkings)
                    + MultipleLinkings.ADAPTER.encodedSizeWithTag(122, value.multiple_linkings)
                    + SentencePronoun.ADAPTER.encodedSizeWithTag(123, value.sentence_pronoun)
                    + BellMCT.ADAPTER.encodedSizeWithTag(126, value.bell_mct)
                    + BellMCA.ADAPTER.encodedSizeWithTag(128, value.bell_mca)
                    + BellPhonemePro.ADAPTER.encodedSizeWithTag(129, value.bell_phoneme_pro)
                    + value.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order. encodeWithTag writes nothing for a null value, so
         * unset common fields and absent payloads produce no bytes.
         */
        @Override
        public void encode(ProtoWriter writer, Activity value) throws IOException {
            // The string, enum, asset and id fields come first, each written only when set.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
            ActivityType.Enum.ADAPTER.encodeWithTag(writer, 2, value.type);
            ActivityCategory.Enum.ADAPTER.encodeWithTag(writer, 3, value.activity_category);
            PBAsset.ADAPTER.encodeWithTag(writer, 4, value.asset);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.id);
            // Among these twenty-six calls, only the one non-null payload, if any, emits bytes.
            TeachingVideo.ADAPTER.encodeWithTag(writer, 101, value.teaching_video);
            PhonemePractice.ADAPTER.encodeWithTag(writer, 102, value.phoneme_practice);
            WordQuiz.ADAPTER.encodeWithTag(writer, 103, value.word_quiz);
            SentenceQuiz.ADAPTER.encodeWithTag(writer, 104, value.sentence_quiz);
            WordPronoun.ADAPTER.encodeWithTag(writer, 105, value.word_pronoun);
            MPListeningPractice.ADAPTER.encodeWithTag(writer, 106, value.mp_listening_practice);
            MPTeachingVideo.ADAPTER.encodeWithTag(writer, 107, value.mp_teaching_video);
            MPPronounPractice.ADAPTER.encodeWithTag(writer, 108, value.mp_pronoun_practice);
            RimePronoun.ADAPTER.encodeWithTag(writer, 109, value.rime_pronoun);
            ConsonantPractice.ADAPTER.encodeWithTag(writer, 110, value.consonant_practice);
            SyllablePractice.ADAPTER.encodeWithTag(writer, 111, value.syllable_practice);
            SyllableStress.ADAPTER.encodeWithTag(writer, 112, value.syllable_stress);
            RhythmInGroup.ADAPTER.encodeWithTag(writer, 113, value.rhythm_in_group);
            RhythmInGroupS.ADAPTER.encodeWithTag(writer, 114, value.rhythm_in_group_s);
            WordIntonation.ADAPTER.encodeWithTag(writer, 115, value.word_intonation);
            IntonationInGroup.ADAPTER.encodeWithTag(writer, 116, value.intonation_in_group);
            IntonationInGroupS.ADAPTER.encodeWithTag(writer, 117, value.intonation_in_group_s);
            LinkingCV.ADAPTER.encodeWithTag(writer, 118, value.linking_cv);
            LossOfPlosion.ADAPTER.encodeWithTag(writer, 119, value.loss_of_plosion);
            ReducingPronoun.ADAPTER.encodeWithTag(writer, 120, value.reducing_pronoun);
            ConsecutiveLinkings.ADAPTER.encodeWithTag(writer, 121, value.consecutive_linkings);
            MultipleLinkings.ADAPTER.encodeWithTag(writer, 122, value.multiple_linkings);
            SentencePronoun.ADAPTER.encodeWithTag(writer, 123, value.sentence_pronoun);
            BellMCT.ADAPTER.encodeWithTag(writer, 126, value.bell_mct);
            BellMCA.ADAPTER.encodeWithTag(writer, 128, value.bell_mca);
            BellPhonemePro.ADAPTER.encodeWithTag(writer, 129, value.bell_phoneme_pro);
            // Unknown bytes go last, wherever they sat in the input they were read from. A decoded
            // message therefore re-encodes with its known fields first, so the output can differ
            // in byte order from the input while carrying the same fields.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one message body into a Builder, routing each tag to its setter, and builds at the
         * end. A repeated tag overwrites rather than merges: for a common field the last value
         * wins. In the payload group each setter clears the others, so tag 101 followed by tag 103
         * yields only word_quiz.
         */
        @Override
        public Activity decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage marks where this message's bytes end and returns a token, which must be
            // passed back to endMessageAndGetUnknownFields below. nextTag returns -1 once that end
            // is reached, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // Fields are set through the Builder setters rather than by direct field
                    // writes. This is what keeps the payload group to a single value while
                    // decoding.
                    case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
                    // The enum cases sit inside try blocks because the enum adapter throws when a
                    // number has no constant. The number is then kept as an unknown varint under
                    // the same tag. For example, a type number of 42 with no matching constant
                    // leaves type unset and re-encodes as tag 2 with value 42.
                    case 2: {
                        try {
                            builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The int value is widened to long, so the stored unknown value is a
                            // 64-bit varint value.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Same fallback as tag 2, applied to the category enum.
                    case 3: {
                        try {
                            builder.activity_category(ActivityCategory.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // Nested message fields decode through their own adapters, which read one
                    // length-delimited block each.
                    case 4: builder.asset(PBAsset.ADAPTER.decode(reader)); break;
                    // The UINT64 adapter yields a Long. Values above Long.MAX_VALUE arrive
                    // negative, as described for the id field.
                    case 5: builder.id(ProtoAdapter.UINT64.decode(reader)); break;
                    // Each payload case calls the matching clearing setter, so decode never
                    // produces a Builder holding two payloads, and the constructor check never
                    // fires from this path.
                    case 101: builder.teaching_video(TeachingVideo.ADAPTER.decode(reader)); break;
                    case 102: builder.phoneme_practice(PhonemePractice.ADAPTER.decode(reader)); break;
                    case 103: builder.word_quiz(WordQuiz.ADAPTER.decode(reader)); break;
                    case 104: builder.sentence_quiz(SentenceQuiz.ADAPTER.decode(reader)); break;
                    case 105: builder.word_pronoun(WordPronoun.ADAPTER.decode(reader)); break;
                    case 106: builder.mp_listening_practice(MPListeningPractice.ADAPTER.decode(reader)); break;
                    case 107: builder.mp_teaching_video(MPTeachingVideo.ADAPTER.decode(reader)); break;
                    case 108: builder.mp_pronoun_practice(MPPronounPractice.ADAPTER.decode(reader)); break;
                    case 109: builder.rime_pronoun(RimePronoun.ADAPTER.decode(reader)); break;
                    case 110: builder.consonant_practice(ConsonantPractice.ADAPTER.decode(reader)); break;
                    case 111: builder.syllable_practice(SyllablePractice.ADAPTER.decode(reader)); break;
                    case 112: builder.syllable_stress(SyllableStress.ADAPTER.decode(reader)); break;
                    case 113: builder.rhythm_in_group(RhythmInGroup.ADAPTER.decode(reader)); break;
                    case 114: builder.rhythm_in_group_s(RhythmInGroupS.ADAPTER.decode(reader)); break;
                    case 115: builder.word_intonation(WordIntonation.ADAPTER.decode(reader)); break;
                    case 116: builder.intonation_in_group(IntonationInGroup.ADAPTER.decode(reader)); break;
                    case 117: builder.intonation_in_group_s(IntonationInGroupS.ADAPTER.decode(reader)); break;
                    case 118: builder.linking_cv(LinkingCV.ADAPTER.decode(reader)); break;
                    case 119: builder.loss_of_plosion(LossOfPlosion.ADAPTER.decode(reader)); break;
                    case 120: builder.reducing_pronoun(ReducingPronoun.ADAPTER.decode(reader)); break;
                    case 121: builder.consecutive_linkings(ConsecutiveLinkings.ADAPTER.decode(reader)); break;
                    case 122: builder.multiple_linkings(MultipleLinkings.ADAPTER.decode(reader)); break;
                    case 123: builder.sentence_pronoun(SentencePronoun.ADAPTER.decode(reader)); break;
                    // The payload tags jump here from 123 to 126 and then to 128 and 129.
                    case 126: builder.bell_mct(BellMCT.ADAPTER.decode(reader)); break;
                    case 128: builder.bell_mca(BellMCA.ADAPTER.decode(reader)); break;
                    case 129: builder.bell_phoneme_pro(BellPhonemePro.ADAPTER.decode(reader)); break;
                    // Any other tag, including 124, 125 and 127, is consumed by readUnknownField
                    // and recorded by the reader, so it comes back from
                    // endMessageAndGetUnknownFields.
                    default: {
                        reader.readUnknownField(tag);
                        break;
                    }
                }
            }
            // Collects the recorded unknown bytes and closes this message's scope. It must run
            // after the loop and before build, so the built message carries those bytes.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // build() hands the Builder's fields to the full constructor, whose payload check
            // passes because the setters kept at most one payload.
            return builder.build();
        }

        /**
         * Produces a copy in which nested messages pass through their own redact and every unknown
         * field is dropped. resource_id, type, activity_category and id are kept unchanged. It
         * starts from newBuilder(), so the message passed in is left as it was.
         */
        @Override
        public Activity redact(Activity value) {
            Builder builder = value.newBuilder();
            // Fields are reassigned directly rather than through setters. Only fields that are
            // already non-null get replaced, so the payload group holds no more values after this
            // than before, and build() sees at most one.
            if (builder.asset != null) builder.asset = PBAsset.ADAPTER.redact(builder.asset);
            if (builder.teaching_video != null) builder.teaching_video = TeachingVideo.ADAPTER.redact(builder.teaching_video);
            if (builder.phoneme_practice != null) builder.phoneme_practice = PhonemePractice.ADAPTER.redact(builder.phoneme_practice);
            if (builder.word_quiz != null) builder.word_quiz = WordQuiz.ADAPTER.redact(builder.word_quiz);
            if (builder.sentence_quiz != null) builder.sentence_quiz = SentenceQuiz.ADAPTER.redact(builder.sentence_quiz);
            if (builder.word_pronoun != null) builder.word_pronoun = WordPronoun.ADAPTER.redact(builder.word_pronoun);
            if (builder.mp_listening_practice != null) builder.mp_listening_practice = MPListeningPractice.ADAPTER.redact(builder.mp_listening_practice);
            if (builder.mp_teaching_video != null) builder.mp_teaching_video = MPTeachingVideo.ADAPTER.redact(builder.mp_teaching_video);
            if (builder.mp_pronoun_practice != null) builder.mp_pronoun_practice = MPPronounPractice.ADAPTER.redact(builder.mp_pronoun_practice);
            if (builder.rime_pronoun != null) builder.rime_pronoun = RimePronoun.ADAPTER.redact(builder.rime_pronoun);
            if (builder.consonant_practice != null) builder.consonant_practice = ConsonantPractice.ADAPTER.redact(builder.consonant_practice);
            if (builder.syllable_practice != null) builder.syllable_practice = SyllablePractice.ADAPTER.redact(builder.syllable_practice);
            if (builder.syllable_stress != null) builder.syllable_stress = SyllableStress.ADAPTER.redact(builder.syllable_stress);
            if (builder.rhythm_in_group != null) builder.rhythm_in_group = RhythmInGroup.ADAPTER.redact(builder.rhythm_in_group);
            if (builder.rhythm_in_group_s != null) builder.rhythm_in_group_s = RhythmInGroupS.ADAPTER.redact(builder.rhythm_in_group_s);
            if (builder.word_intonation != null) builder.word_intonation = WordIntonation.ADAPTER.redact(builder.word_intonation);
            if (builder.intonation_in_group != null) builder.intonation_in_group = IntonationInGroup.ADAPTER.redact(builder.intonation_in_group);
            if (builder.intonation_in_group_s != null) builder.intonation_in_group_s = IntonationInGroupS.ADAPTER.redact(builder.intonation_in_group_s);
            if (builder.linking_cv != null) builder.linking_cv = LinkingCV.ADAPTER.redact(builder.linking_cv);
            if (builder.loss_of_plosion != null) builder.loss_of_plosion = LossOfPlosion.ADAPTER.redact(builder.loss_of_plosion);
            if (builder.reducing_pronoun != null) builder.reducing_pronoun = ReducingPronoun.ADAPTER.redact(builder.reducing_pronoun);
            if (builder.consecutive_linkings != null) builder.consecutive_linkings = ConsecutiveLinkings.ADAPTER.redact(builder.consecutive_linkings);
            if (builder.multiple_linkings != null) builder.multiple_linkings = MultipleLinkings.ADAPTER.redact(builder.multiple_linkings);
            if (builder.sentence_pronoun != null) builder.sentence_pronoun = SentencePronoun.ADAPTER.redact(builder.sentence_pronoun);
            if (builder.bell_mct != null) builder.bell_mct = BellMCT.ADAPTER.redact(builder.bell_mct);
            if (builder.bell_mca != null) builder.bell_mca = BellMCA.ADAPTER.redact(builder.bell_mca);
            if (builder.bell_phoneme_pro != null) builder.bell_phoneme_pro = BellPhonemePro.ADAPTER.redact(builder.bell_phoneme_pro);
            // Dropping the unknown bytes means a redacted copy keeps no unrecognized tag. That
            // covers tags 124, 125 and 127 and any enum number stored as unknown by decode.
            builder.clearUnknownFields();
            // Building re-runs the payload check on the redacted values.
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of Activity. Its fields are public and can be written directly, but only
     * the payload setters keep the group exclusive. build() is where the constructor checks the
     * result.
     */
    public static final class Builder extends Message.Builder<Activity, Builder> {
        /**
         * Every field starts null, so a Builder with nothing set builds an Activity with every
         * field null and no payload.
         */
        public String resource_id;

        public ActivityType.Enum type;

        public ActivityCategory.Enum activity_category;

        public PBAsset asset;

        public Long id;

        /**
         * Writing two of these payload fields directly, instead of through their setters, makes
         * build() throw IllegalArgumentException.
         */
        public TeachingVideo teaching_video;

        public PhonemePractice phoneme_practice;

        public WordQuiz word_quiz;

        public SentenceQuiz sentence_quiz;

        public WordPronoun word_pronoun;

        public MPListeningPractice mp_listening_practice;

        public MPTeachingVideo mp_teaching_video;

        public MPPronounPractice mp_pronoun_practice;

        public RimePronoun rime_pronoun;

        public ConsonantPractice consonant_practice;

        public SyllablePractice syllable_practice;

        public SyllableStress syllable_stress;

        public RhythmInGroup rhythm_in_group;

        public RhythmInGroupS rhythm_in_group_s;

        public WordIntonation word_intonation;

        public IntonationInGroup intonation_in_group;

        public IntonationInGroupS intonation_in_group_s;

        public LinkingCV linking_cv;

        public LossOfPlosion loss_of_plosion;

        public ReducingPronoun reducing_pronoun;

        public ConsecutiveLinkings consecutive_linkings;

        public MultipleLinkings multiple_linkings;

        public SentencePronoun sentence_pronoun;

        public BellMCT bell_mct;

        public BellMCA bell_mca;

        public BellPhonemePro bell_phoneme_pro;

        /**
         * A new Builder has every field null and no unknown fields.
         */
        public Builder() {
        }

        /**
         * The common-field setters only assign and return this for chaining. Unlike the payload
         * setters they clear nothing, so they can be called in any order relative to the payload
         * setters.
         */
        public Builder resource_id(String resource_id) {
            this.resource_id = resource_id;
            return this;
        }

        /**
         * Accepts null, which leaves the field unset, so encode writes no tag 2.
         */
        public Builder type(ActivityType.Enum type) {
            this.type = type;
            return this;
        }

        public Builder activity_category(ActivityCategory.Enum activity_category) {
            this.activity_category = activity_category;
            return this;
        }

        public Builder asset(PBAsset asset) {
            this.asset = asset;
            return this;
        }

        /**
         * Takes a boxed Long so that null can mean "not set". Negative values encode as large
         * unsigned numbers.
         */
        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        // Each payload setter below clears all other payload fields, since at most one may be set.
        public Builder teaching_video(TeachingVideo teaching_video) {
            // Stores the tag 101 payload, then nulls the other twenty-five. Passing null is
            // allowed and leaves the Builder with no payload at all, because the clearing runs
            // whatever the argument is.
            this.teaching_video = teaching_video;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder phoneme_practice(PhonemePractice phoneme_practice) {
            // Tag 102. Decode reaches this setter for each tag 102 it reads, so a stream holding
            // tag 101 then tag 102 ends with phoneme_practice set and teaching_video null.
            this.phoneme_practice = phoneme_practice;
            this.teaching_video = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder word_quiz(WordQuiz word_quiz) {
            // Tag 103. The last payload setter called wins: word_quiz(a) followed by
            // sentence_quiz(b) builds a message that holds only b.
            this.word_quiz = word_quiz;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder sentence_quiz(SentenceQuiz sentence_quiz) {
            // Tag 104. Calling this on a Builder from newBuilder() whose message held another
            // payload replaces that payload, so the rebuilt message switches kind instead of
            // failing the constructor check.
            this.sentence_quiz = sentence_quiz;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder word_pronoun(WordPronoun word_pronoun) {
            // Tag 105. The clearing list names every payload field except this one. A field left
            // out of it would let two payloads coexist and make build() throw.
            this.word_pronoun = word_pronoun;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder mp_listening_practice(MPListeningPractice mp_listening_practice) {
            // Tag 106. Only payload fields are cleared; resource_id, type, activity_category,
            // asset, id and the unknown bytes keep their values.
            this.mp_listening_practice = mp_listening_practice;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder mp_teaching_video(MPTeachingVideo mp_teaching_video) {
            // Tag 107. Setting the same field twice keeps only the second value; the earlier
            // nested message is not merged in.
            this.mp_teaching_video = mp_teaching_video;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder mp_pronoun_practice(MPPronounPractice mp_pronoun_practice) {
            // Tag 108. Returns this, so it chains with the common-field setters in either order.
            this.mp_pronoun_practice = mp_pronoun_practice;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder rime_pronoun(RimePronoun rime_pronoun) {
            // Tag 109. A null argument here clears every payload, which is the Builder's way to
            // drop the current payload without choosing another.
            this.rime_pronoun = rime_pronoun;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder consonant_practice(ConsonantPractice consonant_practice) {
            // Tag 110. After this call encode writes this payload tag and no other, because every
            // other payload is null.
            this.consonant_practice = consonant_practice;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder syllable_practice(SyllablePractice syllable_practice) {
            // Tag 111. If decode reads tag 111 twice, only the second nested message is kept.
            this.syllable_practice = syllable_practice;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder syllable_stress(SyllableStress syllable_stress) {
            // Tag 112. After this call the constructor's non-null count over the group is 1, or 0
            // if the argument was null.
            this.syllable_stress = syllable_stress;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder rhythm_in_group(RhythmInGroup rhythm_in_group) {
            // Tag 113. This is a separate field from rhythm_in_group_s on tag 114, and each setter
            // clears the other.
            this.rhythm_in_group = rhythm_in_group;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder rhythm_in_group_s(RhythmInGroupS rhythm_in_group_s) {
            // Tag 114. Clears rhythm_in_group on tag 113 along with the rest of the group.
            this.rhythm_in_group_s = rhythm_in_group_s;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder word_intonation(WordIntonation word_intonation) {
            // Tag 115. After this call only this payload contributes a non-zero term to
            // encodedSize.
            this.word_intonation = word_intonation;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder intonation_in_group(IntonationInGroup intonation_in_group) {
            // Tag 116. It pairs with intonation_in_group_s on tag 117, and each clears the other.
            this.intonation_in_group = intonation_in_group;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder intonation_in_group_s(IntonationInGroupS intonation_in_group_s) {
            // Tag 117. The type accepted here, the annotation's adapter and the decode and encode
            // cases for tag 117 must all name the same message class.
            this.intonation_in_group_s = intonation_in_group_s;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder linking_cv(LinkingCV linking_cv) {
            // Tag 118. When this is the payload that is set, redact later passes it through
            // LinkingCV.ADAPTER.redact.
            this.linking_cv = linking_cv;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder loss_of_plosion(LossOfPlosion loss_of_plosion) {
            // Tag 119. After this call toString lists this field alone among the payload group.
            this.loss_of_plosion = loss_of_plosion;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder reducing_pronoun(ReducingPronoun reducing_pronoun) {
            // Tag 120. hashCode folds this field in at its fixed position, and every other payload
            // contributes 0 after this call.
            this.reducing_pronoun = reducing_pronoun;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder consecutive_linkings(ConsecutiveLinkings consecutive_linkings) {
            // Tag 121. This is a separate field from multiple_linkings on tag 122, which it
            // clears.
            this.consecutive_linkings = consecutive_linkings;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder multiple_linkings(MultipleLinkings multiple_linkings) {
            // Tag 122. Clears consecutive_linkings on tag 121 as well as the rest of the group.
            this.multiple_linkings = multiple_linkings;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder sentence_pronoun(SentencePronoun sentence_pronoun) {
            // Tag 123, the highest tag in the contiguous run that starts at 101.
            this.sentence_pronoun = sentence_pronoun;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.bell_mct = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder bell_mct(BellMCT bell_mct) {
            // Tag 126. Also clears bell_mca and bell_phoneme_pro, even though their tags are not
            // adjacent to it.
            this.bell_mct = bell_mct;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mca = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder bell_mca(BellMCA bell_mca) {
            // Tag 128. Decode routes tag 128 here, while tag 127 goes to the unknown-field branch.
            this.bell_mca = bell_mca;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_phoneme_pro = null;
            return this;
        }

        public Builder bell_phoneme_pro(BellPhonemePro bell_phoneme_pro) {
            // Tag 129, the last of the group. Its clearing list ends with bell_mca and covers all
            // twenty-five other payloads.
            this.bell_phoneme_pro = bell_phoneme_pro;
            this.teaching_video = null;
            this.phoneme_practice = null;
            this.word_quiz = null;
            this.sentence_quiz = null;
            this.word_pronoun = null;
            this.mp_listening_practice = null;
            this.mp_teaching_video = null;
            this.mp_pronoun_practice = null;
            this.rime_pronoun = null;
            this.consonant_practice = null;
            this.syllable_practice = null;
            this.syllable_stress = null;
            this.rhythm_in_group = null;
            this.rhythm_in_group_s = null;
            this.word_intonation = null;
            this.intonation_in_group = null;
            this.intonation_in_group_s = null;
            this.linking_cv = null;
            this.loss_of_plosion = null;
            this.reducing_pronoun = null;
            this.consecutive_linkings = null;
            this.multiple_linkings = null;
            this.sentence_pronoun = null;
            this.bell_mct = null;
            this.bell_mca = null;
            return this;
        }

        /**
         * Passes every field in constructor order, together with the accumulated unknown bytes, to
         * the full constructor. This is where the at-most-one payload check runs, so direct field
         * writes that leave two payloads fail here with IllegalArgumentException.
         */
        @Override
        public Activity build() {
            return new Activity(resource_id, type, activity_category, asset, id, teaching_video, phoneme_practice, word_quiz, sentence_quiz, word_pronoun, mp_listening_practice, mp_teaching_video, mp_pronoun_practice, rime_pronoun, consonant_practice, syllable_practice, syllable_stress, rhythm_in_group, rhythm_in_group_s, word_intonation, intonation_in_group, intonation_in_group_s, linking_cv, loss_of_plosion, reducing_pronoun, consecutive_linkings, multiple_linkings, sentence_pronoun, bell_mct, bell_mca, bell_phoneme_pro, super.buildUnknownFields());
        }
    }
}
