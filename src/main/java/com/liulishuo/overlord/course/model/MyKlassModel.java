/*
 * Holds a class the user joined: its identity, session counters, next upcoming session and a
 * string type. It converts to and from JSON through GsonHelper. Progress is reported only for
 * types that TermKlassMatcher recognises as term classes.
 */
package com.liulishuo.overlord.course.model;

import androidx.annotation.NonNull;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;

public class MyKlassModel implements Serializable {
    private String id;
    private String title;
    private String coverUrl;
    private int finishedSessionsCount;
    private int totalSessionsCount;
    private UpcomingSessionModel upcomingSession;

    /**
     * Defaults to "unknown" when no type is set; getProgress passes this value to
     * TermKlassMatcher.
     */
    private String type = "unknown";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getTotalSessionsCount() {
        return totalSessionsCount;
    }

    public int getFinishedSessionsCount() {
        return finishedSessionsCount;
    }

    public void setTotalSessionsCount(int totalSessionsCount) {
        this.totalSessionsCount = totalSessionsCount;
    }

    public void setFinishedSessionsCount(int finishedSessionsCount) {
        this.finishedSessionsCount = finishedSessionsCount;
    }

    public UpcomingSessionModel getUpcomingSessionModel() {
        return upcomingSession;
    }

    public void setUpcomingSessionModel(UpcomingSessionModel upcomingSessionModel) {
        this.upcomingSession = upcomingSessionModel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toJson() {
        return GsonHelper.INSTANCE.toJson(this);
    }

    public static MyKlassModel fromJson(@NonNull String data) {
        return (MyKlassModel) GsonHelper.INSTANCE.fromJson(data, MyKlassModel.class);
    }

    /**
     * Percentage of sessions finished, for example 3 of 12 gives 25. It is not clamped. Any
     * non-term type, or a zero total, gives 0, which MyCurriculumModel.isFinished treats as
     * unfinished.
     */
    public int getProgress() {
        if (TermKlassMatcher.isTermKlass(getType()) && totalSessionsCount > 0) {
            return finishedSessionsCount * 100 / totalSessionsCount;
        }
        return 0;
    }
}
