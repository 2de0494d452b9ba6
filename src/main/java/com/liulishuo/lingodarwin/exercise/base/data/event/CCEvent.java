/*
 * A serializable event record whose id, creation time and group id fill themselves in when an
 * instance is created; the remaining fields stay at Java defaults, 0 or null, until assigned, and
 * Room's @Embedded stores the nested Extension's type as columns of the containing record.
 */
package com.liulishuo.lingodarwin.exercise.base.data.event;

import androidx.room.Embedded;

import com.liulishuo.lingodarwin.exercise.base.util.FnvHash;

import java.io.Serializable;
import java.util.UUID;

public class CCEvent implements Serializable {

    public int number;
    public int score;
    /**
     * Each instance gets its own id: a random UUID's text bytes are hashed with FnvHash.hash64 and
     * the result's toString is stored.
     */
    public String eventId = FnvHash.hash64(UUID.randomUUID().toString().getBytes()).toString();
    public int eventType = 2;
    @Embedded
    public Extension ext;
    public String threadId;
    public int eventAction;
    public int eventFlag;
    /**
     * Milliseconds times 1000 gives microseconds at millisecond precision, e.g. 1234 ms becomes
     * 1234000.
     */
    public long createdAtUsec = System.currentTimeMillis() * 1000;
    public int lessonBlock = 1;
    public String groupId = UUID.randomUUID().toString();
    public String activityId;
    public int activityType = 5;

    @Override
    public String toString() {
        return "CCEvent{" +
                "eventId='" + eventId + '\'' +
                ", eventType=" + eventType +
                ", eventAction=" + eventAction +
                ", eventFlag=" + eventFlag +
                ", createdAtUsec=" + createdAtUsec +
                ", lessonBlock=" + lessonBlock +
                ", groupId='" + groupId + '\'' +
                ", activityId='" + activityId + '\'' +
                ", activityType=" + activityType +
                ", number=" + number +
                ", score=" + score +
                ", ext=" + ext +
                ", threadId='" + threadId + '\'' +
                '}';
    }

    public static class Extension {
        public String type;

        public Extension(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Extension{" +
                    "type='" + type + '\'' +
                    '}';
        }
    }
}
