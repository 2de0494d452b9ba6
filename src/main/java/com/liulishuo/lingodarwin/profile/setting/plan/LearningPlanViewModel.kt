/*
 * Backs a learning-plan settings screen by holding data-binding observables for target level,
 * study days per week, study time per day, subscription state and the chosen target study time
 * option. On creation it fetches the SKU package and, only when the user is not subscribed, loads
 * the saved target study time and its options from the server. Click handlers open dialogs, send
 * the chosen values to the server and, once a request succeeds, update the observables and send an
 * event through HomeApi. Every subscription is added to the view model's composite so it is
 * disposed with the view model. The companion functions format a level or an option into display
 * text.
 */
package com.liulishuo.lingodarwin.profile.setting.plan

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.onErrorToast
import com.liulishuo.lingodarwin.center.ex.subscribeOnSuccess
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.goal.GoalApi
import com.liulishuo.lingodarwin.profile.goal.TargetLevelDialogActivity
import com.liulishuo.lingodarwin.profile.goal.model.Goal
import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalStudyPlanRequest
import com.liulishuo.lingodarwin.profile.goal.model.MineGoalResponse
import com.liulishuo.lingodarwin.profile.goal.model.Plan
import com.liulishuo.lingodarwin.profile.goal.model.Product
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.profile.widget.OptionsDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator
import hu.akarnokd.rxjava.interop.RxJavaInterop
import rx.android.schedulers.AndroidSchedulers

class LearningPlanViewModel(app: Application) : RxCompositeViewModel(app) {
    /**
     * Cache of the daily-time choices. It stays null until showChangeTimeDialog stores a result;
     * after that, requestTargetStudyTimeOptions hands it to callers without calling the network.
     */
    private var options: TargetStudyTimeOptions? = null
    /**
     * Set only by configMineGoal and passed to TargetLevelDialogActivity along with the current
     * target level.
     */
    private var currentLevel = 0
    val targetLevel = ObservableInt()
    val studyDayPerWeek = ObservableInt()
    val studyTimePerDay = ObservableInt()
    val isDarwinSubscribed = ObservableBoolean(false)
    /**
     * Filled by loadTargetStudyTimeOption and replaced after a successful save in
     * onClickChangeDailyTime.
     */
    var targetStudyTimeOption = ObservableField<TargetStudyTimeOption>()

    init {
        SkuPackageManager.fetchSkuPackage().subscribeOnSuccess {
            // Any null link in the darwin chain counts as not subscribed, because the comparison
            // is with true.
            isDarwinSubscribed.set(it.darwin?.darwin?.isSubscribed == true)
            if (!isDarwinSubscribed.get()) {
                // Subscribed users skip both the target time load and the options request.
                loadTargetStudyTimeOption()
            }
        }.addTo(this)
    }

    private fun loadTargetStudyTimeOption() {
        val observable = DWApi.getOLService(StudyPlanApi::class.java)
            .targetStudyTime
            .subscribeOn(Schedulers2.io())
            .observeOn(AndroidSchedulers.mainThread())
        RxJavaInterop.toV2Single(observable).withModal()
            .subscribeOnSuccess {
                targetStudyTimeOption.set(it)
            }
            .addToCompositeDisposable(this)
        // The empty callback discards the fetched options, so this call leaves the options field
        // null.
        requestTargetStudyTimeOptions { }
    }

    /**
     * A null response changes nothing. When userLearningGoal is null, currentLevel is still
     * updated but the three observables keep their values.
     */
    fun configMineGoal(mineGoal: MineGoalResponse?) {
        mineGoal?.let {
            currentLevel = it.currentLevel

            it.userLearningGoal?.let {
                // target level is capped at 7
                targetLevel.set(it.targetLevel.takeIf { it <= 7 } ?: 7)
                studyTimePerDay.set(it.studyTime)
                studyDayPerWeek.set(it.studyDayPerWeek)
            }
        }
    }

    fun onClickNavigationBack(view: View) {
        ContextUtil.getActivity(view)?.finish()
    }

    fun onClickTargetLevel(view: View) {
        val activity = ContextUtil.getActivity(view)
        activity?.let {
            TargetLevelDialogActivity.launch(
                activity,
                currentLevel,
                targetLevel.get(),
                100
            )
        }

        // Logged even when the view has no activity and no dialog opens.
        ums?.doUmsAction("click_goal_level")
    }

    fun onClickStudyPlan(view: View) {
        ContextUtil.getActivity(view)?.let {
            // Plans are requested for the current target level. A null goals list in the response
            // opens no dialog.
            DWApi.getService(GoalApi::class.java)
                        .getPlans(
                            targetLevel.get()
                        )
                        .subscribeOn(Schedulers2.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ModalSubscriber<Plan>(it) {
                            override fun onNext(t: Plan) {
                                t.goals?.run {
                                    showStudyPlanDialog(it, this)
                                }
                            }
                        })
                        .addTo(this)
        }
    }

    private fun showStudyPlanDialog(activity: Activity, goals: List<Goal>) {
        ums?.doUmsAction("click_study_plan")
        // Yields -1 when no goal matches the current days-per-week value, so the options dialog receives
        // -1 as the initial position.
        val initialPosition = goals.indexOfFirst { it.studyDayPerWeek == studyDayPerWeek.get() }
        val horizontalPadding = DensityUtil.dp2px(activity, 60f)
        val verticalPadding = DensityUtil.dp2px(activity, 16f)
        OptionsDialog.OptionsDialogBuilder<Goal>(activity)
            .setCancel(R.string.cancel, null)
            .setSave(R.string.save) {
                ums?.doUmsAction("click_study_plan_save")
                // The chosen goal supplies both values, but only the days-per-week value is sent
                // to the server; studyTime is applied locally after success.
                putStudyPlan(activity, it.studyTime, it.studyDayPerWeek)
            }
            .setColumns2(1)
            .setTitleRes(R.string.settings_study_plan)
            .setSubTitleRes(R.string.cc_modify_study_plan_sub_title)
            .setPadding2(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding)
            .setOptions(goals, initialPosition) { t, u ->
                t.text = activity.getString(
                    R.string.cc_plan_study_per_week,
                    u.studyTime / 60,
                    u.studyDayPerWeek
                )
            }
            .create()
            .show()
    }

    private fun putStudyPlan(activity: Activity, timePerDay: Int, dayPerWeek: Int) {
        DWApi.getService(GoalApi::class.java)
                .updateStudyPlan(LearningGoalStudyPlanRequest(dayPerWeek))
                .subscribeOn(Schedulers2.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ModalSubscriber<Product>(activity) {
                    override fun onNext(t: Product) {
                        // The observables and the toast change only after the server returns a
                        // Product, so a failed request leaves the displayed plan as it was.
                        super.onNext(t)
                        ServiceLocator.get(HomeApi::class.java).sendEvent("change_study_plan")
                        studyTimePerDay.set(timePerDay)
                        studyDayPerWeek.set(dayPerWeek)
                        ToastUtil.showToast(activity, R.string.cc_reminder_set_target_level_success)
                    }
                })
                .addTo(this)
    }

    fun onClickChangeDailyTime(view: View) {
        // Saves the picked option. Errors surface as a toast, and the observable and the home
        // event change only on success.
        fun submit(option: TargetStudyTimeOption) {
                val observable = DWApi.getOLService(StudyPlanApi::class.java)
                    .saveTargetStudyTime(option)
                    .subscribeOn(Schedulers2.io())
                    .observeOn(AndroidSchedulers.mainThread())
                RxJavaInterop.toV2Single(observable).withModal().onErrorToast()
                    .subscribeOnSuccess {
                        ServiceLocator.get(HomeApi::class.java).sendEvent("change_target_study_time")
                        targetStudyTimeOption.set(option)
                    }
                    .addToCompositeDisposable(this)
        }

        fun showChangeTimeDialog(options: TargetStudyTimeOptions) {
            // Stores the fetched list so later taps reuse it without a request.
            this.options = options
            val activity = ContextUtil.getActivity(view)
            OptionsDialog.OptionsDialogBuilder<TargetStudyTimeOption>(activity)
                .setCancel(R.string.cancel, null)
                .setSave(R.string.save) {
                    submit(it)
                }
                .setColumns2(3)
                .setTitleRes(R.string.settings_study_plan)
                .setOptions(options.options, 0) { t, u -> t.text = formatToMinutes(activity, u) }
                .create()
                .show()
        }

        requestTargetStudyTimeOptions(::showChangeTimeDialog)
    }

    private fun requestTargetStudyTimeOptions(cb: (TargetStudyTimeOptions) -> Unit) {
        // let(cb) returns Unit, which is never null, so the network branch runs only when options
        // is null.
        options?.let(cb) ?: RxJavaInterop.toV2Single(
            DWApi.getOLService(StudyPlanApi::class.java).targetStudyTimeOptions
                .subscribeOn(Schedulers2.io())
                .observeOn(AndroidSchedulers.mainThread())
        )
            .withModal().onErrorToast()
            .subscribeOnSuccess(cb)
            .addToCompositeDisposable(this)
    }

    companion object {
        @JvmStatic
        fun formatTargetLevelDescription(
            context: Context,
            target: Int
        ): String? {
            val levels = context.resources.getStringArray(R.array.cc_target_levels)
            // Valid targets run from 1 to the array size. Target 3 gives "3" with levels[2]; 0 or
            // anything past the end gives null.
            return if (target <= 0 || target > levels.size) null
            else context.getString(
                R.string.format_level_name_and_description,
                target.toString(),
                levels[target - 1]
            )
        }

        @JvmStatic
        fun formatToMinutes(context: Context, option: TargetStudyTimeOption?): String? {
            return if (option == null) null
            else context.getString(
                R.string.profile_learning_plan_minutes,
                option.userTargetStudyTime / 60
            )
        }
    }
}
