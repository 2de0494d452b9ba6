/*
 * Prepares a share card from a base64-encoded image. preload decodes the string into a Bitmap
 * inside a Completable and, only if decoding succeeds, fills shareModel and assets. createRenderer
 * hands this template to a Base64ImageShareRequest, so preload must complete before those lateinit
 * fields are read.
 */
package com.liulishuo.lingodarwin.share.template

import android.content.Context
import android.graphics.Bitmap

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.share.card.Base64ImageShareRequest
import com.liulishuo.lingodarwin.share.card.Renderer
import com.liulishuo.lingodarwin.ui.util.BitmapUtil

import rx.Completable

class Base64ImageTemplate(
        private val title: String,
        private val pageName: String,
        private val base64ImageData: String
) : ShareTemplate() {

    lateinit var shareModel: ShareModel

    lateinit var assets: Assets

    override fun createRenderer(): Renderer<*> = createShareRequest()

    fun createShareRequest(): Base64ImageShareRequest {
        return Base64ImageShareRequest(this)
    }

    override fun preload(context: Context): Completable {
        // The decode runs only when the Completable is subscribed, and on the subscriber's thread,
        // because no scheduler is applied here.
        return Completable.fromEmitter { emitter ->
            val model = ShareModel(title, pageName)

            val base64ImageBitmap = BitmapUtil.base64ToBitmap(base64ImageData)

            // A null bitmap ends the Completable with an error and leaves both lateinit fields
            // unset, so reading them afterwards throws.
            if (base64ImageBitmap == null) {
                emitter.onError(RuntimeException("base64 decode to bitmap failed."))
            } else {
                // Both fields are assigned before onCompleted, so a subscriber notified of
                // completion sees them filled.
                shareModel = model
                assets = Assets(base64ImageBitmap)

                emitter.onCompleted()
            }
        }
    }

    data class ShareModel(

            val title: String,

            val pageName: String

    ) : DWRetrofitable

    data class Assets(

            val base64ImageBitmap: Bitmap
    )

}
