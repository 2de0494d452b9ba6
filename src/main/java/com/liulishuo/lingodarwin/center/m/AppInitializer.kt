/*
 * Application startup hook that initializes LingoConstant with the application instance.
 */
package com.liulishuo.lingodarwin.center.m

import android.app.Application

import com.liulishuo.lingoconstant.LingoConstant

object AppInitializer {
    fun init(application: Application) {
        LingoConstant.init(application)
    }
}
