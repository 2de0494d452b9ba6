/*
 * Fills the routed fields of BellCourseActivity from the launch Intent extras with matching names.
 */
package com.liulishuo.engzo.bell.business.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class BellCourseActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        this.serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException unless obj is a BellCourseActivity.
        BellCourseActivity bellCourseActivity = (BellCourseActivity) obj;
        bellCourseActivity.lessonId = bellCourseActivity.getIntent().getStringExtra("lessonId");
        // If the extra is absent, lessonSource keeps its current value, while a missing string
        // extra leaves its field null.
        bellCourseActivity.lessonSource = bellCourseActivity.getIntent().getIntExtra("lessonSource", bellCourseActivity.lessonSource);
        bellCourseActivity.lessonEntrance = bellCourseActivity.getIntent().getStringExtra("lessonEntrance");
    }
}
