/*
 * Fills a session header from a SessionItem: title, brief and icon, a pack card for the tourism or
 * business pack, a private class card, study time and experience tags, a recommendation reason, a
 * premium badge, an optional suggestion tip and an unhappy feedback button. bind is the entry
 * point and runs each bind step in turn. It can be called again on the same views, because each
 * step sets visibility in both its branches. showTourismGuide returns a Completable that points a
 * one-time tip dialog at the pack card. getGuideTop exposes the guideline position computed at
 * construction.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithDrawable
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.api.SessionItem
import com.liulishuo.lingodarwin.session.api.SuggestionTip
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.multiple_session_header_layout.view.*
import rx.Completable
import kotlin.math.ceil

open class MultipleSessionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * 子类可以自己替换一个自己的 layoutId
     */
    protected open val layoutId: Int
        get() = R.layout.multiple_session_header_layout

    /**
     * layoutId is read here during construction, before any subclass initializer runs, so an
     * override must return a value that does not depend on subclass fields.
     */
    init {
        View.inflate(context, layoutId, this)
        val guide = findViewById<Guideline>(R.id.guide)
        // guideBegin is in pixels: for a 2000 px screen, a 60 px status bar and 44 dp at 3x
        // density (132 px), the guide sits 700 - 60 - 132 = 508 px from this view's top.
        val lp = guide.layoutParams as ConstraintLayout.LayoutParams
        // 根据设定好的 35% 布局的比例, 计算实际的 top margin
        lp.guideBegin = (DensityUtil.getScreenHeight(context) * 0.35).toInt() -
            StatusBarHelper.getStatusBarHeight(context) - DimensionUtils.dpToPx(context, 44F)
        guide.layoutParams = lp
    }

    /**
     * ums may be null, in which case the unhappy dialog sends no analytics events; the steps are
     * independent, so their order only affects which views are touched first.
     */
    open fun bind(
        ums: UmsActionHost?,
        tip: SuggestionTip?,
        sessionItem: SessionItem,
        onUnhappy: () -> Unit
    ) {
        bindHeader(sessionItem)
        bindPackage(sessionItem, sessionItem.explanationType)
        bindHifiPackage(sessionItem.hifi)
        bindTags(sessionItem)
        bindRecommendReason(sessionItem)
        updatePremiumIcon(sessionItem)
        setUnhappyClickListener(ums, sessionItem, onUnhappy)
        bindSuggestionTip(tip, sessionItem)
    }

    /**
     * 声明式地显示去哪里玩引导弹窗
     *
     * 以一个 [Completable] 的形式返回, 弹窗关闭后完成. 引导只展示一次, 展示过的状态保存在 prefs 的
     * [KEY_SHOWN_TOURISM_GUIDE] 中.
     */
    fun showTourismGuide(currentSession: SessionItem): Completable {
        // The prefs flag is read when this method is called but written only when the returned
        // Completable is subscribed, so a result that is never subscribed leaves the guide
        // eligible to show again.
        return if (currentSession.tourism != null &&
            !PrefsUtil.getInstance().getBoolean(KEY_SHOWN_TOURISM_GUIDE, false)
        ) {
            Completable.fromEmitter { emitter ->
                PrefsUtil.getInstance().putBoolean(KEY_SHOWN_TOURISM_GUIDE, true)
                // An empty Rect asks the ancestors to scroll so the top-left corner of the pack
                // card comes on screen before the dialog is anchored to it.
                findViewById<ConstraintLayout>(R.id.sessionPackageLayout)
                    .requestRectangleOnScreen(Rect())
                // The dialog is built 100 ms after the scroll request and is anchored to the pack
                // card's position at that time.
                postDelayed({
                    val dialog = TipGuideDialog(context)
                    dialog.showTip(
                        findViewById(R.id.sessionPackageLayout),
                        null,
                        context.getString(
                            R.string.multiple_session_tourism_package_tip
                        )
                    )
                    // The Completable finishes only on dismissal, so anything chained after it
                    // waits until the user closes the tip.
                    dialog.setOnDismissListener { emitter.onCompleted() }
                    dialog.show()
                }, 100)
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * Returns the guideline's top in pixels relative to this view; it reads 0 until the view has
     * been laid out.
     */
    fun getGuideTop(): Float {
        val guideLine = findViewById<Guideline>(R.id.guide)
        return guideLine.top.toFloat()
    }

    /**
     * A disabled view receives no clicks, so the dialog set up in setUnhappyClickListener cannot
     * open; the faded alpha is the visual cue.
     */
    open fun disableUnhappyFeedback() {
        tvUnhappyFeedback.alpha = 0.2f
        tvUnhappyFeedback.isEnabled = false
    }

    private fun bindHeader(item: SessionItem) {
        sessionTypeView.text = item.title
        briefTextView.text = item.brief

        val drawable = ColorDrawable(ResourcesCompat.getColor(resources, R.color.gray_light, null))
        sessionIconView.loadImgFromNetWorkWithDrawable(
            item.icon,
            drawable
        )
    }

    private fun updatePremiumIcon(item: SessionItem) {
        // hasPremiumIcon is nullable; null is treated like false and hides the badge.
        if (item.hasPremiumIcon == true) {
            premiumIcon.visibility = View.VISIBLE
        } else {
            premiumIcon.visibility = View.GONE
        }
    }

    protected fun bindTags(item: SessionItem) {
        if (item.isRecommend) {
            recommendView.visibility = View.VISIBLE
        } else {
            recommendView.visibility = View.GONE
        }
        if (item.inProcessing) {
            cachedView.visibility = View.VISIBLE
        } else {
            cachedView.visibility = View.GONE
        }

        // Clearing first keeps repeated bind calls from stacking tags; they are then added in
        // order: study time, experience, then each item tag.
        tagsLayout.removeAllViews()
        if (item.estimatedStudyTimeSec > 0) {
            val tv = LayoutInflater.from(context)
                .inflate(R.layout.view_tag_grey_normal, tagsLayout, false) as TextView
            // Seconds are rounded up to whole minutes: 90 s gives ceil(1.5) = 2, 60 s gives 1, and
            // any positive value below 60 s shows as 1.
            tv.text = context.getString(
                R.string.multiple_session_time_format,
                ceil((item.estimatedStudyTimeSec / 60.0)).toInt()
            )
            tagsLayout.addView(tv)
        }
        if (item.estimatedExperience > 0) {
            val tv = LayoutInflater.from(context)
                .inflate(R.layout.view_tag_grey_normal, tagsLayout, false) as TextView
            tv.text = context.getString(
                R.string.multiple_session_experience_format,
                item.estimatedExperience
            )
            tagsLayout.addView(tv)
        }

        for (tagItem in item.tags) {
            val tv = LayoutInflater.from(context)
                .inflate(R.layout.view_tag_grey_normal, tagsLayout, false) as TextView
            tv.text = tagItem.name
            tagsLayout.addView(tv)
        }
    }

    protected fun bindRecommendReason(item: SessionItem) {
        // isNotBlank also hides the section when desc holds only whitespace.
        if (item.desc.isNotBlank()) {
            findViewById<ConstraintLayout>(R.id.recommendReasonLayout).visibility = View.VISIBLE
            val tv = findViewById<TextView>(R.id.recommendReasonTextView)
            tv.text = item.desc
        } else {
            findViewById<ConstraintLayout>(R.id.recommendReasonLayout).visibility = View.GONE
        }
    }

    private fun setUnhappyClickListener(
        umsAction: UmsActionHost?,
        sessionItem: SessionItem,
        onUnhappy: () -> Unit
    ) {
        // Items that cannot be rearranged hide the button and get no click listener.
        if (!sessionItem.rearrangeable) {
            tvUnhappyFeedback.visibility = View.GONE
            return
        }
        tvUnhappyFeedback.visibility = View.VISIBLE
        // The click event is logged before the dialog opens; onUnhappy runs only on the positive
        // button, cancel only logs, and dismissing the dialog another way does neither.
        tvUnhappyFeedback.setOnClickListener {
            umsAction?.doUmsAction("click_unhappy", "session_key" to sessionItem.key)
            AlertDialog.Builder(context)
                .setTitle(R.string.unhappy_recommend_title)
                .setMessage(R.string.unhappy_recommend_content)
                .setNegativeButton(R.string.cancel) { _, _ ->
                    umsAction?.doUmsAction("click_unhappy_cancel", "session_key" to sessionItem.key)
                }
                .setPositiveButton(R.string.unhappy_recommend_positive) { _, _ ->
                    umsAction?.doUmsAction("click_unhappy_submit", "session_key" to sessionItem.key)
                    onUnhappy.invoke()
                }
                .create()
                .show()

            // Reported on every click right after the dialog is shown, whatever the user later
            // chooses in it.
            BehaviorTracker.reportClick(it)
        }
    }

    private fun bindHifiPackage(hifi: SessionItem.Hifi?) {
        if (hifi != null) {
            findViewById<LinearLayout>(R.id.hifiPackageLayout).visibility = View.VISIBLE
            // The formatted string is parsed as HTML so markup in the resource template renders as
            // styling around the course name.
            findViewById<TextView>(R.id.hifiPackageFromTv).text =
                HtmlUtils.fromHtml(
                    context.getString(
                        R.string.multiple_session_private_class_package_from,
                        hifi.courseName
                    )
                )
        } else {
            findViewById<LinearLayout>(R.id.hifiPackageLayout).visibility = View.GONE
        }
    }

    // 10: 旅游, 19: 商务
    private fun getPackTypeName(packType: Int): String {
        // Any value other than 19 falls back to the tourism label.
        return when (packType) {
            19 -> context.getString(R.string.session_business)
            10 -> context.getString(R.string.session_tourism)
            else -> {
                context.getString(R.string.session_tourism)
            }
        }
    }

    private fun bindPackage(item: SessionItem, sessionType: Int) {
        // explanationType selects which pack feeds the card: 10 reads tourism, 19 reads business,
        // and any other type or a missing pack yields null, which bindPackInfo turns into a hidden
        // card.
        when (sessionType) {
            10 -> {
                item.tourism?.toPackInfo()
            }
            19 -> {
                item.business?.toPackInfo()
            }
            else -> null
        }.let { packInfo ->
            bindPackInfo(packInfo, sessionType)
        }
    }

    private fun bindPackInfo(info: SessionItem.PackInfo?, sessionType: Int) {
        if (info != null) {
            findViewById<ConstraintLayout>(R.id.sessionPackageLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.packageFromTv)
                .text = HtmlUtils.fromHtml(
                context.getString(
                    R.string.multiple_session_tourism_package_from,
                    getPackTypeName(sessionType),
                    info.packName
                )
            )

            findViewById<TextView>(R.id.packageIndexTv).text = context.getString(
                R.string.multiple_session_tourism_index_of_total,
                info.index,
                info.total
            )
            travelEnglishCoverIv.loadImgFromNetWorkWithRes(
                info.imageUri,
                R.color.gray_light
            )
            // Progress is index over total, for example index 3 of total 10 gives 0.3; multiplying
            // by 1.0f forces float division so the result is not truncated to 0.
            packageProgressView.setPercent(1.0f * info.index / info.total)
            // The divider line and travel tip show only for type 10 with packStatus 2; every other
            // combination hides both.
            if (info.packStatus == 2 && sessionType == 10) {
                line.visibility = View.VISIBLE
                travelTipTv.visibility = View.VISIBLE
            } else {
                line.visibility = View.GONE
                travelTipTv.visibility = View.GONE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.sessionPackageLayout).visibility = View.GONE
        }
    }

    private fun bindSuggestionTip(tip: SuggestionTip?, item: SessionItem) {
        // The tip shows only when a tip is given and courseType is 1; otherwise the layout is
        // hidden and the icon and text are left untouched.
        if (tip == null || item.courseType != 1) {
            suggestionTipLayout.visibility = View.GONE
            return
        }
        suggestionTipLayout.visibility = View.VISIBLE
        suggestionTipIcon.loadImgFromNetWorkWithRes(
            tip.icon,
            R.color.gray_light
        )
        suggestionTipDesc.text = tip.description
    }

    private companion object {
        /**
         * Prefs key for the one-time guide; changing it makes the guide show again to users who
         * already saw it.
         */
        const val KEY_SHOWN_TOURISM_GUIDE = "key.session.package.guide_shown"
    }
}
