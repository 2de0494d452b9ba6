/*
 * Keeps session-wide coin totals and the answer streak in static fields, so every caller shares
 * one tally. createCoin turns a score into a level, adds to the answer, perfect and combo totals,
 * and returns the breakdown as a Coin. addScore feeds the bonus total. reset and init zero every
 * counter and the streak. Because the values are static, they persist until reset is called.
 */
package com.liulishuo.lingodarwin.exercise.base;

import com.liulishuo.lingodarwin.exercise.ExerciseLogger;

public final class ExerciseStats {
    private static int bonusCoins;
    private static int coins;
    private static int comboCoins;
    public static final ExerciseStats instance = new ExerciseStats();
    private static int perfectCoins;
    private static int streak;

    private ExerciseStats() {
    }

    /**
     * The count getters and setters are aliases: getOriginalCount reads the same field as
     * answerCoinCount, and likewise for the time, streak and record counts.
     */
    public static final int getOriginalCount() {
        return coins;
    }

    public static final void setOriginalCount(int originalCount) {
        coins = originalCount;
    }

    public static final int getTimeRewardCount() {
        return perfectCoins;
    }

    public static final void setTimeRewardCount(int timeRewardCount) {
        perfectCoins = timeRewardCount;
    }

    public static final int getStreakRewardCount() {
        return comboCoins;
    }

    public static final void setStreakRewardCount(int streakRewardCount) {
        comboCoins = streakRewardCount;
    }

    public static final int getRecordRewardCount() {
        return bonusCoins;
    }

    public static final void setRecordRewardCount(int recordRewardCount) {
        bonusCoins = recordRewardCount;
    }

    public static final int getStreak() {
        return streak;
    }

    public static final void setStreak(int newStreak) {
        streak = newStreak;
    }

    public static final ExerciseStats getInstance() {
        return instance;
    }

    public static final int answerCoinCount() {
        return coins;
    }

    public static final int perfectCoinCount() {
        return perfectCoins;
    }

    public static final int comboCoinCount() {
        return comboCoins;
    }

    public static final int bonusCoinCount() {
        return bonusCoins;
    }

    /**
     * bonusCoins is included here, but createCoin never adds to it. Only addScore does.
     */
    public static final int totalCoinCount() {
        return coins + perfectCoins + comboCoins + bonusCoins;
    }

    // -110 marks a missing score; the given level is used then
    public static final Coin createCoin(int level, float score, boolean isPerfect, int streak) {
        if (score != -110.0f) {
            // For example, a score of 87 overrides the passed level with 4.
            level = scoreToLevel(score);
        }
        return createCoin(level, isPerfect, streak);
    }

    public static final void addScore(int bonus) {
        bonusCoins += bonus;
    }

    /**
     * Total is level + perfect + combo. For example, level 4, perfect, streak 3 gives 4 + 4 + 2 =
     * 10. The combo bonus is a flat 2 whenever streak >= 2.
     */
    private static final Coin createCoin(int level, boolean isPerfect, int streak) {
        int perfect;
        int combo;
        // Level 0 still goes through, so it adds nothing to the totals yet returns a Coin.
        coins += level;
        if (isPerfect) {
            perfect = level;
            perfectCoins += level;
        } else {
            perfect = 0;
        }
        // Uses the streak argument, which shadows the static streak field; the stored streak is
        // not read here.
        if (streak >= 2) {
            combo = 2;
            comboCoins += 2;
        } else {
            combo = 0;
        }
        Coin coin = new Coin(level, perfect, combo, level + perfect + combo, streak);
        ExerciseLogger.debug("CoinHelper", "coin: " + coin);
        return coin;
    }

    public static final void init() {
        reset();
    }

    public static final void reset() {
        coins = 0;
        perfectCoins = 0;
        comboCoins = 0;
        bonusCoins = 0;
        resetStreak();
    }

    public static final void resetStreak() {
        streak = 0;
    }

    public static final void incrementStreak() {
        streak++;
    }

    /**
     * Maps 90 and up to 5, 86 to below 90 to 4, 80 to below 86 to 3, and 70 to below 80 to 2;
     * anything below 70 gives 0, and level 1 is never produced.
     */
    private static final int scoreToLevel(float score) {
        if (score >= 90) {
            return 5;
        }
        if (score >= 86) {
            return 4;
        }
        if (score >= 80) {
            return 3;
        }
        return score >= 70 ? 2 : 0;
    }

    /**
     * A target of 0 is never complete. Otherwise the threshold is two thirds of the target in
     * float: a target of 30 gives 20, so a current score of 20 counts as complete and 19 does not.
     */
    public static final boolean isComplete(long currentScore, long targetScore) {
        if (targetScore == 0) {
            return false;
        }
        return currentScore >= targetScore * 2.0f / 3.0f;
    }
}
