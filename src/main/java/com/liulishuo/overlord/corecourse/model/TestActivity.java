/*
 * Serializable pair of an activity id and its integer score.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class TestActivity implements Serializable {
    public String activityId;
    public int score;
}
