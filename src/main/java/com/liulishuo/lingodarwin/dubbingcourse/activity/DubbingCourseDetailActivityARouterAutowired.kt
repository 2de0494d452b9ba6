/*
 * Injects the detail activity's routing arguments by copying the lessonId and source string extras
 * from the launching intent into its fields.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe

class `DubbingCourseDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(o: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject receives anything other than a
    // DubbingCourseDetailActivity.
    val dubbingCourseDetailActivity = o as DubbingCourseDetailActivity
    // getStringExtra returns null when the extra is absent, so mLessonId and source may be null.
    dubbingCourseDetailActivity.mLessonId = dubbingCourseDetailActivity.intent.getStringExtra("lessonId")
    dubbingCourseDetailActivity.source = dubbingCourseDetailActivity.intent.getStringExtra("source")
  }
}
