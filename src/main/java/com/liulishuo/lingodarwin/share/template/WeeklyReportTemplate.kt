/*
 * Prepares the data for a weekly share card. preload requests a QR code and turns any failure into
 * null. It then parses the constructor's JSON into shareModel and loads the QR drawable into
 * assets. Unlike the milestone template, there is no banner or edge color. shareModel and assets
 * are lateinit and set only when the returned Completable succeeds, so a WeeklyRenderer created
 * via createRenderer must not read them before then.
 */
package com.liulishuo.lingodarwin.share.template

import android.content.Context
import android.graphics.drawable.Drawable
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.api.CheckinApi
import com.liulishuo.lingodarwin.share.api.QrCodeModel
import com.liulishuo.lingodarwin.share.api.QrCodeSource
import com.liulishuo.lingodarwin.share.card.Renderer
import com.liulishuo.lingodarwin.share.card.WeeklyRenderer
import rx.Completable
import rx.Single
import rx.SingleEmitter

class WeeklyReportTemplate(private val rawModelJson: String) : ShareTemplate() {

    lateinit var shareModel: ShareModel

    lateinit var assets: Assets

    override fun createRenderer(): Renderer<*> = newRenderer()

    fun newRenderer() = WeeklyRenderer(this)

    override fun preload(context: Context): Completable {
        return DWApi
                .get()
                .getService(CheckinApi::class.java)
                .fetchQrCode(QrCodeSource.WEEKLY_REPORT.source)
                // ignore a failed qrcode request
                .onErrorReturn {
                    // The null flows into flatMap, where qrCodeModel?.qrcode stays null and
                    // loadDrawable receives null alongside the bundled resource.
                    null
                }
                .subscribeOn(Schedulers2.io())
                .flatMap { qrCodeModel: QrCodeModel? ->
                    Single.fromEmitter { emitter: SingleEmitter<Assets> ->
                        shareModel = GsonHelper.fromJson(rawModelJson, object : TypeToken<ShareModel>() {}.type)!!

                        // shareModel was assigned just above, inside the emitter, so it is
                        // re-parsed on every preload call, and a null Gson result throws at the
                        // non-null assertion.
                        val qrCodeDrawable = loadDrawable(context, qrCodeModel?.qrcode, R.drawable.ic_qrcode_milestone_report_default)

                        emitter.onSuccess(Assets(qrCodeDrawable))
                    }
                }
                .doOnSuccess { assets = it }
                .toCompletable()
    }

    data class Assets(
        val qrCodeDrawable: Drawable
    )

    data class ShareModel(
            val accuracy: Float,
            val knowledgePointCount: Int,
            val practiceActivities: Int,
            val vocabularyCount: Int,
            val startAtSec: Int,
            val endAtSec: Int,
            val weeklyStudyTime: Int
    ) : DWRetrofitable
}
