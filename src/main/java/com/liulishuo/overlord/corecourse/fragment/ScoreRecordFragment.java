/*
 * Keeps a list of integer scores for each attachment: recordScore logs and appends a score, and
 * getScores returns the live list rather than a copy.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.content.Context;

import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;

import java.util.ArrayList;

/**
 * 记录这个 Fragment 内产生的分数
 *
 * 使用 ScoreRecordFragment 的类可以使用 getScores 获取到这些分数
 */
public abstract class ScoreRecordFragment extends BaseCourseFragment {
    private ArrayList<Integer> scores;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Recreated on every attach, so earlier scores are dropped, and recordScore must not run
        // before onAttach.
        scores = new ArrayList<>();
    }

    public void recordScore(int score) {
        CoreCourseLogger.logWarn(this, "Dz[record record score:%d]", score);
        scores.add(score);
    }

    public ArrayList<Integer> getScores() {
        return scores;
    }
}
