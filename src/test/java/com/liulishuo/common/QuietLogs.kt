package com.liulishuo.common

import android.content.Context
import com.liulishuo.log.LoggerFacade
import com.liulishuo.thanossdk.ActivityListenerRegistry
import com.liulishuo.thanossdk.api.ThanosApi
import com.liulishuo.thanossdk.api.ThanosApi2

/**
 * Puts LoggerFacade back to its start state (logs dropped until Thanos is set up). A test that
 * set Thanos up (LoggerFacadeTest) leaves the Thanos delegate behind in the shared sandbox, whose
 * calls then fail with "thanos not inited". Binding the log to a user (the app does it once
 * Thanos is set up) does nothing here. Where Thanos is not set up, the page listeners an earlier
 * set-up left (they ask Thanos) are dropped.
 */
fun quietLogs() {
    val field = LoggerFacade::class.java.getDeclaredField("delegate")
    field.isAccessible = true
    val plain = Class.forName("com.liulishuo.log.LoggerFacade\$LogDelegate").getDeclaredConstructor()
    plain.isAccessible = true
    field.set(null, plain.newInstance())
    if (ThanosApi2.apiCallback == null) listOf(ActivityListenerRegistry,
        Class.forName("com.liulishuo.thanossdk.ThanosFragmentDispatcher").getField("INSTANCE").get(null)).forEach {
        (it.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(it) as MutableList<*>).clear()
    }
    val thanos = ThanosApi2.apiInstance
    ThanosApi2.apiInstance = object : ThanosApi by thanos {
        override fun bindContext(context: Context, id: Long?) {}
    }
}
