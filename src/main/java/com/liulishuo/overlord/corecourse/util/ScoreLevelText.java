/*
 * Maps a test score in 80..100 to a result-level string resource.
 */
package com.liulishuo.overlord.corecourse.util;

import com.liulishuo.overlord.corecourse.R;

public class ScoreLevelText {
    /**
     * Bands are 95–100 excellent, 89–94 good and 80–88 average. For example, 94 gives good and 88
     * average; any score outside 80..100 throws IllegalArgumentException.
     */
    public static int getLevelResId(int score) {
        if (94 < score && score <= 100) {
            return R.string.level_test_result_excellent;
        }
        if (88 < score && score <= 94) {
            return R.string.level_test_result_good;
        }
        if (80 <= score && score <= 88) {
            return R.string.level_test_result_average;
        }
        throw new IllegalArgumentException("Score should be between 80 to 100");
    }
}
