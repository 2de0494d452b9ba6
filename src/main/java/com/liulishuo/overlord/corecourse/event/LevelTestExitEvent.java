/*
 * Payload-free Task whose constructor always passes one fixed string.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class LevelTestExitEvent extends Task {

    public LevelTestExitEvent() {
        super("event.update.cc.id");
    }
}
