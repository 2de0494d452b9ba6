/*
 * Builds one KeywordModel for each requested keyword from a scoring result JSON. For each keyword,
 * in order, it scans the "words" array for a case-insensitive match and finds the vowel phone with
 * the lowest pronunciation score across all syllables. It records that vowel, its score and its
 * syllable index, plus the word's overall score and syllables. It returns null for unparseable
 * JSON, an error code of 100 or more, or null keywords; a JSON error midway returns the models
 * collected so far.
 */
package com.liulishuo.lingodarwin.center.scorer.tools;

import com.liulishuo.lingodarwin.center.model.course.KeywordModel;
import com.liulishuo.lingodarwin.center.model.course.WordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeywordExtractor {

    /**
     * The result is null on unparseable input, and extractKeywords can also return null, so
     * callers must handle null.
     */
    public static List<KeywordModel> parseKeywords(String scoreStr, List<String> keyWords) {
        try {
            JSONObject jsonObject = new JSONObject(scoreStr);
            return extractKeywords(jsonObject, keyWords);
        } catch (JSONException e) {
            return null;
        }
    }

    public static List<KeywordModel> extractKeywords(JSONObject scoreResult, List<String> keyWords) {

        // The list exists before any parsing, so a JSONException caught below returns whatever was
        // added up to that point.
        List<KeywordModel> modelList = new ArrayList<>();
        if (scoreResult == null) {
            return null;
        }

        try {
            int errorCode = ScoreJsonParser.getErrorCode(scoreResult);
            // Error codes of 100 and above mark the whole result as failed; lower codes go on to
            // parsing.
            if (errorCode >= 100) {
                return null;
            }

            if (keyWords == null) {
                return null;
            }

            WordInfo[] wordInfos = ScoreJsonParser.parseWords(scoreResult.getJSONArray("words"));
            // The outer loop follows keyWords, so the output keeps the keywords' order rather than
            // the sentence order.
            for (int i = 0; i < keyWords.size(); ++i) {
                WordInfo[] candidates = wordInfos;
                int candidateCount = wordInfos.length;

                for (int w = 0; w < candidateCount; ++w) {
                    WordInfo wordInfo = candidates[w];
                    String word = wordInfo.getWord();
                    if (word.equalsIgnoreCase(keyWords.get(i))) {
                        double score = wordInfo.getScores().getOverall();
                        WordInfo.Syllable[] syllables = wordInfo.getSyllables();
                        String lowestVowel = null;
                        // Starting at MAX_VALUE lets the first vowel always win, and the strict <
                        // keeps the earliest vowel on ties; with vowel scores 70, 55, 55 the first
                        // 55 and its syllable index are kept.
                        double lowestVowelScorePron = Double.MAX_VALUE;
                        int lowestSyllableIdx = -1;

                        for (int j = 0; j < syllables.length; ++j) {
                            WordInfo.Syllable syllable = syllables[j];
                            WordInfo.Syllable.Phone[] phones = syllable.getPhones();
                            WordInfo.Syllable.Phone[] phoneArray = phones;
                            int phoneCount = phones.length;

                            for (int p = 0; p < phoneCount; ++p) {
                                WordInfo.Syllable.Phone phone = phoneArray[p];
                                String phoneString = phone.getPhone();
                                if (PhoneUtils.isVowel(phoneString)) {
                                    double phoneScorePron = phone.getScores().getPronunciation();
                                    if (phoneScorePron < lowestVowelScorePron) {
                                        lowestVowelScorePron = phoneScorePron;
                                        lowestVowel = phoneString;
                                        lowestSyllableIdx = j;
                                    }
                                }
                            }
                        }

                        // An index of -1 means the word has no vowel phones, so no model is made
                        // and later occurrences of the keyword are still tried.
                        if (lowestSyllableIdx != -1) {
                            KeywordModel model = new KeywordModel();
                            model.setLowestVowel(lowestVowel);
                            model.setLowestVowelScore(lowestVowelScorePron);
                            model.setLowestSyllableIndex(lowestSyllableIdx);
                            model.setKeyword(word);
                            model.setScore(score);
                            model.setWordSyllables(syllables);
                            // The scan breaks only after an add; if an equal model is already
                            // listed, later words with the same text are still checked.
                            if (!modelList.contains(model)) {
                                modelList.add(model);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error ends all processing and returns the partial list.
            e.printStackTrace();
        }

        return modelList;
    }

}
