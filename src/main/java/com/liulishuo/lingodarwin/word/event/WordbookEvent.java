/*
 * A Task constructed with the fixed string "event.wordbook", exposing a synced flag that starts
 * false and has no setter.
 */
package com.liulishuo.lingodarwin.word.event;

import com.liulishuo.lingodarwin.center.task.Task;

public class WordbookEvent extends Task{

    private boolean synced = false;

    public WordbookEvent() {
        super("event.wordbook");
    }

    public boolean isSynced() {
        return synced;
    }
}
