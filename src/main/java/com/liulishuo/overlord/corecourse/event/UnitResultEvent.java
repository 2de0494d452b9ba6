package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

/**
 * Carries no payload; listeners react to the "unit.result.event.id" id alone.
 */
public class UnitResultEvent extends Task {
    public UnitResultEvent() {
        super("unit.result.event.id");
    }
}
