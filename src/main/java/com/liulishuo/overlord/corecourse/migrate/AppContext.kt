/*
 * Exposes the application Context and Resources from the center AppContext as static calls that
 * Java code can reach through @JvmStatic.
 */
package com.liulishuo.overlord.corecourse.migrate

import android.content.Context
import android.content.res.Resources

object AppContext {
    @JvmStatic
    fun getContext(): Context = com.liulishuo.lingodarwin.center.app.AppContext.getApp()

    @JvmStatic
    fun getResources(): Resources = com.liulishuo.lingodarwin.center.app.AppContext.getResources()
}
