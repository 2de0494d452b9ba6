/*
 * Fetches cutover content ahead of time and shows it once, tracked by a flag in a user-scoped
 * preference store. prefetchCutover fetches only while the flag is unset and keeps the result in a
 * volatile field. showCutoverIfNeeded reads that field later; if the current time falls inside the
 * content's display window, it opens AliyunCutoverActivity and sets the flag. A call made before
 * the prefetch succeeds does nothing, because the field is still null.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import android.content.Context
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.preference.BaseSharedPreferences
import com.liulishuo.lingodarwin.loginandregister.login.api.CutoverApi
import com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent
import io.reactivex.Completable

object CutoverPreloader {
    @Volatile
    private var preloadData: CutoverContent? = null
    private val store = CutoverStore()

    fun prefetchCutover(): Completable {
        return if (!store.hasDisplayed()) {
            DWApi.getPecadoService(CutoverApi::class.java)
                    .fetchCutoverContent()
                    .doOnSuccess { preloadData = it }
                    .ignoreElement().onErrorComplete()
        } else {
            Completable.complete()
        }
    }

    fun showCutoverIfNeeded(context: Context) {
        preloadData?.let { content ->
            if (!store.hasDisplayed()) {
                content.data.displayTime.let { schedule ->
                    val displayRange = schedule.fromUtcMillis.rangeTo(schedule.toUtcMillis)
                    // Both ends are inclusive, so a window of 1000..2000 matches at 1000 and at
                    // 2000.
                    if (displayRange.contains(System.currentTimeMillis())) {
                        AliyunCutoverActivity.start(context, content)
                        store.setHasDisplayed(true)
                    }
                }
            }
        }
    }

    private class CutoverStore : BaseSharedPreferences("ol.cutover") {
        override fun getContext(): Context = DWApplicationContext.getApp()

        override fun isUserScoped(): Boolean = true

        fun setHasDisplayed(displayed: Boolean) {
            putBoolean(KEY_HAS_DISPLAYED, displayed)
        }

        fun hasDisplayed() = getBoolean(KEY_HAS_DISPLAYED, false)

        companion object {
            private const val KEY_HAS_DISPLAYED = "key.login.cutover.has_displayed"
        }
    }
}
