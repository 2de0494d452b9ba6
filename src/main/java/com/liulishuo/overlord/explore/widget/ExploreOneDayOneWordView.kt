/*
 * Renders the daily word card in one of two layouts chosen by the model's style. It also makes the
 * whole card open the model's target URL, with the Explore source appended, and report the click
 * through BannerClickListener. Each bind clears the old children first, so rebinding can switch
 * layouts without stacking them.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.DmpOneDayOneWordModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import com.liulishuo.ui.widget.RoundImageView
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ExploreOneDayOneWordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    fun bind(model: DmpOneDayOneWordModel, callback: BannerClickListener) {
        // Clears the previous layout so the inflate below does not add a second copy to this view.
        removeAllViews()
        // Style 1 selects the full card; any other value, including unknown ones, falls back to
        // the picture-only card.
        if (model.style == 1) {
            bindFullStyle(model)
        } else {
            bindPictureStyle(model)
        }

        // On click: append the Explore source to the target URL, navigate to it, then report the
        // same URL under "daily_word" at position 0 with the style as text.
        this.safeClickWithCallback {
            val targetPage = AppRouter.appendSource(model.targetUrl, Source.UmsPageSourceLesson.Explore)
            AppRouter.navigate(targetPage, context)
            callback.onModuleItemClick(
                "daily_word", 0, targetPage, "", model.boxId, model.resourceId,
                model.strategyId,
                itemStyle = model.style.toString()
            )
        }
    }

    /**
     * Picture style shows only the image, with a placeholder while it loads.
     */
    private fun bindPictureStyle(item: DmpOneDayOneWordModel) {
        LayoutInflater.from(context)
            .inflate(
                R.layout.dmp_view_explore_one_day_one_word_style_one_picture,
                this
            )
        findViewById<RoundImageView>(R.id.ivOneDayOneWordBg)
            .loadImgFromNetWorkWithRes(item.imageUrl, R.drawable.ui_ic_placeholder)
    }

    /**
     * Full style fills in the background, thumbnail, learner count, original and translated text,
     * and a date split into month, year and day.
     */
    private fun bindFullStyle(item: DmpOneDayOneWordModel) {
        LayoutInflater.from(context)
            .inflate(R.layout.dmp_view_explore_one_day_one_word, this)
        findViewById<RoundImageView>(R.id.ivOneDayOneWordBg)
            .loadImgFromNetWorkWithRes(item.backgroundImageUrl, R.drawable.ui_ic_placeholder)
        findViewById<RoundImageView>(R.id.ivOneDayOneWordThumb)
            .loadImgFromNetWork(item.imageUrl)
        findViewById<AppCompatTextView>(R.id.tvOneDayOneWordLearnNum).text =
            context.getString(
                R.string.explore_one_day_one_word_learn_count,
                DensityUtils.formatCount(item.learnNum)
            )
        findViewById<AppCompatTextView>(R.id.tvOneDayOneWordOriginalTextText).text =
            item.originalText
        findViewById<AppCompatTextView>(R.id.tvOneDayOneWordTranslatedText).text =
            item.translatedText
        val calendar = Calendar.getInstance()
        // The model's date is in seconds, and Date expects milliseconds; the calendar uses the
        // device's default time zone.
        calendar.time = Date(item.date * 1000)
        val year = calendar[Calendar.YEAR]
        // Locale.UK keeps English month names on any device; the first three letters are kept,
        // e.g. "September" becomes "Sep".
        val month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.UK)
            .substring(0, 3)
        val date = calendar[Calendar.DATE]
        findViewById<AppCompatTextView>(R.id.tvOneDayOneWordMonthEng).text = month
        findViewById<AppCompatTextView>(R.id.tvOneDayOneWordYear).text = year.toString()
        // Days below 10 are zero-padded, e.g. 5 becomes "05" while 12 stays "12".
        findViewById<AppCompatTextView>(R.id.tvOneDayOneWordDay).text =
            if (date < 10) "0$date" else date.toString()
    }
}
