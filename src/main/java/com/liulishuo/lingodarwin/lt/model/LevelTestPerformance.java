/*
 * Performance of one test run: overall score and result, plus per-part scores and per-activity
 * scores held in ArrayLists.
 */
package com.liulishuo.lingodarwin.lt.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LevelTestPerformance implements Serializable {

    public ArrayList<Part> parts;
    public String resourceId;
    public int score;
    public int result;
    public ArrayList<TestActivity> testActivities;

    public static class Part implements Serializable {
        public int part;
        public float score;
    }
}
