/*
 * Prepares the data for a milestone share card before it is rendered. preload fetches a QR code
 * and tolerates its failure, then parses the constructor's JSON into shareModel. It then loads the
 * banner and QR drawables, derives an edge color from the banner and stores all three in assets.
 * Both lateinit fields are assigned only when that Completable succeeds, so reading them earlier
 * throws UninitializedPropertyAccessException. createRenderer hands this template to a
 * MilestoneRenderer.
 */
package com.liulishuo.lingodarwin.share.template

import android.content.Context
import android.graphics.Bitmap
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
import com.liulishuo.lingodarwin.share.card.MilestoneRenderer
import com.liulishuo.lingodarwin.share.card.Renderer
import com.liulishuo.lingodarwin.share.util.mostFrequent
import rx.Completable
import rx.Single
import rx.SingleEmitter

class MilestoneReportTemplate(private val rawModelJson: String) : ShareTemplate() {

    lateinit var shareModel: ShareModel

    lateinit var assets: Assets

    override fun createRenderer(): Renderer<*> = newRenderer()

    fun newRenderer() = MilestoneRenderer(this)

    override fun preload(context: Context): Completable {
        return DWApi
                .get()
                .getService(CheckinApi::class.java)
                .fetchQrCode(QrCodeSource.MILESTONE_REPORT.source)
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

                        // Parsing runs inside the emitter, so shareModel is set only after the QR
                        // request finishes, and the non-null assertion throws if Gson yields null.
                        val bannerDrawable = loadBitmapDrawable(context, shareModel.image, R.drawable.darwin_image_milestone_report_default)

                        val qrCodeDrawable = loadDrawable(context, qrCodeModel?.qrcode, R.drawable.ic_qrcode_milestone_report_default)

                        val edgeColor = computeEdgeColor(bannerDrawable.bitmap)

                        emitter.onSuccess(Assets(bannerDrawable, qrCodeDrawable, edgeColor))
                    }
                }
                .doOnSuccess { this.assets = it }
                .toCompletable()
    }

    // Color of the banner's bottom row, sampled at 100 points
    private fun computeEdgeColor(bitmap: Bitmap): Int {
        // Crops the single bottom row, then scales it without filtering to exactly 100 pixels
        // wide. A 750-pixel row keeps roughly one pixel in every 7.5, so the sample count never
        // depends on the banner's width.
        val edge = Bitmap.createBitmap(bitmap, 0, bitmap.height - 1, bitmap.width, 1)
        val shrunk = Bitmap.createScaledBitmap(edge, 100, 1, false)

        val pixels = ArrayList<Int>()
        for (i in 0 until shrunk.width) {
            pixels.add(shrunk.getPixel(i, 0))
        }
        // The 100 sampled ARGB ints are reduced to one color by mostFrequent.
        return pixels.toIntArray().mostFrequent()
    }

    data class Assets(
        val bannerDrawable: Drawable,
        val qrCodeDrawable: Drawable,
        val edgeColor: Int
    )

    data class ShareModel(
            val title: String,
            val startAtSec: Int,
            val endAtSec: Int,
            val image: String,
            val listeningTimeInSec: Int,
            val speakingSentencesNum: Int,
            val vocabularyCount: Int
    ) : DWRetrofitable
}
