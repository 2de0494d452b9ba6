/*
 * Each check reads the same int from the private "cc.core" preferences and compares it with one
 * mode number, so at most one returns true.
 */
package com.liulishuo.lingodarwin.cccore.config

import android.content.Context

object RocketMode {

    fun isRocketMode3(context: Context): Boolean {
        // A missing key defaults to 0, which matches none of the three checks.
        return context.applicationContext
            .getSharedPreferences("cc.core", Context.MODE_PRIVATE)
            .getInt("key.rocket.mode", 0) == 3
    }

    fun isRocketMode2(context: Context): Boolean {
        return context.applicationContext
            .getSharedPreferences("cc.core", Context.MODE_PRIVATE)
            .getInt("key.rocket.mode", 0) == 2
    }

    fun isRocketMode1(context: Context): Boolean {
        return context.applicationContext
            .getSharedPreferences("cc.core", Context.MODE_PRIVATE)
            .getInt("key.rocket.mode", 0) == 1
    }
}
