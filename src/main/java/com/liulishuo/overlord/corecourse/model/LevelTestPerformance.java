/*
 * Serializable level-test result that holds per-part scores, test activities, the test's resource
 * id, an int result and score, and a linked list of CCEvent entries. Each Part records its part
 * number, a float score and a part result.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 等级测试评测数据模型
 *
 */
public class LevelTestPerformance implements Serializable {

    public ArrayList<Part> parts;
    public ArrayList<TestActivity> testActivities;
    public String resourceId;//等级测试的id
    public int result;
    public int score;

    public LinkedList<CCEvent> events;

    /**
     * Omits events from the string, so the output does not grow with the number of events.
     */
    @Override
    public String toString() {
        return "LevelTestPerformance{" +
                "result=" + result +
                ", resourceId='" + resourceId + '\'' +
                ", parts=" + parts +
                ", testActivities=" + testActivities +
                ", score=" + score +
                '}';
    }

    public static class Part implements Serializable {
        public int part;
        public float score;
        public int partResult;

        @Override
        public String toString() {
            return "Part{" +
                    "part=" + part +
                    ", score=" + score +
                    ", partResult=" + partResult +
                    '}';
        }
    }
}
