/*
 * Turns any error from the banner request into a BannerListModel built by its no-argument
 * constructor, so the zip in loadData can still complete.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import com.liulishuo.lingodarwin.api.BannerListModel
import rx.functions.Func1

internal class BannerErrorFallback : Func1<Throwable, BannerListModel> {

    override fun call(e: Throwable?): BannerListModel = toEmptyBanner(e)

    fun toEmptyBanner(e: Throwable?): BannerListModel = BannerListModel()

    companion object {
        @JvmField
        val FALLBACK = BannerErrorFallback()
    }
}
