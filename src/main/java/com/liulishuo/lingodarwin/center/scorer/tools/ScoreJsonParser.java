/*
 * Turns a speech scorer's JSON result into model objects: a sentence result becomes a
 * SentenceInfoModel holding its overall scores, the aligned words and any knowledge-point node
 * scores. Parsing goes down from word to syllable to phone, with one helper per level; required
 * fields are read with get calls, so a missing one throws JSONException up through every helper.
 * parseSentenceScore is the only method here that catches it: it logs the error and returns
 * whatever model it has built so far. parseWords and parseKpNodeScores are public and pass the
 * exception on to their callers.
 */
package com.liulishuo.lingodarwin.center.scorer.tools;

import com.liulishuo.brick.util.JsonUtils;
import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.model.course.KPNodeScore;
import com.liulishuo.lingodarwin.center.model.course.SentenceInfoModel;
import com.liulishuo.lingodarwin.center.model.course.WordInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreJsonParser {

    private static final String SENTENCE_SCORE_HELPER_TAG = "sentenceScoreHelper";

    /**
     * A null object counts as error code 0, which parseSentenceScore treats as no error.
     */
    public static int getErrorCode(JSONObject json) {
        if (json != null) {
            return JsonUtils.optInt(json, "error");
        } else {
            return 0;
        }
    }

    public static SentenceInfoModel parseSentenceScore(JSONObject jsonObject, String sentence) {
        if (jsonObject == null) {
            return null;
        }

        SentenceInfoModel sentenceScore = null;
        try {
            // Codes of 100 or more mean the result is unusable and give null; smaller codes, 0
            // included, go on to parsing.
            if (getErrorCode(jsonObject) >= 100) {
                return null;
            }

            // The model is created before any getDouble call, so if a later required field is
            // missing, the catch returns this partly filled model rather than null.
            sentenceScore = new SentenceInfoModel();
            sentenceScore.setOverall(jsonObject.getDouble("overall"));
            sentenceScore.setPronunciation(jsonObject.getDouble("pronunciation"));
            sentenceScore.setTempo(jsonObject.getDouble("tempo"));
            sentenceScore.setAccuracy(jsonObject.getDouble("accuracy"));
            sentenceScore.setIntegrity(jsonObject.getDouble("integrity"));

            sentenceScore.setConfidence(jsonObject.getDouble("confidence"));
            sentenceScore.setFluency(jsonObject.getDouble("fluency"));

            // The words array is required. Each word is matched against the given sentence, so the
            // WordInfo text uses the sentence's spelling rather than the scorer's.
            sentenceScore.setWords(parseAlignedWords(jsonObject.getJSONArray("words"), sentence));
            // kp node score parsing
            sentenceScore.setKpNodeScoreList(parseKpNodeScores(JsonUtils.optJSONArray(jsonObject, "kpNodeScoreList")));
        } catch (JSONException e) {
            AppLogger.error(SENTENCE_SCORE_HELPER_TAG, e, "parseSentenceScore error");
        }

        return sentenceScore;
    }

    private static WordInfo[] parseAlignedWords(JSONArray words, String sentence) throws JSONException {
        List<WordInfo> wordInfos = new ArrayList<>();
        int sentenceIndex = 0;

        for (int i = 0; i < words.length(); i++) {
            JSONObject object = words.getJSONObject(i);

            String word = object.getString("word");

            // case-insensitive search from the end of the previous match
            int index = StringsKt.indexOf(sentence, word, sentenceIndex, true);
            if (index >= 0) {
                // Moving the cursor past the match keeps a repeated word, such as a second "the",
                // from matching the first one again.
                word = sentence.substring(index, index + word.length());
                sentenceIndex = index + word.length();
                wordInfos.add(parseWord(object, word));
            }
        }
        return wordInfos.toArray(new WordInfo[0]);
    }

    /**
     * Unlike parseAlignedWords, this keeps every entry and uses the JSON word text as it is, so
     * result index i always comes from JSON index i.
     */
    public static WordInfo[] parseWords(JSONArray jsonArray) throws JSONException {
        WordInfo[] wordInfos = new WordInfo[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject jsonObject = jsonArray.getJSONObject(i);
            wordInfos[i] = parseWord(jsonObject, jsonObject.getString("word"));
        }
        return wordInfos;
    }

    /**
     * The scores object and its overall and pronunciation values are required; a word without them
     * fails the whole parse.
     */
    private static WordInfo parseWord(JSONObject jsonObject, String word) throws JSONException {
        WordInfo wordInfo = new WordInfo();
        wordInfo.setWord(word);

        wordInfo.setScores(parseWordScores(jsonObject.getJSONObject("scores")));
        // Syllables are optional here; a missing array gives an empty syllable list.
        wordInfo.setSyllables(parseSyllables(JsonUtils.optJSONArray(jsonObject, "syllables")));

        return wordInfo;
    }

    private static WordInfo.Scores parseWordScores(JSONObject jsonObject) throws JSONException {
        WordInfo.Scores scores = new WordInfo.Scores();

        scores.setOverall(jsonObject.getDouble("overall"));
        scores.setPronunciation(jsonObject.getDouble("pronunciation"));
        return scores;
    }

    /**
     * A null array gives an empty array, not null, so callers can loop over the result without a
     * check.
     */
    private static WordInfo.Syllable[] parseSyllables(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return new WordInfo.Syllable[0];
        }
        WordInfo.Syllable[] syllables = new WordInfo.Syllable[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            syllables[i] = parseSyllable(jsonArray.getJSONObject(i));
        }
        return syllables;
    }

    /**
     * The scores, ref_stats and stats fields are optional and stay unset when absent; the phones
     * field is required, so a syllable without it makes the whole parse throw.
     */
    private static WordInfo.Syllable parseSyllable(JSONObject jsonObject) throws JSONException {
        WordInfo.Syllable syllable = new WordInfo.Syllable();

        if (jsonObject.has("scores")) {
            syllable.setScores(parseSyllableScores(jsonObject.getJSONObject("scores")));
        }
        if (jsonObject.has("ref_stats")) {
            syllable.setRef_stats(parseStats(jsonObject.getJSONObject("ref_stats")));
        }
        if (jsonObject.has("stats")) {
            syllable.setStats(parseStats(jsonObject.getJSONObject("stats")));
        }
        syllable.setPhones(parsePhones(jsonObject.getJSONArray("phones")));
        return syllable;
    }

    private static WordInfo.Syllable.Scores parseSyllableScores(JSONObject jsonObject) throws JSONException {
        WordInfo.Syllable.Scores scores = new WordInfo.Syllable.Scores();
        scores.setStress(jsonObject.getDouble("stress"));

        scores.setIntonation(jsonObject.getDouble("intonation"));
        return scores;
    }

    /**
     * start and end are required ints. energy, stress_pattern, pitch_level and pitch_pattern are
     * read with the JsonUtils opt helpers, so a missing value does not throw.
     */
    private static WordInfo.Syllable.Stats parseStats(JSONObject jsonObject) throws JSONException {
        WordInfo.Syllable.Stats stats = new WordInfo.Syllable.Stats();
        stats.setStart(jsonObject.getInt("start"));
        stats.setEnd(jsonObject.getInt("end"));
        stats.setEnergy(JsonUtils.optDouble(jsonObject, "energy"));
        stats.setStress_pattern(JsonUtils.optInt(jsonObject, "stress_pattern"));
        stats.setPitch_level(JsonUtils.optInt(jsonObject, "pitch_level"));
        stats.setPitch_pattern(JsonUtils.optInt(jsonObject, "pitch_pattern"));

        return stats;
    }

    private static WordInfo.Syllable.Phone[] parsePhones(JSONArray jsonArray) throws JSONException {
        WordInfo.Syllable.Phone[] phones = new WordInfo.Syllable.Phone[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            phones[i] = parsePhone(jsonArray.getJSONObject(i));
        }
        return phones;
    }

    /**
     * phone is optional and stays null when absent; ipa and letters are required.
     */
    private static WordInfo.Syllable.Phone parsePhone(JSONObject jsonObject) throws JSONException {
        WordInfo.Syllable.Phone phone = new WordInfo.Syllable.Phone();
        if (jsonObject.has("phone")) {
            phone.setPhone(jsonObject.getString("phone"));
        }
        phone.setIpa(jsonObject.getString("ipa"));
        phone.setLetters(jsonObject.getString("letters"));

        // Two score layouts are accepted: pronunciation placed directly on the phone object, or
        // nested inside a scores object. When both are present, the nested one is set second and
        // replaces the first.
        if (jsonObject.has("pronunciation")) {
            phone.setScores(parsePhoneScores(jsonObject));
        }
        if (jsonObject.has("scores")) {
            phone.setScores(parsePhoneScores(jsonObject.getJSONObject("scores")));
        }
        if (jsonObject.has("stats")) {
            phone.setStats(parsePhoneStats(jsonObject.getJSONObject("stats")));
        }
        if (jsonObject.has("ref_stats")) {
            phone.setRef_stats(parsePhoneStats(jsonObject.getJSONObject("ref_stats")));
        }
        return phone;
    }

    /**
     * Reads only pronunciation; it is called with either the phone object itself or its nested
     * scores object.
     */
    private static WordInfo.Syllable.Phone.Scores parsePhoneScores(JSONObject jsonObject) throws JSONException {
        WordInfo.Syllable.Phone.Scores scores = new WordInfo.Syllable.Phone.Scores();
        scores.setPronunciation(jsonObject.getDouble("pronunciation"));
        return scores;
    }

    private static WordInfo.Syllable.Phone.Stats parsePhoneStats(JSONObject jsonObject) throws JSONException {
        WordInfo.Syllable.Phone.Stats stats = new WordInfo.Syllable.Phone.Stats();
        stats.setStart(jsonObject.getInt("start"));
        stats.setEnd(jsonObject.getInt("end"));
        return stats;
    }

    /**
     * Each entry keeps its fields under a "proto" object whose keys end in an underscore. All of
     * them are required, so one malformed entry throws and the whole list is lost; a null array
     * gives an empty list.
     */
    public static List<KPNodeScore> parseKpNodeScores(JSONArray kpNodeScoreList) throws JSONException {
        List<KPNodeScore> kpScores = new ArrayList<>();
        if (kpNodeScoreList == null) {
            return kpScores;
        }

        for (int i = 0; i < kpNodeScoreList.length(); i++) {
            JSONObject proto = kpNodeScoreList.getJSONObject(i).getJSONObject("proto");

            String nodeId = proto.getString("nodeId_");
            int nodeScore = proto.getInt("nodeScore_");

            JSONObject byteRangeJson = proto.getJSONObject("byteRange_");
            int beginByte = byteRangeJson.getInt("begin_");
            int endByte = byteRangeJson.getInt("end_");

            // The byte range and the token range are each built from their own begin_ and end_
            // values, in that order.
            KPNodeScore.Range byteRange = new KPNodeScore.Range(beginByte, endByte);

            JSONObject tokenRangeJson = proto.getJSONObject("tokenRange_");
            int beginToken = tokenRangeJson.getInt("begin_");
            int endToken = tokenRangeJson.getInt("end_");

            KPNodeScore.Range tokenRange = new KPNodeScore.Range(beginToken, endToken);

            int correctness = proto.getInt("correctness_");

            KPNodeScore kp = new KPNodeScore(nodeId, nodeScore, correctness, byteRange, tokenRange);
            kpScores.add(kp);
        }
        return kpScores;
    }
}
