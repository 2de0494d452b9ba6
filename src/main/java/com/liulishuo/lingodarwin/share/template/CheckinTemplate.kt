/*
 * Prepares a check-in share card. preload fetches the check-in ShareModel from CheckinApi on the
 * io scheduler, then loads the banner and QR-code drawables it names into Assets. createRenderer
 * hands this template to CheckinShareContent. preload must complete before that content reads
 * shareModel and assets, because both are lateinit.
 */
package com.liulishuo.lingodarwin.share.template

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.share.card.CheckinShareContent
import com.liulishuo.lingodarwin.share.card.Renderer
import com.liulishuo.lingodarwin.share.api.CheckinApi
import com.liulishuo.lingodarwin.share.ShareResources.ShareDrawableIds

import rx.Completable
import rx.Single

class CheckinTemplate : ShareTemplate() {

    lateinit var shareModel: ShareModel

    lateinit var assets: Assets

    override fun createRenderer(): Renderer<*> = createCheckinContent()

    fun createCheckinContent(): CheckinShareContent {
        return CheckinShareContent(this)
    }

    override fun preload(context: Context): Completable {
        // A service instance is obtained from DWApi on each preload call.
        val checkinApi = DWApi.get().getService(CheckinApi::class.java)
        return checkinApi
                .getCheckinShareModel()
                .subscribeOn(Schedulers2.io())
                .doOnSuccess {
                    // shareModel is stored before any drawable loads, so if a load fails the
                    // Completable errors with shareModel set and assets still unset.
                    shareModel = it
                }
                .flatMap { model ->
                    Single.fromEmitter<Assets> { emitter ->

                        val bannerDrawable: BitmapDrawable = loadBitmapDrawable(context, model.background, ShareDrawableIds.bg_banner_default)
                        // Each load passes the model's field together with a bundled default
                        // drawable id, background for the banner and qrCode for the QR image.
                        val qrCodeDrawable = loadDrawable(context, model.qrCode, ShareDrawableIds.ic_qrcode_checkin_default)

                        emitter.onSuccess(Assets(bannerDrawable, qrCodeDrawable))
                    }
                }
                .doOnSuccess {
                    // assets is set only after both drawables have loaded, and toCompletable then
                    // discards the value and reports just completion or error.
                    assets = it
                }
                .toCompletable()
    }

    /**
     * Only intro is nullable, so the check-in response may omit intro, while every other field
     * must be present.
     */
    data class ShareModel(

            val studyInSecs: Int,

            val accruedDays: Int,

            val rank: Int,

            val background: String,

            val intro: String?,
            val title: String,
            val description: String,

            val qrCode: String

    ) : DWRetrofitable

    data class Assets(

            val bannerDrawable: Drawable,

            val qrCodeDrawable: Drawable
    )

}
