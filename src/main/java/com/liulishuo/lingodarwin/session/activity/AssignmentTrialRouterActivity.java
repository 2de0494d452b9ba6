/*
 * Routing entry screen that starts a session and closes itself. onCreate fills the fields from the
 * intent, starts SessionActivity with the session id and course type, and then finishes.
 */
package com.liulishuo.lingodarwin.session.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.lingodarwin.center.base.BaseActivity;

@Route(path = "/darwin/homework/freeTrial")
public final class AssignmentTrialRouterActivity extends BaseActivity {
    @Autowired(name = "sessionId")
    public String sessionId = "";

    @Autowired(name = "courseType")
    public int courseType;

    @Autowired(name = "triggeredByTextbook")
    public boolean triggeredByTextbook = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the branch reads the fields; without it the defaults "", 0 and
        // true are used.
        ARouter.getInstance().inject(this);
        // Only the fifth argument differs: 258 when triggered by a textbook, 256 otherwise.
        if (this.triggeredByTextbook) {
            SessionActivity.Launcher.startSession(this, false, this.sessionId, this.courseType, 258, null, false);
        } else {
            SessionActivity.Launcher.startSession(this, false, this.sessionId, this.courseType, 256, null, false);
        }
        // Finishing right after the launch keeps this screen out of the back stack.
        finish();
    }
}
