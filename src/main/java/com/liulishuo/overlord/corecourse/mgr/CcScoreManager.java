/*
 * Keeps one lesson's running score totals and maps a 0–100 score onto a banded score. Callers add
 * each activity's maximum with addTotalScore, then add earned points with addCurrentScore,
 * addNonSpeakingScore, addSpeakingAverage or addSpeakingScore. Totals are split into speaking and
 * non-speaking buckets. saveForRecovery writes a snapshot of the six totals through CCCacheHolder,
 * recoverFromCache reads it back, and reset zeroes everything between lessons. getKsScore loads
 * the band table from KsScoreRepository on its first use, falls back to built-in defaults, and
 * after that answers from memory.
 */
package com.liulishuo.overlord.corecourse.mgr;

import com.liulishuo.lingodarwin.center.crash.CrashReporter2;
import com.liulishuo.overlord.corecourse.cache.CCCacheHolder;
import com.liulishuo.overlord.corecourse.constant.CCKey;
import com.liulishuo.overlord.corecourse.eventcache.KsScoreRepository;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider;
import com.liulishuo.overlord.corecourse.model.CCLessonScore;
import com.liulishuo.overlord.corecourse.model.KsScores;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 课程 score 管理器
 */
public class CcScoreManager {

    /**
     * Points per attempt for each lesson type, read by getLessonScore at index attempt minus one:
     * MCP1 gives 5 on attempt 1 and 2 on attempt 2, and 0 with an error log on attempt 3. Types
     * with a single entry only score on the first attempt. OPEN_QUESTION is worth 0 on every
     * attempt. A type missing from the map also yields 0.
     */
    public static final Map<CCKey.LessonType, Integer[]> lessonScoreMap = new HashMap<CCKey.LessonType, Integer[]>() {

        {
            put(CCKey.LessonType.MCP1, new Integer[] {5, 2});
            put(CCKey.LessonType.MCP2, new Integer[] {8, 4});
            put(CCKey.LessonType.C_D, new Integer[] {10, 5});
            put(CCKey.LessonType.MCQ4b, new Integer[] {5, 2});
            put(CCKey.LessonType.MCQ1, new Integer[] {8, 4});
            put(CCKey.LessonType.MCQ2, new Integer[] {8, 4});
            put(CCKey.LessonType.MCQ4a, new Integer[] {5, 2});
            put(CCKey.LessonType.MCQ6, new Integer[] {10, 5});
            put(CCKey.LessonType.MCQ5, new Integer[] {8});
            put(CCKey.LessonType.OR, new Integer[] {5});
            put(CCKey.LessonType.SR, new Integer[] {5});
            put(CCKey.LessonType.RP, new Integer[] {5});
            put(CCKey.LessonType.AUDIO_MATCHING, new Integer[] {8});
            put(CCKey.LessonType.TEXT_SEQUENCE, new Integer[] {20, 10});
            put(CCKey.LessonType.DICTATION, new Integer[] {5});
            put(CCKey.LessonType.MCQ3, new Integer[] {8, 4});
            put(CCKey.LessonType.MCQ7, new Integer[] {10, 5});
            put(CCKey.LessonType.MCP3, new Integer[] {8, 4});
            put(CCKey.LessonType.Cloze, new Integer[] {10, 5});
            put(CCKey.LessonType.OPEN_QUESTION, new Integer[] {0});
            put(CCKey.LessonType.LOCATING, new Integer[] {10, 5});
            put(CCKey.LessonType.SPOT_ERRORS, new Integer[] {20, 10});
            put(CCKey.LessonType.SENTENCE_FRAGMENT, new Integer[] {10, 5});
            put(CCKey.LessonType.MCQ1a, new Integer[] {8, 4});
            put(CCKey.LessonType.MCQ2a, new Integer[] {8, 4});
            put(CCKey.LessonType.MCQ6a, new Integer[] {10, 5});
        }
    };

    /**
     * Volatile because the flatMap in getKsScore replaces this list on the computation scheduler's
     * thread, while lookups may run on the caller's thread.
     */
    private volatile List<KsScores.ScoreBand> ksScores;

    /**
     * Earned points so far. mTotalScore is the sum of first-attempt maxima; the speaking and
     * non-speaking pairs split both sums by bucket.
     */
    public float mCurrentScore;
    public float mTotalScore;
    public float mSpeakingScore;
    public float mSpeakingTotalScore;
    public float mNonSpeakingScore;
    public float mNonSpeakingTotalScore;
    /**
     * Snapshot last written or restored, compared with equals in saveForRecovery so an unchanged
     * score is not written twice.
     */
    private CCLessonScore lastSavedScore;

    /**
     * default KS score map
     */
    private void initDefaultKsScores() {
        // Bands are half-open [floor, ceiling) and checked in list order. A score of 84 falls in
        // [80, 86) and maps to 4.2, and 69 maps to 0.
        List<KsScores.ScoreBand> defaults = new ArrayList<>();
        defaults.add(createKsScore(0f, 0, 70));
        defaults.add(createKsScore(3.8f, 70, 80));
        defaults.add(createKsScore(4.2f, 80, 86));
        defaults.add(createKsScore(4.5f, 86, 90));
        defaults.add(createKsScore(5f, 90, 100));
        ksScores = defaults;
    }

    private KsScores.ScoreBand createKsScore(float score, int start, int end) {
        KsScores.ScoreBand ksScore = new KsScores.ScoreBand();
        ksScore.score = score;
        ksScore.floor = start;
        ksScore.ceiling = end;
        return ksScore;
    }

    /**
     * get KS score
     *
     * @param score score range from 0 - 100
     * @return ks score
     */
    public Single<Float> getKsScore(final int score) {
        // Only the first call, or a call while the table is still empty, goes to the repository.
        // Later calls resolve at once through lookupKsScore.
        if (ksScores == null || ksScores.isEmpty()) {
            return

                    // step 01 - 获取所有 ks score
                    Single.fromCallable(new Callable<List<KsScores.ScoreBand>>() {
                        @Override
                        public List<KsScores.ScoreBand> call() {
                            // Runs on the computation scheduler because of the subscribeOn below,
                            // so the repository read stays off the subscribing thread.
                            return KsScoreRepository.getInstance().getAllScores();
                        }
                    })

                            // step 02 - 保存并获取 ks score
                            .flatMap(new Function<List<KsScores.ScoreBand>, SingleSource<Float>>() {
                                @Override
                                public SingleSource<Float> apply(List<KsScores.ScoreBand> allScores) {
                                    // A null or empty loaded list is replaced by the default
                                    // table, so the lookup never runs on a null list.
                                    if (allScores == null || allScores.size() == 0) { // fall back, add default ks score
                                        initDefaultKsScores();
                                    } else {
                                        ksScores = allScores;
                                    }
                                    return lookupKsScore(score);
                                }
                            })

                            .subscribeOn(SchedulerProvider.getComputationScheduler());
        } else {
            return lookupKsScore(score);
        }
    }

    /**
     * Walks the bands in list order, so the first band matching [floor, ceiling) wins. Along
     * the way it tracks the largest ceiling seen.
     */
    private Single<Float> lookupKsScore(int score) {
        // Holds the highest ceiling seen, which the max-value check after the loop compares
        // against.
        int time = 0;
        for (int i = 0; i < ksScores.size(); i++) {
            KsScores.ScoreBand ksScore = ksScores.get(i);
            if (ksScore.ceiling > time) {
                time = ksScore.ceiling;
            }
            if (score >= ksScore.floor && score < ksScore.ceiling) {
                return Single.just(ksScore.score);
            }
        }
        // A score equal to the highest ceiling (100 with the defaults) is outside every half-open
        // band, so it is mapped to the top score here.
        if (score == time) { // max value
            return Single.just(5f);
        }

        // Reached for a score below every floor or above the highest ceiling, such as -1 or 150
        // with the defaults. The result is logged and 0 is returned.
        CoreCourseLogger.logError(this, "dz[getKSScore score is errors score is %d", score);
        return Single.just(0f);
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation makes that single creation thread-safe.
     */
    private static class InstanceHolder {

        public static final CcScoreManager INSTANCE = new CcScoreManager();
    }

    public static CcScoreManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * time is the 1-based attempt number. An unknown type or an attempt outside the array logs an
     * error and returns 0 rather than throwing.
     */
    public static int getLessonScore(CCKey.LessonType type, int time) {
        if (!lessonScoreMap.containsKey(type)) {
            CoreCourseLogger.logError(CcScoreManager.class,
                    "dz [getScoreByTypeAndTime: " + "missing score of corresponding types!]");
            return 0;
        } else {
            time = time - 1; // transform the time to array index
            Integer[] score = lessonScoreMap.get(type);
            if (time >= score.length || time < 0) {
                CoreCourseLogger.logError(CcScoreManager.class,
                        "dz [getScoreByTypeAndTime: " + "time out of bounds!]");
                return 0;
            }
            return score[time];
        }
    }

    /**
     * Clearing lastSavedScore makes the next saveForRecovery write even if the totals equal the
     * previous snapshot.
     */
    public void reset() {
        mCurrentScore = 0;
        mTotalScore = 0;

        mSpeakingScore = 0;
        mSpeakingTotalScore = 0;

        mNonSpeakingScore = 0;
        mNonSpeakingTotalScore = 0;

        lastSavedScore = null;
        CoreCourseLogger.logInfo(this, "[reset]");
    }

    public void addTotalScore(CCKey.LessonType type) {
        // Attempt 1 is passed because it carries the largest value in every table entry, which
        // makes it the maximum this activity can add.
        int score = getLessonScore(type, 1);
        mTotalScore += score;

        // OR, SR and RP count toward the speaking maximum; every other type counts toward the
        // non-speaking maximum.
        if (type == CCKey.LessonType.OR
                || type == CCKey.LessonType.SR
                || type == CCKey.LessonType.RP) {

            mSpeakingTotalScore += score;
        } else {
            mNonSpeakingTotalScore += score;
        }

        CoreCourseLogger.logInfo(CcScoreManager.class, "total score : %f", mTotalScore);
        CoreCourseLogger.logInfo(CcScoreManager.class, "total non-speaking score : %f",
                mNonSpeakingTotalScore);
        CoreCourseLogger.logInfo(CcScoreManager.class, "total speaking : %f", mSpeakingTotalScore);
    }

    /**
     * Returns the points granted so the caller can show them. All points added here go to the
     * non-speaking bucket, and the speaking bucket grows only through the two speaking methods.
     */
    public int addCurrentScore(CCKey.LessonType type, int time) {
        int score = getLessonScore(type, time);
        mCurrentScore += score;

        mNonSpeakingScore += score;
        
        CoreCourseLogger.logInfo(CcScoreManager.class, "current score : %f", mCurrentScore);
        CoreCourseLogger.logInfo(CcScoreManager.class, "non-speaking score : %f",
                mNonSpeakingScore);

        return score;
    }

    public int addCurrentScoreOnce(CCKey.LessonType type) {
        return addCurrentScore(type, 1);
    }

    public float addSpeakingAverage(LinkedList<Float> kadanceList) {
        float average = 0;
        float sum = 0;

        for (int i = 0; i < kadanceList.size(); i++) {
            sum += kadanceList.get(i);
        }
        // The mean of the list is what gets added: [60, 80] adds 70 to both the current and
        // speaking totals.
        average = sum / kadanceList.size();

        mCurrentScore += average;
        mSpeakingScore += average;

        CoreCourseLogger.logInfo(CcScoreManager.class, "current score : %f", mCurrentScore);
        CoreCourseLogger.logInfo(CcScoreManager.class, "speaking score : %f", mSpeakingScore);

        return average;
    }

    public float addSpeakingScore(float con2) {
        float avg = con2;
        mCurrentScore += avg;
        mSpeakingScore += avg;

        CoreCourseLogger.logInfo(CcScoreManager.class, "current score : %f", mCurrentScore);
        CoreCourseLogger.logInfo(CcScoreManager.class, "speaking score : %f", mSpeakingScore);

        return avg;
    }

    public int addNonSpeakingScore(int wrongNumber) {
        // Non-speaking points are 5 minus the wrong count, floored at 0: 2 wrong gives 3, and 7
        // wrong gives 0.
        int score = 5 - wrongNumber;
        score = score < 0 ? 0 : score;
        mCurrentScore += score;
        mNonSpeakingScore += score;
        return score;
    }

    public void saveForRecovery() {
        // The snapshot copies all six totals so that recoverFromCache can restore the exact state.
        CCLessonScore ccLessonScore = new CCLessonScore();
        ccLessonScore.mCurrentScore = mCurrentScore;
        ccLessonScore.mTotalScore = mTotalScore;
        ccLessonScore.mNonSpeakingScore = mNonSpeakingScore;
        ccLessonScore.mNonSpeakingTotalScore = mNonSpeakingTotalScore;
        ccLessonScore.mSpeakingScore = mSpeakingScore;
        ccLessonScore.mSpeakingTotalScore = mSpeakingTotalScore;
        if (ccLessonScore.equals(lastSavedScore)) {
            CoreCourseLogger.logError(this, "[saveForRecovery] score is same as last saved item.");
            return;
        }

        boolean saveSuccess = CCCacheHolder.getInstance().saveScore(ccLessonScore);
        CoreCourseLogger.logInfo(this, "[saveForRecovery] saveSuccess:%s, CCLessonScore:%s",
                saveSuccess, ccLessonScore);
        // On failure lastSavedScore keeps its old value, so the next call tries the write again
        // instead of treating it as a duplicate.
        if (!saveSuccess) {
            CrashReporter2.reportCaught(new RuntimeException("save cc lesson score failed."));
        } else {
            lastSavedScore = ccLessonScore;
        }
    }

    public void recoverFromCache() {
        CCLessonScore ccLessonScore = CCCacheHolder.getInstance().getScore();
        CoreCourseLogger.logInfo(this, "[recoveryFromCache] CCLessonScore:%s", ccLessonScore);
        // Assigned before the null check so a missing cache entry also clears the duplicate guard.
        // In that case the in-memory totals are left as they were.
        lastSavedScore = ccLessonScore;
        if (ccLessonScore == null) {
            return;
        }

        mCurrentScore = ccLessonScore.mCurrentScore;
        mTotalScore = ccLessonScore.mTotalScore;
        mNonSpeakingScore = ccLessonScore.mNonSpeakingScore;
        mNonSpeakingTotalScore = ccLessonScore.mNonSpeakingTotalScore;
        mSpeakingScore = ccLessonScore.mSpeakingScore;
        mSpeakingTotalScore = ccLessonScore.mSpeakingTotalScore;
    }
}
