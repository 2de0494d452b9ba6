/*
 * Deletes the app's private remoteLibs and xzLibs directories with all their contents.
 */
package com.liulishuo.lingodarwin.center.dsl

import android.content.Context

object LibsCleaner {
    @JvmStatic
    fun clearLibs(context: Context) {
        context.getDir("remoteLibs", 0)?.apply { deleteRecursively() }
        context.getDir("xzLibs", 0)?.apply { deleteRecursively() }
    }
}
