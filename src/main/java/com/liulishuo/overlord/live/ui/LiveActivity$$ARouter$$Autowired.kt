package com.liulishuo.overlord.live.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * This is an Autowired Helper for ARouter,
 * responsible for the functionality of running Autowired.
 * ARouter looks this class up by its name.
 */
class `LiveActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
                .navigation(SerializationService::class.java)
        // Only a LiveActivity may be passed; any other target throws ClassCastException.
        val substitute = target as LiveActivity
        // The key "streamingId" must match the @Autowired name and the extra that openRoom writes.
        substitute.roomId =
                substitute.intent.getStringExtra(
                        "streamingId"
                ) ?: substitute.roomId
    }
}
