/*
 * Maps integer scores to three levels and their display colors, and colors each word of a sentence
 * by its score into an inline HTML string. Bad and Good colors switch to alternate resources when
 * ColorSchemeManager reports mode 2. getAvgKws reads the "avgkws" field of a scoring result and
 * uses -100 when it can't.
 */
package com.liulishuo.lingodarwin.center.scorer.tools;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.lingodarwin.center.app.AppContext;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceHelper {

    /**
     * Scores above 80 are Good and scores from 0 to 60 are Bad; 61 to 80 and all negative scores
     * fall to Normal, so -5 is Normal, 60 is Bad and 81 is Good.
     */
    public static ScoreLevel getScoreLevel(int score) {

        if (score > 80) {
            return ScoreLevel.Good;
        } else if (score >= 0 && score <= 60) {
            return ScoreLevel.Bad;
        }
        return ScoreLevel.Normal;
    }

    public static String formatDetailScore(int[] scores, String text, String spokenText) {

        Spannable sp = new SpannableString(text);

        if (scores != null && scores.length > 0) {
            try {
                int fromIndex = 0;
                int endIndex;
                // Splitting on single whitespace characters means a double space yields an empty
                // token, which matches at fromIndex as a zero-length span yet still uses up one
                // score.
                String[] spokenWords = spokenText.split("\\s");
                for (int i = 0; i < spokenWords.length; i++) {
                    String word = spokenWords[i];
                    // Only the text is lowercased, so a match depends on the spoken words already
                    // being lowercase; the search starts at fromIndex, so a repeated word matches
                    // its next occurrence.
                    int wordIndex = text.toLowerCase().indexOf(word, fromIndex);
                    if (wordIndex >= 0) {
                        endIndex = wordIndex + word.length();
                        // If scores is shorter than the spoken words, the index exception is
                        // caught below and the plain text is returned.
                        int score = scores[i];
                        int color = getScoreColor(score, false);
                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                        sp.setSpan(span, wordIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fromIndex = endIndex;
                    }
                }

                // Html.toHtml wraps the result in paragraph tags and a newline; removing them
                // leaves an inline fragment that can be embedded in other markup.
                text = Html.toHtml(sp)
                        .replace("<p dir=\"ltr\">", "")
                        .replace("</p>", "")
                        .replace("<p>", "")
                        .replace("\n", "");
                AppLogger.log("SentenceHelper", "formatted detail score is %s", text);
            } catch (Exception e) {
                // The text variable is reassigned only after toHtml and the replacements succeed,
                // so a failure returns the unformatted input.
                AppLogger.exception("SentenceHelper", e, "format text: %s, spokenText: %s, scores: %s", text,
                        spokenText, Arrays.toString(scores));
            }
        } else {
            AppLogger.warn("SentenceHelper", "no scores for formatting detail score");
        }

        return text;
    }

    /**
     * overAudio changes only the Normal color, giving a lighter shade for text drawn over the
     * audio view.
     */
    public static int getScoreColor(int score, boolean overAudio) {
        ScoreLevel level = SentenceHelper.getScoreLevel(score);
        if (level == ScoreLevel.Bad) {
            if (ColorSchemeManager.getInstance().getColorMode() == 2) {
                return ContextCompat.getColor(AppContext.getApp(), ResourceIds.color.ol_ft_yellow);
            }
            return ContextCompat.getColor(AppContext.getApp(), ResourceIds.color.ol_ft_incorrect);
        } else if (level == ScoreLevel.Normal) {
            if (overAudio) {
                return ContextCompat.getColor(AppContext.getApp(), ResourceIds.color.ol_ft_gray_white);
            }
            return ContextCompat.getColor(AppContext.getApp(), ResourceIds.color.ol_ft_black);
        } else if (level == ScoreLevel.Good) {
            if (ColorSchemeManager.getInstance().getColorMode() == 2) {
                return ContextCompat.getColor(AppContext.getApp(), ResourceIds.color.ol_ft_blue);
            }
            return ContextCompat.getColor(AppContext.getApp(), ResourceIds.color.ol_ft_primary);
        }
        // This is reached only if the level is none of the three, which getScoreLevel never
        // returns.
        return ContextCompat.getColor(AppContext.getApp(), ResourceIds.color.ol_ft_black);
    }

    /**
     * The result is -100 when "error" holds a non-null value or "avgkws" is missing or not
     * numeric; otherwise the value is truncated toward zero, so 72.9 gives 72.
     */
    public static int getAvgKws(JSONObject resultArray) {
        if (resultArray.isNull("error")) {
            try {
                return (int) resultArray.getDouble("avgkws");
            } catch (JSONException e) {
                return -100;
            }
        }
        return -100;
    }

    public enum ScoreLevel {
        Bad,
        Normal,
        Good
    }
}
