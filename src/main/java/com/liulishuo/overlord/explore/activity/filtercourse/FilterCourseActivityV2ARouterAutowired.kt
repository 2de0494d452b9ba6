/*
 * Fills FilterCourseActivityV2.category from the "category" intent string extra and keeps the
 * field's current value when the extra is absent. It also fetches the SerializationService from
 * ARouter.
 */
package com.liulishuo.overlord.explore.activity.filtercourse

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FilterCourseActivityV2$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FilterCourseActivityV2
        // Only a present extra overwrites the field; an empty string extra still replaces it.
        substitute.category = substitute.intent.getStringExtra("category") ?: substitute.category
    }
}
