/*
 * Copies the "key" and "name" intent string extras into FilterCourseRouterActivity's fields,
 * keeping their empty-string defaults when an extra is missing. It also fetches the
 * SerializationService from ARouter.
 */
package com.liulishuo.overlord.explore.activity.filtercourse

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FilterCourseRouterActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as FilterCourseRouterActivity
    // This must run before the routing checks in onCreate, which read both fields.
    substitute.key = substitute.intent.getStringExtra("key") ?: substitute.key
    substitute.name = substitute.intent.getStringExtra("name") ?: substitute.name
  }
}
