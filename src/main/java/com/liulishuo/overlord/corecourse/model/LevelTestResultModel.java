package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * A level test's result: the level (seq and id), its status (one of LevelTestInfo's STATUS_
 * values), the score and when it was taken.
 */
public class LevelTestResultModel implements Serializable {
    private int seq;
    private String levelId;
    private int result;
    private int score;
    private long createdAt;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /** Passed or passed perfectly. */
    public boolean isPassed() {
        return result == LevelTestInfo.STATUS_PASSED || result == LevelTestInfo.STATUS_PERFECT;
    }
}
