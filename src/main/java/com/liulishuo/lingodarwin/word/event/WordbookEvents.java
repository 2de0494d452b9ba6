/*
 * Holds one process-wide AsyncTaskRunner, named bus, for wordbook events.
 */
package com.liulishuo.lingodarwin.word.event;

import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner;

public class WordbookEvents {
    public static AsyncTaskRunner bus = new AsyncTaskRunner();
}
