/*
 * Shows a banner whose GIF is downloaded through Glide on a worker thread and decoded into a
 * looping GifDrawable with rounded corners. The result goes back to the UI thread with post, which
 * sizes the GifImageView to the screen width minus 40dp and then sets the drawable. boundData
 * holds the latest bound model, and every posted block checks it by reference, so a late download
 * for an earlier model changes nothing. When the downloaded file is not a GIF, the GIF view is
 * hidden and the same cached file is shown as a static image instead.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifError
import pl.droidsonroids.gif.GifIOException
import pl.droidsonroids.gif.GifImageView
import pl.droidsonroids.gif.transforms.CornerRadiusTransform
import java.io.File
import kotlin.concurrent.thread

class ExploreGifBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseBannerView(context, attrs, defStyleAttr) {

    companion object {}

    /**
     * Latest model given to bindBanner; posted blocks compare it with their captured model using
     * !== so results from a superseded bind are dropped.
     */
    private var boundData: DmpBannerModel? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.dmp_view_gif_banner,
            this
        )
    }

    override fun bindBanner(data: DmpBannerModel, callback: BannerClickListener) {
        super.bindBanner(data, callback)
        boundData = data
        // Only debug builds reveal the resource id label; otherwise it keeps its inflated
        // visibility.
        if (AppConfig.isDebug()) {
            findViewById<TextView>(R.id.tvResourceId).apply {
                visibility = View.VISIBLE
                text = data.resourceId.toString()
            }
        }
        // Set inside the thread once the file is downloaded, so the not-a-GIF branch can decode
        // the same cached file as a bitmap.
        var filePath: String = ""
        // Downloads the GIF off the main thread; a file that is not a GIF falls back to a static banner.
        thread {
            try {
                // submit().get() blocks this worker thread until Glide has the file on disk; any
                // download failure throws and ends in the catch below.
                val gifFile: File = Glide.with(AppContext.getApp())
                    .downloadOnly()
                    .load(data.gifUrl)
                    .apply(RequestOptions().priority(Priority.IMMEDIATE))
                    .submit().get()
                filePath = gifFile.path
                val gifDrawable = GifDrawable(gifFile.path)
                // A loop count of 0 makes the animation repeat without end.
                gifDrawable.setLoopCount(0)
                gifDrawable.setTransform(CornerRadiusTransform(8f))
                val originalHeight = gifDrawable.intrinsicHeight
                val originalWidth: Int = gifDrawable.intrinsicWidth
                post {
                    if (boundData !== data) return@post
                    val gif = findViewById<GifImageView>(R.id.ivGifBanner)
                    val layoutParams: ViewGroup.LayoutParams = gif.layoutParams
                    val maxWidth = DensityUtil.getScreenWidth(context)
                    // Width example: a 1080px screen at density 3 loses 120px (40dp), giving
                    // 960px; a 600x300 GIF gives ratio 0.5 and height 480px.
                    val targetWidth = (maxWidth - DensityUtils.dp2px(16 + 24))
                    val resizeRatio = originalHeight.toFloat() / originalWidth
                    val targetHeight = (targetWidth * resizeRatio).toInt()
                    ExploreLogger.d(
                        "ExploreGifBannerView",
                        "gif targetWidth: $targetWidth , targetHeight: $targetHeight"
                    )
                    layoutParams.width = targetWidth
                    layoutParams.height = targetHeight
                    gif.layoutParams = layoutParams
                    layoutParams.height = targetHeight
                    requestLayout()
                }
                // Posted after the sizing block, so the drawable is set once the view already has
                // its target size.
                post {
                    if (boundData !== data) return@post
                    val gif = findViewById<GifImageView>(R.id.ivGifBanner)
                    gif.setImageDrawable(gifDrawable)
                }
            } catch (e: Throwable) {
                // Only the NOT_GIF_FILE error triggers the fallback; any other failure is
                // swallowed and the banner stays as inflated.
                if (e is GifIOException && e.reason.errorCode == GifError.NOT_GIF_FILE.errorCode) {
                    ExploreLogger.e(
                        "ExploreGifBannerView",
                        "NOT_GIF_FILE, fall back to static image banner"
                    )
                    post { if (boundData === data) showStaticFallback(filePath) }
                }
            }
        }
    }

    /**
     * Runs on the UI thread via post. A null from decodeFile fails on the non-null Bitmap type,
     * and runCatching swallows it, leaving the fallback view visible but empty.
     */
    private fun showStaticFallback(filePath: String) {
        val gif = findViewById<GifImageView>(R.id.ivGifBanner)
        gif.visibility = View.GONE
        val imageView = findViewById<ImageView>(R.id.ivFallbackStaticBanner)
        imageView.visibility = View.VISIBLE
        kotlin.runCatching {
            val bitmap: Bitmap = BitmapFactory.decodeFile(filePath)
            val originalHeight: Int = bitmap.height
            val originalWidth: Int = bitmap.width
            post {
                val staticBanner = findViewById<ImageView>(R.id.ivFallbackStaticBanner)
                val layoutParams: ViewGroup.LayoutParams = staticBanner.layoutParams
                val maxWidth = DensityUtil.getScreenWidth(context)
                val targetWidth = (maxWidth - DensityUtils.dp2px(16 + 24))
                val resizeRatio = originalHeight.toFloat() / originalWidth
                val targetHeight = (targetWidth * resizeRatio).toInt()
                ExploreLogger.e(
                    "ExploreStaticBannerView",
                    "static targetWidth: $targetWidth , targetHeight: $targetHeight"
                )
                layoutParams.width = targetWidth
                layoutParams.height = targetHeight
                staticBanner.layoutParams = layoutParams
                layoutParams.height = targetHeight
                // The banner's own height is also set to the static image height so the container
                // matches the fallback.
                this@ExploreGifBannerView.layoutParams.height = targetHeight
                requestLayout()
            }
            post {
                // Glide center-crops the decoded bitmap, then rounds its corners by 8dp, and loads
                // it into the fallback view.
                Glide.with(context)
                    .load(bitmap)
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(DensityUtils.dp2px(8))
                        )
                    )
                    .into(findViewById<ImageView>(R.id.ivFallbackStaticBanner))
            }
        }
    }
}
