/*
 * Fills LauncherActivity's autowired field from its launch intent when ARouter injection runs. It
 * first fetches the serialization service, then reads the is_need_rest_anim boolean extra.
 */
package com.liulishuo.lingodarwin.app

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `LauncherActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a LauncherActivity throws ClassCastException here.
        val substitute = target as LauncherActivity
        // The field's current value is the default, so a missing extra keeps false or whatever
        // value the field already had.
        substitute.isNeedRestAnim = substitute.intent.getBooleanExtra(
            "is_need_rest_anim",
            substitute.isNeedRestAnim
        )
    }
}
