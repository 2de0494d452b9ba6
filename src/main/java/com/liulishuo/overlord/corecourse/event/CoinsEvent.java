package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class CoinsEvent extends Task {

    public int action;
    public int coins;
    
    /**
     * Only action is set here; coins stays 0 until a caller assigns it.
     */
    public CoinsEvent(
            int action) {
        super("original.text.event.id");
        this.action = action;
    }
}
