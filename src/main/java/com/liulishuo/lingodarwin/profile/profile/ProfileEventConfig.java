/*
 * Task built with the key event.package whose isDone always returns true.
 */
package com.liulishuo.lingodarwin.profile.profile;

import com.liulishuo.lingodarwin.center.task.Task;

public class ProfileEventConfig extends Task {

    public ProfileEventConfig() {
        super("event.package");
    }

    @Override
    public boolean isDone() {
        return true;
    }

}
