/*
 * Copies the "key" and "name" string extras from the launching intent into a
 * FilterCourseActivity's fields, and keeps a field's current value when its extra is missing; the
 * target must be a FilterCourseActivity or the cast throws.
 */
package com.liulishuo.overlord.explore.activity.filtercourse

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FilterCourseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FilterCourseActivity
        substitute.key = substitute.intent.getStringExtra("key") ?: substitute.key
        substitute.name = substitute.intent.getStringExtra("name") ?: substitute.name
    }
}
