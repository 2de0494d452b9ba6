package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

/**
 * Carries no payload; listeners react to the "result.shown.event.id" id alone.
 */
public class ResultShownEvent extends Task {
    public ResultShownEvent() {
        super("result.shown.event.id");
    }
}
