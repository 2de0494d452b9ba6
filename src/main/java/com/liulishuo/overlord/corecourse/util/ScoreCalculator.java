/*
 * Turns lesson results into scores and stars. starThresholds picks four cut-offs from strictness,
 * lesson kind and section type. starCount maps an average score onto those cut-offs, and
 * computePercent blends speaking and non-speaking results into a ratio capped at 1.
 */
package com.liulishuo.overlord.corecourse.util;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.overlord.corecourse.exception.CCScoreUnResonableException;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.PbLesson;

public class ScoreCalculator {

    /**
     * Only the values 1 through 4 are valid; zero, negatives and anything above 4 are rejected.
     */
    public static boolean isValidStarCount(int starCount) {
        if (starCount == 0) {
            return false;
        }

        if (starCount == 1 || starCount == 2 || starCount == 3 || starCount == 4) {
            return true;
        }

        return false;
    }

    /**
     * Returns cut-offs ordered four, three, two, one star. Strict mode has its own table for
     * SPEAKING, and dictation uses the same table in both modes. Section types 5 and 6 then
     * override the table for certain kind and strictness pairs.
     */
    public static int[] starThresholds(boolean strict, PbLesson.PBLessonKind type,  int sectionType) {
        int twoStarScore = 80;
        int oneStarScore = 75;
        int threeStarScore = 87;
        int fourStarScore = 93;

        if (strict) {
            switch (type) {
                case LESSON_DICTATION:
                    threeStarScore = 79;
                    fourStarScore = 87;
                    twoStarScore = 73;
                    oneStarScore = 66;
                    break;
                case SPEAKING:
                    threeStarScore = 85;
                    fourStarScore = 89;
                    twoStarScore = 79;
                    oneStarScore = 70;
                    break;
                default:
                    threeStarScore = 88;
                    fourStarScore = 94;
                    twoStarScore = 80;
                    oneStarScore = 75;
                    break;
            }
        } else {
            switch (type) {
                case LESSON_DICTATION:
                    threeStarScore = 79;
                    fourStarScore = 87;
                    twoStarScore = 73;
                    oneStarScore = 66;
                    break;
                default:
                    threeStarScore = 88;
                    fourStarScore = 94;
                    twoStarScore = 80;
                    oneStarScore = 75;
            }
        }
        // Non-strict listening or vocabulary in section 5, or listening or reading in section 6,
        // gets the gentler 90/87/80/75 set.
        if ((sectionType == 5 && !strict && (type == PbLesson.PBLessonKind.LISTENING || type == PbLesson.PBLessonKind.VOCABULARY)) ||
                (sectionType == 6 && !strict && (type == PbLesson.PBLessonKind.LISTENING || type == PbLesson.PBLessonKind.READING))) {
            threeStarScore = 87;
            fourStarScore = 90;
            twoStarScore = 80;
            oneStarScore = 75;
        } else if ((sectionType == 5 || sectionType == 6) && strict && type == PbLesson.PBLessonKind.LESSON_DICTATION) {
            threeStarScore = 73;
            fourStarScore = 79;
            twoStarScore = 66;
            oneStarScore = 60;
        }
        return new int[]{fourStarScore, threeStarScore, twoStarScore, oneStarScore};
    }

    /**
     * 计算客户端所需要的星星
     */
    public static int starCount(int averageScore, boolean strict, PbLesson.PBLessonKind type, int sectionType) {
        CoreCourseLogger.logInfo(ScoreCalculator.class, "dz[new_pl averageScore:%s]", averageScore);
        int starCount = 0;
        int[] ret = starThresholds(strict, type, sectionType);
        int fourStarScore = ret[0];
        int threeStarScore = ret[1];
        int twoStarScore = ret[2];
        int oneStarScore = ret[3];

        // Each comparison is strictly greater: with non-strict default cut-offs 94/88/80/75, a
        // score of 94 gives 3 stars, 95 gives 4, and 75 gives 0.
        if (averageScore > fourStarScore) {
            starCount = 4;
        } else if (averageScore > threeStarScore) {
            starCount = 3;
        } else if (averageScore > twoStarScore) {
            starCount = 2;
        } else if (averageScore > oneStarScore) {
            starCount = 1;
        }
        CoreCourseLogger.logInfo(ScoreCalculator.class, "dz[new_pl starCount:%d]", starCount);
        return starCount;
    }

    /**
     * 计算总成绩：非说话占30%, 说话占70%，结果不超过1
     */
    public static float computePercent(float speakingScore, float speakingTotalScore, float nonSpeakingScore, float nonSpeakingTotalScore) {
        CoreCourseLogger.logInfo(ScoreCalculator.class, "dz[new_pl speakingScore:%f]", speakingScore);
        CoreCourseLogger.logInfo(ScoreCalculator.class, "dz[new_pl speakingTotalScore:%f]", speakingTotalScore);
        CoreCourseLogger.logInfo(ScoreCalculator.class, "dz[new_pl nonSpeakingScore:%f]", nonSpeakingScore);
        CoreCourseLogger.logInfo(ScoreCalculator.class, "dz[new_pl nonSpeakingTotalScore:%f]", nonSpeakingTotalScore);
        float percent;
        // A total of zero means that part has no items, so the other part alone decides the
        // result; with both zero the method returns 0 early.
        if (speakingTotalScore == 0) {
            if(nonSpeakingTotalScore == 0) {
                return 0;
            } else {
                percent = nonSpeakingScore / nonSpeakingTotalScore;
            }
        } else  {
            if(nonSpeakingTotalScore == 0) {
                percent = speakingScore / speakingTotalScore;
            } else {
                // Example: speaking 70/100 and non-speaking 90/100 give 0.7 × 0.7 + 0.9 × 0.3 =
                // 0.49 + 0.27 = 0.76.
                float nonSpeakingPercent = nonSpeakingScore / nonSpeakingTotalScore * 0.3f;
                float speakingPercent = speakingScore / speakingTotalScore * 0.7f;
                percent = nonSpeakingPercent + speakingPercent;
            }

        }

        // A ratio above 1 is reported with all four inputs for diagnosis, then clamped so callers
        // never see more than 100%.
        if ((percent - 1) > 0) {
            CCScoreUnResonableException ex = new CCScoreUnResonableException(
                    "nonSpeakingScore:" + nonSpeakingScore
                    + "|nonSpeakingTotalScore:" + nonSpeakingTotalScore
                    + "|speakingScore:" + speakingScore
                    + "|speakingTotalScore:" + speakingTotalScore
                    + "|percent:" + percent);
            CrashReporter2.reportCaught(ex);
            percent = 1;
        }

        CoreCourseLogger.logInfo(ScoreCalculator.class, "dz[new_pl percent:%f]", percent);
        return percent;
    }
}
