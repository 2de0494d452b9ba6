/*
 * Shows a study-plan pledge for one bale and reports the user's confirmation to the caller. The
 * starter puts the bale id and plan model into the intent and returns an Observable of the result
 * for request code 103. onCreate builds two highlighted text parts from string resources and the
 * plan's section counts, and adds one intro item view per learning goal. It then makes the plan
 * layout visible. Confirming returns RESULT_OK with "show_generating" set to true. Back presses do
 * nothing, which leaves the confirm button as the page's own way out.
 */
package com.liulishuo.overlord.explore.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.BalePlanModel
import com.liulishuo.overlord.explore.widget.BaleIntroItemView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Observable
import kotlinx.android.synthetic.main.explore_activity_bale_plan_announce.*

class ExploreBalePlanAnnounceActivity : BaseActivity() {

    companion object {
        fun startPlanAnnounce(
            activity: FragmentActivity,
            baleId: String,
            planModel: BalePlanModel
        ): Observable<ActivityResultInfo> {
            val helper = ActivityResultHelper(activity)
            val intent = Intent(
                activity,
                ExploreBalePlanAnnounceActivity::class.java
            )
            val bundle = Bundle()
            bundle.putString("baleId", baleId)
            bundle.putSerializable("planModel", planModel)
            intent.putExtras(bundle)
            return RxJavaInterop.toV2Observable(
                helper.startForResult(
                    intent,
                    103
                )
            )!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.explore_activity_bale_plan_announce)
        // A missing id is replaced by an empty string before it goes into the tracking context.
        val baleId = intent.getStringExtra("baleId") ?: ""
        initUmsContext("learning", "bale_study_plan_announcee", "bale_id" to baleId)
        val planModel = intent.getSerializableExtra("planModel") as? BalePlanModel
        // With no plan there is nothing to render, and the return lets planModel be used below as
        // non-null.
        if (planModel == null) {
            finish()
            return
        }

        // Colours len characters from start in static green. The offsets must fall inside the
        // formatted string, or setSpan throws IndexOutOfBoundsException.
        fun setHighlightSpan(builder: SpannableString, start: Int, len: Int) {
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.ol_font_static_green)),
                start,
                start + len,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        SpannableString(getString(R.string.explore_plan_startup_oath_part1)).apply {
            // Highlights the fixed character range 9 to 13 of the first part; which text sits
            // there depends on the string resource.
            setHighlightSpan(this, 9, 4)
        }.let {
            tvPart1.text = it
        }
        SpannableString(
            getString(
                R.string.explore_plan_startup_oath_part2,
                planModel.balePlan.sectionLessonsCount,
                planModel.balePlan.sectionCount
            )
        ).apply {
            // The first number starts at offset 14 and spans its digit count, and the second
            // starts 7 characters after the first ends. For example, with sectionLessonsCount 12
            // and sectionCount 5, the spans cover 14–16 and 23–24.
            setHighlightSpan(this, 14, planModel.balePlan.sectionLessonsCount.toString().length)
            setHighlightSpan(
                this,
                14 + planModel.balePlan.sectionLessonsCount.toString().length + 7,
                planModel.balePlan.sectionCount.toString().length
            )
        }.let {
            tvPart2.text = it
        }
        // A null goals list adds no views; otherwise each goal is appended as its own item view,
        // in list order.
        planModel.learningGoals?.forEach {
            llLearningGoals.addView(
                BaleIntroItemView(this@ExploreBalePlanAnnounceActivity).apply {
                    showGoal(it)
                }
            )
        }
        ScreenHelper.setNavigationBarColor(window, Color.WHITE)
        // The plan layout is made visible only after both texts and all goal views are in place.
        clPlanStartup.visibility = View.VISIBLE
        tvConfirm.setOnClickListener { view ->
            doUmsAction("click_create_plan")
            setResult(Activity.RESULT_OK, Intent().putExtra("show_generating", true))
            finish()
            // The click is tracked after finish(), which only schedules closing, so the call still
            // runs.
            BehaviorTracker.trackViewClick(view)
        }
    }

    // Back navigation is blocked on this page
    override fun onBackPressed() {
    }
}
