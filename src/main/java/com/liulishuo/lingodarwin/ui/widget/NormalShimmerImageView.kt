/*
 * Shows an image loaded from a URL with rounded corners and covers it with a shimmer layout while
 * the request runs. The layout is inflated in init; loadImage shows the shimmer, then hands the
 * request to Glide with a listener that hides the shimmer on either outcome. On failure an error
 * tip appears, and a tap on the image retries the same URL.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.UiLog
import com.liulishuo.lingodarwin.ui.util.ActivityUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class NormalShimmerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StretchFrameLayout(
    context, attrs, defStyleAttr
) {

    private val shimmerContainer: ShimmerFrameLayout
    private val noteImage: ImageView
    private val errorTip: View

    init {
        LayoutInflater.from(context).inflate(R.layout.normal_shimmer_image_layout, this)
        shimmerContainer = findViewById(R.id.shimmer_view_container)
        noteImage = findViewById(R.id.note_img)
        errorTip = findViewById(R.id.error_tip)
    }

    /**
     * The radius is in dp and is turned into pixels for Glide's RoundedCorners; it defaults to 2
     * dp.
     */
    fun setImageUrl(url: String, radius: Float = 2F) = loadImage(url, radius)

    private fun loadImage(
        url: String,
        radius: Float
    ) {
        shimmerContainer.visibility = VISIBLE
        // When the context is not valid the request is skipped and the shimmer stays visible.
        if (!ActivityUtil.isContextValid(context)) {
            UiLog.debug("NormalShimmerImageView", "context is invalid")
            return
        }
        val placeHolderRes = R.drawable.shimmer_img_placeholder
        // The same drawable serves as the loading and the error image, so a failed load still
        // shows it under the error tip.
        val options = RequestOptions()
            .transform(RoundedCorners(DensityUtil.dip2px(context, radius)))
            .placeholder(placeHolderRes)
            .error(placeHolderRes)
        Glide.with(noteImage).asBitmap()
            .load(url)
            .apply(options)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    shimmerContainer.visibility = GONE
                    errorTip.visibility = VISIBLE
                    // Each failure sets a new click listener; the retry passes only the URL to
                    // setImageUrl, so it uses the default 2 dp radius and shows the shimmer again.
                    noteImage.setOnClickListener { view ->
                        errorTip.visibility = INVISIBLE
                        setImageUrl(url = url)
                        BehaviorTracker.reportClick(view)
                    }
                    // Returning false lets Glide go on to set the error drawable on the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    errorTip.visibility = INVISIBLE
                    shimmerContainer.visibility = GONE
                    // Returning false lets Glide deliver the bitmap to noteImage as usual.
                    return false
                }
            })
            .into(noteImage)
    }
}
