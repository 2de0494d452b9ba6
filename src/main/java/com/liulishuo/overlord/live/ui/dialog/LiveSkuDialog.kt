/*
 * Shows a bottom sheet that lists sellable items for a live stream, each row with cover, title,
 * prices, duration and tags. The init block inflates the content at 60% of the screen height and
 * connects the list to an inner adapter. showSkus then sets the title count and replaces the rows.
 * The inner adapter uses the enclosing fragment to log a show event for each bound row and a click
 * event when a row opens its presale link.
 */
package com.liulishuo.overlord.live.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.ex.dpToPx
import com.liulishuo.lingodarwin.center.ex.getScreenHeight
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp
import com.liulishuo.overlord.live.ui.fragment.BaseLiveFragment
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.concurrent.TimeUnit

@SuppressLint("InflateParams")
class LiveSkuDialog(
    context: Context,
    val baseLiveUmsFragment: BaseLiveFragment
) : LiveDialog(context) {

    /**
     * The sheet height is fixed: a 2000px screen gives 1200px, and toInt drops any fraction.
     */
    private val dialogHeight = (context.getScreenHeight() * 0.6).toInt()

    private val skuItemAdapter = LiveSkuItemAdapter()

    private val titleView: AppCompatTextView?

    init {
        // The view is inflated without a parent, so its size comes from the layout params passed
        // to setContentView below.
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_live_sku, null)
        bottomSheetDialog.setContentView(
            contentView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight)
        )
        // This is null if the layout lacks the view, and showSkus then skips the title.
        titleView = contentView.findViewById(R.id.tvLiveSkuTitle)

        // If the list view is missing, no adapter is attached and showSkus only changes the title.
        contentView.findViewById<RecyclerView?>(R.id.recyclerViewLiveSku)?.let { rv ->
            rv.setHasFixedSize(true)
            // Translucent 1px divider with 20dp side margins
            rv.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .color(0x14000000)
                    .size(1)
                    .margin(
                        dpToPx(20),
                        dpToPx(20)
                    )
                    .build()
            )
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            rv.adapter = skuItemAdapter
        }
    }

    override fun onDismissed() {
    }

    fun showSkus(data: List<OLLiveStreamingResp.LiveStreamingCartResp>) {
        // The title ends with the item count, so three items give "· 3" and an empty list gives 0.
        titleView?.text = "精选 · ${data.size}"
        // This replaces the adapter's whole data rather than appending to it.
        skuItemAdapter.setNewData(data)
    }

    /**
     * The adapter is inner so that rows can reach baseLiveUmsFragment from the enclosing dialog.
     */
    inner class LiveSkuItemAdapter :
        BaseQuickAdapter<OLLiveStreamingResp.LiveStreamingCartResp, BaseViewHolder>(
            R.layout.item_dialog_live_sku
        ) {

        override fun convert(
            helper: BaseViewHolder,
            item: OLLiveStreamingResp.LiveStreamingCartResp?
        ) {
            bindSkuItem(helper, item)
        }

        @SuppressLint("SetTextI18n")
        protected fun bindSkuItem(
            helper: BaseViewHolder,
            item: OLLiveStreamingResp.LiveStreamingCartResp?
        ) {
            item ?: return

            // This runs on each bind, so a row scrolled back into view logs the show event again.
            baseLiveUmsFragment.doUmsAction("show_live_sku", "uri" to item.presaleUrl)

            helper.getView<ImageView>(R.id.ivLiveSku).let {
                it.loadImgFromNetWork(item.coverUrl)
            }

            helper.getView<AppCompatTextView>(R.id.tvSkuDescription).let {
                it.text = item.title
            }

            helper.getView<AppCompatTextView>(R.id.tvSkuPrice).let {
                it.text = it.context.getString(R.string.live_price, item.getPrice())
            }

            // Seconds are converted to whole days, truncating: 259200 s gives 3 and 100000 s gives
            // 1.
            helper.getView<AppCompatTextView>(R.id.tvSkuDays).let {
                it.text = it.context.getString(
                    R.string.live_duration,
                    TimeUnit.SECONDS.toDays(item.durationInSec)
                )
            }

            helper.getView<AppCompatTextView>(R.id.tvSkuPriceOriginal).let {
                // OR-ing keeps the flag set, however often a recycled view is rebound.
                it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                it.text = it.context.getString(
                    R.string.live_original_price,
                    item.getOriginalPrice()
                )
            }

            // Old chips are removed first because a recycled row still holds the tags of its
            // previous item.
            helper.getView<FlexboxLayout>(R.id.fbTags).let { fbl ->
                fbl.removeAllViews()
                // A null tag list adds no chips, and an inflated view that is not a SuperTextView
                // is dropped rather than added.
                item.tags?.forEach { tag ->
                    LayoutInflater.from(fbl.context)
                        .inflate(R.layout.item_flexbox_sku_tag, fbl, false)
                        .let {
                            (it as? SuperTextView)
                        }?.apply {
                            text = tag.text
                        }?.let {
                            fbl.addView(it)
                        }
                }
            }

            // The router call runs before the click event is logged, and both use presaleUrl.
            helper.itemView.safeClickWithCallback {
                item.presaleUrl.toRouter(this.context)
                baseLiveUmsFragment.doUmsAction("click_live_sku", "url" to item.presaleUrl)
            }
        }
    }
}
