/*
 * Task named "event.leveltest" carrying one LevelTestAction plus public int level and scoreLevel
 * fields. The action is null until setAction is called.
 */
package com.liulishuo.lingodarwin.roadmap.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class LevelTestEvent extends Task {

    public LevelTestEvent() {
        super("event.leveltest");
    }

    public enum LevelTestAction {
        finishLevelTest,
        quit_for_start,
        level_test_break,
        update_certificate
    }

    private LevelTestAction action;

    public LevelTestAction getAction() {
        return action;
    }

    public void setAction(LevelTestAction action) {
        this.action = action;
    }

    public int level;
    public int scoreLevel;

}
