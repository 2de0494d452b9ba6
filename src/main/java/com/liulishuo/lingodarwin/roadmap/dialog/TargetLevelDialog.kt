/*
 * Shows a dialog where the user picks a target level above their current level `ptLevel` and
 * submits it. Each pick from `targetLevelView` updates `targetLevel`, the title, the description
 * and whether submit is enabled. A submit click reports through `doUms`, sends the target update,
 * then requests the plan for that level through `LevelPlanRequestFunc`. On success the plan goes
 * to `omComplete` and the dialog cancels; on error the button shows its text again. `submitBtn`
 * and `title` are looked up lazily, so they must not be read before `setContentView` in
 * `onCreate`.
 */
package com.liulishuo.lingodarwin.roadmap.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.api.GoalService
import com.liulishuo.lingodarwin.roadmap.model.LearningGoalTargetLevelRequest
import com.liulishuo.lingodarwin.roadmap.model.Plan
import com.liulishuo.lingodarwin.roadmap.model.Product
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.lingodarwin.ui.widget.LoadingButton
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.dialog_roadmap_target_level.*
import rx.Observable
import rx.functions.Func1

class TargetLevelDialog(
    activity: Activity,
    private val ptLevel: Int,
    private val doUms: (String, Pair<String, String>) -> Unit,
    private val omComplete: (plan: Plan) -> Unit
) : BaseDialog(activity, R.style.Engzo_Dialog) {
    private val submitBtnLazy = lazy { findViewById<LoadingButton>(R.id.submitBtn) }
    private val titleLazy = lazy { findViewById<TextView>(R.id.title) }
    /**
     * Starts at the current level, which lies outside the range that can be submitted.
     */
    private var targetLevel = ptLevel
    private val levelDescriptions: Array<String> = activity.resources
            .getStringArray(R.array.level_brief_descriptions)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_roadmap_target_level)

        // only levels above the current one, up to 7, can be submitted
        val selectableLevels = (ptLevel + 1)..7
        submitBtn.setOnClickListener {
            doUms("click_submit", "goal_level" to "$targetLevel")
            submitTargetLevel()
            BehaviorTracker.instance.trackClick(it)
        }
        submitBtn.setButtonText(context.getString(R.string.confirm))

        // With `ptLevel` 3 the picker gets bounds 4 and 7; with `ptLevel` 7 the range 8..7 is
        // empty and the bounds are 8 and 7.
        targetLevelView.setupLevels(
                ptLevel,
                0,
                selectableLevels.first,
                selectableLevels.last
        ) {
            targetLevel = it
            // For example, with `ptLevel` 3, picking 5 enables submit and asks the user to check
            // the choice, while picking 3 disables it and shows the current-level title.
            if (targetLevel in selectableLevels) {
                enableSubmitButton()
                title.setText(R.string.cc_target_please_check_target_level)
            } else {
                disableSubmitButton()
                title.text = context.getString(R.string.cc_target_level_current, ptLevel)
            }
            // Descriptions are indexed from level 1, so level 1 reads index 0; a level with no
            // entry yields null instead of throwing.
            levelDesc.setText(levelDescriptions.getOrNull(it - 1))
        }

        val contentLayout = findViewById<View>(R.id.content_layout)
        AppLogger.info(TAG, "layout start...")
        contentLayout.onceLayoutThen {
            AppLogger.info(TAG, "layout end...")
        }

        setCanceledOnTouchOutside(false)
        // Back presses and outside touches cannot close the dialog, so within this class it only
        // closes through `onSubmitSuccess`.
        setCancelable(false)
    }

    private fun submitTargetLevel() {
        // Copies the field so that both requests use the level chosen at click time, even if the
        // picker changes while they run.
        val targetLevel = targetLevel
        RoadmapLogger.info(TAG, "request submitTargetLevel $targetLevel")
        DWApi.getInstance()
            .create(GoalService::class.java)
            .updateTargetLevel(LearningGoalTargetLevelRequest(targetLevel))
            .flatMap(LevelPlanRequestFunc(level = targetLevel))
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .doOnSubscribe {
                showLoading()
            }
            .subscribe(object : BaseSubscriber<Plan>() {
                override fun onNext(t: Plan) {
                    onSubmitSuccess(t)
                }

                override fun onError(t: Throwable) {
                    onSubmitError(t)
                }
            })
            .apply { addSubscription(this) }
    }

    private fun enableSubmitButton() {
        submitBtn.isEnabled = true
    }

    private fun disableSubmitButton() {
        submitBtn.isEnabled = false
    }

    private fun showLoading() {
        submitBtn.showLoading()
    }

    private fun onSubmitError(t: Throwable?) {
        RoadmapLogger.error(TAG, t, "submitTargetLevel failed")
        // Restores the confirm text so the user can retry; the click listener stays set.
        submitBtn.showText(context.getString(R.string.confirm))
    }

    private fun onSubmitSuccess(plan: Plan) {
        // Removes the listener so a further click cannot start another submission before the
        // dialog closes.
        submitBtn.setOnClickListener(null)
        omComplete.invoke(plan)
        cancel()
    }

    override fun show() {
        super.show()
        val dm = context.applicationContext.resources.displayMetrics
        val ll = window!!.attributes
        // Makes the dialog 90% of the screen width; for example, 1080 px gives 972 px.
        ll.width = (dm.widthPixels * 0.9f).toInt()
        window!!.attributes = ll
    }

    private val submitBtn: LoadingButton
        inline get() = submitBtnLazy.value

    private val title: TextView
        inline get() = titleLazy.value

    /**
     * Captures the submitted level at construction, so the plan request never reads the mutable
     * `targetLevel` field.
     */
    private class LevelPlanRequestFunc(private val level: Int) : Func1<Product, Observable<Plan>> {
        override fun call(t: Product): Observable<Plan> {
            return requestLevelPlan(t)
        }

        private fun requestLevelPlan(product: Product): Observable<Plan> {
            return DWApi.getInstance().create(GoalService::class.java).getPlan(level)
        }
    }

    private companion object {
        private const val TAG = "TargetLevelDialog"
    }
}
