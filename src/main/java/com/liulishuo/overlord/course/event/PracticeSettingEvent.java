/*
 * Carries a single practice-setting change as a Task: an Action that says which setting changed,
 * plus a float playback speed and an int setting value. Both numbers start at zero and do not
 * depend on the action, and nothing here checks that the value matching the chosen action was
 * filled in.
 */
package com.liulishuo.overlord.course.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class PracticeSettingEvent extends Task {
    private float playbackSpeed;
    private int settingValue;
    private Action action;

    public PracticeSettingEvent() {
        super("event.practice.setting");
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public int getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(int settingValue) {
        this.settingValue = settingValue;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public enum Action {
        playbackSpeed, switchLanguage,
        switchColor
    }
}
