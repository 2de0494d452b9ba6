/*
 * A Task created with the string "event.study.target" that carries an action and a target level;
 * both are only set and read here, and update is the only action value.
 */
package com.liulishuo.overlord.corecourse.migrate;

import com.liulishuo.lingodarwin.center.task.Task;

public class StudyTargetEvent extends Task {

    public StudyTargetAction action;

    private int targetLevel;

    public StudyTargetEvent() {
        super("event.study.target");
    }

    public void setAction(StudyTargetAction action) {
        this.action = action;
    }

    public int getTargetLevel() {
        return targetLevel;
    }

    public void setTargetLevel(int targetLevel) {
        this.targetLevel = targetLevel;
    }

    public enum StudyTargetAction {
        update
    }

}
