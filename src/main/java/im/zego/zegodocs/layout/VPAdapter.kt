/*
 * Binds a fixed list of DisplayInfo items to RecyclerView views whose view type is the item's
 * type. Image and piece items get a VPImageItemView, and other types get a SplitLineLayout. A full
 * bind sizes the view from displaySize, asks the BitmapProvider for a bitmap, then sets the split
 * line and background. A bind with payloads reruns only the bitmap step, so a caller can refresh
 * pages once their bitmaps exist without resetting sizes.
 */
package im.zego.zegodocs.layout

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import im.zego.zegodocs.layout.CommonLayoutUtil.DisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.ImageItemDisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.PieceItemDisplayInfo
import im.zego.zegodocs.layout.CommonLayoutUtil.VIEW_TYPE_IMAGE
import im.zego.zegodocs.layout.CommonLayoutUtil.VIEW_TYPE_PIECE

class VPAdapter(val itemDisplayList: List<DisplayInfo>, val showSplitLines: Boolean): RecyclerView.Adapter<ViewHolder>() {

    /**
     * createBitmap may return null, in which case the item shows its loading view. onBitmapShown
     * is called only after a non-null bitmap has been set.
     */
    interface BitmapProvider{
        fun createBitmap(position: Int, indexOfSheet: Int, scale: Float): Bitmap?

        fun onBitmapShown()
    }

    var bitmapProvider: BitmapProvider? = null
    private val logTag: String = "VPAdapter"

    private fun bindItemImage(holder: ViewHolder, position: Int, displayInfo: DisplayInfo){
        when (displayInfo.type) {
            VIEW_TYPE_IMAGE, VIEW_TYPE_PIECE -> {

                // Pages pass pageIndex and pieces pass pieceIndex as indexOfSheet. Pieces inherit
                // the default scaleRatio, so they always ask at 1.0, and other types skip image
                // binding altogether.
                val indexOfSheet = if (displayInfo.type == VIEW_TYPE_IMAGE){
                    (displayInfo as ImageItemDisplayInfo).pageIndex
                }else{
                    (displayInfo as PieceItemDisplayInfo).pieceIndex
                }

                // When bitmapProvider is null, the safe call gives null and the loading view stays
                // visible.
                val bitmap = bitmapProvider?.createBitmap(position, indexOfSheet, displayInfo.scaleRatio)
                if (bitmap != null) {
                    (holder.itemView as VPImageItemView).imageView.setImageBitmap(bitmap)
                    (holder.itemView as VPImageItemView).loadingView.visibility = View.INVISIBLE
                    bitmapProvider?.onBitmapShown()
                }else{
                    (holder.itemView as VPImageItemView).loadingView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Reuses the layoutParams set in onCreateViewHolder and reassigns them, which makes the view
     * request a new layout at the item's size.
     */
    private fun applyLayoutSize(holder: ViewHolder, position: Int, displayInfo: DisplayInfo){
        val itemView = holder.itemView
        val layoutParams = itemView.layoutParams;
        layoutParams.width = displayInfo.displaySize.width
        layoutParams.height = displayInfo.displaySize.height
        holder.itemView.layoutParams = layoutParams
    }

    /**
     * The cast requires every item view, placeholders included, to be a SplitLineFrameLayout. The
     * line shows only when both the adapter flag and the item's flag are true, and the item's
     * color replaces any background the view set itself.
     */
    private fun bindSplitLine(holder: ViewHolder, position: Int, displayInfo: DisplayInfo) {
        (holder.itemView as SplitLineFrameLayout).splitLine.visibility = if (showSplitLines && displayInfo.isSplitLineVisible) View.VISIBLE else View.INVISIBLE
        holder.itemView.setBackgroundColor(displayInfo.backgroundColor)

    }

    fun getItem(position: Int): DisplayInfo{
        return itemDisplayList[position]
    }

    override fun getItemCount(): Int {
        return itemDisplayList.size
    }

    override fun getItemViewType(position: Int): Int {
        val info = getItem(position)
        return info.type
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val displayInfo = getItem(position)
        applyLayoutSize(holder, position, displayInfo)
        bindItemImage(holder, position, displayInfo)
        bindSplitLine(holder,position, displayInfo)
    }

    /**
     * Any non-empty payload list, whatever it holds, triggers only bindItemImage, so size, split
     * line and background stay as the last full bind left them. An empty list falls back to the
     * full two-argument bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
        }else{
            bindItemImage(holder, position, getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType in listOf(VIEW_TYPE_IMAGE, VIEW_TYPE_PIECE)) {
            ImageViewHolder(
                VPImageItemView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            )
        }else{
            PlaceholderViewHolder(
                SplitLineLayout(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            )
        }
    }

    /**
     * Drops the bitmap reference so a recycled view no longer holds the previous page's bitmap.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemView is VPImageItemView) {
            (holder.itemView as VPImageItemView).imageView.setImageBitmap(null)
        }
    }

    class ImageViewHolder(val view: View): ViewHolder(view)

    class PlaceholderViewHolder(val view: View): ViewHolder(view)
}
