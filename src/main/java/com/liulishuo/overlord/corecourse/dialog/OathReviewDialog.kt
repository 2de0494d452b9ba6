/*
 * Non-cancelable review dialog that shows the oath text and a study-day count, picks one random
 * tip, and dismisses itself after a three-second progress animation. The init block inflates the
 * layout and binds the views before filling them, so bindData depends on initViews having run
 * first.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.content.Context
import android.widget.TextView
import com.liulishuo.brick.util.FontUtils
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog
import java.util.Random

/**
 *  宣言回顾
 *
 */
class OathReviewDialog(context: Context,
                       private val studyDayTotal: Int,
                       private val oathContent: String) : FullWidthDialog(context, R.style.CC_Dialog_Full) {

    private lateinit var titleTv: TextView
    private lateinit var dayCountTv: TextView
    private lateinit var oathTv: TextView
    private lateinit var dayTipsTv: TextView
    private lateinit var progressBar: MagicProgressBar

    init {
        setContentView(R.layout.dialog_oath_review)
        setCancelable(false)
        initViews()
        bindData()
    }

    private fun initViews() {
        titleTv = findViewById(R.id.title_tv)
        dayCountTv = findViewById(R.id.day_count_tv)
        FontUtils.applyFont(dayCountTv, "gilroy_extra_bold.ttf")
        oathTv = findViewById(R.id.oath_tv)
        dayTipsTv = findViewById(R.id.day_tips_tv)
        progressBar = findViewById(R.id.progress_bar)
    }

    private fun bindData() {
        // Displays the total plus one in both the title and the counter: a stored total of 6 is
        // shown as 7.
        val studyDayCount = studyDayTotal + 1
        titleTv.text = mContext.getString(R.string.oath_review_title_format, studyDayCount)
        dayCountTv.text = mContext.getString(R.string.oath_review_day_count_format, studyDayCount)
        oathTv.text = oathContent
        // The tip array must not be empty, because nextInt(0) throws IllegalArgumentException.
        val dayTips = context.resources.getStringArray(R.array.oath_review_day_tips)
        // A new Random seeded from nanoTime is created on each call, so every dialog instance
        // picks its tip independently.
        val randomIndex = Random(System.nanoTime()).nextInt(dayTips.size)
        dayTipsTv.text = dayTips[randomIndex]

        // The bar fills to 100% over 3000 ms, and the delayed dismiss uses the same 3000 ms, so
        // the dialog closes as the bar finishes.
        progressBar.setSmoothPercent(1f, 3000)
        progressBar.postDelayed({
            dismiss()
        }, 3000)
    }

    companion object {
        fun create(context: Context, studyDayTotal: Int, oathContent: String): OathReviewDialog {
            return OathReviewDialog(context, studyDayTotal, oathContent)
        }
    }

}
