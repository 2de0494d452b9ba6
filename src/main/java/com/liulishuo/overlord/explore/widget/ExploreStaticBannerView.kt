/*
 * Shows a static image banner whose height follows the loaded image's aspect ratio. bindBanner
 * runs the base binding and shows the resource id in debug builds. It then loads the image URL as
 * a bitmap through Glide. When the bitmap arrives, the image view and this view are resized to the
 * screen width minus 40 dp and a height in proportion to that width. bindToken is raised on every
 * bind so that only the latest load is applied.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.DmpBannerModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.ui.widget.RoundImageView

class ExploreStaticBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseBannerView(context, attrs, defStyle) {

    /**
     * Raised on every bindBanner call. Each load captures its own value and applies its bitmap
     * only if that value is still current.
     */
    private var bindToken = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.dmp_view_static_banner, this)
    }

    override fun bindBanner(data: DmpBannerModel, callback: BannerClickListener) {
        super.bindBanner(data, callback)

        if (AppConfig.isDebug()) {
            findViewById<TextView>(R.id.tvResourceId)
                .visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvResourceId)
                .text = data.resourceId.toString()
        }

        // 更新图片
        val token = ++bindToken
        Glide.with(context)
            .asBitmap()
            .load(data.staticImageUrl)
            .into(object : SimpleTarget<Bitmap>() {
                // Runs asynchronously after binding; an image from an earlier binding that
                // arrives later is ignored.
                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    if (token != bindToken) return
                    try {
                        val bitmapWidth = bitmap.getWidth()
                        val bitmapHeight = bitmap.getHeight()
                        val ivStaticBanner = findViewById<RoundImageView>(R.id.ivStaticBanner)
                        val imageLayoutParams = ivStaticBanner.layoutParams
                        // For example, a 1080 px screen at density 3 loses 120 px, giving a width
                        // of 960. A 600×300 bitmap then gives a target height of 960 × 0.5 = 480.
                        val screenWidth: Int =
                            DensityUtil.getScreenWidth(context) - DensityUtils.dp2px(40)
                        // 根据资源长宽比计算实际图片高度
                        val targetHeight = (screenWidth * (bitmapHeight.toFloat() / bitmapWidth)).toInt()
                        ExploreLogger.d(
                            "ExploreStaticBannerView",
                            "static targetWidth: $screenWidth , targetHeight: $targetHeight"
                        )

                        // 调整静态banner图片尺寸
                        imageLayoutParams.width = screenWidth
                        imageLayoutParams.height = targetHeight
                        findViewById<RoundImageView>(R.id.ivStaticBanner).setLayoutParams(imageLayoutParams)
                        // 同步调整自身高度
                        imageLayoutParams.height = targetHeight
                        // The view's own height is set to match the image, so the banner's height
                        // follows the image with no extra space.
                        layoutParams.height = targetHeight
                        requestLayout()
                        findViewById<RoundImageView>(R.id.ivStaticBanner).setImageBitmap(bitmap)

                    } catch (e: Throwable) {
                        ExploreLogger.e("ExploreStaticBannerView", "load static banner failed $e")
                    }
                }
            })
    }

    /**
     * Exposes the banner image view to callers of this view.
     */
    fun getBannerImageView(): View {
        return findViewById<RoundImageView>(R.id.ivStaticBanner)
    }

    companion object {
    }
}
