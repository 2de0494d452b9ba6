package com.liulishuo.overlord.corecourse.mgr;

import android.text.TextUtils;

import com.liulishuo.overlord.corecourse.cache.CCCacheHolder;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.model.CCLessonCoin;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link LessonCoinMgr} used for record each coin category's count, also a dynamic summary for
 * coin info in lesson, provides API for reset & cache coin info
 */
public class LessonCoinMgr {

    /**
     * Coin counts gained in lesson. Answer coins depend on the question type, or on the score
     * for OR, SR and RP questions.
     */
    public int mCompreBlockCoinCounts;
    public int mPreBlockCoinCounts;
    public int mGainedTotalCoinCountsInLesson;

    /*
     Time bonus and streak coins: a streak of 3 or more correct answers in a row adds the
     current streak length as coins
     */
    public int mTimeBonusCoinCounts;
    private int mXStreak;
    public int mXStreakCoinCounts;

    public int mWatchOriginalTextCostCoinCounts;

    private String mOriginalTextUnlockedLessonId;

    /**
     * key -> type; value -> coin count
     */
    private final Map<CCKey.LessonType, Integer> coinByLessonType
            = new HashMap<CCKey.LessonType, Integer>() {
        {
            put(CCKey.LessonType.MCP1, 2);
            put(CCKey.LessonType.MCP2, 4);
            put(CCKey.LessonType.C_D, 5);
            put(CCKey.LessonType.MCQ4b, 2);
            put(CCKey.LessonType.MCQ1, 4);
            put(CCKey.LessonType.MCQ2, 4);
            put(CCKey.LessonType.MCQ4a, 2);
            put(CCKey.LessonType.MCQ6, 5);
            put(CCKey.LessonType.MCQ5, 4);
            put(CCKey.LessonType.OR, 0);
            put(CCKey.LessonType.SR, 0);
            put(CCKey.LessonType.RP, 0);
            put(CCKey.LessonType.AUDIO_MATCHING, 4);
            put(CCKey.LessonType.TEXT_SEQUENCE, 10);
            put(CCKey.LessonType.DICTATION, 10);
            put(CCKey.LessonType.MCQ3, 4);
            put(CCKey.LessonType.MCQ7, 5);
            put(CCKey.LessonType.MCP3, 4);
            put(CCKey.LessonType.Cloze, 5);
            put(CCKey.LessonType.OPEN_QUESTION, 0);
            put(CCKey.LessonType.LOCATING, 5);
            put(CCKey.LessonType.SPOT_ERRORS, 10);
            put(CCKey.LessonType.SENTENCE_FRAGMENT, 5);
            put(CCKey.LessonType.MCQ1a, 4);
            put(CCKey.LessonType.MCQ2a, 4);
            put(CCKey.LessonType.MCQ6a, 5);
        }
    };
    private CCLessonCoin lastSavedCoin;
    private final int ruleVersion = 1;

    /**
     * Get instance of this singleton
     *
     * @return this class instance
     */
    public static LessonCoinMgr getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reset each coin category's count about {@link LessonCoinMgr}
     */
    public void reset() {
        mGainedTotalCoinCountsInLesson = 0;
        mPreBlockCoinCounts = 0;
        mCompreBlockCoinCounts = 0;
        mXStreakCoinCounts = 0;
        mTimeBonusCoinCounts = 0;
        mXStreak = 0;
        mWatchOriginalTextCostCoinCounts = 0;
        mOriginalTextUnlockedLessonId = null;
        lastSavedCoin = null;
        CoreCourseLogger.logInfo(this, "[reset]");
    }

    /**
     * Reset streak count in current lesson
     */
    public void resetStreak() {
        mXStreak = 0;
    }

    /**
     * Add coin count for answer question
     *
     * @param id        id reported with the coin events
     * @param score     question score from user result
     * @param type      question type
     * @param timeOB    whether the time bonus applies
     * @return total coin counts added in this action
     */
    public int addAnswerCoins(String id, float score, CCKey.LessonType type, boolean timeOB) {
        int totalCount = 0;

        // normal wills
        int coinsCanGet = getCoinsForScore(type, score);
        {
            // Every answer always books its base coins here, so a score below 70 on an OR, SR or
            // RP question adds 0 but still counts toward the streak below.
            mCompreBlockCoinCounts += coinsCanGet;
            CCEventMgr.addChoiceEvent(id, coinsCanGet, "normal");
            totalCount += coinsCanGet;
        }

        // timeBonus wills
        if (timeOB) {
            // The time bonus doubles the base amount instead of adding a fixed sum; for example an
            // MCQ6 answer with the bonus gives 5 + 5 = 10 coins.
            mTimeBonusCoinCounts += coinsCanGet;
            CCEventMgr.addChoiceEvent(id, coinsCanGet, "time_bonus");
            totalCount += coinsCanGet;
        }

        // x streak wills
        mXStreak++;
        // Streak coins equal the current streak length once it reaches 3, so answers three, four
        // and five in a row add 3, 4 and 5 coins, 12 in total.
        if (mXStreak >= 3) {
            mXStreakCoinCounts += mXStreak;
            CCEventMgr.addChoiceEvent(id, mXStreak, "streak");
            totalCount += mXStreak;
        }

        // The lesson total takes the sum of all three parts, so it stays equal to the normal, time
        // bonus and streak counters added together.
        mGainedTotalCoinCountsInLesson += totalCount;

        return totalCount;
    }

    /**
     * This adds base coins only, with no time bonus, and leaves the streak untouched.
     */
    public int addNormalCoins(String id, CCKey.LessonType lessonType, float score) {
        int coinsCanGet = getCoinsForScore(lessonType, score);
        mCompreBlockCoinCounts += coinsCanGet;
        CCEventMgr.addChoiceEvent(id, coinsCanGet, "normal");
        mGainedTotalCoinCountsInLesson += coinsCanGet;

        return coinsCanGet;
    }

    /**
     * Each recording earns exactly 1 coin, counted in the pre block and not the compre block.
     */
    public int addRecordCoin(String id) {
        mPreBlockCoinCounts++;
        CCEventMgr.addChoiceEvent(id, 1, "record");
        mGainedTotalCoinCountsInLesson += 1;

        return 1;
    }

    /**
     * Get current answer Streak in this lesson, if the count >= 3
     *
     * @return Streak number of intercontinuities to the question
     */
    public int getStreak() {
        // Streaks of 1 or 2 show as 0, matching the point at which streak coins start.
        return mXStreak >= 3 ? mXStreak : 0;
    }

    /**
     * Unlock original text in {@code lessonId}
     *
     * @param lessonId lesson id
     * @param count    coin count cost for unlocking
     */
    public void costCoinsForOriginalText(String lessonId, int count) {
        // The cost is added to the running total rather than replacing it, and the unlocked lesson
        // id is overwritten, so only the latest unlocked lesson is remembered.
        this.mWatchOriginalTextCostCoinCounts += count;
        this.mOriginalTextUnlockedLessonId = lessonId;

        // After reset() or an empty cache recovery there is no snapshot yet, so one is made to
        // carry the unlock data.
        if (lastSavedCoin == null) {
            lastSavedCoin = new CCLessonCoin();
        }
        lastSavedCoin.mWatchOriginalTextCostCoinCounts = this.mWatchOriginalTextCostCoinCounts;
        lastSavedCoin.mOriginalTextUnlockedLessonId = this.mOriginalTextUnlockedLessonId;

        // Only the unlock fields of the snapshot change here, and any other fields keep their old
        // values, so the cache can hold stale answer counters until the next saveLessonCoin().
        boolean saveSuccess = saveCoinToCache(lastSavedCoin);

        CoreCourseLogger.logInfo(this, "cost coin for original text, lesson id: %s, count: %d",
                lessonId, count);
        CoreCourseLogger.logInfo(this,
                "cost coin for original text, total count: %d", mWatchOriginalTextCostCoinCounts);
        if (!saveSuccess) {
            CoreCourseLogger.logError(this, "save cost coin info for original text failed");
        }
    }

    /**
     * Check original in lesson ${lessonId} unlocked or not,
     *
     * @param lessonId lesson id
     * @return true if lesson original text is unlocked, else false
     */
    public boolean isOriginalTextUnlocked(String lessonId) {
        CoreCourseLogger.logInfo(this,
                "check original text in lesson: %s is unlocked or not", lessonId);
        CoreCourseLogger.logInfo(this,
                "unlocked lesson id: %s", mOriginalTextUnlockedLessonId);
        // TextUtils.equals treats two nulls as equal, so a null lessonId matches when nothing has
        // been unlocked.
        return TextUtils.equals(lessonId, mOriginalTextUnlockedLessonId);
    }

    /**
     * Save coin info to cache, if there is a object has been saved to cache already and is same
     * with unsaved object, then return directly.
     */
    public void saveLessonCoin() {
        CCLessonCoin coin = new CCLessonCoin();
        coin.mCompreBlockCoinCounts = this.mCompreBlockCoinCounts;
        coin.mPreBlockCoinCounts = this.mPreBlockCoinCounts;
        coin.mTimeBonusCoinCounts = this.mTimeBonusCoinCounts;
        coin.mGainedTotalCoinCountsInLesson = this.mGainedTotalCoinCountsInLesson;
        coin.mXStreak = this.mXStreak;
        coin.mXStreakCoinCounts = this.mXStreakCoinCounts;
        coin.mOriginalTextUnlockedLessonId = this.mOriginalTextUnlockedLessonId;
        coin.mWatchOriginalTextCostCoinCounts = this.mWatchOriginalTextCostCoinCounts;

        // This skips the write when nothing has changed, and the comparison relies on how
        // CCLessonCoin defines equals.
        if (coin.equals(lastSavedCoin)) {
            CoreCourseLogger.logError(this, "lesson coin info is same as last saved item.");
            return;
        }

        boolean ret = saveCoinToCache(coin);
        if (ret) {
            // The snapshot moves forward only after a successful write, so a failed save is
            // retried on the next call.
            lastSavedCoin = coin;
        }
    }

    private boolean saveCoinToCache(CCLessonCoin coin) {
        boolean ret = CCCacheHolder.getInstance().saveCoin(coin);
        if (ret) {
            CoreCourseLogger.logInfo(this, "save lesson coin info succeed");
        } else {
            CoreCourseLogger.logError(this, "save lesson coin info failed");
        }

        return ret;
    }

    public void recoverFromCache() {
        CCLessonCoin cachedCoin = CCCacheHolder.getInstance().getCoin();
        CoreCourseLogger.logInfo(this, "[recoveryFromCache] CCLessonCoin:%s", cachedCoin);
        // This is set before the null check, so an empty cache also clears the last snapshot, and
        // the in-memory counters are left unchanged in that case.
        this.lastSavedCoin = cachedCoin;
        if (cachedCoin == null) {
            return;
        }

        this.mCompreBlockCoinCounts = cachedCoin.mCompreBlockCoinCounts;
        this.mPreBlockCoinCounts = cachedCoin.mPreBlockCoinCounts;
        this.mTimeBonusCoinCounts = cachedCoin.mTimeBonusCoinCounts;
        this.mGainedTotalCoinCountsInLesson = cachedCoin.mGainedTotalCoinCountsInLesson;
        this.mXStreak = cachedCoin.mXStreak;
        this.mXStreakCoinCounts = cachedCoin.mXStreakCoinCounts;
        this.mOriginalTextUnlockedLessonId = cachedCoin.mOriginalTextUnlockedLessonId;
        this.mWatchOriginalTextCostCoinCounts = cachedCoin.mWatchOriginalTextCostCoinCounts;
    }

    private int getCoinsForScore(CCKey.LessonType type, float score) {
        // These three types are keyed as 0 in coinByLessonType, so their coins must come from the
        // score instead.
        if (type == CCKey.LessonType.OR || type == CCKey.LessonType.SR || type == CCKey.LessonType.RP) {
            return getCoinByScoreValue(score);
        }

        return getCoinByType(type);
    }

    private int getCoinByType(CCKey.LessonType type) {
        Integer value = 0;
        // A type missing from the map is logged and earns 0 coins rather than throwing.
        if (coinByLessonType.containsKey(type)) {
            value = coinByLessonType.get(type);
            return value;
        }

        CoreCourseLogger.logError(this, "dz[getCoinByType error type index is :%s]", type);

        return value;
    }

    private int getCoinByScoreValue(float score) {
        // Lower bounds are inclusive; for example 89.9 gives 4, 85.9 gives 3 and 69.9 gives 0.
        if (score >= 90) {
            return 5;
        } else if (score >= 86) {
            return 4;
        } else if (score >= 80) {
            return 3;
        } else if (score >= 70) {
            return 2;
        } else {
            return 0;
        }
    }

    private LessonCoinMgr() {
        // do nothing, just for init
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE lazily and thread-safely the first time
     * getInstance() runs.
     */
    private static class InstanceHolder {
        public static final LessonCoinMgr INSTANCE = new LessonCoinMgr();
    }
}
