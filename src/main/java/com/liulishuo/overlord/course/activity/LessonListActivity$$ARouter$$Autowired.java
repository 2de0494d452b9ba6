/*
 * Copies the target intent's "courseId" and "source" string extras into the fields of the same
 * names on LessonListActivity. The target passed to inject must therefore be a LessonListActivity.
 */
package com.liulishuo.overlord.course.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LessonListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LessonListActivity substitute = (LessonListActivity)target;
    substitute.courseId = substitute.getIntent().getStringExtra("courseId");
    substitute.source = substitute.getIntent().getStringExtra("source");
  }
}
