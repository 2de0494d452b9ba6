/*
 * Score for a single test activity, identified by its activityId.
 */
package com.liulishuo.lingodarwin.lt.model;

import java.io.Serializable;

/**
 * 级别测试样例。
 */
public class TestActivity implements Serializable {
    public String activityId;
    public int score;
}
