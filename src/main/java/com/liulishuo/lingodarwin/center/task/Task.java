/*
 * Base for an identified unit of work; the id is also its toString, and subclasses set the
 * protected done flag that isDone reports.
 */
package com.liulishuo.lingodarwin.center.task;

public abstract class Task {

    public Runnable callback = null;
    protected String id;
    protected boolean done;

    public Task(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    public String toString() {
        return id;
    }

}
