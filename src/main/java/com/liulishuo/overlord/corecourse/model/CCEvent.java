/*
 * Serializable record of one lesson event. Each new instance gets its own random eventId and
 * groupId and a creation time, and callers fill in the other fields.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class CCEvent implements Serializable {
    public static final String APP_ID = "Lingome";
    public String eventId = UUID.randomUUID().toString();
    public int eventType = 2;
    public int eventAction;
    public int eventFlag;

    /**
     * Whole seconds since the epoch: integer division drops the milliseconds before the cast to
     * int.
     */
    public int createdAt = (int) (System.currentTimeMillis() / 1000);
    public float score;
    public int number;
    public int opsResult;
    public String groupId = UUID.randomUUID().toString();
    public HashMap<String, Object> ext;
    public int lessonType;
    public String prevEventId;
    public String activityId;
    public int activityType;
    public int lessonBlock;
}
