/*
 * Builds the view for one page or piece: a centered loading indicator, a full-size image and a
 * split line, stacked in that order.
 */
package im.zego.zegodocs.layout

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import im.zego.zegodocs.layout.CommonLayoutUtil.dpToPx

/**
 * 显示一个图片的 View，包括：
 * 分割线
 * loading view
 * 图片 image view
 */
class VPImageItemView(context: Context): SplitLineFrameLayout(context) {
    internal lateinit var loadingView: LoadingView2
    internal lateinit var imageView: ImageView
    /**
     * Children added later draw on top, so the image covers the loading view and the split line
     * sits above both. The white background is replaced when the adapter binds the item.
     */
    init {
        setBackgroundColor(Color.WHITE)

        addLoadingView(context, this)
        addImageView(context, this)
        addSplitLine(context, this)
    }

    private fun addLoadingView(context: Context, parent: ViewGroup){
        loadingView = LoadingView2(context)
        parent.addView(loadingView, LayoutParams(dpToPx(context,14f), dpToPx(context,14f)).apply {
            gravity = Gravity.CENTER
        })
    }

    private fun addImageView(context: Context, parent: ViewGroup){
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        parent.addView(imageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
