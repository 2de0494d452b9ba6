/*
 * Task carrying a change to the study target, created under a fixed name. Its action and
 * targetLevel are set afterwards through their setters; action can also be set directly as a
 * public field.
 */
package com.liulishuo.lingodarwin.profile.setting;

import com.liulishuo.lingodarwin.center.task.Task;

public class StudyTargetEvent extends Task {
    public enum StudyTargetAction {
        update,
    }
    public StudyTargetAction action;
    public StudyTargetEvent() {
        super("event.study.target");
    }

    public StudyTargetAction getAction() {
        return action;
    }

    public void setAction(StudyTargetAction action) {
        this.action = action;
    }

    private int targetLevel;

    public int getTargetLevel() {
        return targetLevel;
    }

    public void setTargetLevel(int targetLevel) {
        this.targetLevel = targetLevel;
    }
}
