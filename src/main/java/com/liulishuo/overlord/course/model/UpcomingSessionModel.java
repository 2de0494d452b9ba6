package com.liulishuo.overlord.course.model;

import com.liulishuo.defaults.GsonHelper;

import java.io.Serializable;

/**
 * The class's next session as the curriculum's JSON gives it (MyKlassModel.upcomingSession); the
 * cache stores it as JSON.
 */
public class UpcomingSessionModel implements Serializable {

    public String toJson() {
        return GsonHelper.INSTANCE.toJson(this);
    }
}
