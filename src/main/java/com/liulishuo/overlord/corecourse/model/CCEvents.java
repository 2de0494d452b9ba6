/*
 * Serializable batch of CCEvent records for one lesson, together with its course, level, unit and
 * variation ids, start and finish times, scores, and a score map nested two string keys deep.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

public class CCEvents implements Serializable {
    public String lessonId;
    public int lessonType;
    public float score;
    public float totalScore;
    public LinkedList<CCEvent> events;
    public int startedAt;
    public int finishedAt;
    public int courseType;
    public String algorithmVersion;
    public int eventVersion;
    public String variationId;
    public String levelId;
    public String unitId;
    public String courseId;
    public int lessonKind;
    public HashMap<String, HashMap<String, Float>> scoreMap;
}
