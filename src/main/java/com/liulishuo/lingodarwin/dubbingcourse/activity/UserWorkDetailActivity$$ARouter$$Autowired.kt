/*
 * ARouter field injector: inject needs a UserWorkDetailActivity, since the cast throws
 * ClassCastException otherwise. It copies the userLessonId string extra into the userLessonId
 * property, or null if the extra is absent.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserWorkDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    public override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UserWorkDetailActivity
        substitute.userLessonId = substitute.getIntent().getStringExtra("userLessonId")
    }
}
