/*
 * Converts a percentage score to a placement score using a fixed table of five ranges, built once
 * in a lazily created singleton that is reachable only through getInstance.
 */
package com.liulishuo.lingodarwin.lt.utli;

import java.util.ArrayList;
import java.util.List;

public class ScoreTable {
    private List<KsScores.ScoreRange> ranges = new ArrayList<>();

    /**
     * 初始化定位范围
     */
    private void initRanges() {
        // Ranges are half-open [min, max) and run back to back from 0 upward, so each score from 0
        // to Integer.MAX_VALUE minus one falls in exactly one range.
        ranges.add(createRange(0, 0, 70));
        ranges.add(createRange(3.8f, 70, 80));
        ranges.add(createRange(4.2f, 80, 86));
        ranges.add(createRange(4.5f, 86, 90));
        ranges.add(createRange(5, 90, Integer.MAX_VALUE));
    }

    private KsScores.ScoreRange createRange(float score, int minScore, int maxScore) {
        KsScores.ScoreRange range = new KsScores.ScoreRange();
        range.score = score;
        range.minScore = minScore;
        range.maxScore = maxScore;
        return range;
    }

    /**
     * 定义通过Holder单例实现 ScoreTable 的唯一持有类
     */
    private static class Holder {
        /**
         * Created on the first getInstance call, when the JVM initializes Holder, so construction
         * happens once.
         */
        public static final ScoreTable INSTANCE = new ScoreTable();
    }

    /**
     * 将构造函数设置成私有，保证不能在外部实例化
     */
    private ScoreTable() {
        initRanges();
    }

    /**
     * 通过分数查找定位
     *
     * @param score 百分制分数
     * @return 定位分数
     **/
    public float getScore(int score) {
        // Returns the score of the first range that holds the input, e.g. 85 lies in [80, 86) and
        // gives 4.2, 90 gives 5, and a negative score matches nothing and gives 0.
        for (int i = 0; i < ranges.size(); i++) {
            KsScores.ScoreRange scoreRange = ranges.get(i);
            if (score >= scoreRange.minScore && score < scoreRange.maxScore) {
                return scoreRange.score;
            }
        }
        return 0;
    }

    public static ScoreTable getInstance() {
        return Holder.INSTANCE;
    }

}
