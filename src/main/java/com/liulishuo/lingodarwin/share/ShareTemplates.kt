/*
 * Builds share templates, wraps each one's preload in a Completable, and keeps the last
 * successfully preloaded template in a single soft-referenced slot. TemplateCacheAction fills the
 * slot when a preload completes, and takeCachedTemplate empties it, handing the template out once.
 */
package com.liulishuo.lingodarwin.share

import android.annotation.SuppressLint
import android.app.Activity
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.share.template.Base64ImageTemplate
import com.liulishuo.lingodarwin.share.template.CheckinTemplate
import com.liulishuo.lingodarwin.share.template.MilestoneReportTemplate
import com.liulishuo.lingodarwin.share.template.ShareTemplate
import com.liulishuo.lingodarwin.share.template.WeeklyReportTemplate
import java.lang.ref.SoftReference
import rx.Completable

object ShareTemplates {

    /**
     * The reference is soft, so the template may be collected under memory pressure, and a take
     * can return null even after a preload finished.
     */
    internal var cachedTemplate: SoftReference<ShareTemplate>? = null

    fun createCheckinTemplate(context: Activity): Completable =
        preloadTemplate(CheckinTemplate(), context)

    fun createMilestoneTemplate(context: Activity, rawModelJson: String): Completable =
        preloadTemplate(MilestoneReportTemplate(rawModelJson), context)

    fun createWeeklyTemplate(context: Activity, rawModelJson: String): Completable =
        preloadTemplate(WeeklyReportTemplate(rawModelJson), context)

    fun createBase64Template(
        context: Activity,
        title: String,
        pageName: String,
        base64ImageData: String
    ): Completable = preloadTemplate(Base64ImageTemplate(title, pageName, base64ImageData), context)

    /**
     * doOnCompleted sits after observeOn, so the cache is filled on the main thread before
     * downstream subscribers see completion. A failed preload caches nothing.
     */
    @SuppressLint("CheckResult")
    private fun preloadTemplate(template: ShareTemplate, activity: Activity): Completable =
        template.preload(activity)
            .observeOn(Schedulers2.mainThread())
            .subscribeOn(Schedulers2.io())
            .doOnCompleted(TemplateCacheAction(template))

    /**
     * 使用已缓存的模版,
     * 使用后清除缓存,
     *
     * @return 缓存的模版
     */
    fun takeCachedTemplate(): ShareTemplate? {
        // The referent is read before clearing, because clearing first would lose it.
        val temp = cachedTemplate?.get()
        cachedTemplate?.clear()
        cachedTemplate = null
        return temp
    }
}
