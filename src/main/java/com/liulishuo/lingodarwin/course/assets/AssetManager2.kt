/*
 * Keeps one process-wide AssetManager2, reached through getInstance, whose init builds the
 * AssetLocalStore on the first call; later init calls return early.
 */
package com.liulishuo.lingodarwin.course.assets

import android.content.Context

class AssetManager2 {

    private object SingletonHolder {
        val sharedManager = AssetManager2()
    }

    companion object companion {
        @JvmStatic
        fun getInstance(): AssetManager2 = SingletonHolder.sharedManager
    }

    @Volatile private var initialized = false

    /**
     * Set only by init, so reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var assetLocalStorage: AssetLocalStore

    fun init(context: Context) {
        if (initialized) {
            return
        }
        assetLocalStorage = AssetLocalStore(context)
        initialized = true
    }
}
