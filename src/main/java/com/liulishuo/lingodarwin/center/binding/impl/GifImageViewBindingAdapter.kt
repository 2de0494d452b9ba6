/*
 * Downloads the file at a URL through Glide on the IO scheduler, then on the main thread decodes
 * it as an animated GIF and puts it in a GifImageView with a rounded corner and a loop count. The
 * corner radius is converted from dp and scaled by the ratio of the GIF's diagonal to the view's
 * diagonal. A file that fails to decode because it is not a GIF is shown as a plain image with the
 * same radius. A failed download hides the view.
 */
package com.liulishuo.lingodarwin.center.binding.impl

import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.binding.GifBindingAdapter
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.image.loadImgFromLocalWithRadius
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.util.dp
import io.reactivex.Single
import java.io.File
import java.util.concurrent.Callable
import kotlin.math.sqrt
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifError
import pl.droidsonroids.gif.GifIOException
import pl.droidsonroids.gif.GifImageView

class GifImageViewBindingAdapter : GifBindingAdapter {

    companion object {
        private const val TAG = "GifImageViewBindingAdapter"
    }

    override fun loadGif(gifImageView: GifImageView, url: String?, radius: Int?, loopCount: Int?) {
        // A null or empty URL does nothing: no download starts and the view is left as it is.
        if (!TextUtils.isEmpty(url)) {
            Single.fromCallable(GifFileFetcher(url))
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(object: ErrorObserver<File>(false) {
                    @Suppress("TooGenericExceptionCaught")
                    override fun onSuccess(file: File) {
                        // Queued on the view, so its width and height are read when the runnable
                        // runs.
                        gifImageView.post {
                            val err = runCatching {
                                val gifDrawable = GifDrawable(file)
                                // Example: a 300x400 GIF has diagonal 500 and a 600x800 view has
                                // diagonal 1000, so f is 0.5 and the pixel radius is halved.
                                val f = computeHypotenuse(gifDrawable.intrinsicWidth, gifDrawable.intrinsicHeight) /
                                    computeHypotenuse(gifImageView.width, gifImageView.height)
                                gifDrawable.cornerRadius = (radius?.dp?.toFloat() ?: 0f) * f
                                // A null loop count means the GIF plays once.
                                gifDrawable.setLoopCount(loopCount ?: 1)
                                gifImageView.setImageDrawable(gifDrawable)
                            }.exceptionOrNull()

                            if (err is GifIOException && err.reason.errorCode == GifError.NOT_GIF_FILE.errorCode) {
                                AppLogger.e(TAG, err, "the file got from $url is not gif")
                                gifImageView.loadImgFromLocalWithRadius(file.path, radius?.dp?.toFloat() ?: 0f)
                            } else if (err != null) {
                                // Any other decode failure is rethrown inside the posted runnable,
                                // outside the Single, so onError does not see it.
                                throw err
                            }
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        AppLogger.e(TAG, throwable, "failed to load gif, url is $url")
                        gifImageView.visibility = View.GONE
                    }
                })
        }
    }

    private class GifFileFetcher(private val url: String?) : Callable<File> {
        @Suppress("RiskyForApsHelper")
        override fun call(): File {
            return Glide.with(AppContext.getApp()).downloadOnly().load(url).apply(RequestOptions().priority(Priority.IMMEDIATE)).submit().get()
        }
    }

    // length of the diagonal of a width x height rectangle
    private fun computeHypotenuse(width: Int, height: Int): Float {
        return sqrt((width * width + height * height).toDouble()).toFloat()
    }
}
