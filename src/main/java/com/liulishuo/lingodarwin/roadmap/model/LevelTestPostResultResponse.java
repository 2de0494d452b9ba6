/*
 * Response after posting a level test result: an ok flag, best score and its level, the level of
 * this score, and a creation timestamp.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import java.io.Serializable;

public class LevelTestPostResultResponse implements Serializable {
    public boolean ok;
    public int bestScore;
    public int bestScoreLevel;
    public int scoreLevel;
    public long createdAt;
}
