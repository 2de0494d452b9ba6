/*
 * Builds styled quiz sentence text. Each word of a sentence's spoken text is located in its
 * display text and covered by a span that carries the word's score and word info.
 * buildSentenceSpansWithFlag does this work, and buildSentenceSpans calls it with the origin-span
 * flag off. A word that is a requested highlight keyword (first occurrence only) or that lies
 * inside a phrase position gets a KeywordWordSpan with the phrase and any matching user keyword
 * model; every other word gets a plain WordSpan. hasMedia separately reports whether a sentence
 * has teaching audio, teaching text, a video or a picture.
 */
package com.liulishuo.overlord.course.quiz2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.model.course.KeywordModel;
import com.liulishuo.lingodarwin.center.model.course.PhraseModel;
import com.liulishuo.lingodarwin.center.model.course.PositionModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceInfoModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.model.course.WordInfo;
import com.liulishuo.overlord.course.CourseLog;
import com.liulishuo.overlord.course.model.UserSentenceModel;
import com.liulishuo.overlord.course.widget.KeywordWordSpan;
import com.liulishuo.overlord.course.widget.WordSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public class SentenceHelper {

    /**
     * True when any of the four fields is non-empty; null and zero-length values both count as
     * absent.
     */
    public static boolean hasMedia(SentenceModel sentenceModel) {
        return !TextUtils.isEmpty(sentenceModel.getTeachingAudioName()) ||
                !TextUtils.isEmpty(sentenceModel.getTeachingText()) ||
                !TextUtils.isEmpty(sentenceModel.getVideoName()) ||
                !TextUtils.isEmpty(sentenceModel.getPictureName());
    }

    /**
     * highlight the score and set highlight keywords
     */
    public static SpannableStringBuilder buildSentenceSpans(SentenceModel sourceSentence,
                                                            int[] scores,
                                                            List<String> highlightKeywords,
                                                            @Nullable UserSentenceModel userSentenceModel) {
        return buildSentenceSpansWithFlag(sourceSentence, scores, highlightKeywords,
                userSentenceModel, false);
    }

    public static SpannableStringBuilder buildSentenceSpansWithFlag(SentenceModel sourceSentence,
                                                                    int[] scores,
                                                                    List<String> highlightKeywords,
                                                                    @Nullable UserSentenceModel userSentenceModel,
                                                                    boolean shouldApplyOriginSpan) {
        // Spans are laid over the display text, not the spoken text; this builder is returned even
        // if span building stops midway, keeping the spans already set.
        SpannableStringBuilder ssb = new SpannableStringBuilder(sourceSentence.getText());

        try {
            String spokentext =
                    sourceSentence.getSpokenText();
            // Splits on each single whitespace character; index i in this array is also the index
            // into scores and into the sentence info words.
            String[] spokenWords = spokentext.split("\\s");
            String text = sourceSentence.getText();
            int wordLength = spokenWords.length;

            ArrayList<KeywordModel> keywordModels = new ArrayList<>();
            WordInfo[] sentenceInfoWords = null;
            if (userSentenceModel != null) {
                if (userSentenceModel.getKeywordModels() != null) {
                    keywordModels.addAll(userSentenceModel.getKeywordModels());
                }
                SentenceInfoModel sentenceInfoModel = userSentenceModel.getSentenceInfoModel();
                if (sentenceInfoModel != null) {
                    sentenceInfoWords = sentenceInfoModel.getWords();
                }
            }

            // Search position in text: each word is looked for after the end of the previous
            // match, so repeated words map to successive occurrences.
            int spanStart = 0;
            List<String> gotK = new ArrayList<>();

            for (int i = 0; i < wordLength; i++) {
                String spokenWord = spokenWords[i];
                // Case-insensitive search from spanStart. Example: with text "Hello, world" and
                // spoken "hello world", "hello" is found at 0, so the span covers "Hello" [0,5)
                // and spanStart becomes 5; "world" is then found at 7 and covers [7,12). A word
                // that is not found gets no span and leaves spanStart unchanged, but still uses up
                // its score index.
                int wordStart = StringsKt.indexOf(text, spokenWord, spanStart, true);
                if (wordStart >= 0) {
                    Object wordSpan;
                    String spannedWord = text.substring(wordStart, wordStart + spokenWord.length());
                    spanStart = wordStart + spannedWord.length();
                    // -1 is passed when scores is null or has no entry for this word.
                    int current = -1;
                    if (scores != null && i < scores.length) {
                        current = scores[i];
                    }
                    WordInfo info = null;
                    if (sentenceInfoWords != null && i < sentenceInfoWords.length) {
                        info = sentenceInfoWords[i];
                    }
                    // The end index is inclusive (last character), so "world" at 7 is checked as
                    // 7..11 against each phrase position.
                    PhraseModel phrase = findPhraseAt(wordStart,
                            wordStart + spannedWord.length() - 1,
                            sourceSentence.getPhrases());
                    // Keywords are matched against the display-text spelling, ignoring case; gotK
                    // limits keyword treatment to a keyword's first occurrence, while a word
                    // inside a phrase becomes a KeywordWordSpan either way.
                    if ((containsIgnoreCase(spannedWord, highlightKeywords) && !containsIgnoreCase(spannedWord, gotK))
                            || phrase != null) {
                        KeywordWordSpan keywordWordSpan =
                                new KeywordWordSpan(current, spannedWord, info, shouldApplyOriginSpan);
                        if (phrase != null) {
                            keywordWordSpan.setPhraseModel(phrase);
                        }
                        // Attaches the user keyword model whose keyword matches this word,
                        // ignoring case; of duplicates the last one stays.
                        for (KeywordModel keywordModel : keywordModels) {
                            if (keywordModel.getKeyword().equalsIgnoreCase(spannedWord)) {
                                keywordWordSpan.setKeywordModel(keywordModel);
                            }
                        }
                        wordSpan = keywordWordSpan;
                        // Recorded even for words matched only by a phrase, so a later occurrence
                        // of the same spelling is not treated as a keyword.
                        gotK.add(spannedWord);
                    } else {
                        wordSpan = new WordSpan(current, spannedWord, info, shouldApplyOriginSpan);
                    }
                    // Exclusive at both ends, so text inserted at either edge is not absorbed into
                    // the word's span.
                    ssb.setSpan(wordSpan, wordStart, spanStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception exception) {
            // Any exception, such as a null spoken text, ends span building; the warning records
            // the sentence text, and the builder is returned with the spans set so far.
            CourseLog.INSTANCE.logWarn("SentenceHelper", "error -> text is " + sourceSentence.getText() + " msg:" + exception.getMessage());
        }
        return ssb;
    }

    /**
     * Returns the first phrase, in list order, that has a position fully containing start..end; a
     * word that crosses a phrase boundary matches nothing, and a null list gives null.
     */
    private static PhraseModel findPhraseAt(int start, int end, List<PhraseModel> phraseModels) {
        if (phraseModels != null) {
            for (int j = 0; j < phraseModels.size(); j++) {
                PhraseModel phrase = phraseModels.get(j);
                for (int k = 0; k < phrase.getPositions().size(); k++) {
                    PositionModel position = phrase.getPositions().get(k);
                    if (start >= position.getStart() && end <= position.getEnd()) {
                        return phrase;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Linear, case-insensitive membership test; a null list contains nothing.
     */
    private static boolean containsIgnoreCase(String word, List<String> strs) {
        if (strs == null) {
            return false;
        }
        for (String temp : strs) {
            if (temp.equalsIgnoreCase(word)) {
                return true;
            }
        }
        return false;
    }
}
