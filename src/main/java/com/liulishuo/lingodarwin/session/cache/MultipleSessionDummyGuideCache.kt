/*
 * Stores a single flag that records whether the dummy guide has been shown, in the
 * "dw.dummy.guide" object cache, through a lazily created app-wide instance.
 */
package com.liulishuo.lingodarwin.session.cache

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.preference.ObjectCache

class MultipleSessionDummyGuideCache(private val context: Context) :
    ObjectCache<Boolean>("dw.dummy.guide") {

    companion object {
        val instance: MultipleSessionDummyGuideCache by lazy {
            MultipleSessionDummyGuideCache(DWApplicationContext.getApp())
        }
    }

    override fun getContext(): Context {
        return context
    }

    override fun isEnabled(): Boolean {
        return true
    }

    fun markDummyGuideShown() {
        putBoolean("is_showed_dummy_guide", true)
    }

    /**
     * Passes false as the default, so this reads false until markDummyGuideShown has run.
     */
    fun isDummyGuideShown(): Boolean {
        return getBoolean("is_showed_dummy_guide", false)
    }
}
