/*
 * Extension functions that load images into an ImageView with Glide, from local files, network
 * URLs, drawable resources and assets. Most public loaders first check
 * ActivityUtil.isContextValid(context), and when it fails they log and return without starting a
 * request. The network overloads that take a String url and a placeholder drawable or resource, an
 * error drawable or a callback end in loadImgFromNetWorkFull. It combines placeholder, error image
 * and an optional transformation, and reports the outcome to an ImageLoadCallback. The Qiniu
 * variants build a sized WebP URL with QiniuImageBuilder before delegating. Local GIFs are
 * downloaded on a background scheduler, wrapped in a GifDrawable with a scaled corner radius, and
 * set on the main thread.
 */
@file:JvmName("ImageViewExt")

package com.liulishuo.lingodarwin.center.image

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.ui.util.ActivityUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.LargeImageRegionModel
import pl.droidsonroids.gif.GifDrawable
import java.io.File
import rx.Observable

/**
 * Half the length of the rectangle's diagonal, computed in double and then narrowed to float; for
 * 300x400 the halves are 150 and 200, giving 250.
 */
private fun computeHalfDiagonal(width: Int, height: Int): Float {
    val halfWidth = width / 2.0
    val halfHeight = height / 2.0
    return Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight).toFloat()
}

/**
 * A radius of 0 fails the radius > 0 test below, so the image is only centre-cropped.
 */
fun ImageView.loadImgFromLocal(path: String) {
    loadImgFromLocal(path, 0f)
}

fun ImageView.loadImgFromLocal(path: String, radius: Float, isGif: Boolean) {
    // GIFs take the separate GifDrawable path because the Glide request below loads a plain
    // Drawable with a bitmap transformation.
    if (isGif) {
        loadGifFromLocal(path, radius)
    } else {
        loadImgFromLocal(path, radius)
    }
}

fun ImageView.loadImgFromLocal(path: String, radius: Float) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }

    val requestOptions = RequestOptions()
            .centerCrop()
    // Only a positive radius, in dp, adds rounded corners; it is converted to pixels against the
    // application context and applied after a centre crop.
    if (radius > 0) {
        requestOptions.transform(MultiTransformation(CenterCrop(), RoundedCorners(
                DensityUtil.dpToPx(AppContext.getApp(), radius))))
    }

    Glide.with(this)
            .asDrawable()
            .apply(requestOptions)
            .listener(PathImageListener(path))
            .load(File(path))
            .into(this)
}

/**
 * Like [loadImgFromLocal], with the radius already in pixels (e.g. a dp value converted by the
 * caller).
 */
fun ImageView.loadImgFromLocalWithRadius(path: String, radius: Float) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }

    val requestOptions = RequestOptions()
            .centerCrop()
    if (radius > 0) {
        // The pixel radius is truncated, not rounded: 12.7 becomes 12.
        requestOptions.transform(MultiTransformation(CenterCrop(), RoundedCorners(radius.toInt())))
    }

    Glide.with(this)
            .asDrawable()
            .apply(requestOptions)
            .listener(PathImageListener(path))
            .load(File(path))
            .into(this)
}

fun ImageView.loadCircleImgWithTransition(path: String) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }

    val requestOptions = RequestOptions()
            .centerCrop()
    // CircleCrop clips the centre-cropped image to a circle; the cross-fade below animates from
    // whatever the view showed before.
    requestOptions.transform(CircleCrop())
    Glide.with(this)
            .asDrawable()
            .apply(requestOptions)
            .listener(PathImageListener(path))
            .load(File(path))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(this)
}

fun ImageView.loadImgFromQiniu(url: String, @DrawableRes placeholder: Int, width: Int, height: Int) {
    // The source URL is rewritten with the requested pixel size and WebP format before any Glide
    // call, so Glide loads the rewritten URL, not the original.
    val loadUrl = QiniuImageBuilder(this, url)
            .width(width)
            .height(height)
            .formatWebp()
            .createQiniuUrl()
    // The placeholder resource is resolved against the application context by the (String, Int)
    // overload.
    loadImgFromNetWork(loadUrl, placeholder)
}

fun ImageView.loadImgFromQiniu(url: String, width: Int = 0, height: Int = 0) {
    val loadUrl = QiniuImageBuilder(this, url)
            .width(width)
            .height(height)
            .formatWebp()
            .createQiniuUrl()
    loadImgFromNetWork(loadUrl)
}

private fun ImageView.loadGifFromLocal(path: String, radius: Float) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }
    // Deferred with post so that width and height are read when the runnable runs, not at call
    // time; both feed the download size and the radius ratio.
    post {
        // Observable.from wraps Glide's future; its blocking get happens on the background
        // scheduler chosen by subscribeOn, and a failed download arrives in onError.
        Observable.from(Glide.with(this)
                .downloadOnly()
                .load(File(path))
                .submit(width, height))
                .subscribeOn(Schedulers2.background())
                .map <Drawable> {
                    val drawable = GifDrawable(it)
                    // Scale the corner radius from the view's size to the GIF's intrinsic size.
                    val radiusRatio = computeHalfDiagonal(drawable.intrinsicWidth, drawable.intrinsicHeight) / computeHalfDiagonal(width, height)
                    // Example: a 200x100 GIF in a 400x200 view gives a ratio of 0.5, so the pixel
                    // value of the dp radius is halved to look the same once the GIF is scaled up.
                    drawable.setCornerRadius(DensityUtil.dpToPx(context, radius) * radiusRatio)
                    drawable
                }
                .observeOn(Schedulers2.mainThread())
                .subscribe(object : BaseSubscriber<Drawable>() {
                    // observeOn puts this on the main thread, where the view may be touched.
                    override fun onNext(drawable: Drawable) {
                        super.onNext(drawable)
                        setImageDrawable(drawable)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Failures are logged only; the view keeps its previous content.
                        AppLogger.error("ImageViewExt", "failed,path:$path", e)
                    }
                })
    }
}

/**
 * Loading网络图片
 */
fun ImageView.loadImgFromNetWork(url: String) {
    // Passing null everywhere gives no placeholder, error image, transformation or callback.
    loadImgFromNetWorkFull(url, null, null, null, null)
}

fun ImageView.loadImgFromNetWork(url: String, @DrawableRes res: Int) {
    loadImgFromNetWork(url,
            ContextCompat.getDrawable(AppContext.getApp(), res))
}

fun ImageView.loadImgFromNetWork(url: String, drawable: Drawable?) {
    // The same drawable serves as both placeholder and error image.
    loadImgFromNetWorkFull(url, drawable, drawable, null, null)
}

/** [loadImgFromNetWork] with [drawable] as placeholder and error image, under the name some callers use. */
fun ImageView.loadImgFromNetWorkWithDrawable(url: String, drawable: Drawable?) {
    loadImgFromNetWork(url, drawable)
}

/** Loads an avatar [url] cropped to a circle; a null url clears the view as a failed load does. */
fun ImageView.loadAvatar(url: String?) {
    // The null drawable means no placeholder or error image; CircleCrop is the only
    // transformation.
    loadImgFromNetWork(url.orEmpty(), null as Drawable?, CircleCrop())
}

/** Loads [url] with the drawable [placeholder] (-1 for none) shown until it arrives, in [scaleType]. */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int, scaleType: ImageView.ScaleType) {
    this.scaleType = scaleType
    // -1 stands for no placeholder; other ids are resolved against this view's context, not the
    // application context.
    loadImgFromNetWork(url.orEmpty(), if (placeholder == -1) null else ContextCompat.getDrawable(context, placeholder))
}

fun ImageView.loadImgFromNetWork(url: String,
                                 @DrawableRes res: Int,
                                 transformation: BitmapTransformation) {
    loadImgFromNetWork(url,
            ContextCompat.getDrawable(AppContext.getApp(), res), transformation)
}

fun ImageView.loadImgFromNetWork(url: String,
                                 @DrawableRes placeholder: Int,
                                 @DrawableRes errorDrawable: Int,
                                 loadImgCallback: ImageLoadCallback) {
    // Both resources are resolved against the application context before the request is built.
    loadImgFromNetWorkFull(url,
            ContextCompat.getDrawable(AppContext.getApp(), placeholder),
            ContextCompat.getDrawable(AppContext.getApp(), errorDrawable),
            null, loadImgCallback)
}

/**
 * Java callers see this overload as loadImgFromNetWorkWithDrawableCallback.
 */
@JvmName("loadImgFromNetWorkWithDrawableCallback")
fun ImageView.loadImgFromNetWork(url: String,
                                 drawable: Drawable?, loadImgCallback: ImageLoadCallback) {
    loadImgFromNetWorkFull(url, drawable, null, null, loadImgCallback)
}

fun ImageView.loadImgFromNetWork(url: String, drawable: Drawable?,
                                 transformation: BitmapTransformation) {
    loadImgFromNetWorkFull(url, drawable, null, transformation, null)
}

/**
 * The shared end point: a null placeholder or error drawable means none, and a null callback means
 * the result is not reported.
 */
private fun ImageView.loadImgFromNetWorkFull(url: String,
                                             placeholder: Drawable?, errorDrawable: Drawable?,
                                             transformation: BitmapTransformation?,
                                             callback: ImageLoadCallback?) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }

    val options = RequestOptions().placeholder(placeholder).error(errorDrawable).apply {
        transformation?.let {
            transform(it)
        }
    }

    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }

    Glide.with(this)
            .asDrawable()
            .load(url)
            .apply(options)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?,
                                          target: Target<Drawable>,
                                          isFirstResource: Boolean): Boolean {
                    callback?.onError(url, e ?: IllegalStateException("glide do not now why"))
                    // Returning false lets Glide go on to show the error drawable in the view.
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any,
                                             target: Target<Drawable>,
                                             dataSource: com.bumptech.glide.load.DataSource,
                                             isFirstResource: Boolean): Boolean {
                    callback?.onSuccess(url)
                    // Returning false lets Glide put the resource into the view itself.
                    return false
                }
            })
            .into(this)
}

/**
 * Maps the scale type to a Glide crop: CENTER_INSIDE gives centerInside, and every other type,
 * including the default CENTER, gives centerCrop. The view's own scaleType is left unchanged.
 */
fun ImageView.loadImgFromNetWork(url: String?, placeholder: Int = -1,
        scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }
    val options = RequestOptions().apply {
        placeholder(placeholder)
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP -> {
                centerCrop()
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                centerInside()
            }
            else -> {
                centerCrop()
            }
        }
    }
    Glide.with(this)
            .load(url)
            .apply(options)
            .into(this)
}

/** Loads the picture at [url], with the drawable [res] while it loads. */
fun ImageView.loadImgFromNetWorkWithRes(url: String?, @DrawableRes res: Int) {
    loadImgFromNetWork(url, res)
}

/**
 * Loads the picture at [url] scaled to this view's size (Glide fits it to the view), with the
 * [placeholder] while it loads.
 */
fun ImageView.loadImgFromNetWorkScaled(url: String?, @DrawableRes placeholder: Int = -1,
        scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER) {
    loadImgFromNetWork(url, placeholder, scaleType)
}

/**
 * Glide loads the resource id, so the view is cleared and managed like any other Glide target.
 */
fun ImageView.loadImgFromRes(@DrawableRes res: Int) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }
    Glide.with(this)
            .load(res)
            .into(this)
}

/**
 * The image is decoded as a bitmap from a LargeImageRegionModel holding the asset name and scale
 * bounds, through whatever Glide loader handles that model.
 */
fun ImageView.loadLargeImageFromAssets(assetName: String, minScale: Float, maxScale: Float) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }
    Glide.with(this)
            .asBitmap()
            .load(LargeImageRegionModel(assetName, minScale, maxScale))
            .into(this)
}

fun ImageView.loadFromAsset(assetName: String) {
    if (!ActivityUtil.isContextValid(context)) {
        AppLogger.info("ImageViewExt", "context is invalid")
        return
    }
    Glide.with(this)
            .asBitmap()
            .load(Uri.parse("file:///android_asset/$assetName"))
            .into(this)
}

/** [loadImgFromNetWork] with a placeholder resource and, when given, a transformation. */
fun ImageView.loadImgFromNetWorkWithResTransform(url: String, @DrawableRes res: Int,
        transformation: BitmapTransformation? = null) {
    // A null transformation picks the overload without a transform, so the image is loaded
    // untransformed.
    if (transformation == null) loadImgFromNetWork(url, res) else loadImgFromNetWork(url, res, transformation)
}

