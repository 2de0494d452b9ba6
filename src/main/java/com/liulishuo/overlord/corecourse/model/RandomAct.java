/*
 * Serializable holder of a weight together with an activity id and a lesson id.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class RandomAct implements Serializable {
    public int weight;
    public String activityId;
    public String lessonId;
}
