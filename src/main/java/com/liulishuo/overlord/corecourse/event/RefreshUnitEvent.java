/*
 * Task with no payload; every instance is built with the same string.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

/**
 * 刷新单元的事件。
 *
 */

public class RefreshUnitEvent extends Task {

    public RefreshUnitEvent() {
        super("refresh.unit.event.id");
    }
}
