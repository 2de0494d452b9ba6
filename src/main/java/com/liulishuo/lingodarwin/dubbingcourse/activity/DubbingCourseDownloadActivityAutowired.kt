/*
 * Implements ARouter's injector for DubbingCourseDownloadActivity: inject casts the target to that
 * activity and copies the "lessonId", "partId" and "source" string extras from its intent into the
 * matching fields, leaving a field null when its extra is absent.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DubbingCourseDownloadActivity$$ARouter$$Autowired` : ISyringe {
    
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DubbingCourseDownloadActivity
        substitute.lessonId = substitute.intent.getStringExtra("lessonId")
        substitute.partId = substitute.intent.getStringExtra("partId")
        substitute.source = substitute.intent.getStringExtra("source")
        
    }
}
