/*
 * Defines an immutable Wire protocol-buffer message that pairs five header fields (a numeric id,
 * two enums and two strings) with 46 nested payload messages, at most one of which may be non-null
 * at a time. Instances come from the Builder, whose payload setters null every other payload, or
 * from CompActivityAdapter.decode, which passes each decoded field into those same setters, so a
 * later payload tag in the input replaces an earlier one. The full constructor counts the non-null
 * payloads and throws if there is more than one. ADAPTER does sizing, encoding, decoding and
 * redaction, and CREATOR reuses it so an instance can be written to and read from an Android
 * Parcel.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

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
 * Every field is final and is set only in the constructor, so equals and the cached hash stay
 * stable once an instance exists. AndroidMessage adds Parcelable support on top of Wire's Message,
 * and the second type argument ties newBuilder() to the nested Builder class.
 */
public final class CompActivity extends AndroidMessage<CompActivity, CompActivity.Builder> {
    /**
     * One shared codec, used by the constructor (passed to super), by CREATOR and by callers that
     * encode or decode this type. It is declared before CREATOR because static initializers run in
     * textual order; if the two lines were swapped, newCreator would receive a null adapter.
     */
    public static final ProtoAdapter<CompActivity> ADAPTER = new CompActivityAdapter();
    /**
     * Parcel support: AndroidMessage writes the message's encoded bytes into the Parcel, and this
     * creator reads them back through ADAPTER.decode, so unknown fields survive a Parcel round
     * trip the same way they survive the wire.
     */
    public static final Parcelable.Creator<CompActivity> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * Proto default for id. The constructor never substitutes these defaults: an absent id is null
     * in the instance, so code that wants 0 has to fall back to DEFAULT_ID itself.
     */
    public static final Long DEFAULT_ID = 0L;
    /**
     * Default for type, the UNKNOWN_ACTIVITY_TYPE constant. Decode does not map an unrecognized
     * enum number to this constant; it leaves type null and keeps the raw number among the unknown
     * fields.
     */
    public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;
    /**
     * Default for category, the UNKNOWN constant of ActivityCategory.Enum. The same decode rule
     * applies, so a category number the enum lacks leaves the field null rather than UNKNOWN.
     */
    public static final ActivityCategory.Enum DEFAULT_CATEGORY = ActivityCategory.Enum.UNKNOWN;
    /**
     * Default for tr_audio_id. As with the other defaults, an absent tr_audio_id is stored as
     * null, not as this constant, so callers have to handle null before comparing against it.
     */
    public static final String DEFAULT_TR_AUDIO_ID = "";
    /**
     * Default for tr_text. It follows the same rule as the other defaults: absence shows up as
     * null in the instance.
     */
    public static final String DEFAULT_TR_TEXT = "";
    /**
     * Fixed serial version for Java serialization of the message; changing it makes previously
     * serialized instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Tag 1, a protobuf uint64 held in a signed Long. A wire value above Long.MAX_VALUE, for
     * example 2^64-1, decodes to a negative Long (-1 here), and encoding -1 writes 2^64-1 again,
     * so the 64 bits round-trip even though the Java value looks negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long id;
    /**
     * Tag 2, an enum. Decode sets it through Builder.type only when the number matches a constant;
     * otherwise the adapter throws EnumConstantNotFoundException, decode catches it, and the
     * number is kept as an unknown varint while this field stays null.
     */
    @WireField(
            tag = 2,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType$Enum#ADAPTER"
    )
    public final ActivityType.Enum type;
    /**
     * Tag 3, decoded with the same catch-and-keep handling as type, so an unrecognized category
     * number is written back unchanged through unknownFields when the message is encoded again.
     */
    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory$Enum#ADAPTER"
    )
    public final ActivityCategory.Enum category;
    /**
     * Tag 4, a string. Like every header field it lies outside the payload group, so setting it
     * never clears a payload and it may sit beside any chosen payload.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tr_audio_id;
    /**
     * Tag 5, the last header field. The five header fields at tags 1 to 5 are free of the
     * at-most-one rule and may all be set together with a single payload.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tr_text;
    /**
     * Tag 10, first of the 46 payload fields bound by the at-most-one rule. Tags 6 to 9 are not
     * declared, so decode sends them to its default branch and keeps their bytes as unknown
     * fields.
     */
    @WireField(
            tag = 10,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoicePicture1#ADAPTER"
    )
    public final MultiChoicePicture1 multi_choice_picture_1;
    /**
     * Tag 11. When this is the chosen payload, encode writes it through
     * MultiChoicePicture2.ADAPTER as a length-prefixed nested message; the tag 10 slot before it
     * is then null and writes nothing.
     */
    @WireField(
            tag = 11,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoicePicture2#ADAPTER"
    )
    public final MultiChoicePicture2 multi_choice_picture_2;
    /**
     * Tag 12. Decode assigns it through the Builder setter of the same name, so any payload read
     * earlier from the same input is cleared when this tag arrives.
     */
    @WireField(
            tag = 12,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion1#ADAPTER"
    )
    public final MultiChoiceQuestion1 multi_choice_question_1;
    /**
     * Tag 13. A null value adds 0 to encodedSize and no bytes to the output, so an instance pays
     * in size only for the single payload it carries.
     */
    @WireField(
            tag = 13,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion2#ADAPTER"
    )
    public final MultiChoiceQuestion2 multi_choice_question_2;
    /**
     * Tag 14. Tags follow declaration order, not the digit in the field name: the question 6 field
     * comes before 4a, 4b and 5.
     */
    @WireField(
            tag = 14,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion6#ADAPTER"
    )
    public final MultiChoiceQuestion6 multi_choice_question_6;
    /**
     * Tag 15. redact replaces a present value with MultiChoiceQuestion4A.ADAPTER.redact of it and
     * leaves a null value alone.
     */
    @WireField(
            tag = 15,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion4A#ADAPTER"
    )
    public final MultiChoiceQuestion4A multi_choice_question_4a;
    /**
     * Tag 16. equals compares it with Internal.equals, which treats two nulls as equal, so
     * instances that both lack this payload match on it.
     */
    @WireField(
            tag = 16,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion4B#ADAPTER"
    )
    public final MultiChoiceQuestion4B multi_choice_question_4b;
    /**
     * Tag 17. In hashCode this field is the thirteenth folded in after the unknown bytes, counting
     * the five header fields, and it adds 0 when null.
     */
    @WireField(
            tag = 17,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion5#ADAPTER"
    )
    public final MultiChoiceQuestion5 multi_choice_question_5;
    /**
     * Tag 18. toString prints it as click_and_drag= followed by the nested message's own text, and
     * only when it is non-null.
     */
    @WireField(
            tag = 18,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ClickAndDrag#ADAPTER"
    )
    public final ClickAndDrag click_and_drag;
    /**
     * Tag 19. The Builder also exposes this slot as a public field; writing that field directly
     * skips the clearing that the sentence_repetition setter does.
     */
    @WireField(
            tag = 19,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SentenceRepetition#ADAPTER"
    )
    public final SentenceRepetition sentence_repetition;
    /**
     * Tag 20. It is one of the arguments passed to Internal.countNonNull in the full constructor,
     * together with the other 45 payloads.
     */
    @WireField(
            tag = 20,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.OralReading#ADAPTER"
    )
    public final OralReading oral_reading;
    /**
     * Tag 21. newBuilder copies this reference straight into the builder's role_play field; the
     * reference is shared, not copied.
     */
    @WireField(
            tag = 21,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.RolePlay#ADAPTER"
    )
    public final RolePlay role_play;
    /**
     * Tag 22. encodedSize and encode both call AudioMatching.ADAPTER with tag 22, and the two must
     * agree for the length prefix of an enclosing message to be correct.
     */
    @WireField(
            tag = 22,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.AudioMatching#ADAPTER"
    )
    public final AudioMatching audio_matching;
    /**
     * Tag 23. This field can be non-null only in an instance where every other payload is null.
     */
    @WireField(
            tag = 23,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.TextSequence#ADAPTER"
    )
    public final TextSequence text_sequence;
    /**
     * Tag 24. If decode meets tag 24 twice, the second nested message replaces the first instead
     * of being merged, because each occurrence calls the setter with a freshly decoded value.
     */
    @WireField(
            tag = 24,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Dictation#ADAPTER"
    )
    public final Dictation dictation;
    /**
     * Tag 25. An instance holding only this payload may still carry any combination of the five
     * header fields.
     */
    @WireField(
            tag = 25,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.OpenQuestion#ADAPTER"
    )
    public final OpenQuestion open_question;
    /**
     * Tag 26, the end of the unbroken tag run from 10 to 26; multi_choice_question_7 continues at
     * 27.
     */
    @WireField(
            tag = 26,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Cloze#ADAPTER"
    )
    public final Cloze cloze;
    /**
     * Tag 27. It is declared, encoded and decoded between cloze and multi_choice_question_3, so
     * the digit in the name again says nothing about tag order.
     */
    @WireField(
            tag = 27,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion7#ADAPTER"
    )
    public final MultiChoiceQuestion7 multi_choice_question_7;
    /**
     * Tag 28. Its redact branch runs only when the copy holds a non-null value, so redact never
     * passes null to MultiChoiceQuestion3.ADAPTER.
     */
    @WireField(
            tag = 28,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion3#ADAPTER"
    )
    public final MultiChoiceQuestion3 multi_choice_question_3;
    /**
     * Tag 29. toString labels it multi_choice_picture_3=, which is distinct from the tag 51 field
     * named multi_choice_picture.
     */
    @WireField(
            tag = 29,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoicePicture3#ADAPTER"
    )
    public final MultiChoicePicture3 multi_choice_picture_3;
    /**
     * Tag 30. It is separate from multi_choice_question_1 at tag 12 even though the names share a
     * prefix; choosing one through the builder clears the other.
     */
    @WireField(
            tag = 30,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion1A#ADAPTER"
    )
    public final MultiChoiceQuestion1A multi_choice_question_1a;
    /**
     * Tag 31, separate from multi_choice_question_2 at tag 13; both fall under the same
     * at-most-one rule.
     */
    @WireField(
            tag = 31,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion2A#ADAPTER"
    )
    public final MultiChoiceQuestion2A multi_choice_question_2a;
    /**
     * Tag 32, separate from multi_choice_question_6 at tag 14 and exclusive with it like every
     * other pair of payloads.
     */
    @WireField(
            tag = 32,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion6A#ADAPTER"
    )
    public final MultiChoiceQuestion6A multi_choice_question_6a;
    /**
     * Tag 33. Decode case 33 reads it with Locating.ADAPTER and passes it to the locating setter.
     */
    @WireField(
            tag = 33,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Locating#ADAPTER"
    )
    public final Locating locating;
    /**
     * Tag 34. hashCode adds spot_errors.hashCode() when present; because payloads are exclusive,
     * at most one of the 46 payload steps adds a nonzero term.
     */
    @WireField(
            tag = 34,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SpotErrors#ADAPTER"
    )
    public final SpotErrors spot_errors;
    /**
     * Tag 35. equals reaches this comparison only if every field before it already matched,
     * because the && chain stops at the first difference.
     */
    @WireField(
            tag = 35,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SentenceFragments#ADAPTER"
    )
    public final SentenceFragments sentence_fragments;
    /**
     * Tag 36. encode and encodedSize both use tag 36 for it; if the two used different tags, the
     * computed size would no longer match the bytes written.
     */
    @WireField(
            tag = 36,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.WordFragments#ADAPTER"
    )
    public final WordFragments word_fragments;
    /**
     * Tag 37. Like every payload it has no DEFAULT_ constant; absence is simply null.
     */
    @WireField(
            tag = 37,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting#ADAPTER"
    )
    public final ErrorHunting error_hunting;
    /**
     * Tag 38. Any other payload setter clears it, and that includes the setters decode calls.
     */
    @WireField(
            tag = 38,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SentenceCompletion#ADAPTER"
    )
    public final SentenceCompletion sentence_completion;
    /**
     * Tag 39. redact rebuilds it through WordGuess.ADAPTER.redact; the header fields next to it
     * are copied unchanged.
     */
    @WireField(
            tag = 39,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.WordGuess#ADAPTER"
    )
    public final WordGuess word_guess;
    /**
     * Tag 40. toString shows it as choose_all_words= only when non-null, so an instance without it
     * prints no entry for it.
     */
    @WireField(
            tag = 40,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ChooseAllWords#ADAPTER"
    )
    public final ChooseAllWords choose_all_words;
    /**
     * Tag 41. Encoded after choose_all_words and before read_after, matching declaration order.
     */
    @WireField(
            tag = 41,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Spelling#ADAPTER"
    )
    public final Spelling spelling;
    /**
     * Tag 42. Both the full constructor and the Builder hold it as a nullable reference; null
     * means this is not the chosen payload.
     */
    @WireField(
            tag = 42,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ReadAfter#ADAPTER"
    )
    public final ReadAfter read_after;
    /**
     * Tag 43, the first of three payloads in the tag 43 to 45 run that share a name prefix; they
     * are still mutually exclusive.
     */
    @WireField(
            tag = 43,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingLink#ADAPTER"
    )
    public final SpeakingLink speaking_link;
    /**
     * Tag 44. Decode case 44 feeds it to the speaking_qa setter, which clears speaking_link and
     * speaking_mcq among the rest.
     */
    @WireField(
            tag = 44,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingQA#ADAPTER"
    )
    public final SpeakingQA speaking_qa;
    /**
     * Tag 45. equals checks it with Internal.equals, which delegates to SpeakingMCQ.equals when
     * both sides are non-null.
     */
    @WireField(
            tag = 45,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingMCQ#ADAPTER"
    )
    public final SpeakingMCQ speaking_mcq;
    /**
     * Tag 46. newBuilder and redact read and write this slot directly on the builder rather than
     * through its setter.
     */
    @WireField(
            tag = 46,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.VocabularyFlashCard#ADAPTER"
    )
    public final VocabularyFlashCard vocabulary_flash_card;
    /**
     * Tag 47. The tag sits between vocabulary_flash_card at 46 and c2e_translate at 48, in
     * declaration order.
     */
    @WireField(
            tag = 47,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestionX#ADAPTER"
    )
    public final MultiChoiceQuestionX multi_choice_question_x;
    /**
     * Tag 48, the last tag before the gap at 49, which has no field; decode sends tag 49 to its
     * default branch.
     */
    @WireField(
            tag = 48,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2ETranslate#ADAPTER"
    )
    public final C2ETranslate c2e_translate;
    /**
     * Tag 51, declared before matching at tag 50. encode and encodedSize follow declaration order,
     * so this field's bytes come before tag 50's; protobuf readers accept any field order, so only
     * the byte layout is affected.
     */
    @WireField(
            tag = 51,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoicePicture#ADAPTER"
    )
    public final MultiChoicePicture multi_choice_picture;
    /**
     * Tag 50, declared after tag 51. Because payloads are exclusive, the two are never written
     * together, so the out-of-order pair never shows up in a single encoded message.
     */
    @WireField(
            tag = 50,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Matching#ADAPTER"
    )
    public final Matching matching;
    /**
     * Tag 52. Tag 53 that would follow has no field, so decode keeps it as an unknown field.
     */
    @WireField(
            tag = 52,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceText#ADAPTER"
    )
    public final MultiChoiceText multi_choice_text;
    /**
     * Tag 54, after the gap at 53.
     */
    @WireField(
            tag = 54,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.DialoguePractice#ADAPTER"
    )
    public final DialoguePractice dialogue_practice;
    /**
     * Tag 55. Like the others it is counted in the constructor's non-null check and cleared by
     * every other payload setter.
     */
    @WireField(
            tag = 55,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.OpenSpeaking#ADAPTER"
    )
    public final OpenSpeaking open_speaking;
    /**
     * Tag 56, sharing a name prefix with c2c_choose at 57; the two are still exclusive with each
     * other.
     */
    @WireField(
            tag = 56,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CWarmUp#ADAPTER"
    )
    public final C2CWarmUp c2c_warm_up;
    /**
     * Tag 57, the highest declared tag; decode sends any larger tag to its default branch and
     * keeps it as unknown bytes.
     */
    @WireField(
            tag = 57,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoose#ADAPTER"
    )
    public final C2CChoose c2c_choose;

    /**
     * Convenience constructor for callers that have no unknown fields. It delegates with
     * ByteString.EMPTY, so the same payload check runs and unknownFields() of the result is empty.
     */
    public CompActivity(Long id, ActivityType.Enum type, ActivityCategory.Enum category, String tr_audio_id, String tr_text, MultiChoicePicture1 multi_choice_picture_1, MultiChoicePicture2 multi_choice_picture_2, MultiChoiceQuestion1 multi_choice_question_1, MultiChoiceQuestion2 multi_choice_question_2, MultiChoiceQuestion6 multi_choice_question_6, MultiChoiceQuestion4A multi_choice_question_4a, MultiChoiceQuestion4B multi_choice_question_4b, MultiChoiceQuestion5 multi_choice_question_5, ClickAndDrag click_and_drag, SentenceRepetition sentence_repetition, OralReading oral_reading, RolePlay role_play, AudioMatching audio_matching, TextSequence text_sequence, Dictation dictation, OpenQuestion open_question, Cloze cloze, MultiChoiceQuestion7 multi_choice_question_7, MultiChoiceQuestion3 multi_choice_question_3, MultiChoicePicture3 multi_choice_picture_3, MultiChoiceQuestion1A multi_choice_question_1a, MultiChoiceQuestion2A multi_choice_question_2a, MultiChoiceQuestion6A multi_choice_question_6a, Locating locating, SpotErrors spot_errors, SentenceFragments sentence_fragments, WordFragments word_fragments, ErrorHunting error_hunting, SentenceCompletion sentence_completion, WordGuess word_guess, ChooseAllWords choose_all_words, Spelling spelling, ReadAfter read_after, SpeakingLink speaking_link, SpeakingQA speaking_qa, SpeakingMCQ speaking_mcq, VocabularyFlashCard vocabulary_flash_card, MultiChoiceQuestionX multi_choice_question_x, C2ETranslate c2e_translate, MultiChoicePicture multi_choice_picture, Matching matching, MultiChoiceText multi_choice_text, DialoguePractice dialogue_practice, OpenSpeaking open_speaking, C2CWarmUp c2c_warm_up, C2CChoose c2c_choose) {
        // With empty unknown bytes, encode appends nothing after the declared fields, and equals
        // matches another instance only if its unknown bytes are empty too.
        this(id, type, category, tr_audio_id, tr_text, multi_choice_picture_1, multi_choice_picture_2, multi_choice_question_1, multi_choice_question_2, multi_choice_question_6, multi_choice_question_4a, multi_choice_question_4b, multi_choice_question_5, click_and_drag, sentence_repetition, oral_reading, role_play, audio_matching, text_sequence, dictation, open_question, cloze, multi_choice_question_7, multi_choice_question_3, multi_choice_picture_3, multi_choice_question_1a, multi_choice_question_2a, multi_choice_question_6a, locating, spot_errors, sentence_fragments, word_fragments, error_hunting, sentence_completion, word_guess, choose_all_words, spelling, read_after, speaking_link, speaking_qa, speaking_mcq, vocabulary_flash_card, multi_choice_question_x, c2e_translate, multi_choice_picture, matching, multi_choice_text, dialogue_practice, open_speaking, c2c_warm_up, c2c_choose, ByteString.EMPTY);
    }

    /**
     * Full constructor, reached by Builder.build and through it by decode and redact. It stores
     * every reference as given without copying, and it accepts null for any field.
     */
    public CompActivity(Long id, ActivityType.Enum type, ActivityCategory.Enum category, String tr_audio_id, String tr_text, MultiChoicePicture1 multi_choice_picture_1, MultiChoicePicture2 multi_choice_picture_2, MultiChoiceQuestion1 multi_choice_question_1, MultiChoiceQuestion2 multi_choice_question_2, MultiChoiceQuestion6 multi_choice_question_6, MultiChoiceQuestion4A multi_choice_question_4a, MultiChoiceQuestion4B multi_choice_question_4b, MultiChoiceQuestion5 multi_choice_question_5, ClickAndDrag click_and_drag, SentenceRepetition sentence_repetition, OralReading oral_reading, RolePlay role_play, AudioMatching audio_matching, TextSequence text_sequence, Dictation dictation, OpenQuestion open_question, Cloze cloze, MultiChoiceQuestion7 multi_choice_question_7, MultiChoiceQuestion3 multi_choice_question_3, MultiChoicePicture3 multi_choice_picture_3, MultiChoiceQuestion1A multi_choice_question_1a, MultiChoiceQuestion2A multi_choice_question_2a, MultiChoiceQuestion6A multi_choice_question_6a, Locating locating, SpotErrors spot_errors, SentenceFragments sentence_fragments, WordFragments word_fragments, ErrorHunting error_hunting, SentenceCompletion sentence_completion, WordGuess word_guess, ChooseAllWords choose_all_words, Spelling spelling, ReadAfter read_after, SpeakingLink speaking_link, SpeakingQA speaking_qa, SpeakingMCQ speaking_mcq, VocabularyFlashCard vocabulary_flash_card, MultiChoiceQuestionX multi_choice_question_x, C2ETranslate c2e_translate, MultiChoicePicture multi_choice_picture, Matching matching, MultiChoiceText multi_choice_text, DialoguePractice dialogue_practice, OpenSpeaking open_speaking, C2CWarmUp c2c_warm_up, C2CChoose c2c_choose, ByteString unknownFields) {
        // Runs first: Message keeps the adapter and the unknown bytes, and equals, hashCode,
        // encodedSize and encode read those bytes back through unknownFields().
        super(ADAPTER, unknownFields);
        // Counts the non-null payloads among the 46; the header fields are not part of the count.
        // For example, click_and_drag and cloze both set gives 2 and throws, only cloze set gives
        // 1 and passes, and nothing set gives 0, which also passes, so a message with no payload
        // is valid.
        if(Internal.countNonNull(multi_choice_picture_1, multi_choice_picture_2, multi_choice_question_1, multi_choice_question_2, multi_choice_question_6, multi_choice_question_4a, multi_choice_question_4b, multi_choice_question_5, click_and_drag, sentence_repetition, oral_reading, role_play, audio_matching, text_sequence, dictation, open_question, cloze, multi_choice_question_7, multi_choice_question_3, multi_choice_picture_3, multi_choice_question_1a, multi_choice_question_2a, multi_choice_question_6a, locating, spot_errors, sentence_fragments, word_fragments, error_hunting, sentence_completion, word_guess, choose_all_words, spelling, read_after, speaking_link, speaking_qa, speaking_mcq, vocabulary_flash_card, multi_choice_question_x, c2e_translate, multi_choice_picture, matching, multi_choice_text, dialogue_practice, open_speaking, c2c_warm_up, c2c_choose) > 1) {
            // Thrown before any field is assigned, so no partly initialized instance is returned.
            // Builder.build propagates it, and it is unchecked, so callers of build see it without
            // a throws clause.
            throw new IllegalArgumentException("at most one of multi_choice_picture_1, multi_choice_picture_2, multi_choice_question_1, multi_choice_question_2, multi_choice_question_6, multi_choice_question_4a, multi_choice_question_4b, multi_choice_question_5, click_and_drag, sentence_repetition, oral_reading, role_play, audio_matching, text_sequence, dictation, open_question, cloze, multi_choice_question_7, multi_choice_question_3, multi_choice_picture_3, multi_choice_question_1a, multi_choice_question_2a, multi_choice_question_6a, locating, spot_errors, sentence_fragments, word_fragments, error_hunting, sentence_completion, word_guess, choose_all_words, spelling, read_after, speaking_link, speaking_qa, speaking_mcq, vocabulary_flash_card, multi_choice_question_x, c2e_translate, multi_choice_picture, matching, multi_choice_text, dialogue_practice, open_speaking, c2c_warm_up, c2c_choose may be non-null");
        } else {
            // Header fields are stored without validation. id is not range-checked, because a Long
            // holds the same 64 bits that the uint64 wire form carries.
            this.id = id;
            this.type = type;
            this.category = category;
            this.tr_audio_id = tr_audio_id;
            this.tr_text = tr_text;
            // Payloads are assigned in declaration order. The count check has passed, so at most
            // one of the following assignments stores a non-null reference.
            this.multi_choice_picture_1 = multi_choice_picture_1;
            this.multi_choice_picture_2 = multi_choice_picture_2;
            this.multi_choice_question_1 = multi_choice_question_1;
            this.multi_choice_question_2 = multi_choice_question_2;
            this.multi_choice_question_6 = multi_choice_question_6;
            this.multi_choice_question_4a = multi_choice_question_4a;
            this.multi_choice_question_4b = multi_choice_question_4b;
            this.multi_choice_question_5 = multi_choice_question_5;
            this.click_and_drag = click_and_drag;
            this.sentence_repetition = sentence_repetition;
            this.oral_reading = oral_reading;
            this.role_play = role_play;
            this.audio_matching = audio_matching;
            this.text_sequence = text_sequence;
            this.dictation = dictation;
            this.open_question = open_question;
            this.cloze = cloze;
            this.multi_choice_question_7 = multi_choice_question_7;
            this.multi_choice_question_3 = multi_choice_question_3;
            this.multi_choice_picture_3 = multi_choice_picture_3;
            this.multi_choice_question_1a = multi_choice_question_1a;
            this.multi_choice_question_2a = multi_choice_question_2a;
            this.multi_choice_question_6a = multi_choice_question_6a;
            this.locating = locating;
            this.spot_errors = spot_errors;
            this.sentence_fragments = sentence_fragments;
            this.word_fragments = word_fragments;
            this.error_hunting = error_hunting;
            this.sentence_completion = sentence_completion;
            this.word_guess = word_guess;
            this.choose_all_words = choose_all_words;
            this.spelling = spelling;
            this.read_after = read_after;
            this.speaking_link = speaking_link;
            this.speaking_qa = speaking_qa;
            this.speaking_mcq = speaking_mcq;
            this.vocabulary_flash_card = vocabulary_flash_card;
            this.multi_choice_question_x = multi_choice_question_x;
            this.c2e_translate = c2e_translate;
            this.multi_choice_picture = multi_choice_picture;
            this.matching = matching;
            this.multi_choice_text = multi_choice_text;
            this.dialogue_practice = dialogue_practice;
            this.open_speaking = open_speaking;
            this.c2c_warm_up = c2c_warm_up;
            this.c2c_choose = c2c_choose;
        }
    }

    /**
     * Returns a mutable builder holding this message's current state; field values are shared
     * references, not copies. The fields are assigned directly and skip the clearing setters,
     * which keeps the builder consistent because this instance already satisfies the at-most-one
     * rule.
     */
    public CompActivity.Builder newBuilder() {
        CompActivity.Builder builder = new CompActivity.Builder();
        builder.id = this.id;
        builder.type = this.type;
        builder.category = this.category;
        builder.tr_audio_id = this.tr_audio_id;
        builder.tr_text = this.tr_text;
        // Copying all 46 payload slots directly leaves the single non-null one, if any, in place;
        // no setter is called, so no other slot is touched.
        builder.multi_choice_picture_1 = this.multi_choice_picture_1;
        builder.multi_choice_picture_2 = this.multi_choice_picture_2;
        builder.multi_choice_question_1 = this.multi_choice_question_1;
        builder.multi_choice_question_2 = this.multi_choice_question_2;
        builder.multi_choice_question_6 = this.multi_choice_question_6;
        builder.multi_choice_question_4a = this.multi_choice_question_4a;
        builder.multi_choice_question_4b = this.multi_choice_question_4b;
        builder.multi_choice_question_5 = this.multi_choice_question_5;
        builder.click_and_drag = this.click_and_drag;
        builder.sentence_repetition = this.sentence_repetition;
        builder.oral_reading = this.oral_reading;
        builder.role_play = this.role_play;
        builder.audio_matching = this.audio_matching;
        builder.text_sequence = this.text_sequence;
        builder.dictation = this.dictation;
        builder.open_question = this.open_question;
        builder.cloze = this.cloze;
        builder.multi_choice_question_7 = this.multi_choice_question_7;
        builder.multi_choice_question_3 = this.multi_choice_question_3;
        builder.multi_choice_picture_3 = this.multi_choice_picture_3;
        builder.multi_choice_question_1a = this.multi_choice_question_1a;
        builder.multi_choice_question_2a = this.multi_choice_question_2a;
        builder.multi_choice_question_6a = this.multi_choice_question_6a;
        builder.locating = this.locating;
        builder.spot_errors = this.spot_errors;
        builder.sentence_fragments = this.sentence_fragments;
        builder.word_fragments = this.word_fragments;
        builder.error_hunting = this.error_hunting;
        builder.sentence_completion = this.sentence_completion;
        builder.word_guess = this.word_guess;
        builder.choose_all_words = this.choose_all_words;
        builder.spelling = this.spelling;
        builder.read_after = this.read_after;
        builder.speaking_link = this.speaking_link;
        builder.speaking_qa = this.speaking_qa;
        builder.speaking_mcq = this.speaking_mcq;
        builder.vocabulary_flash_card = this.vocabulary_flash_card;
        builder.multi_choice_question_x = this.multi_choice_question_x;
        builder.c2e_translate = this.c2e_translate;
        builder.multi_choice_picture = this.multi_choice_picture;
        builder.matching = this.matching;
        builder.multi_choice_text = this.multi_choice_text;
        builder.dialogue_practice = this.dialogue_practice;
        builder.open_speaking = this.open_speaking;
        builder.c2c_warm_up = this.c2c_warm_up;
        builder.c2c_choose = this.c2c_choose;
        // Carries the unknown bytes over so that build() on an unchanged builder gives a message
        // equal to this one. redact starts from this copy and then drops the bytes with
        // clearUnknownFields.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Value equality over the unknown bytes plus all 51 declared fields, each compared
     * null-safely.
     */
    public boolean equals(Object other) {
        // Identity shortcut that skips the 51 comparisons when an instance is compared with
        // itself.
        if(other == this) {
            return true;
        } else if(!(other instanceof CompActivity)) {
            return false;
        } else {
            // The cast cannot fail, because the instanceof test above has already passed.
            CompActivity o = (CompActivity)other;
            // Unknown bytes are compared first, as raw bytes. Two messages with the same declared
            // fields but different preserved data, such as an unrecognized enum number, are
            // therefore not equal. The && chain stops at the first mismatch.
            return this.unknownFields().equals(o.unknownFields())
                    && Internal.equals(this.id, o.id)
                    && Internal.equals(this.type, o.type)
                    && Internal.equals(this.category, o.category)
                    && Internal.equals(this.tr_audio_id, o.tr_audio_id)
                    && Internal.equals(this.tr_text, o.tr_text)
                    && Internal.equals(this.multi_choice_picture_1, o.multi_choice_picture_1)
                    && Internal.equals(this.multi_choice_picture_2, o.multi_choice_picture_2)
                    && Internal.equals(this.multi_choice_question_1, o.multi_choice_question_1)
                    && Internal.equals(this.multi_choice_question_2, o.multi_choice_question_2)
                    && Internal.equals(this.multi_choice_question_6, o.multi_choice_question_6)
                    && Internal.equals(this.multi_choice_question_4a, o.multi_choice_question_4a)
                    && Internal.equals(this.multi_choice_question_4b, o.multi_choice_question_4b)
                    && Internal.equals(this.multi_choice_question_5, o.multi_choice_question_5)
                    && Internal.equals(this.click_and_drag, o.click_and_drag)
                    && Internal.equals(this.sentence_repetition, o.sentence_repetition)
                    && Internal.equals(this.oral_reading, o.oral_reading)
                    && Internal.equals(this.role_play, o.role_play)
                    && Internal.equals(this.audio_matching, o.audio_matching)
                    && Internal.equals(this.text_sequence, o.text_sequence)
                    && Internal.equals(this.dictation, o.dictation)
                    && Internal.equals(this.open_question, o.open_question)
                    && Internal.equals(this.cloze, o.cloze)
                    && Internal.equals(this.multi_choice_question_7, o.multi_choice_question_7)
                    && Internal.equals(this.multi_choice_question_3, o.multi_choice_question_3)
                    && Internal.equals(this.multi_choice_picture_3, o.multi_choice_picture_3)
                    && Internal.equals(this.multi_choice_question_1a, o.multi_choice_question_1a)
                    && Internal.equals(this.multi_choice_question_2a, o.multi_choice_question_2a)
                    && Internal.equals(this.multi_choice_question_6a, o.multi_choice_question_6a)
                    && Internal.equals(this.locating, o.locating)
                    && Internal.equals(this.spot_errors, o.spot_errors)
                    && Internal.equals(this.sentence_fragments, o.sentence_fragments)
                    && Internal.equals(this.word_fragments, o.word_fragments)
                    && Internal.equals(this.error_hunting, o.error_hunting)
                    && Internal.equals(this.sentence_completion, o.sentence_completion)
                    && Internal.equals(this.word_guess, o.word_guess)
                    && Internal.equals(this.choose_all_words, o.choose_all_words)
                    && Internal.equals(this.spelling, o.spelling)
                    && Internal.equals(this.read_after, o.read_after)
                    && Internal.equals(this.speaking_link, o.speaking_link)
                    && Internal.equals(this.speaking_qa, o.speaking_qa)
                    && Internal.equals(this.speaking_mcq, o.speaking_mcq)
                    && Internal.equals(this.vocabulary_flash_card, o.vocabulary_flash_card)
                    && Internal.equals(this.multi_choice_question_x, o.multi_choice_question_x)
                    && Internal.equals(this.c2e_translate, o.c2e_translate)
                    && Internal.equals(this.multi_choice_picture, o.multi_choice_picture)
                    && Internal.equals(this.matching, o.matching)
                    && Internal.equals(this.multi_choice_text, o.multi_choice_text)
                    && Internal.equals(this.dialogue_practice, o.dialogue_practice)
                    && Internal.equals(this.open_speaking, o.open_speaking)
                    && Internal.equals(this.c2c_warm_up, o.c2c_warm_up)
                    && Internal.equals(this.c2c_choose, o.c2c_choose);
        }
    }

    /**
     * Lazily computes the hash and caches it in the hashCode field inherited from Message; because
     * every field is final, the cached value can be reused. A computed hash of exactly 0 looks the
     * same as not yet computed, so such an instance recomputes on every call but always gets the
     * same value.
     */
    public int hashCode() {
        // The inherited field starts at 0, which marks the hash as not yet computed.
        int result = this.hashCode;
        if(result == 0) {
            // Seeds the hash with the unknown bytes, matching equals, which also compares them;
            // messages that differ only there usually hash differently.
            result = this.unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the field's hash, or 0 for
            // null. For example, unknown hash u and id 3 give u*37+3; if every later field is
            // null, that value is then multiplied by 37 fifty more times, with int overflow
            // wrapping silently.
            result = result * 37 + (this.id != null?this.id.hashCode():0);
            // Enum hashCode is identity-based, so this hash can differ between process runs.
            // Within one run, equal messages still hash equally, since each enum constant is a
            // single object.
            result = result * 37 + (this.type != null?this.type.hashCode():0);
            result = result * 37 + (this.category != null?this.category.hashCode():0);
            // String hashes depend only on content, so the same tr_audio_id text contributes the
            // same amount in every run.
            result = result * 37 + (this.tr_audio_id != null?this.tr_audio_id.hashCode():0);
            result = result * 37 + (this.tr_text != null?this.tr_text.hashCode():0);
            // Payload steps follow in declaration order. Since at most one payload is non-null,
            // every other payload step only multiplies by 37 and adds 0.
            result = result * 37 + (this.multi_choice_picture_1 != null?this.multi_choice_picture_1.hashCode():0);
            result = result * 37 + (this.multi_choice_picture_2 != null?this.multi_choice_picture_2.hashCode():0);
            result = result * 37 + (this.multi_choice_question_1 != null?this.multi_choice_question_1.hashCode():0);
            result = result * 37 + (this.multi_choice_question_2 != null?this.multi_choice_question_2.hashCode():0);
            result = result * 37 + (this.multi_choice_question_6 != null?this.multi_choice_question_6.hashCode():0);
            result = result * 37 + (this.multi_choice_question_4a != null?this.multi_choice_question_4a.hashCode():0);
            result = result * 37 + (this.multi_choice_question_4b != null?this.multi_choice_question_4b.hashCode():0);
            result = result * 37 + (this.multi_choice_question_5 != null?this.multi_choice_question_5.hashCode():0);
            result = result * 37 + (this.click_and_drag != null?this.click_and_drag.hashCode():0);
            result = result * 37 + (this.sentence_repetition != null?this.sentence_repetition.hashCode():0);
            result = result * 37 + (this.oral_reading != null?this.oral_reading.hashCode():0);
            result = result * 37 + (this.role_play != null?this.role_play.hashCode():0);
            result = result * 37 + (this.audio_matching != null?this.audio_matching.hashCode():0);
            result = result * 37 + (this.text_sequence != null?this.text_sequence.hashCode():0);
            result = result * 37 + (this.dictation != null?this.dictation.hashCode():0);
            result = result * 37 + (this.open_question != null?this.open_question.hashCode():0);
            result = result * 37 + (this.cloze != null?this.cloze.hashCode():0);
            result = result * 37 + (this.multi_choice_question_7 != null?this.multi_choice_question_7.hashCode():0);
            result = result * 37 + (this.multi_choice_question_3 != null?this.multi_choice_question_3.hashCode():0);
            result = result * 37 + (this.multi_choice_picture_3 != null?this.multi_choice_picture_3.hashCode():0);
            result = result * 37 + (this.multi_choice_question_1a != null?this.multi_choice_question_1a.hashCode():0);
            result = result * 37 + (this.multi_choice_question_2a != null?this.multi_choice_question_2a.hashCode():0);
            result = result * 37 + (this.multi_choice_question_6a != null?this.multi_choice_question_6a.hashCode():0);
            result = result * 37 + (this.locating != null?this.locating.hashCode():0);
            result = result * 37 + (this.spot_errors != null?this.spot_errors.hashCode():0);
            result = result * 37 + (this.sentence_fragments != null?this.sentence_fragments.hashCode():0);
            result = result * 37 + (this.word_fragments != null?this.word_fragments.hashCode():0);
            result = result * 37 + (this.error_hunting != null?this.error_hunting.hashCode():0);
            result = result * 37 + (this.sentence_completion != null?this.sentence_completion.hashCode():0);
            result = result * 37 + (this.word_guess != null?this.word_guess.hashCode():0);
            result = result * 37 + (this.choose_all_words != null?this.choose_all_words.hashCode():0);
            result = result * 37 + (this.spelling != null?this.spelling.hashCode():0);
            result = result * 37 + (this.read_after != null?this.read_after.hashCode():0);
            result = result * 37 + (this.speaking_link != null?this.speaking_link.hashCode():0);
            result = result * 37 + (this.speaking_qa != null?this.speaking_qa.hashCode():0);
            result = result * 37 + (this.speaking_mcq != null?this.speaking_mcq.hashCode():0);
            result = result * 37 + (this.vocabulary_flash_card != null?this.vocabulary_flash_card.hashCode():0);
            result = result * 37 + (this.multi_choice_question_x != null?this.multi_choice_question_x.hashCode():0);
            result = result * 37 + (this.c2e_translate != null?this.c2e_translate.hashCode():0);
            result = result * 37 + (this.multi_choice_picture != null?this.multi_choice_picture.hashCode():0);
            result = result * 37 + (this.matching != null?this.matching.hashCode():0);
            result = result * 37 + (this.multi_choice_text != null?this.multi_choice_text.hashCode():0);
            result = result * 37 + (this.dialogue_practice != null?this.dialogue_practice.hashCode():0);
            result = result * 37 + (this.open_speaking != null?this.open_speaking.hashCode():0);
            result = result * 37 + (this.c2c_warm_up != null?this.c2c_warm_up.hashCode():0);
            result = result * 37 + (this.c2c_choose != null?this.c2c_choose.hashCode():0);
            // Stores the result. The fields are final, so two threads hashing at the same time can
            // at worst both compute and store the same value.
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Builds a readable form that lists only non-null fields, each preceded by a comma and a
     * space, then replaces that leading separator with the type name. Example: id 7 and tr_text hi
     * give ", id=7, tr_text=hi", which becomes "CompActivity{id=7, tr_text=hi}". Unknown bytes are
     * not printed.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null fields are skipped, so an absent field and a field that was never set look the same
        // in the output.
        if(this.id != null) {
            builder.append(", id=").append(this.id);
        }

        // An enum prints through its own toString, which by default is the constant name.
        if(this.type != null) {
            builder.append(", type=").append(this.type);
        }

        if(this.category != null) {
            builder.append(", category=").append(this.category);
        }

        if(this.tr_audio_id != null) {
            builder.append(", tr_audio_id=").append(this.tr_audio_id);
        }

        if(this.tr_text != null) {
            builder.append(", tr_text=").append(this.tr_text);
        }

        // The chosen payload, if any, prints through its own toString, so its fields appear nested
        // inside this message's braces.
        if(this.multi_choice_picture_1 != null) {
            builder.append(", multi_choice_picture_1=").append(this.multi_choice_picture_1);
        }

        if(this.multi_choice_picture_2 != null) {
            builder.append(", multi_choice_picture_2=").append(this.multi_choice_picture_2);
        }

        if(this.multi_choice_question_1 != null) {
            builder.append(", multi_choice_question_1=").append(this.multi_choice_question_1);
        }

        if(this.multi_choice_question_2 != null) {
            builder.append(", multi_choice_question_2=").append(this.multi_choice_question_2);
        }

        if(this.multi_choice_question_6 != null) {
            builder.append(", multi_choice_question_6=").append(this.multi_choice_question_6);
        }

        if(this.multi_choice_question_4a != null) {
            builder.append(", multi_choice_question_4a=").append(this.multi_choice_question_4a);
        }

        if(this.multi_choice_question_4b != null) {
            builder.append(", multi_choice_question_4b=").append(this.multi_choice_question_4b);
        }

        if(this.multi_choice_question_5 != null) {
            builder.append(", multi_choice_question_5=").append(this.multi_choice_question_5);
        }

        if(this.click_and_drag != null) {
            builder.append(", click_and_drag=").append(this.click_and_drag);
        }

        if(this.sentence_repetition != null) {
            builder.append(", sentence_repetition=").append(this.sentence_repetition);
        }

        if(this.oral_reading != null) {
            builder.append(", oral_reading=").append(this.oral_reading);
        }

        if(this.role_play != null) {
            builder.append(", role_play=").append(this.role_play);
        }

        if(this.audio_matching != null) {
            builder.append(", audio_matching=").append(this.audio_matching);
        }

        if(this.text_sequence != null) {
            builder.append(", text_sequence=").append(this.text_sequence);
        }

        if(this.dictation != null) {
            builder.append(", dictation=").append(this.dictation);
        }

        if(this.open_question != null) {
            builder.append(", open_question=").append(this.open_question);
        }

        if(this.cloze != null) {
            builder.append(", cloze=").append(this.cloze);
        }

        if(this.multi_choice_question_7 != null) {
            builder.append(", multi_choice_question_7=").append(this.multi_choice_question_7);
        }

        if(this.multi_choice_question_3 != null) {
            builder.append(", multi_choice_question_3=").append(this.multi_choice_question_3);
        }

        if(this.multi_choice_picture_3 != null) {
            builder.append(", multi_choice_picture_3=").append(this.multi_choice_picture_3);
        }

        if(this.multi_choice_question_1a != null) {
            builder.append(", multi_choice_question_1a=").append(this.multi_choice_question_1a);
        }

        if(this.multi_choice_question_2a != null) {
            builder.append(", multi_choice_question_2a=").append(this.multi_choice_question_2a);
        }

        if(this.multi_choice_question_6a != null) {
            builder.append(", multi_choice_question_6a=").append(this.multi_choice_question_6a);
        }

        if(this.locating != null) {
            builder.append(", locating=").append(this.locating);
        }

        if(this.spot_errors != null) {
            builder.append(", spot_errors=").append(this.spot_errors);
        }

        if(this.sentence_fragments != null) {
            builder.append(", sentence_fragments=").append(this.sentence_fragments);
        }

        if(this.word_fragments != null) {
            builder.append(", word_fragments=").append(this.word_fragments);
        }

        if(this.error_hunting != null) {
            builder.append(", error_hunting=").append(this.error_hunting);
        }

        if(this.sentence_completion != null) {
            builder.append(", sentence_completion=").append(this.sentence_completion);
        }

        if(this.word_guess != null) {
            builder.append(", word_guess=").append(this.word_guess);
        }

        if(this.choose_all_words != null) {
            builder.append(", choose_all_words=").append(this.choose_all_words);
        }

        if(this.spelling != null) {
            builder.append(", spelling=").append(this.spelling);
        }

        if(this.read_after != null) {
            builder.append(", read_after=").append(this.read_after);
        }

        if(this.speaking_link != null) {
            builder.append(", speaking_link=").append(this.speaking_link);
        }

        if(this.speaking_qa != null) {
            builder.append(", speaking_qa=").append(this.speaking_qa);
        }

        if(this.speaking_mcq != null) {
            builder.append(", speaking_mcq=").append(this.speaking_mcq);
        }

        if(this.vocabulary_flash_card != null) {
            builder.append(", vocabulary_flash_card=").append(this.vocabulary_flash_card);
        }

        if(this.multi_choice_question_x != null) {
            builder.append(", multi_choice_question_x=").append(this.multi_choice_question_x);
        }

        if(this.c2e_translate != null) {
            builder.append(", c2e_translate=").append(this.c2e_translate);
        }

        if(this.multi_choice_picture != null) {
            builder.append(", multi_choice_picture=").append(this.multi_choice_picture);
        }

        if(this.matching != null) {
            builder.append(", matching=").append(this.matching);
        }

        if(this.multi_choice_text != null) {
            builder.append(", multi_choice_text=").append(this.multi_choice_text);
        }

        if(this.dialogue_practice != null) {
            builder.append(", dialogue_practice=").append(this.dialogue_practice);
        }

        if(this.open_speaking != null) {
            builder.append(", open_speaking=").append(this.open_speaking);
        }

        if(this.c2c_warm_up != null) {
            builder.append(", c2c_warm_up=").append(this.c2c_warm_up);
        }

        if(this.c2c_choose != null) {
            builder.append(", c2c_choose=").append(this.c2c_choose);
        }

        // Replaces the first two characters, the ", " before the first field, with
        // "CompActivity{". With no fields set the buffer is empty; StringBuilder.replace clamps
        // the end index to the length of 0, so the prefix is inserted and the result is
        // "CompActivity{}" without error.
        return builder.replace(0, 2, "CompActivity{").append('}').toString();
    }

    /**
     * Mutable accumulator for CompActivity. Its fields are public and may be written directly, but
     * only the payload setters keep the at-most-one rule; assigning two payload fields directly
     * makes build() throw IllegalArgumentException.
     */
    public static final class Builder extends Message.Builder<CompActivity, CompActivity.Builder> {
        /**
         * Header slots start as null, meaning absent, and build() passes them on unchanged.
         */
        public Long id;
        public ActivityType.Enum type;
        public ActivityCategory.Enum category;
        public String tr_audio_id;
        public String tr_text;
        /**
         * Payload slots, normally written through the setters below, which leave at most one
         * non-null. newBuilder and redact write them directly, which works only because they start
         * from a valid message.
         */
        public MultiChoicePicture1 multi_choice_picture_1;
        public MultiChoicePicture2 multi_choice_picture_2;
        public MultiChoiceQuestion1 multi_choice_question_1;
        public MultiChoiceQuestion2 multi_choice_question_2;
        public MultiChoiceQuestion6 multi_choice_question_6;
        public MultiChoiceQuestion4A multi_choice_question_4a;
        public MultiChoiceQuestion4B multi_choice_question_4b;
        public MultiChoiceQuestion5 multi_choice_question_5;
        public ClickAndDrag click_and_drag;
        public SentenceRepetition sentence_repetition;
        public OralReading oral_reading;
        public RolePlay role_play;
        public AudioMatching audio_matching;
        public TextSequence text_sequence;
        public Dictation dictation;
        public OpenQuestion open_question;
        public Cloze cloze;
        public MultiChoiceQuestion7 multi_choice_question_7;
        public MultiChoiceQuestion3 multi_choice_question_3;
        public MultiChoicePicture3 multi_choice_picture_3;
        public MultiChoiceQuestion1A multi_choice_question_1a;
        public MultiChoiceQuestion2A multi_choice_question_2a;
        public MultiChoiceQuestion6A multi_choice_question_6a;
        public Locating locating;
        public SpotErrors spot_errors;
        public SentenceFragments sentence_fragments;
        public WordFragments word_fragments;
        public ErrorHunting error_hunting;
        public SentenceCompletion sentence_completion;
        public WordGuess word_guess;
        public ChooseAllWords choose_all_words;
        public Spelling spelling;
        public ReadAfter read_after;
        public SpeakingLink speaking_link;
        public SpeakingQA speaking_qa;
        public SpeakingMCQ speaking_mcq;
        public VocabularyFlashCard vocabulary_flash_card;
        public MultiChoiceQuestionX multi_choice_question_x;
        public C2ETranslate c2e_translate;
        public MultiChoicePicture multi_choice_picture;
        public Matching matching;
        public MultiChoiceText multi_choice_text;
        public DialoguePractice dialogue_practice;
        public OpenSpeaking open_speaking;
        public C2CWarmUp c2c_warm_up;
        public C2CChoose c2c_choose;

        /**
         * Creates an empty builder with all fields null and no unknown bytes, so an immediate
         * build() gives a valid message with nothing set.
         */
        public Builder() {
        }

        /**
         * Header setters only assign and return this for chaining. They never touch a payload
         * field, so they may be called before or after a payload is chosen.
         */
        public CompActivity.Builder id(Long id) {
            this.id = id;
            return this;
        }

        /**
         * Decode calls this for tag 2 only when the number matches a known constant; an unmatched
         * number leaves the slot as it was.
         */
        public CompActivity.Builder type(ActivityType.Enum type) {
            this.type = type;
            return this;
        }

        /**
         * Decode calls this for tag 3 under the same rule as type: only numbers that match a
         * constant reach it.
         */
        public CompActivity.Builder category(ActivityCategory.Enum category) {
            this.category = category;
            return this;
        }

        /**
         * Decode calls this for tag 4. A repeated tag 4 in the input overwrites, so the last
         * occurrence wins.
         */
        public CompActivity.Builder tr_audio_id(String tr_audio_id) {
            this.tr_audio_id = tr_audio_id;
            return this;
        }

        /**
         * Decode calls this for tag 5, last occurrence winning as with the other header fields.
         */
        public CompActivity.Builder tr_text(String tr_text) {
            this.tr_text = tr_text;
            return this;
        }

        /**
         * Chooses this payload: it assigns the argument, then nulls the other 45 so the builder
         * again holds at most one. Passing null therefore clears every payload. Decode calls it
         * for tag 10. Example: builder.cloze(c).multi_choice_picture_1(p) ends with cloze null and
         * p as the only payload.
         */
        public CompActivity.Builder multi_choice_picture_1(MultiChoicePicture1 multi_choice_picture_1) {
            this.multi_choice_picture_1 = multi_choice_picture_1;
            // The nulling list has to name every other payload field; if one were left out, a
            // second payload could survive and build() would throw.
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Same exclusive pattern for tag 11. Example: after multi_choice_picture_1(p1), calling
         * multi_choice_picture_2(p2) keeps p2 and the next line nulls p1.
         */
        public CompActivity.Builder multi_choice_picture_2(MultiChoicePicture2 multi_choice_picture_2) {
            this.multi_choice_picture_2 = multi_choice_picture_2;
            // The clearing order does not matter; only the final state, with every slot but this
            // one null, is observed.
            this.multi_choice_picture_1 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 12. Returning this lets calls chain: new
         * Builder().id(1L).multi_choice_question_1(q).build() gives an instance with id 1 and q as
         * its only payload.
         */
        public CompActivity.Builder multi_choice_question_1(MultiChoiceQuestion1 multi_choice_question_1) {
            this.multi_choice_question_1 = multi_choice_question_1;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 13. Called after multi_choice_question_1 it replaces it, so the
         * builder never holds both and build() sees a count of 1.
         */
        public CompActivity.Builder multi_choice_question_2(MultiChoiceQuestion2 multi_choice_question_2) {
            this.multi_choice_question_2 = multi_choice_question_2;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Decode sends tag 14 here. With a null argument the method still runs all the clearing
         * below and leaves no payload, which build() accepts with a count of 0.
         */
        public CompActivity.Builder multi_choice_question_6(MultiChoiceQuestion6 multi_choice_question_6) {
            this.multi_choice_question_6 = multi_choice_question_6;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 15. Header fields such as id and tr_text are not touched, so
         * they can be set on either side of this call.
         */
        public CompActivity.Builder multi_choice_question_4a(MultiChoiceQuestion4A multi_choice_question_4a) {
            this.multi_choice_question_4a = multi_choice_question_4a;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 16. Setting 4b clears 4a and the reverse also holds:
         * multi_choice_question_4a(a).multi_choice_question_4b(b) leaves a null.
         */
        public CompActivity.Builder multi_choice_question_4b(MultiChoiceQuestion4B multi_choice_question_4b) {
            this.multi_choice_question_4b = multi_choice_question_4b;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 17. A later header call does not undo the choice:
         * multi_choice_question_5(q).type(t) keeps q.
         */
        public CompActivity.Builder multi_choice_question_5(MultiChoiceQuestion5 multi_choice_question_5) {
            this.multi_choice_question_5 = multi_choice_question_5;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 18. If the input carries tag 18 and then tag 12, decode ends
         * with multi_choice_question_1 set and click_and_drag null, because the second setter
         * clears the first.
         */
        public CompActivity.Builder click_and_drag(ClickAndDrag click_and_drag) {
            this.click_and_drag = click_and_drag;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 19. It does not check its argument, so one builder may switch
         * payloads any number of times and only the last choice counts.
         */
        public CompActivity.Builder sentence_repetition(SentenceRepetition sentence_repetition) {
            this.sentence_repetition = sentence_repetition;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 20. Example:
         * builder.sentence_repetition(s).oral_reading(o).build() gives a message whose
         * sentence_repetition is null and whose oral_reading is o.
         */
        public CompActivity.Builder oral_reading(OralReading oral_reading) {
            this.oral_reading = oral_reading;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 21. Unlike newBuilder and redact, which write the public field
         * directly, this path enforces the at-most-one rule itself.
         */
        public CompActivity.Builder role_play(RolePlay role_play) {
            this.role_play = role_play;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 22. Its clearing list covers the payloads declared both before
         * and after it; the only slot it skips is audio_matching.
         */
        public CompActivity.Builder audio_matching(AudioMatching audio_matching) {
            this.audio_matching = audio_matching;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 23. Calling it after decode has filled another payload discards
         * that payload outright; the discarded value is not kept among the unknown fields.
         */
        public CompActivity.Builder text_sequence(TextSequence text_sequence) {
            this.text_sequence = text_sequence;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 24. Calling it twice keeps only the second value; the first is
         * not merged into it.
         */
        public CompActivity.Builder dictation(Dictation dictation) {
            this.dictation = dictation;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 25. Example: open_question(null) on a builder holding dictation
         * leaves both null, and build() then gives a message with no payload.
         */
        public CompActivity.Builder open_question(OpenQuestion open_question) {
            this.open_question = open_question;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 26. Example: builder.open_question(q).cloze(c) ends with q
         * cleared and c chosen.
         */
        public CompActivity.Builder cloze(Cloze cloze) {
            this.cloze = cloze;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 27. Decode relies on it, so changing which fields it clears
         * changes how inputs with several payload tags decode.
         */
        public CompActivity.Builder multi_choice_question_7(MultiChoiceQuestion7 multi_choice_question_7) {
            this.multi_choice_question_7 = multi_choice_question_7;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 28. It clears multi_choice_question_7 as well, so input order
         * decides the survivor: tag 27 then 28 leaves question 3, and tag 28 then 27 leaves
         * question 7.
         */
        public CompActivity.Builder multi_choice_question_3(MultiChoiceQuestion3 multi_choice_question_3) {
            this.multi_choice_question_3 = multi_choice_question_3;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 29. It also clears the tag 51 multi_choice_picture field, which
         * is a separate payload in the same group.
         */
        public CompActivity.Builder multi_choice_picture_3(MultiChoicePicture3 multi_choice_picture_3) {
            this.multi_choice_picture_3 = multi_choice_picture_3;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 30. Example:
         * multi_choice_question_1(q1).multi_choice_question_1a(q1a) leaves only q1a.
         */
        public CompActivity.Builder multi_choice_question_1a(MultiChoiceQuestion1A multi_choice_question_1a) {
            this.multi_choice_question_1a = multi_choice_question_1a;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 31. Like every payload, it is exclusive with
         * multi_choice_question_2 at tag 13.
         */
        public CompActivity.Builder multi_choice_question_2a(MultiChoiceQuestion2A multi_choice_question_2a) {
            this.multi_choice_question_2a = multi_choice_question_2a;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 32. The argument is stored by reference, not copied, and the
         * same object ends up in the built message.
         */
        public CompActivity.Builder multi_choice_question_6a(MultiChoiceQuestion6A multi_choice_question_6a) {
            this.multi_choice_question_6a = multi_choice_question_6a;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 33. Header fields set earlier on the builder, such as category,
         * are kept.
         */
        public CompActivity.Builder locating(Locating locating) {
            this.locating = locating;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 34. The argument is not validated; any SpotErrors instance or
         * null is accepted.
         */
        public CompActivity.Builder spot_errors(SpotErrors spot_errors) {
            this.spot_errors = spot_errors;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 35. Example: word_fragments(w).sentence_fragments(s) keeps s
         * and nulls w.
         */
        public CompActivity.Builder sentence_fragments(SentenceFragments sentence_fragments) {
            this.sentence_fragments = sentence_fragments;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 36. The reverse order, sentence_fragments(s).word_fragments(w),
         * keeps w.
         */
        public CompActivity.Builder word_fragments(WordFragments word_fragments) {
            this.word_fragments = word_fragments;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 37. After this call, a count of non-null payload slots is 1 for
         * a non-null argument and 0 for null, both of which build() accepts.
         */
        public CompActivity.Builder error_hunting(ErrorHunting error_hunting) {
            this.error_hunting = error_hunting;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 38. Decode calls it for every occurrence of tag 38, so repeated
         * occurrences collapse to the last one.
         */
        public CompActivity.Builder sentence_completion(SentenceCompletion sentence_completion) {
            this.sentence_completion = sentence_completion;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 39. If the builder came from newBuilder on a message holding
         * another payload, this call replaces that payload.
         */
        public CompActivity.Builder word_guess(WordGuess word_guess) {
            this.word_guess = word_guess;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 40. Example: spelling(s).choose_all_words(c) leaves spelling
         * null.
         */
        public CompActivity.Builder choose_all_words(ChooseAllWords choose_all_words) {
            this.choose_all_words = choose_all_words;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 41. Example: choose_all_words(c).spelling(s) leaves
         * choose_all_words null, the mirror of the case above.
         */
        public CompActivity.Builder spelling(Spelling spelling) {
            this.spelling = spelling;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 42. It returns the same builder, so a chained build() sees
         * read_after as the single payload.
         */
        public CompActivity.Builder read_after(ReadAfter read_after) {
            this.read_after = read_after;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 43. Input holding tags 43, 44 and 45 in that order decodes to
         * speaking_mcq alone, since each later setter clears the earlier ones.
         */
        public CompActivity.Builder speaking_link(SpeakingLink speaking_link) {
            this.speaking_link = speaking_link;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 44. It clears both neighbours with the same name prefix,
         * speaking_link and speaking_mcq.
         */
        public CompActivity.Builder speaking_qa(SpeakingQA speaking_qa) {
            this.speaking_qa = speaking_qa;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 45. Only speaking_mcq is left out of its clearing list.
         */
        public CompActivity.Builder speaking_mcq(SpeakingMCQ speaking_mcq) {
            this.speaking_mcq = speaking_mcq;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 46. No header field changes here, so id and type chosen earlier
         * are carried into build().
         */
        public CompActivity.Builder vocabulary_flash_card(VocabularyFlashCard vocabulary_flash_card) {
            this.vocabulary_flash_card = vocabulary_flash_card;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 47. Example:
         * vocabulary_flash_card(v).multi_choice_question_x(x) keeps x.
         */
        public CompActivity.Builder multi_choice_question_x(MultiChoiceQuestionX multi_choice_question_x) {
            this.multi_choice_question_x = multi_choice_question_x;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 48. It clears the tag 50 to 57 payloads too, even though they
         * sit after the tag gap at 49.
         */
        public CompActivity.Builder c2e_translate(C2ETranslate c2e_translate) {
            this.c2e_translate = c2e_translate;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 51. Decode reaches it from case 51, which the switch lists
         * after case 50 even though the field is declared before matching.
         */
        public CompActivity.Builder multi_choice_picture(MultiChoicePicture multi_choice_picture) {
            this.multi_choice_picture = multi_choice_picture;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 50. It clears multi_choice_picture at tag 51; whichever of the
         * two arrives last in the input survives.
         */
        public CompActivity.Builder matching(Matching matching) {
            this.matching = matching;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 52. Example: matching(m).multi_choice_text(t).build() has
         * matching null.
         */
        public CompActivity.Builder multi_choice_text(MultiChoiceText multi_choice_text) {
            this.multi_choice_text = multi_choice_text;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 54. Tag 53 has no setter at all; decode keeps that tag as
         * unknown bytes and never calls into the payload group for it.
         */
        public CompActivity.Builder dialogue_practice(DialoguePractice dialogue_practice) {
            this.dialogue_practice = dialogue_practice;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 55. Example: dialogue_practice(d).open_speaking(o) leaves d
         * null.
         */
        public CompActivity.Builder open_speaking(OpenSpeaking open_speaking) {
            this.open_speaking = open_speaking;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.c2c_warm_up = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Exclusive setter for tag 56. It clears c2c_choose, so c2c_choose(c).c2c_warm_up(w) keeps
         * only w.
         */
        public CompActivity.Builder c2c_warm_up(C2CWarmUp c2c_warm_up) {
            this.c2c_warm_up = c2c_warm_up;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_choose = null;
            return this;
        }

        /**
         * Last payload setter, tag 57. Its clearing list ends with c2c_warm_up because the only
         * slot it skips is its own.
         */
        public CompActivity.Builder c2c_choose(C2CChoose c2c_choose) {
            this.c2c_choose = c2c_choose;
            this.multi_choice_picture_1 = null;
            this.multi_choice_picture_2 = null;
            this.multi_choice_question_1 = null;
            this.multi_choice_question_2 = null;
            this.multi_choice_question_6 = null;
            this.multi_choice_question_4a = null;
            this.multi_choice_question_4b = null;
            this.multi_choice_question_5 = null;
            this.click_and_drag = null;
            this.sentence_repetition = null;
            this.oral_reading = null;
            this.role_play = null;
            this.audio_matching = null;
            this.text_sequence = null;
            this.dictation = null;
            this.open_question = null;
            this.cloze = null;
            this.multi_choice_question_7 = null;
            this.multi_choice_question_3 = null;
            this.multi_choice_picture_3 = null;
            this.multi_choice_question_1a = null;
            this.multi_choice_question_2a = null;
            this.multi_choice_question_6a = null;
            this.locating = null;
            this.spot_errors = null;
            this.sentence_fragments = null;
            this.word_fragments = null;
            this.error_hunting = null;
            this.sentence_completion = null;
            this.word_guess = null;
            this.choose_all_words = null;
            this.spelling = null;
            this.read_after = null;
            this.speaking_link = null;
            this.speaking_qa = null;
            this.speaking_mcq = null;
            this.vocabulary_flash_card = null;
            this.multi_choice_question_x = null;
            this.c2e_translate = null;
            this.multi_choice_picture = null;
            this.matching = null;
            this.multi_choice_text = null;
            this.dialogue_practice = null;
            this.open_speaking = null;
            this.c2c_warm_up = null;
            return this;
        }

        /**
         * Passes every field and the accumulated unknown bytes to the full constructor, which
         * repeats the at-most-one check. The check can fail only if payload fields were assigned
         * directly instead of through the setters.
         */
        public CompActivity build() {
            return new CompActivity(this.id, this.type, this.category, this.tr_audio_id, this.tr_text, this.multi_choice_picture_1, this.multi_choice_picture_2, this.multi_choice_question_1, this.multi_choice_question_2, this.multi_choice_question_6, this.multi_choice_question_4a, this.multi_choice_question_4b, this.multi_choice_question_5, this.click_and_drag, this.sentence_repetition, this.oral_reading, this.role_play, this.audio_matching, this.text_sequence, this.dictation, this.open_question, this.cloze, this.multi_choice_question_7, this.multi_choice_question_3, this.multi_choice_picture_3, this.multi_choice_question_1a, this.multi_choice_question_2a, this.multi_choice_question_6a, this.locating, this.spot_errors, this.sentence_fragments, this.word_fragments, this.error_hunting, this.sentence_completion, this.word_guess, this.choose_all_words, this.spelling, this.read_after, this.speaking_link, this.speaking_qa, this.speaking_mcq, this.vocabulary_flash_card, this.multi_choice_question_x, this.c2e_translate, this.multi_choice_picture, this.matching, this.multi_choice_text, this.dialogue_practice, this.open_speaking, this.c2c_warm_up, this.c2c_choose, super.buildUnknownFields());
        }
    }

    /**
     * Binary codec for CompActivity. encode writes set fields in declaration order, decode reads
     * fields in any order and rebuilds the message through the Builder setters, and redact returns
     * a copy with nested payloads redacted and unknown bytes dropped.
     */
    private static final class CompActivityAdapter extends ProtoAdapter<CompActivity> {
        CompActivityAdapter() {
            // LENGTH_DELIMITED makes Wire frame a CompActivity nested in another message with a
            // length prefix; the class argument names the type this adapter produces.
            super(FieldEncoding.LENGTH_DELIMITED, CompActivity.class);
        }

        /**
         * Adds up each field's tagged size, which Wire reports as 0 for a null value, then adds
         * the unknown bytes as they are. The total must equal what encode writes byte for byte,
         * because it becomes the length prefix when this message is nested.
         */
        public int encodedSize(CompActivity value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id) + ActivityType.Enum.ADAPTER.encodedSizeWithTag(2, value.type) + ActivityCategory.Enum.ADAPTER.encodedSizeWithTag(3, value.category) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.tr_audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.tr_text) + MultiChoicePicture1.ADAPTER.encodedSizeWithTag(10, value.multi_choice_picture_1) + MultiChoicePicture2.ADAPTER.encodedSizeWithTag(11, value.multi_choice_picture_2) + MultiChoiceQuestion1.ADAPTER.encodedSizeWithTag(12, value.multi_choice_question_1) + MultiChoiceQuestion2.ADAPTER.encodedSizeWithTag(13, value.multi_choice_question_2) + MultiChoiceQuestion6.ADAPTER.encodedSizeWithTag(14, value.multi_choice_question_6) + MultiChoiceQuestion4A.ADAPTER.encodedSizeWithTag(15, value.multi_choice_question_4a) + MultiChoiceQuestion4B.ADAPTER.encodedSizeWithTag(16, value.multi_choice_question_4b) + MultiChoiceQuestion5.ADAPTER.encodedSizeWithTag(17, value.multi_choice_question_5) + ClickAndDrag.ADAPTER.encodedSizeWithTag(18, value.click_and_drag) + SentenceRepetition.ADAPTER.encodedSizeWithTag(19, value.sentence_repetition) + OralReading.ADAPTER.encodedSizeWithTag(20, value.oral_reading) + RolePlay.ADAPTER.encodedSizeWithTag(21, value.role_play) + AudioMatching.ADAPTER.encodedSizeWithTag(22, value.audio_matching) + TextSequence.ADAPTER.encodedSizeWithTag(23, value.text_sequence) + Dictation.ADAPTER.encodedSizeWithTag(24, value.dictation) + OpenQuestion.ADAPTER.encodedSizeWithTag(25, value.open_question) + Cloze.ADAPTER.encodedSizeWithTag(26, value.cloze) + MultiChoiceQuestion7.ADAPTER.encodedSizeWithTag(27, value.multi_choice_question_7) + MultiChoiceQuestion3.ADAPTER.encodedSizeWithTag(28, value.multi_choice_question_3) + MultiChoicePicture3.ADAPTER.encodedSizeWithTag(29, value.multi_choice_picture_3) + MultiChoiceQuestion1A.ADAPTER.encodedSizeWithTag(30, value.multi_choice_question_1a) + MultiChoiceQuestion2A.ADAPTER.encodedSizeWithTag(31, value.multi_choice_question_2a) + MultiChoiceQuestion6A.ADAPTER.encodedSizeWithTag(32, value.multi_choice_question_6a) + Locating.ADAPTER.encodedSizeWithTag(33, value.locating) + SpotErrors.ADAPTER.encodedSizeWithTag(34, value.spot_errors) + SentenceFragments.ADAPTER.encodedSizeWithTag(35, value.sentence_fragments) + WordFragments.ADAPTER.encodedSizeWithTag(36, value.word_fragments) + ErrorHunting.ADAPTER.encodedSizeWithTag(37, value.error_hunting) + SentenceCompletion.ADAPTER.encodedSizeWithTag(38, value.sentence_completion) + WordGuess.ADAPTER.encodedSizeWithTag(39, value.word_guess) + ChooseAllWords.ADAPTER.encodedSizeWithTag(40, value.choose_all_words) + Spelling.ADAPTER.encodedSizeWithTag(41, value.spelling) + ReadAfter.ADAPTER.encodedSizeWithTag(42, value.read_after) + SpeakingLink.ADAPTER.encodedSizeWithTag(43, value.speaking_link) + SpeakingQA.ADAPTER.encodedSizeWithTag(44, value.speaking_qa) + SpeakingMCQ.ADAPTER.encodedSizeWithTag(45, value.speaking_mcq) + VocabularyFlashCard.ADAPTER.encodedSizeWithTag(46, value.vocabulary_flash_card) + MultiChoiceQuestionX.ADAPTER.encodedSizeWithTag(47, value.multi_choice_question_x) + C2ETranslate.ADAPTER.encodedSizeWithTag(48, value.c2e_translate) + MultiChoicePicture.ADAPTER.encodedSizeWithTag(51, value.multi_choice_picture) + Matching.ADAPTER.encodedSizeWithTag(50, value.matching) + MultiChoiceText.ADAPTER.encodedSizeWithTag(52, value.multi_choice_text) + DialoguePractice.ADAPTER.encodedSizeWithTag(54, value.dialogue_practice) + OpenSpeaking.ADAPTER.encodedSizeWithTag(55, value.open_speaking) + C2CWarmUp.ADAPTER.encodedSizeWithTag(56, value.c2c_warm_up) + C2CChoose.ADAPTER.encodedSizeWithTag(57, value.c2c_choose) + value.unknownFields().size();
        }

        /**
         * Writes set fields in declaration order, skipping nulls, then appends the preserved
         * unknown bytes unchanged. Tag 51 is written before tag 50 because multi_choice_picture is
         * declared before matching; readers accept any order, so this only changes the byte
         * layout.
         */
        public void encode(ProtoWriter writer, CompActivity value) throws IOException {
            // id goes out as a uint64 varint. A negative Long is written as its unsigned value,
            // and its varint body takes 10 bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id);
            // A null enum writes nothing; an unrecognized number kept from decode is not here but
            // among the unknown bytes written at the end.
            ActivityType.Enum.ADAPTER.encodeWithTag(writer, 2, value.type);
            ActivityCategory.Enum.ADAPTER.encodeWithTag(writer, 3, value.category);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.tr_audio_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tr_text);
            // Payloads follow the header. Because they are exclusive, at most one of the following
            // calls writes anything.
            MultiChoicePicture1.ADAPTER.encodeWithTag(writer, 10, value.multi_choice_picture_1);
            MultiChoicePicture2.ADAPTER.encodeWithTag(writer, 11, value.multi_choice_picture_2);
            MultiChoiceQuestion1.ADAPTER.encodeWithTag(writer, 12, value.multi_choice_question_1);
            MultiChoiceQuestion2.ADAPTER.encodeWithTag(writer, 13, value.multi_choice_question_2);
            MultiChoiceQuestion6.ADAPTER.encodeWithTag(writer, 14, value.multi_choice_question_6);
            MultiChoiceQuestion4A.ADAPTER.encodeWithTag(writer, 15, value.multi_choice_question_4a);
            MultiChoiceQuestion4B.ADAPTER.encodeWithTag(writer, 16, value.multi_choice_question_4b);
            MultiChoiceQuestion5.ADAPTER.encodeWithTag(writer, 17, value.multi_choice_question_5);
            ClickAndDrag.ADAPTER.encodeWithTag(writer, 18, value.click_and_drag);
            SentenceRepetition.ADAPTER.encodeWithTag(writer, 19, value.sentence_repetition);
            OralReading.ADAPTER.encodeWithTag(writer, 20, value.oral_reading);
            RolePlay.ADAPTER.encodeWithTag(writer, 21, value.role_play);
            AudioMatching.ADAPTER.encodeWithTag(writer, 22, value.audio_matching);
            TextSequence.ADAPTER.encodeWithTag(writer, 23, value.text_sequence);
            Dictation.ADAPTER.encodeWithTag(writer, 24, value.dictation);
            OpenQuestion.ADAPTER.encodeWithTag(writer, 25, value.open_question);
            Cloze.ADAPTER.encodeWithTag(writer, 26, value.cloze);
            MultiChoiceQuestion7.ADAPTER.encodeWithTag(writer, 27, value.multi_choice_question_7);
            MultiChoiceQuestion3.ADAPTER.encodeWithTag(writer, 28, value.multi_choice_question_3);
            MultiChoicePicture3.ADAPTER.encodeWithTag(writer, 29, value.multi_choice_picture_3);
            MultiChoiceQuestion1A.ADAPTER.encodeWithTag(writer, 30, value.multi_choice_question_1a);
            MultiChoiceQuestion2A.ADAPTER.encodeWithTag(writer, 31, value.multi_choice_question_2a);
            MultiChoiceQuestion6A.ADAPTER.encodeWithTag(writer, 32, value.multi_choice_question_6a);
            Locating.ADAPTER.encodeWithTag(writer, 33, value.locating);
            SpotErrors.ADAPTER.encodeWithTag(writer, 34, value.spot_errors);
            SentenceFragments.ADAPTER.encodeWithTag(writer, 35, value.sentence_fragments);
            WordFragments.ADAPTER.encodeWithTag(writer, 36, value.word_fragments);
            ErrorHunting.ADAPTER.encodeWithTag(writer, 37, value.error_hunting);
            SentenceCompletion.ADAPTER.encodeWithTag(writer, 38, value.sentence_completion);
            WordGuess.ADAPTER.encodeWithTag(writer, 39, value.word_guess);
            ChooseAllWords.ADAPTER.encodeWithTag(writer, 40, value.choose_all_words);
            Spelling.ADAPTER.encodeWithTag(writer, 41, value.spelling);
            ReadAfter.ADAPTER.encodeWithTag(writer, 42, value.read_after);
            SpeakingLink.ADAPTER.encodeWithTag(writer, 43, value.speaking_link);
            SpeakingQA.ADAPTER.encodeWithTag(writer, 44, value.speaking_qa);
            SpeakingMCQ.ADAPTER.encodeWithTag(writer, 45, value.speaking_mcq);
            VocabularyFlashCard.ADAPTER.encodeWithTag(writer, 46, value.vocabulary_flash_card);
            MultiChoiceQuestionX.ADAPTER.encodeWithTag(writer, 47, value.multi_choice_question_x);
            C2ETranslate.ADAPTER.encodeWithTag(writer, 48, value.c2e_translate);
            // Tag 51 comes before tag 50 here. Swapping these two lines would change the output
            // bytes but not what a reader decodes, and exclusivity means they never both write.
            MultiChoicePicture.ADAPTER.encodeWithTag(writer, 51, value.multi_choice_picture);
            Matching.ADAPTER.encodeWithTag(writer, 50, value.matching);
            MultiChoiceText.ADAPTER.encodeWithTag(writer, 52, value.multi_choice_text);
            DialoguePractice.ADAPTER.encodeWithTag(writer, 54, value.dialogue_practice);
            OpenSpeaking.ADAPTER.encodeWithTag(writer, 55, value.open_speaking);
            C2CWarmUp.ADAPTER.encodeWithTag(writer, 56, value.c2c_warm_up);
            C2CChoose.ADAPTER.encodeWithTag(writer, 57, value.c2c_choose);
            // Unknown bytes go last, so an unrecognized enum number kept by decode is written
            // after the declared fields rather than in its original position.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one message. beginMessage returns a token that marks this message's bounds; tags
         * are read until nextTag signals the end, and each one goes to the matching builder
         * setter.
         */
        public CompActivity decode(ProtoReader reader) throws IOException {
            // A fresh builder starts with every slot null, so a field absent from the input stays
            // null in the result.
            CompActivity.Builder builder = new CompActivity.Builder();
            // The token has to be passed back to endMessageAndGetUnknownFields so the reader
            // closes the same nesting level it opened.
            long token = reader.beginMessage();

            while(true) {
                // Returns -1 once this message's bytes are used up; for a nested message that is
                // its length boundary, not the end of the whole stream.
                int tag = reader.nextTag();
                if(tag == -1) {
                    // Closes this message and returns the bytes of every field the default branch
                    // skipped. They are added to any enum numbers the catch blocks below already
                    // stored with addUnknownField.
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    // build cannot fail the payload check here, because every payload case below
                    // goes through an exclusive setter.
                    return builder.build();
                }

                // Each known tag is decoded with the adapter named in that field's annotation.
                // Header tags that repeat overwrite, so the last value of a tag wins.
                switch(tag) {
                    case 1:
                        // Decoded as uint64 into a Long; see the id field for how values above
                        // Long.MAX_VALUE appear.
                        builder.id(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // The enum adapter throws EnumConstantNotFoundException for a number that
                        // has no constant. Catching it keeps one unrecognized type from failing
                        // the whole message.
                        try {
                            builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Stores the raw number as a varint unknown field under tag 2. type
                            // stays null, or keeps a value set by an earlier tag 2, and encode
                            // later writes the number back through unknownFields.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        // Same guard as for type: an unrecognized category number is kept rather
                        // than raised.
                        try {
                            builder.category(ActivityCategory.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Preserved under tag 3 as a varint, so re-encoding emits the number
                            // even though category stays null.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // A string tag reads the whole length-delimited value as text.
                        builder.tr_audio_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.tr_text(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        // The nested payload is decoded in full and then passed to the exclusive
                        // setter. Example: input with tag 10 followed by tag 24 ends with
                        // dictation set and multi_choice_picture_1 null, because the dictation
                        // setter clears it.
                        builder.multi_choice_picture_1(MultiChoicePicture1.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.multi_choice_picture_2(MultiChoicePicture2.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.multi_choice_question_1(MultiChoiceQuestion1.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.multi_choice_question_2(MultiChoiceQuestion2.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.multi_choice_question_6(MultiChoiceQuestion6.ADAPTER.decode(reader));
                        break;
                    case 15:
                        builder.multi_choice_question_4a(MultiChoiceQuestion4A.ADAPTER.decode(reader));
                        break;
                    case 16:
                        builder.multi_choice_question_4b(MultiChoiceQuestion4B.ADAPTER.decode(reader));
                        break;
                    case 17:
                        builder.multi_choice_question_5(MultiChoiceQuestion5.ADAPTER.decode(reader));
                        break;
                    case 18:
                        // Same pattern for tag 18. Any payload decoded before this point in the
                        // same input is dropped by the setter, not kept as unknown bytes.
                        builder.click_and_drag(ClickAndDrag.ADAPTER.decode(reader));
                        break;
                    case 19:
                        builder.sentence_repetition(SentenceRepetition.ADAPTER.decode(reader));
                        break;
                    case 20:
                        builder.oral_reading(OralReading.ADAPTER.decode(reader));
                        break;
                    case 21:
                        builder.role_play(RolePlay.ADAPTER.decode(reader));
                        break;
                    case 22:
                        builder.audio_matching(AudioMatching.ADAPTER.decode(reader));
                        break;
                    case 23:
                        builder.text_sequence(TextSequence.ADAPTER.decode(reader));
                        break;
                    case 24:
                        builder.dictation(Dictation.ADAPTER.decode(reader));
                        break;
                    case 25:
                        builder.open_question(OpenQuestion.ADAPTER.decode(reader));
                        break;
                    case 26:
                        // Tag 26 closes the unbroken run of cases from 10; case 27 continues with
                        // the next payload.
                        builder.cloze(Cloze.ADAPTER.decode(reader));
                        break;
                    case 27:
                        builder.multi_choice_question_7(MultiChoiceQuestion7.ADAPTER.decode(reader));
                        break;
                    case 28:
                        builder.multi_choice_question_3(MultiChoiceQuestion3.ADAPTER.decode(reader));
                        break;
                    case 29:
                        builder.multi_choice_picture_3(MultiChoicePicture3.ADAPTER.decode(reader));
                        break;
                    case 30:
                        builder.multi_choice_question_1a(MultiChoiceQuestion1A.ADAPTER.decode(reader));
                        break;
                    case 31:
                        builder.multi_choice_question_2a(MultiChoiceQuestion2A.ADAPTER.decode(reader));
                        break;
                    case 32:
                        builder.multi_choice_question_6a(MultiChoiceQuestion6A.ADAPTER.decode(reader));
                        break;
                    case 33:
                        builder.locating(Locating.ADAPTER.decode(reader));
                        break;
                    case 34:
                        // Each nested adapter reads exactly its length-prefixed bytes, so the loop
                        // resumes at the next field of this message afterwards.
                        builder.spot_errors(SpotErrors.ADAPTER.decode(reader));
                        break;
                    case 35:
                        builder.sentence_fragments(SentenceFragments.ADAPTER.decode(reader));
                        break;
                    case 36:
                        builder.word_fragments(WordFragments.ADAPTER.decode(reader));
                        break;
                    case 37:
                        builder.error_hunting(ErrorHunting.ADAPTER.decode(reader));
                        break;
                    case 38:
                        builder.sentence_completion(SentenceCompletion.ADAPTER.decode(reader));
                        break;
                    case 39:
                        builder.word_guess(WordGuess.ADAPTER.decode(reader));
                        break;
                    case 40:
                        builder.choose_all_words(ChooseAllWords.ADAPTER.decode(reader));
                        break;
                    case 41:
                        builder.spelling(Spelling.ADAPTER.decode(reader));
                        break;
                    case 42:
                        builder.read_after(ReadAfter.ADAPTER.decode(reader));
                        break;
                    case 43:
                        builder.speaking_link(SpeakingLink.ADAPTER.decode(reader));
                        break;
                    case 44:
                        builder.speaking_qa(SpeakingQA.ADAPTER.decode(reader));
                        break;
                    case 45:
                        builder.speaking_mcq(SpeakingMCQ.ADAPTER.decode(reader));
                        break;
                    case 46:
                        builder.vocabulary_flash_card(VocabularyFlashCard.ADAPTER.decode(reader));
                        break;
                    case 47:
                        builder.multi_choice_question_x(MultiChoiceQuestionX.ADAPTER.decode(reader));
                        break;
                    case 48:
                        // After case 48 the switch jumps to 50; tag 49 falls through to the
                        // default branch.
                        builder.c2e_translate(C2ETranslate.ADAPTER.decode(reader));
                        break;
                    case 50:
                        // Case 50 is listed before 51 here while encode writes 51 first. Switch
                        // order has no effect; only the tag value chooses the case.
                        builder.matching(Matching.ADAPTER.decode(reader));
                        break;
                    case 51:
                        builder.multi_choice_picture(MultiChoicePicture.ADAPTER.decode(reader));
                        break;
                    case 52:
                        builder.multi_choice_text(MultiChoiceText.ADAPTER.decode(reader));
                        break;
                    case 54:
                        // Tag 53 has no case; tag 54 is the next payload.
                        builder.dialogue_practice(DialoguePractice.ADAPTER.decode(reader));
                        break;
                    case 55:
                        builder.open_speaking(OpenSpeaking.ADAPTER.decode(reader));
                        break;
                    case 56:
                        builder.c2c_warm_up(C2CWarmUp.ADAPTER.decode(reader));
                        break;
                    case 57:
                        // Highest known tag. Anything larger, like every other undeclared tag,
                        // goes to the default branch below.
                        builder.c2c_choose(C2CChoose.ADAPTER.decode(reader));
                        break;
                    default:
                        // Covers tags 6 to 9, 49, 53 and any tag above 57. The reader keeps the
                        // skipped field's bytes so endMessageAndGetUnknownFields can return them
                        // and encode can write them back.
                        reader.readUnknownField(tag);
                        break;
                }
            }
        }

        /**
         * Builds a redacted copy: it starts from newBuilder, replaces the present payload with its
         * adapter's redacted version, leaves the five header fields as they are, and drops all
         * unknown bytes.
         */
        public CompActivity redact(CompActivity value) {
            // newBuilder copies the payload slots directly, so the copy keeps at most one non-null
            // payload, the same as the source.
            CompActivity.Builder builder = value.newBuilder();
            // Each present payload is replaced by its own adapter's redacted copy; because at most
            // one payload is non-null, at most one of these branches runs.
            if(builder.multi_choice_picture_1 != null) {
                builder.multi_choice_picture_1 = MultiChoicePicture1.ADAPTER.redact(builder.multi_choice_picture_1);
            }

            if(builder.multi_choice_picture_2 != null) {
                builder.multi_choice_picture_2 = MultiChoicePicture2.ADAPTER.redact(builder.multi_choice_picture_2);
            }

            if(builder.multi_choice_question_1 != null) {
                builder.multi_choice_question_1 = MultiChoiceQuestion1.ADAPTER.redact(builder.multi_choice_question_1);
            }

            if(builder.multi_choice_question_2 != null) {
                builder.multi_choice_question_2 = MultiChoiceQuestion2.ADAPTER.redact(builder.multi_choice_question_2);
            }

            if(builder.multi_choice_question_6 != null) {
                builder.multi_choice_question_6 = MultiChoiceQuestion6.ADAPTER.redact(builder.multi_choice_question_6);
            }

            if(builder.multi_choice_question_4a != null) {
                builder.multi_choice_question_4a = MultiChoiceQuestion4A.ADAPTER.redact(builder.multi_choice_question_4a);
            }

            if(builder.multi_choice_question_4b != null) {
                builder.multi_choice_question_4b = MultiChoiceQuestion4B.ADAPTER.redact(builder.multi_choice_question_4b);
            }

            if(builder.multi_choice_question_5 != null) {
                builder.multi_choice_question_5 = MultiChoiceQuestion5.ADAPTER.redact(builder.multi_choice_question_5);
            }

            // The null check keeps a null slot null instead of passing null to the nested adapter.
            if(builder.click_and_drag != null) {
                builder.click_and_drag = ClickAndDrag.ADAPTER.redact(builder.click_and_drag);
            }

            if(builder.sentence_repetition != null) {
                builder.sentence_repetition = SentenceRepetition.ADAPTER.redact(builder.sentence_repetition);
            }

            if(builder.oral_reading != null) {
                builder.oral_reading = OralReading.ADAPTER.redact(builder.oral_reading);
            }

            if(builder.role_play != null) {
                builder.role_play = RolePlay.ADAPTER.redact(builder.role_play);
            }

            if(builder.audio_matching != null) {
                builder.audio_matching = AudioMatching.ADAPTER.redact(builder.audio_matching);
            }

            if(builder.text_sequence != null) {
                builder.text_sequence = TextSequence.ADAPTER.redact(builder.text_sequence);
            }

            if(builder.dictation != null) {
                builder.dictation = Dictation.ADAPTER.redact(builder.dictation);
            }

            if(builder.open_question != null) {
                builder.open_question = OpenQuestion.ADAPTER.redact(builder.open_question);
            }

            if(builder.cloze != null) {
                builder.cloze = Cloze.ADAPTER.redact(builder.cloze);
            }

            if(builder.multi_choice_question_7 != null) {
                builder.multi_choice_question_7 = MultiChoiceQuestion7.ADAPTER.redact(builder.multi_choice_question_7);
            }

            if(builder.multi_choice_question_3 != null) {
                builder.multi_choice_question_3 = MultiChoiceQuestion3.ADAPTER.redact(builder.multi_choice_question_3);
            }

            if(builder.multi_choice_picture_3 != null) {
                builder.multi_choice_picture_3 = MultiChoicePicture3.ADAPTER.redact(builder.multi_choice_picture_3);
            }

            if(builder.multi_choice_question_1a != null) {
                builder.multi_choice_question_1a = MultiChoiceQuestion1A.ADAPTER.redact(builder.multi_choice_question_1a);
            }

            if(builder.multi_choice_question_2a != null) {
                builder.multi_choice_question_2a = MultiChoiceQuestion2A.ADAPTER.redact(builder.multi_choice_question_2a);
            }

            if(builder.multi_choice_question_6a != null) {
                builder.multi_choice_question_6a = MultiChoiceQuestion6A.ADAPTER.redact(builder.multi_choice_question_6a);
            }

            if(builder.locating != null) {
                builder.locating = Locating.ADAPTER.redact(builder.locating);
            }

            if(builder.spot_errors != null) {
                builder.spot_errors = SpotErrors.ADAPTER.redact(builder.spot_errors);
            }

            if(builder.sentence_fragments != null) {
                builder.sentence_fragments = SentenceFragments.ADAPTER.redact(builder.sentence_fragments);
            }

            if(builder.word_fragments != null) {
                builder.word_fragments = WordFragments.ADAPTER.redact(builder.word_fragments);
            }

            if(builder.error_hunting != null) {
                builder.error_hunting = ErrorHunting.ADAPTER.redact(builder.error_hunting);
            }

            if(builder.sentence_completion != null) {
                builder.sentence_completion = SentenceCompletion.ADAPTER.redact(builder.sentence_completion);
            }

            if(builder.word_guess != null) {
                builder.word_guess = WordGuess.ADAPTER.redact(builder.word_guess);
            }

            if(builder.choose_all_words != null) {
                builder.choose_all_words = ChooseAllWords.ADAPTER.redact(builder.choose_all_words);
            }

            if(builder.spelling != null) {
                builder.spelling = Spelling.ADAPTER.redact(builder.spelling);
            }

            if(builder.read_after != null) {
                builder.read_after = ReadAfter.ADAPTER.redact(builder.read_after);
            }

            if(builder.speaking_link != null) {
                builder.speaking_link = SpeakingLink.ADAPTER.redact(builder.speaking_link);
            }

            if(builder.speaking_qa != null) {
                builder.speaking_qa = SpeakingQA.ADAPTER.redact(builder.speaking_qa);
            }

            if(builder.speaking_mcq != null) {
                builder.speaking_mcq = SpeakingMCQ.ADAPTER.redact(builder.speaking_mcq);
            }

            if(builder.vocabulary_flash_card != null) {
                builder.vocabulary_flash_card = VocabularyFlashCard.ADAPTER.redact(builder.vocabulary_flash_card);
            }

            if(builder.multi_choice_question_x != null) {
                builder.multi_choice_question_x = MultiChoiceQuestionX.ADAPTER.redact(builder.multi_choice_question_x);
            }

            if(builder.c2e_translate != null) {
                builder.c2e_translate = C2ETranslate.ADAPTER.redact(builder.c2e_translate);
            }

            // Checked before matching, following declaration order; exclusivity means the order of
            // these branches does not change the result.
            if(builder.multi_choice_picture != null) {
                builder.multi_choice_picture = MultiChoicePicture.ADAPTER.redact(builder.multi_choice_picture);
            }

            if(builder.matching != null) {
                builder.matching = Matching.ADAPTER.redact(builder.matching);
            }

            if(builder.multi_choice_text != null) {
                builder.multi_choice_text = MultiChoiceText.ADAPTER.redact(builder.multi_choice_text);
            }

            if(builder.dialogue_practice != null) {
                builder.dialogue_practice = DialoguePractice.ADAPTER.redact(builder.dialogue_practice);
            }

            if(builder.open_speaking != null) {
                builder.open_speaking = OpenSpeaking.ADAPTER.redact(builder.open_speaking);
            }

            if(builder.c2c_warm_up != null) {
                builder.c2c_warm_up = C2CWarmUp.ADAPTER.redact(builder.c2c_warm_up);
            }

            // Last payload branch; after it no header field is altered, since none of them goes
            // through a redact call.
            if(builder.c2c_choose != null) {
                builder.c2c_choose = C2CChoose.ADAPTER.redact(builder.c2c_choose);
            }

            // Drops all unknown bytes, including unrecognized type and category numbers kept by
            // decode, so the redacted copy re-encodes only its declared fields.
            builder.clearUnknownFields();
            // build cannot fail the payload check, because the copy starts from a valid message
            // and each branch replaces a payload only where one was already non-null.
            return builder.build();
        }
    }
}
