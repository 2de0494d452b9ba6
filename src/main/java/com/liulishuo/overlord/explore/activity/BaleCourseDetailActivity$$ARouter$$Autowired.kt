package com.liulishuo.overlord.explore.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BaleCourseDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Copies the "baleId" extra onto the activity; called through ARouter.inject in onCreate,
     * before the id is read. Without the extra the field keeps its value.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BaleCourseDetailActivity
        substitute.baleId = substitute.intent.extras?.getString("baleId", substitute.baleId) ?: substitute.baleId
    }
}
