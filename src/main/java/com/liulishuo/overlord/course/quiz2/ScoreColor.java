/*
 * Maps a quiz score to a display color from the current color scheme, to a star count, and to a
 * high-score flag; all three treat 80 as the top band's lower bound.
 */
package com.liulishuo.overlord.course.quiz2;

import android.graphics.Color;

import com.liulishuo.lingodarwin.center.scorer.tools.ColorScheme;
import com.liulishuo.lingodarwin.center.scorer.tools.ColorSchemeManager;

public class ScoreColor {
    public static int getColor(int score) {
        ColorScheme colorScheme = ColorSchemeManager.getInstance().getCurrentScheme();
        // For example, 85 gives the correct color, 65 the text color, and 59 or 101 the incorrect
        // color.
        if (score >= 80 && score <= 100) {
            return Color.parseColor(colorScheme.getCorrectColor());
        } else if (score >= 60 && score < 80) {
            return Color.parseColor(colorScheme.getTextColor());
        } else {
            return Color.parseColor(colorScheme.getIncorrectColor());
        }
    }

    public static int getStars(int score) {
        // Bands are 80–100 for three stars, 70–79 for two, 60–69 for one, and anything else for
        // zero; 75 gives 2.
        if (score <= 100 && score >= 80) {
            return 3;
        } else if (score < 80 && score >= 70) {
            return 2;
        } else if (score < 70 && score >= 60) {
            return 1;
        } else {
            return 0;
        }
    }

    public static boolean isHighScore(int score) {
        return score >= 80;
    }
}
