/*
 * Shows a popup listing SessionItem rows in a RecyclerView, binding each row's cover, title,
 * brief, badges, pack or private-class source line and tag chips. Tapping a row dismisses the
 * popup and then hands that item to the select listener. The cancel button notifies the cancel
 * listener and dismisses without firing the stored dismiss listener. An assignment-expiry tip can
 * be added as a list header based on stored preferences. The popup is also tied to the given
 * Lifecycle so that it is dismissed on ON_DESTROY.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.SessionItem
import com.liulishuo.lingodarwin.ui.stickydecoration.ColorDividerDecoration
import com.liulishuo.lingodarwin.ui.util.PopupUtil
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.math.ceil

class SessionChooserPopupWindow(
    context: Context,
    private val sessions: List<SessionItem>,
    style: Int,
    umsActionHost: UmsActionHost?,
    lifecycle: Lifecycle
) : BasePopupWindow(context, SessionResources.layout.session_chooser_layout, style) {

    private val recyclerView: RecyclerView by findView(SessionResources.id.recycler_view)

    private val cancelTv: TextView by findView(SessionResources.id.cancel)

    /**
     * Holds the listener last passed to setOnDismissListener, so the cancel handler can put it
     * back after clearing it for its own dismissal.
     */
    private var dismissListener: PopupWindow.OnDismissListener? = null

    override fun setOnDismissListener(listener: PopupWindow.OnDismissListener?) {
        dismissListener = listener
        super.setOnDismissListener(listener)
    }

    private var selectListener: SessionSelectListener? = null
    private var cancelListener: SessionCancelListener? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        val res = context.resources
        recyclerView.addItemDecoration(ColorDividerDecoration(res,
            SessionResources.color.gray_middle, SessionResources.dimen.list_category_height,
            SessionResources.dimen.list_category_margin_start_or_end, SessionResources.dimen.list_category_margin_start_or_end))
        recyclerView.isDrawingCacheEnabled = true
        // convert runs each time a row is bound, possibly on a recycled view, so every view it
        // touches is given an explicit state on each branch rather than relying on layout
        // defaults.
        val adapter = object : BaseQuickAdapter<SessionItem, BaseViewHolder>(
            SessionResources.layout.item_choose_session_layout,
            sessions
        ) {
            override fun convert(
                helper: BaseViewHolder,
                item: SessionItem
            ) {
                val briefTextView = helper.getView<TextView>(SessionResources.id.briefTextView)
                briefTextView.text = item.brief
                // TextUtils.isEmpty is true for both null and an empty brief, and in either case
                // the view is hidden.
                briefTextView.visibility = if (TextUtils.isEmpty(item.brief)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                (helper.getView<ImageView>(SessionResources.id.coverImageView)).loadImgFromNetWorkWithRes(item.icon,
                    SessionResources.color.gray_light
                )

                helper.getView<TextView>(SessionResources.id.tvSessionType).apply {
                    text = item.title
                }

                helper.getView<View>(SessionResources.id.recommendView)
                    .visibility = if (item.isRecommend) View.VISIBLE else View.GONE
                helper.getView<View>(SessionResources.id.cachedView)
                    .visibility = if (item.inProcessing) View.VISIBLE else View.GONE
                // Only the first session (below any header) is marked as selected
                helper.getView<View>(SessionResources.id.selected_naked)
                    .visibility = if (helper.adapterPosition - headerLayoutCount == 0) View.VISIBLE else View.GONE
                helper.getView<View>(SessionResources.id.iv_supreme)
                    .visibility = if (item.hasPremiumIcon == true) View.VISIBLE else
                    View.GONE
                // Hidden first, then bindPack and bindHifi may show it again; bindHifi runs last,
                // so when an item has both pack data and hifi, the private-class text overwrites
                // the pack text.
                helper.getView<TextView>(SessionResources.id.fromPackageTextView)
                    .visibility = View.GONE
                bindPack(helper, item.key, item, item.explanationType)
                bindHifi(helper, hifi = item.hifi)
                val tagsLayout = helper.getView<FlexboxLayout>(SessionResources.id.tagsLayout)
                tagsLayout.removeAllViews()
                // 添加预计学习时间
                if (item.estimatedStudyTimeSec > 0) {
                    val tagView = LayoutInflater.from(context)
                        .inflate(SessionResources.layout.view_tag_grey_normal, tagsLayout, false) as TextView
                    // Seconds are rounded up to whole minutes, so 90 seconds gives ceil(1.5) = 2
                    // and 60 seconds gives 1.
                    tagView.text =
                        context.getString(
                            SessionResources.string.multiple_session_time_format,
                            ceil(item.estimatedStudyTimeSec.toDouble() / 60).toInt()
                        )
                    // Tags from earlier binds are cleared above, so a recycled row shows only
                    // these.
                    tagsLayout.addView(tagView)
                }
                // 添加预计经验
                if (item.estimatedExperience > 0) {
                    val tagView = LayoutInflater.from(context)
                        .inflate(SessionResources.layout.view_tag_grey_normal, tagsLayout, false) as TextView
                    tagView.text =
                        context.getString(
                            SessionResources.string.multiple_session_experience_format,
                            item.estimatedExperience
                        )
                    tagsLayout.addView(tagView)
                }
                // 添加标签
                val tags: List<SessionItem.Tag> = item.tags
                // An empty list adds nothing; otherwise one chip is inflated per tag, in list
                // order, after the time and experience chips.
                if (tags.isNotEmpty()) {
                    for (tag in tags) {
                        val tagView = LayoutInflater.from(context)
                            .inflate(SessionResources.layout.view_tag_grey_normal, tagsLayout, false) as TextView
                        tagView.text = tag.name
                        tagsLayout.addView(tagView)
                    }
                }
            }

            // A non-null hifi shows the source line with its courseName and the private-class
            // label. A null hifi only hides the label and leaves fromPackageTextView as bindPack
            // set it.
            private fun bindHifi(
                holder: BaseViewHolder,
                hifi: SessionItem.Hifi?
            ) {
                if (hifi != null) {
                    val textView = holder.getView<TextView>(SessionResources.id.fromPackageTextView)
                    textView.visibility = View.VISIBLE
                    textView.text = HtmlUtils.fromHtml(
                        context.getString(
                            SessionResources.string.multiple_session_private_class_package_from,
                            hifi.courseName
                        )
                    )
                    holder.getView<TextView>(SessionResources.id.privateClassLabel)
                        .visibility = View.VISIBLE
                } else {
                    holder.getView<TextView>(SessionResources.id.privateClassLabel)
                        .visibility = View.GONE
                }
            }

            /**
             * Get Session Type Label by Type
             */
            private fun tourismLabel(type: Int): String {
                // Type 10 maps to the tourism string and 19 to the business string. Any other type
                // also falls back to the tourism string, though bindPack only calls through here
                // for 10 or 19.
                return when (type) {
                    10 -> context.getString(SessionResources.string.session_tourism)
                    19 -> context.getString(SessionResources.string.session_business)
                    else -> context.getString(SessionResources.string.session_tourism)
                }
            }

            private fun bindPack(
                holder: BaseViewHolder,
                key: String,
                item: SessionItem,
                type: Int
            ) {
                // Only types 10 and 19 carry pack data; any other type hides the pack status
                // view.
                when (type) {
                    10 -> {
                        val tourism = item.tourism
                        // A missing tourism or business object reaches bindPackInfo as null, which
                        // hides the pack status view.
                        bindPackInfo(holder, key, tourism?.toPackInfo(), type)
                    }
                    19 -> {
                        val business = item.business
                        bindPackInfo(holder, key, business?.toPackInfo(), type)
                    }
                    else -> holder.getView<TextView>(SessionResources.id.packStatusTextView).visibility =
                        View.GONE
                }
            }

            private fun bindPackInfo(
                holder: BaseViewHolder,
                key: String,
                pack: SessionItem.PackInfo?,
                type: Int
            ) {
                // A null pack hides only the status view; the source line keeps the GONE state set
                // in convert unless bindHifi shows it.
                if (pack != null) {
                    val textView = holder.getView<TextView>(SessionResources.id.fromPackageTextView)
                    textView.visibility = View.VISIBLE
                    textView.text = HtmlUtils.fromHtml(
                        context.getString(
                            SessionResources.string.multiple_session_tourism_package_from,
                            tourismLabel(type),
                            pack.packName
                        )
                    )

                    val packStatusTv = holder.getView<TextView>(SessionResources.id.packStatusTextView)
                    // Status 1 hides the view and drops its click handler. Status 2 shows a yellow
                    // buy button that is clickable. Status 3 shows trial text with no background
                    // and no click handler.
                    when (pack.packStatus) {
                        1 -> {
                            packStatusTv.visibility = View.GONE
                            packStatusTv.setOnClickListener(null)
                        }
                        2 -> {
                            packStatusTv.visibility = View.VISIBLE
                            packStatusTv.setText(SessionResources.string.multiple_session_tourism_click_to_buy)
                            packStatusTv.setBackgroundResource(SessionResources.drawable.bg_fill_yellow_radius_20dp)
                            // Only a pack that is a SessionItem.Tourism logs click_purchase with
                            // the session key and pre-sale page and opens that page through the
                            // WebNavigator from ServiceLocator. The click is passed to
                            // BehaviorTracker in every case.
                            packStatusTv.setOnClickListener {
                                (pack as? SessionItem.Tourism)?.apply {
                                    umsActionHost?.doUmsAction(
                                        "click_purchase",
                                        "session_key" to key,
                                        "pre_sale_web_page" to packPreSaleWebPage
                                    )
                                    ServiceLocator
                                        .get(WebNavigator::class.java)
                                        .openApp(context, packPreSaleWebPage)
                                }
                                BehaviorTracker.onClick(it)
                            }
                            TextViewCompat.setTextAppearance(
                                packStatusTv,
                                SessionResources.style.Fs_Body2_Medium_White
                            )
                        }
                        3 -> {
                            packStatusTv.visibility = View.VISIBLE
                            // The background is cleared because a reused row may still carry the
                            // yellow fill set for status 2.
                            packStatusTv.background = null
                            packStatusTv.setText(SessionResources.string.multiple_session_tourism_trial)
                            TextViewCompat.setTextAppearance(
                                packStatusTv,
                                SessionResources.style.Fs_Caption1_Yellow
                            )
                            packStatusTv.setOnClickListener(null)
                        }
                    }
                } else {
                    holder.getView<TextView>(SessionResources.id.packStatusTextView).visibility =
                        View.GONE
                }
            }
        }

        // The header is added before the adapter is attached; it shifts adapter positions, which
        // the selected-marker check in convert offsets by headerLayoutCount.
        addAssignmentTip(context, adapter)

        // The popup is dismissed before the callback runs, so the dismiss listener fires on
        // selection as well.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            selectListener?.onItemSelected(sessions[position])
        }
        recyclerView.adapter = adapter

        // Order matters: the cancel listener runs first, then the dismiss listener is removed for
        // this one dismissal and reinstated. Later dismissals, such as after an item tap, still
        // reach dismissListener.
        cancelTv.setOnClickListener {
            cancelListener?.onCancel()
            super.setOnDismissListener(null)
            dismiss()
            super.setOnDismissListener(dismissListener)
            BehaviorTracker.onClick(it)
        }

        // On ON_DESTROY of the given lifecycle, the popup and its content view are handed to
        // PopupUtil.dismissSafely.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun release() {
                SessionLogger.logDebug(TAG, "onDestroy safe dismiss")
                PopupUtil.dismissSafely(this@SessionChooserPopupWindow, contentView)
            }
        })
    }

    /**
     * The tip is shown only when it has not been confirmed, an expiry time is stored (not the -1
     * default), and the current time has reached it. The stored value is in seconds and is
     * multiplied by 1000 to compare with milliseconds, so a stored 5 matches any time from 5000 ms
     * on.
     */
    private fun addAssignmentTip(context: Context, adapter: BaseQuickAdapter<SessionItem, BaseViewHolder>) {
        // 作业过期剩余时间提醒
        if (!PrefsUtil.getInstance().getBoolean(
                "key.session.assignment_expired_location_tip_confirm", false)
            && PrefsUtil.getInstance().getLong(
                "key.session.assignment_expired_time_at_sec", -1L) != -1L
            && System.currentTimeMillis() >=
            PrefsUtil.getInstance().getLong(
                "key.session.assignment_expired_time_at_sec", -1L) * 1000) {
            // Confirming removes every header from the adapter at once. Together with the flag
            // saved in the click handler, this keeps the tip from showing again in later popups.
            adapter.addHeaderView(createAssignmentTipView(context) {
                adapter.removeAllHeaderView()
            })
        }
    }

    /**
     * The view is inflated against recyclerView without attaching it, so its layout params resolve
     * for the list while the adapter still adds it as a header.
     */
    private fun createAssignmentTipView(context: Context, onConfirm: () -> Unit): View {
        return LayoutInflater.from(context)
            .inflate(SessionResources.layout.view_assignment_location_tip, recyclerView, false).apply {
                findViewById<View>(SessionResources.id.confirmButton).setOnClickListener {
                    PrefsUtil.getInstance().putBoolean(
                        "key.session.assignment_expired_location_tip_confirm", true
                    )
                    onConfirm()
                    BehaviorTracker.onClick(it)
                }
            }
    }

    /**
     * The listener is read only when a row is tapped, so setting it any time before that takes
     * effect.
     */
    fun setSelectListener(onSelectListener: SessionSelectListener) {
        selectListener = onSelectListener
    }

    fun setCancelListener(onCancelListener: SessionCancelListener) {
        cancelListener = onCancelListener
    }

    interface SessionSelectListener {
        fun onItemSelected(item: SessionItem)
    }

    interface SessionCancelListener {
        fun onCancel()
    }

    companion object {
        private const val TAG = "SessionChooserPopupWindow"
    }
}
