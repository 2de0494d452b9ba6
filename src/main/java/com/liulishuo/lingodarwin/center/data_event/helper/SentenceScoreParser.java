/*
 * Parses a JSON pronunciation-scoring result into a SentenceInfoModel: sentence-level scores, then
 * words, each with its scores and syllables, and each syllable with its phones. parseSentenceInfo
 * checks the error code first, then walks the tree through the private parse helpers. Those
 * helpers throw on any missing required key and leave the catching to the top level.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import android.text.TextUtils;

import com.liulishuo.lingodarwin.center.helper.JsonHelper;
import com.liulishuo.lingodarwin.center.model.course.SentenceInfoModel;
import com.liulishuo.lingodarwin.center.model.course.WordInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentenceScoreParser {
    public static int parseErrorCode(String content) {
        // Zero is returned both when there is no error key and when the content is not valid JSON,
        // so callers cannot tell these cases apart.
        int errorCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("error")) {
                errorCode = JsonHelper.optInt(jsonObject, "error");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    public static SentenceInfoModel parseSentenceInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Only codes of 100 or more reject the result; an error of 5 is still parsed as a score.
        if (parseErrorCode(content) >= 100) {
            return null;
        }
        SentenceInfoModel info = new SentenceInfoModel();
        // A JSONException stops filling but is caught, so a partly filled model comes back. If
        // fluency is missing, overall through confidence are set while fluency and words are not,
        // and invalid JSON yields an empty model.
        try {
            JSONObject jsonObject = new JSONObject(content);
            info.setOverall(jsonObject.getDouble("overall"));
            info.setPronunciation(jsonObject.getDouble("pronunciation"));
            info.setTempo(jsonObject.getDouble("tempo"));
            info.setAccuracy(jsonObject.getDouble("accuracy"));
            info.setIntegrity(jsonObject.getDouble("integrity"));
            info.setConfidence(jsonObject.getDouble("confidence"));
            info.setFluency(jsonObject.getDouble("fluency"));
            JSONArray wordInfos = jsonObject.getJSONArray("words");
            WordInfo[] words = parseWords(wordInfos);
            info.setWords(words);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static WordInfo[] parseWords(JSONArray array) throws JSONException {
        // The output keeps input order, and one bad element throws and discards the whole array.
        WordInfo[] words = new WordInfo[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            WordInfo word = parseWord(obj);
            words[i] = word;
        }
        return words;
    }

    private static WordInfo parseWord(JSONObject obj) throws JSONException {
        WordInfo info = new WordInfo();
        info.setWord(obj.getString("word"));
        info.setScores(parseScores(obj.getJSONObject("scores")));
        // Syllables are read through JsonHelper.optJSONArray, while word and scores use getters
        // that throw when the key is absent.
        info.setSyllables(parseSyllables(JsonHelper.optJSONArray(obj, "syllables")));
        return info;
    }

    private static WordInfo.Scores parseScores(JSONObject obj) throws JSONException {
        WordInfo.Scores scores = new WordInfo.Scores();
        scores.setOverall(obj.getDouble("overall"));
        scores.setPronunciation(obj.getDouble("pronunciation"));
        return scores;
    }

    private static WordInfo.Syllable[] parseSyllables(JSONArray array) throws JSONException {
        WordInfo.Syllable[] syllables = new WordInfo.Syllable[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            WordInfo.Syllable syllable = parseSyllable(obj);
            syllables[i] = syllable;
        }
        return syllables;
    }

    private static WordInfo.Syllable parseSyllable(JSONObject obj) throws JSONException {
        WordInfo.Syllable syllable = new WordInfo.Syllable();
        syllable.setPhones(parsePhones(obj.getJSONArray("phones")));
        return syllable;
    }

    private static WordInfo.Syllable.Phone[] parsePhones(JSONArray array) throws JSONException {
        WordInfo.Syllable.Phone[] phones = new WordInfo.Syllable.Phone[array.length()];
        for (int i = 0; i < array.length(); i++) {
            WordInfo.Syllable.Phone phone = parsePhone(array.getJSONObject(i));
            phones[i] = phone;
        }
        return phones;
    }

    private static WordInfo.Syllable.Phone parsePhone(JSONObject obj) throws JSONException {
        WordInfo.Syllable.Phone phone = new WordInfo.Syllable.Phone();
        phone.setIpa(obj.getString("ipa"));
        phone.setLetters(obj.getString("letters"));
        WordInfo.Syllable.Phone.Scores scores = new WordInfo.Syllable.Phone.Scores();
        // A phone's pronunciation is read from the phone object itself, not from a nested scores
        // object as word scores are.
        scores.setPronunciation(obj.getDouble("pronunciation"));
        phone.setScores(scores);
        return phone;
    }
}
