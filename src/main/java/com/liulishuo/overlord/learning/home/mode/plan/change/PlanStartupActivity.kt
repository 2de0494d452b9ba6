/*
 * Shows the start page after a study plan is confirmed, colouring parts of a three-part oath text
 * built from the lesson and section counts in the intent. The launcher forwards the result, so the
 * OK result with confirmed set to true reaches whoever started the activity that opened this page.
 * onCreate sets that result before any input. Back is swallowed, which leaves the confirm button
 * as the page's own way to close.
 */
package com.liulishuo.overlord.learning.home.mode.plan.change

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.databinding.PlanStartupBinding
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * 学习计划启程页面
 */
class PlanStartupActivity : LightStatusBarActivity() {

    companion object Launcher {
        /**
         * FLAG_ACTIVITY_FORWARD_RESULT hands the calling activity's result target to this page.
         * The caller therefore finishes right after this call, as SelectPlanCourseActivity does,
         * so that this page's result reaches the caller's own opener.
         */
        fun start(context: Context, sectionCount: Int, dailyLesson: Int) {
            context.startActivity(
                Intent(context, PlanStartupActivity::class.java)
                    .putExtra("learning.plan.extra.EXTRA_SECTION_COUNT", sectionCount)
                    .putExtra("learning.plan.extra.EXTRA_LESSON_PER_SECTION", dailyLesson)
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            )
        }
    }

    /**
     * Inflates and sets the content view on first access, which happens inside onCreate after
     * super.onCreate.
     */
    private val binding by lazy {
        DataBindingUtil.setContentView<PlanStartupBinding>(
            this, R.layout.learning_activity_plan_startup
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext("learning", "study_plan_announcee")
        binding.run {
            // Missing extras fall back to -1, which formats as two characters and so shifts the
            // later spans by one.
            setupOathText(
                this,
                intent.getIntExtra("learning.plan.extra.EXTRA_SECTION_COUNT", -1),
                intent.getIntExtra("learning.plan.extra.EXTRA_LESSON_PER_SECTION", -1)
            )
            confirmView.setOnClickListener { view ->
                doUmsAction("click_start")
                finish()
                BehaviorTracker.trackClick(view)
            }
        }
        // The result is set up front rather than on click, so however the page finishes, the
        // caller receives RESULT_OK with the confirmed flag true.
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("learning.plan.extra.EXTRA_CHANGE_PLAN_CONFIRMED", true)
        )
    }

    private fun setupOathText(
        binding: PlanStartupBinding,
        sectionCount: Int,
        dailyLesson: Int
    ) {
        /**
         * From `learning_plan_startup_oath_part1`
         */
        SpannableString(getString(R.string.learning_plan_startup_oath_part1)).apply {
            // The span end is exclusive, so characters 9 to 12 of part1 are coloured; these
            // offsets are fixed and fit only that string's text.
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@PlanStartupActivity, R.color.ol_font_static_green)),
                9,
                13,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }.also { binding.setStartupPlanTextPart1(it) }
        /**
         * From `learning_plan_startup_oath_part2`
         */
        SpannableString(
            getString(R.string.learning_plan_startup_oath_part2, dailyLesson, sectionCount)
        ).apply {
            // These offsets index the formatted part2 string with one-digit values, so they depend
            // on the text. Extra digits in dailyLesson and sectionCount shift every later character,
            // which the shifts below account for.
            val dailyShift = dailyLesson.toString().length - 1
            val sectionShift = sectionCount.toString().length - 1
            // Example: dailyLesson 12 and sectionCount 100 give shifts 1 and 2, so the spans below
            // cover 14 to 16, 23 to 26 and 43 to 48 instead of 14 to 15, 22 to 23 and 40 to 45.
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@PlanStartupActivity, R.color.ol_font_static_green)),
                14,
                15 + dailyShift,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // The section count comes after the daily count, so its span moves by dailyShift and
            // widens by sectionShift.
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@PlanStartupActivity, R.color.ol_font_static_green)),
                22 + dailyShift,
                23 + dailyShift + sectionShift,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // This span follows both numbers, so it moves by both shifts.
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@PlanStartupActivity, R.color.ol_font_static_green)),
                40 + dailyShift + sectionShift,
                45 + dailyShift + sectionShift,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }.also { binding.setStartupPlanTextPart2(it) }
        // Part3 is set as plain text with no colouring.
        binding.setStartupPlanTextPart3(getString(R.string.learning_plan_startup_oath_part3))
    }

    /**
     * Not calling super keeps the activity open, and the result set in onCreate is already in
     * place for when the confirm button finishes it.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this page.
    }
}
