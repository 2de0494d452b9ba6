/*
 * Response to posting a test result, with the current run's level and time and the best historical
 * score.
 */
package com.liulishuo.lingodarwin.lt.model;

import java.io.Serializable;

public class LevelTestPostResultResponse implements Serializable {
    // 当前定级测试情况
    public int scoreLevel;
    public long createdAt;
    // 历史定级测试情况
    public int bestScore;
    public int bestScoreLevel;
    public boolean ok;
}
