/*
 * Callback for the end of a session, adding onSessionFinished to the countdown callbacks it
 * inherits.
 */
package com.liulishuo.lingodarwin.session.callback;

import com.liulishuo.lingodarwin.dispatch.CountDownCallback;

public interface SessionFinishListener extends CountDownCallback {
    void onSessionFinished();
}
