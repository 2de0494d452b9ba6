/*
 * Task with no fields; its constructor always passes one fixed string.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class ShowUnitSwitchGuideEvent extends Task {
    public ShowUnitSwitchGuideEvent() {
        super("show.unit.switch.guide.event");
    }
}
