/*
 * Request body carrying only the chosen target level, set by the constructor.
 */
package com.liulishuo.lingodarwin.roadmap.model;

import com.liulishuo.lingodarwin.center.network.DWRetrofitable;

public class LearningGoalTargetLevelRequest implements DWRetrofitable {

    public int targetLevel;

    public LearningGoalTargetLevelRequest(int targetLevel) {
        this.targetLevel = targetLevel;
    }
}
