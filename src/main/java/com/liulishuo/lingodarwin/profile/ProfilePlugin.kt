/*
 * Connects the profile module to the plugin host and maps the NccNavigator interface onto profile
 * screens, stored preferences and backend calls. onLoad sets up process-wide state: the event bus,
 * the ProfileStorage singleton, a local reminder receiver and the sound-effect provider.
 * ProfileApiImpl methods then read that state. Network calls go through DWApi on the IO scheduler,
 * and their results come back on the main thread. The study-plan flow has two steps:
 * observeMessages returns a label plus a raw response object, and the caller later passes that
 * object to fetchWithCallback, which opens a picker, saves the choice and reports a new label.
 */
package com.liulishuo.lingodarwin.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.binding.DwBindingComponent
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.profile.achievement.BadgeAchievedActivity
import com.liulishuo.lingodarwin.profile.achievement.MyAchievementsActivity
import com.liulishuo.lingodarwin.profile.aiforgnteacher.ForeignTeacherActivity
import com.liulishuo.lingodarwin.profile.aiforgnteacher.ForeignTeacherResultEvent
import com.liulishuo.lingodarwin.profile.commercial.CommercialFragment
import com.liulishuo.lingodarwin.profile.freetalk.FreeTalkResultEvent
import com.liulishuo.lingodarwin.profile.goal.GoalApi
import com.liulishuo.lingodarwin.profile.goal.TargetLevelDialogActivity
import com.liulishuo.lingodarwin.profile.goal.model.Goal
import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalReminderRequest
import com.liulishuo.lingodarwin.profile.goal.model.LearningGoalStudyPlanRequest
import com.liulishuo.lingodarwin.profile.goal.model.MineGoalResponse
import com.liulishuo.lingodarwin.profile.goal.model.Plan
import com.liulishuo.lingodarwin.profile.goal.model.Product
import com.liulishuo.lingodarwin.profile.goal.model.UserLearningGoal
import com.liulishuo.lingodarwin.profile.profile.api.ProfileApi
import com.liulishuo.lingodarwin.profile.profile.crop.CropImageActivity
import com.liulishuo.lingodarwin.profile.profile.home.ProfileFragment
import com.liulishuo.lingodarwin.profile.profile.home.ProfileViewModel
import com.liulishuo.lingodarwin.profile.profile.info.ProfileInfoActivity
import com.liulishuo.lingodarwin.profile.setting.BindWeChatTask
import com.liulishuo.lingodarwin.profile.setting.CCRemindReceiver
import com.liulishuo.lingodarwin.profile.setting.UserConfigStore
import com.liulishuo.lingodarwin.profile.setting.UserStudyTime
import com.liulishuo.lingodarwin.profile.setting.UserStudyTimeStore
import com.liulishuo.lingodarwin.profile.setting.plan.LearningPlanViewModel
import com.liulishuo.lingodarwin.profile.setting.plan.ReminderSettingActivity
import com.liulishuo.lingodarwin.profile.setting.plan.TargetStudyTimeOption
import com.liulishuo.lingodarwin.profile.setting.plan.TargetStudyTimeOptions
import com.liulishuo.lingodarwin.profile.setting.plan.StudyPlanApi
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.profile.speaking.SpeakingTrainingActivity
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.lingodarwin.profile.widget.OptionsDialog
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.profile.api.BellPackage
import com.liulishuo.profile.api.CommercialPage
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.profile.api.UserConfigs
import com.liulishuo.share.ShareManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Entry point that the plugin host calls. getApi builds a new ProfileApiImpl on every call and
 * caches nothing.
 */
class ProfilePlugin : Plugin {
    override fun getApi(): Any {
        return createProfileApi()
    }

    /**
     * Methods of ProfileApiImpl that call ProfileStorage.getInstance() read the instance set up
     * here, so onLoad must run before any of them.
     */
    override fun onLoad(context: Context) {
        ProfileEventBus.setBus(AsyncTaskRunner())

        ProfileStorage.setInstance(ProfileStorage(context))

        // The receiver listens only for the action made from the package name plus ".remind".
        // Because it is registered with LocalBroadcastManager, only in-process local broadcasts
        // reach it.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(CCRemindReceiver(),
                        IntentFilter(context.packageName + ".remind"))
        // Called with true at load time. observeProgress makes the same call after the server
        // accepts a new reminder time.
        CCRemindReceiver.operateCCRemind(DWApplicationContext.getApp(), true)

        // The reference is bound to a fresh ProfileApiImpl. Each time the provider is invoked it
        // reads the "key.profile.sound_effect_enabled" preference again, so later changes to that
        // preference take effect.
        SoundEffectManager.setEnabledProvider(createProfileApi()::isPackageExpired)
    }

    fun createProfileApi(): NccNavigator {
        return ProfileApiImpl()
    }

    /**
     * Holds no instance state. Every method delegates to activities, singletons or network
     * services, so instances can be created freely.
     */
    class ProfileApiImpl : NccNavigator {

        /**
         * The companion's init block runs once, when ProfileApiImpl is first initialized. Any
         * data-binding layout inflated after that gets DwBindingComponent as its default
         * component.
         */
        companion object {
            init {
                DataBindingUtil.setDefaultComponent(DwBindingComponent())
            }
        }

        /**
         * The !! throws a NullPointerException if a null context is passed.
         */
        override fun setTrialEnabled(context: Context?, trialEnabled: Boolean) {
            startForeignTeacher(context!!, trialEnabled)
        }

        override fun refreshPackage() {
            SkuPackageManager.refresh()
        }

        /**
         * Starts ProfileInfoActivity with a fixed 0 as the second argument.
         */
        override fun warmUp(context: Context) {
            ProfileInfoActivity.start(context, 0)
        }

        override fun releaseResources(context: Context) {
            MyAchievementsActivity.start(context)
        }

        override fun showBadges(activity: Activity, badges: List<BadgeItem>) {
            BadgeAchievedActivity.startFromActivity(activity, badges)
        }

        override fun showBadgesInFragment(fragment: Fragment, badges: List<BadgeItem>, reqCode: Int) {
            BadgeAchievedActivity.startFromFragment(fragment, badges, reqCode)
        }

        override fun openNccPageForResult(activity: Activity, reqCode: Int, completedCount: Int, targetCount: Int) {
            TargetLevelDialogActivity.launch(activity, reqCode, completedCount, targetCount)
        }

        override fun logEvent(taskId: String, taskScore: String, wavUrl: String?) {
            // Builds a FreeTalkResultEvent from the task result and posts it to the profile's event
            // pool.
            ProfileEventBus.getEventPool().post(FreeTalkResultEvent().apply {
                this.taskId = taskId
                this.score = taskScore
                this.url = wavUrl
            })
        }

        override fun refreshBadges() {
            // Posts an empty event that carries no result data. Subscribers only learn that the
            // event happened.
            ProfileEventBus.getEventPool().post(ForeignTeacherResultEvent())
        }

        override fun clearCache() {
            SkuPackageManager.clearCache()
        }

        override fun reloadPackage() {
            // Clears the SKU cache after a two-second delay on RxJava's default computation
            // scheduler. The subscription is not kept, so the delay cannot be cancelled once it
            // starts.
            Completable.timer(2, TimeUnit.SECONDS)
                    .doOnComplete { clearCache() }
                    .subscribeWithLog(null)
        }

        override fun reportWatchTime(lastWatchTime: Long, duration: Int) {
            // Creates a new store for each report and saves the pair (lastWatchTime, duration).
            val timer = UserStudyTimeStore()
            timer.saveUserStudyTime(UserStudyTime(lastWatchTime, duration))
        }

        /**
         * The returned Observable is lazy and does nothing until it is subscribed. For each
         * response, on the main thread, it stores reminderTime under "key.cc.reminder.time" and
         * re-runs the reminder operation. If the request errors, nothing is stored.
         */
        override fun observeProgress(isEnabled: Boolean, reminderTime: Int): Observable<out Any> {
            return DWApi.getService(GoalApi::class.java).updateReminder(
                    LearningGoalReminderRequest(isEnabled, reminderTime))
                    .subscribeOn(Schedulers2.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        ProfileStorage.getInstance().putInt("key.cc.reminder.time", reminderTime)
                        CCRemindReceiver.operateCCRemind(DWApplicationContext.getApp(), true)
                    }
        }

        override fun isLoggedIn(): Boolean {
            // -1 is the default meaning nothing was stored. The result becomes true once
            // observeProgress or syncSubscription has written any value under the key.
            return ProfileStorage.getInstance().getInt("key.cc.reminder.time", -1) != -1
        }

        override fun syncSubscription() {
            // Unconditionally writes 72000 (20 * 3600) under the reminder key, overwriting
            // whatever observeProgress stored.
            ProfileStorage.getInstance().putInt("key.cc.reminder.time", 20 * 3600)
        }

        override fun isPackageExpired(): Boolean {
            // Returns true when the preference has never been written.
            return PrefsUtil.getInstance()
                    .getBoolean("key.profile.sound_effect_enabled", true)
        }

        override fun getBadgeFragment(): Fragment {
            return ProfileFragment()
        }

        override fun openCheckout(context: FragmentActivity) {
            ProfileFragment.preload(context)
        }

        override fun preload() {
            // Clears the cached SKU data first, then starts fetching the user configs.
            SkuPackageManager.clearCache()
            UserConfigStore.fetchConfigs()
        }

        override fun getPackage(): NCCPackage? {
            // Returns the cached package only. It can be null until a fetch has filled the cache.
            return SkuPackageManager.darwinPackage
        }

        override fun getBellPackage(): BellPackage? {
            return SkuPackageManager.getBellPackage()
        }

        /**
         * Returns an RxJava 1 Single, unlike the RxJava 2 types returned by observeBadges and
         * observeTrialState.
         */
        override fun fetchPackage(): rx.Single<NCCPackage> {
            return SkuPackageManager.fetchDarwinPackage()
        }

        override fun getUserConfigs(): UserConfigs? {
            return UserConfigStore.getConfigs()
        }

        override fun setStatusBarColor(color: Int) {
            UserConfigStore.setColorPreference(color)
        }

        override fun openNccPage(from: Activity) {
            SpeakingTrainingActivity.start(from)
        }

        /**
         * No schedulers are applied here, so the caller decides where the request runs and where
         * its result is observed.
         */
        override fun observeBadges(): Single<MutableList<BadgeItem>> {
            return DWApi.getService(ProfileApi::class.java)
                    .getBadges()
        }

        override fun showNccDialog(activity: FragmentActivity) {
            // Gets the ViewModel scoped to the activity, creating it if it does not exist, and
            // asks it to reload the audio info.
            ViewModelProviders.of(activity)
                    .get(ProfileViewModel::class.java)
                    .reloadAudioInfo()
        }

        /**
         * Acts only when the context is a BaseActivity. For any other context neither callback
         * runs. The check for an installed WeChat app runs before any network work, so a missing
         * app gives a toast and onFailure at once.
         */
        override fun runWithLogin(context: Context, onSuccess: Runnable, onFailure: Runnable) {
            if (context is BaseActivity) {
                val api = WXAPIFactory.createWXAPI(context, ShareManager.getInstance().appId)
                if (!api.isWXAppInstalled) {
                    ProfileLog.log("ProfilePlugin", "bind_wechat_fail")
                    ToastUtil.show(context, R.string.login_please_download_wechat)
                    onFailure.run()
                    return
                }
                // Code 1110: the WeChat account is already bound elsewhere.
                BindWeChatTask(context) {
                    // Returns true only for code 1110, after showing the bound-account toast.
                    // Every other code returns false to the task.
                    if (it == 1110) {
                        ToastUtil.show(context, R.string.setting_wechat_bound_dialog_content)
                        true
                    } else {
                        false
                    }
                }.execute(Unit)
                        .observeOn(Schedulers2.ui())
                        .subscribe(object : BaseSubscriber<Unit>() {
                            override fun onNext(t: Unit) {
                                super.onNext(t)
                                ProfileLog.log("ProfilePlugin", "bind_wechat_success")
                                ToastUtil.show(context, R.string.login_bind_mobile_success)
                                onSuccess.run()
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                ProfileLog.log("ProfilePlugin", "bind_wechat_fail")
                                onFailure.run()
                            }
                        }).let {
                            context.addSubscription(it)
                        }
            }
        }

        /**
         * The !! throws a NullPointerException on a null activity. idx is passed through to the
         * ViewModel unchanged.
         */
        override fun openPageAt(context: FragmentActivity?, idx: Int) {
            ViewModelProviders.of(context!!)
                    .get(ProfileViewModel::class.java)
                    .notifyWeeklyReportOpen(idx)
        }

        override fun attachView(context: Context, view: View) {
            // A context that is not a FragmentActivity is ignored silently.
            val ctx = context as? FragmentActivity
            if (ctx != null) {
                ViewModelProviders.of(ctx)
                        .get(ProfileViewModel::class.java)
                        .onClickPremiumRights(view)
            }
        }

        override fun openUri(activity: Activity, uri: Uri) {
            CropImageActivity.launch(activity, uri)
        }

        /**
         * Example: a locked package with presale 2 gives [("is_locked","1"),
         * ("presale_entrance","2")]. A null or unlocked package gives "0" for is_locked.
         */
        override fun getPageTitles(presale: Int): List<Pair<String, String>> {
            val nccP = getPackage()
            val titles = listOf(
                    "is_locked" to if (nccP?.isLock == true) "1" else "0",
                    "presale_entrance" to presale.toString())
            return titles
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun showCommercialPage(fm: FragmentManager,
                                                      container: View,
                                                      page: CommercialPage,
                                                      flags: Int): Boolean {
            // Returns false when the package is locked, meaning a commercial page was injected.
            // Returns true when no injection was needed.
            return if (getPackage()?.isLock == true) {
                // Swallow touches so the covered content stays inactive.
                container.setOnTouchListener { _, _ -> true }

                // The lifecycle observer hides the container once the injected fragment is
                // destroyed, so an empty overlay is not left in place.
                CommercialFragment.newInstance(page, flags).let {
                    it.lifecycle.addObserver(object : LifecycleObserver {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        fun onDestory() {
                            container.makeGone()
                        }
                    })

                    // The fragment is added into container.id, so the container needs a view id.
                    // commitAllowingStateLoss does not throw if state was already saved, but the
                    // transaction can then be lost when the activity is restored.
                    fm.beginTransaction()
                            .add(container.id, it)
                            .commitAllowingStateLoss()
                }
                ProfileLog.log("ProfilePlugin", "Darwin pkg is not available,inject page $page")
                false
            } else {
                // In the unlocked path the container is hidden and left without a touch listener.
                container.makeGone()
                ProfileLog.log("ProfilePlugin", "Darwin pkg is available, no injection page")
                true
            }
        }

        override fun openSettingsForResult(activity: Activity?, reqCode: Int) {
            // A null activity is ignored and no screen opens.
            if (activity != null) {
                ReminderSettingActivity.launch(activity, reqCode)
            }
        }

        override fun observeTrialState(): Single<Boolean> {
            // Wraps the mine-goal request in an RxJava 2 Single that succeeds with
            // learningReminder. Completion is not handled, so the Single ends only with an item or
            // an error. Any item after the first is dropped by the emitter.
            return Single.create<Boolean> { emitter ->
                DWApi.getService(GoalApi::class.java)
                        .getMineGoal()
                        .subscribeOn(Schedulers2.ioScheduler())
                        .observeOn(Schedulers2.ui())
                        .subscribe({
                            emitter.onSuccess(it.learningReminder)
                        }, {
                            emitter.onError(it)
                        })
            }
        }

        override fun observeMessages(): Single<Pair<String, Any>> {
            // Chooses the label source from the package. Subscribed and bought users get their
            // learning goal. Everyone else gets the target study time. The second element of the
            // pair is the raw response, which the caller passes back to fetchWithCallback.
            return RxJavaInterop.toV2Single(SkuPackageManager
                    .fetchDarwinPackage()
                    .flatMap { nccP ->
                        if (nccP.darwin?.isSubscribed == true && nccP.darwin.bought) {
                            // toSingle makes the RxJava 1 stream emit an error unless the request
                            // produces exactly one item.
                            DWApi.getService(GoalApi::class.java)
                                    .getMineGoal()
                                    .toSingle()
                                    .map {
                                        // A missing goal is replaced with a default
                                        // UserLearningGoal. This avoids a null dereference in the
                                        // format call below and in changeStudyPlan later.
                                        if (it.userLearningGoal == null) {
                                            it.userLearningGoal = UserLearningGoal()
                                        }
                                        // Integer division by 60. For example, studyTime 1200 with
                                        // 5 days per week formats as 20 and 5, and a value of 90
                                        // truncates to 1.
                                        DWApplicationContext.getApp().getString(R.string.settings_study_plan_description,
                                                it.userLearningGoal.studyTime / 60,
                                                it.userLearningGoal.studyDayPerWeek) to it as Any
                                    }
                        } else {
                            // Example: userTargetStudyTime 1800 formats as 30.
                            DWApi.createService(StudyPlanApi::class.java)
                                    .getTargetStudyTime()
                                    .map { target ->
                                        DWApplicationContext.getApp().getString(
                                                R.string.profile_learning_plan_minutes,
                                                target.userTargetStudyTime / 60) to target as Any
                                    }
                        }
                    })
        }

        /**
         * Dispatches on the runtime type. A MineGoalResponse starts the study-plan picker and a
         * TargetStudyTimeOption starts the target-time picker. For any other object nothing
         * happens and cb is never called.
         */
        override fun fetchWithCallback(context: Context, data: Any, cb: (String) -> Unit) {
            (data as? MineGoalResponse)?.let {
                changeStudyPlan(context, it, cb)
            } ?: (data as? TargetStudyTimeOption)?.let {
                changeTargetStudyTime(context, it, cb)
            }
        }

        /**
         * Fetches the plans for the user's target level, capped at 7 (9 becomes 7, 5 stays 5),
         * then shows a picker. Saving sends the chosen days per week to the server and reports the
         * new label through cb.
         */
        private fun changeStudyPlan(context: Context, response: MineGoalResponse, cb: (String) -> Unit) {
            // Only dayPerWeek goes into the request. timePerDay is used only to build the label
            // passed to cb.
            fun putDarwinStudyPlan(ctx: Context, timePerDay: Int, dayPerWeek: Int) {
                DWApi.getService(GoalApi::class.java)
                        .updateStudyPlan(LearningGoalStudyPlanRequest(dayPerWeek))
                        .subscribeOn(Schedulers2.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ModalSubscriber<Product>(ctx) {
                            override fun onNext(product: Product) {
                                super.onNext(product)
                                ServiceLocator.service(HomeApi::class.java).track("change_study_plan")
                                ToastUtil.show(ctx, R.string.cc_reminder_set_target_level_success)
                                // cb is reached only when the update succeeds, so the caller's
                                // label never changes on failure.
                                cb(DWApplicationContext.getApp().getString(R.string.settings_study_plan_description,
                                        timePerDay / 60, dayPerWeek))
                            }
                        }).let {
                            (ctx as? RxManager)?.addSubscription(it)
                        }
            }

            fun showPlanPicker(ctx: Context,
                               goalOptions: List<Goal>,
                               goalResponse: MineGoalResponse) {
                // Preselects the plan whose days per week match the current goal, or -1 if none
                // matches. This reads userLearningGoal without a null check, which observeMessages
                // guarantees for responses it produced.
                val defaultIndex = goalOptions.indexOfFirst {
                    it.studyDayPerWeek == goalResponse.userLearningGoal.studyDayPerWeek
                }

                // The 60dp and 16dp values are converted to pixels for the dialog padding and top
                // margin.
                val padding = DensityUtils.dp(60)
                val marginTop = DensityUtils.dp(16)
                OptionsDialog.OptionsDialogBuilder<Goal>(ctx)
                        .setCancel(R.string.cancel, {
                            (ctx as? UmsActionHost)
                                    ?.doUmsAction("click_study_plan_cancel", "status" to 1)
                        })
                        .setSave(R.string.save, {
                            (ctx as? UmsActionHost)
                                    ?.doUmsAction("click_study_plan_save", "status" to 1)
                            // it is the Goal the user picked in the dialog.
                            putDarwinStudyPlan(ctx, it.studyTime, it.studyDayPerWeek)
                        })
                        .setColumns2(1)
                        .setTitleRes(R.string.settings_study_plan)
                        .setSubTitleRes(R.string.cc_modify_study_plan_sub_title)
                        .setPadding2(padding, marginTop, padding, padding)
                        .setOptions(goalOptions, defaultIndex, { tv, it ->
                            tv.text = ctx.getString(
                                    R.string.cc_plan_study_per_week, it.studyTime / 60, it.studyDayPerWeek)
                        })
                        .create().show()
            }

            DWApi.getService(GoalApi::class.java)
                    .getPlans(if (response.userLearningGoal.targetLevel <= 7) response.userLearningGoal.targetLevel else 7)
                    .subscribeOn(Schedulers2.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ModalSubscriber<Plan>(context) {
                        override fun onNext(plan: Plan) {
                            // A null goals list shows no dialog, so cb is never called.
                            if (plan.goals != null) {
                                showPlanPicker(context, plan.goals, response)
                            }
                        }
                    }).let {
                        (context as? RxManager)?.addSubscription(it)
                    }
        }

        private fun changeTargetStudyTime(context: Context,
                                          option: TargetStudyTimeOption,
                                          cb: (String) -> Unit) {
            // Saves the selected option. On success it tracks the change and reports the minutes
            // label, for example 1200 becoming 20.
            fun submit(opt: TargetStudyTimeOption) {
                DWApi.createService(StudyPlanApi::class.java)
                        .saveTargetStudyTime(opt)
                        .subscribeOn(Schedulers2.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ModalSubscriber<Unit>(context) {
                            override fun onNext(it: Unit) {
                                ServiceLocator.service(HomeApi::class.java).track("change_target_study_time")
                                cb(DWApplicationContext.getApp().getString(
                                        R.string.profile_learning_plan_minutes, opt.userTargetStudyTime / 60))
                            }
                        }).let {
                            (context as? RxManager)?.addSubscription(it)
                        }
            }

            // Lays the options out in three columns and preselects index 0 rather than the current
            // target.
            fun showChangeTimeDialog(options: TargetStudyTimeOptions) {
                OptionsDialog.OptionsDialogBuilder<TargetStudyTimeOption>(context)
                        .setCancel(R.string.cancel, {
                            (context as? UmsActionHost)
                                    ?.doUmsAction("click_study_plan_cancel", "status" to 0)
                        })
                        .setSave(R.string.save, {
                            (context as? UmsActionHost)
                                    ?.doUmsAction("click_study_plan_save", "status" to 0)

                            submit(it)
                        })
                        .setColumns2(3)
                        .setTitleRes(R.string.profile_settings_change_study_target)
                        .setOptions(options.options, 0, { tv, opt ->
                            tv.text = LearningPlanViewModel.formatToMinutes(context, opt)
                        })
                        .create()
                        .show()
            }

            // Loads the selectable target times and passes them to cb on the main thread. On
            // failure cb is not called, so no dialog appears.
            fun fetchTargetStudyTimes(cb: (TargetStudyTimeOptions) -> Unit) {
                DWApi.createService(StudyPlanApi::class.java)
                        .getTargetStudyTimeOptions()
                        .subscribeOn(Schedulers2.ioScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ModalSubscriber<TargetStudyTimeOptions>(context) {
                            override fun onNext(it: TargetStudyTimeOptions) {
                                cb(it)
                            }
                        }).let {
                            (context as? RxManager)?.addSubscription(it)
                        }
            }

            // Starts the chain: fetch the options, show the dialog, submit the choice, report the
            // label. Nothing is shown until the fetch succeeds.
            fetchTargetStudyTimes(::showChangeTimeDialog)
        }

        /**
         * Delegates to warmUp, which opens ProfileInfoActivity.
         */
        override fun openProfile(activity: Activity) {
            warmUp(activity)
        }

        override fun reportScore(id: String, score: String, newScore: String?) {
            // Delegates to logEvent, so the score is posted as a FreeTalkResultEvent.
            logEvent(id, score, newScore)
        }

        override fun refreshProfile() {
            // Same as refreshPackage: triggers a SkuPackageManager refresh.
            refreshPackage()
        }

        /**
         * Public so that setTrialEnabled and other callers can open the screen with a non-null
         * context.
         */
        fun startForeignTeacher(context: Context, trialEnabled: Boolean) {
            ForeignTeacherActivity.start(context, trialEnabled)
        }
    }
}
