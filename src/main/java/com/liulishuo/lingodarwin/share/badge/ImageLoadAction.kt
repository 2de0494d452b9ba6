/*
 * Turns a network image load into an emitter callback for Completable.fromEmitter, which
 * BadgeSharingLayout uses for each of its images. Because the callback below treats errors as
 * completion, one broken image never fails the merged render.
 */
package com.liulishuo.lingodarwin.share.badge

import android.widget.ImageView
import com.liulishuo.lingodarwin.center.image.ImageLoadCallback
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import rx.CompletableEmitter
import rx.functions.Action1

class ImageLoadAction(private val target: ImageView, private val url: String) : Action1<CompletableEmitter> {
    override fun call(emitter: CompletableEmitter) {
        // Runs on every subscription, so each subscriber starts its own load.
        loadImage(url, target, emitter)
    }

    // Completes the emitter whether the image loads or fails.
    private fun loadImage(url: String, target: ImageView, emitter: CompletableEmitter) {
        target.loadImgFromNetWork(url, null, object : ImageLoadCallback {
            override fun onSuccess(url: String) = emitter.onCompleted()

            override fun onError(url: String, exception: Exception) = emitter.onCompleted()
        })
    }
}
