/*
 * Request body carrying only a target level value, set by its constructor and sent as is.
 */
package com.liulishuo.lingodarwin.profile.goal.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class LearningGoalTargetLevelRequest implements DWRetrofitable {
    public int targetLevel;

    public LearningGoalTargetLevelRequest(int targetLevel) {
        this.targetLevel = targetLevel;
    }
}
