/*
 * Parses a scorer's JSON result string into a report with the overall score. When a ScorerText is
 * supplied, it also fills in per-word scores, sentence info, a formatted detail string and keyword
 * results. parse reads the JSON and turns an "error" key into an EndException before reading
 * anything else, then fills the fields; the other methods only return them. Any field that parse
 * does not reach stays null or zero.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

import com.liulishuo.lingodarwin.center.model.course.KeywordModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceInfoModel;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor;
import com.liulishuo.lingodarwin.center.recorder.scorer.EndException;
import com.liulishuo.lingodarwin.center.scorer.tools.KeywordExtractor;
import com.liulishuo.lingodarwin.center.scorer.tools.ScoreJsonParser;
import com.liulishuo.lingodarwin.center.scorer.tools.SentenceHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecorderReport {
    private String rawReport;
    private int score;
    private int[] wordScores;
    private SentenceInfoModel sentenceInfo;
    private String detailScore;

    private List<KeywordModel> keywordModels;
    private int keywordsAvg;

    public String getRawReport() {
        return rawReport;
    }

    public int getScore() {
        return score;
    }

    public int[] getWordScores() {
        return wordScores;
    }

    public SentenceInfoModel getSentenceInfo() {
        return sentenceInfo;
    }

    public String getDetailScore() {
        return detailScore;
    }

    public List<KeywordModel> getKeywordModels() {
        return keywordModels;
    }

    public int getKeywordsAvg() {
        return keywordsAvg;
    }

    /**
     * The top-level JSON value is cast to JSONObject, so a report string that is an array or a
     * bare value fails with a ClassCastException rather than a JSONException.
     */
    public static RecorderReport parse(ScorerProcessor.ScorerText scorerText, String reportStr)
            throws JSONException, EndException {
        JSONTokener jsonTokener = new JSONTokener(reportStr);
        JSONObject report = (JSONObject) jsonTokener.nextValue();
        ensureNoError(report);

        RecorderReport r = new RecorderReport();
        r.rawReport = reportStr;
        // The overall score is read as a double and truncated, so 87.9 becomes 87; a missing
        // "overall" key throws JSONException.
        r.score = (int) report.getDouble("overall");
        if (scorerText != null) {
            String spoken = scorerText.getSpokenText();
            String text = scorerText.getText();
            // Word scores, sentence info and the detail string need both spoken and reference
            // text; if either is null, all three stay null.
            if (spoken != null && text != null) {
                int wordCount = spoken.split("\\s+").length;
                r.wordScores = parseWordScores(report, wordCount);
                r.sentenceInfo = ScoreJsonParser.parseSentenceScore(report, text);
                r.detailScore = SentenceHelper.formatDetailScore(r.wordScores, text, spoken);
            }
            List<String> keywords = scorerText.getKeywords();
            // Keywords are handled apart from the texts; with no keyword list, keywordModels stays
            // null and keywordsAvg stays 0.
            if (keywords != null) {
                r.keywordModels = KeywordExtractor.extractKeywords(report, keywords);
                r.keywordsAvg = SentenceHelper.getAvgKws(report);
            }
        }
        return r;
    }

    /**
     * A report holding any "error" key becomes an EndException whose code is that value (optInt
     * gives 0 if it is not numeric). Any other exception raised while checking is wrapped with
     * code -1, and the EndException thrown inside the try is caught and rethrown unchanged.
     */
    private static void ensureNoError(JSONObject report) throws EndException {
        try {
            if (report.has("error")) {
                throw new EndException(report.optInt("error"));
            }
        } catch (Exception e) {
            if (e instanceof EndException) {
                throw e;
            } else {
                throw new EndException(e, -1);
            }
        }
    }

    /**
     * The array length is set by the spoken word count, not by the JSON. Only the first
     * min(wordCount, words.length) entries get scores: with 4 spoken words and 3 JSON words the
     * last score stays 0, and with 5 JSON words the fifth is ignored. A missing "words" array
     * throws JSONException.
     */
    private static int[] parseWordScores(JSONObject report, int wordCount) throws JSONException {
        int[] wordScores = new int[wordCount];
        for (int i = 0; i < wordCount; i++) {
            wordScores[i] = 0;
        }
        JSONArray wordArray = report.getJSONArray("words");
        int aCount = Math.min(wordCount, wordArray.length());
        for (int i = 0; i < aCount; i++) {
            JSONObject word = wordArray.getJSONObject(i);
            wordScores[i] = (int) word.getJSONObject("scores").getDouble("overall");
        }
        return wordScores;
    }

    @Override
    public String toString() {
        return "Report{" +
                "score=" + score +
                ", wordScore=" + Arrays.toString(wordScores) +
                ", sentenceInfo=" + sentenceInfo +
                ", detailScore='" + detailScore + '\'' +
                ", keywordModels=" + keywordModels +
                ", keywordsAvg=" + keywordsAvg +
                ", rawReport='" + rawReport + '\'' +
                '}';
    }
}
