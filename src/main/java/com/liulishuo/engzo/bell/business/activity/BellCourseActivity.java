/*
 * Route target for /bell/course. It copies its routed arguments into Intent extras under bell_
 * prefixed keys, then hands control to the parent activity.
 */
package com.liulishuo.engzo.bell.business.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/bell/course")
public final class BellCourseActivity extends BellDispatchActivity {
    @Autowired(name = "lessonEntrance")
    public String lessonEntrance;
    @Autowired(name = "lessonId")
    public String lessonId;
    @Autowired(name = "lessonSource")
    public int lessonSource;

    @Override
    protected void onCreate(Bundle bundle) {
        // Injection must come first so the fields hold the extras before they are copied.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        getIntent().putExtra("bell_lesson_source", this.lessonSource);
        // A missing string argument is skipped rather than stored as a null extra. The int source
        // is always written and defaults to 0.
        if (this.lessonId != null) {
            getIntent().putExtra("bell_lessonId", this.lessonId);
        }
        if (this.lessonEntrance != null) {
            getIntent().putExtra("bell_lesson_entrance", this.lessonEntrance);
        }
        // The parent's onCreate runs last, so anything it reads from the Intent already sees the
        // bell_ keys.
        super.onCreate(bundle);
    }
}
