/*
 * Carries a pause, resume, restart or quit operation as a Task; every operation is built with the
 * same string.
 */
package com.liulishuo.overlord.corecourse.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class CCLessonProgressEvent extends Task {
    private Op op;

    public CCLessonProgressEvent(Op op) {
        super("event.cc.pause");
        this.op = op;
    }

    public Op getOp() {
        return op;
    }

    public enum Op {
        pause,
        resume,
        restart,
        quit
    }
}
