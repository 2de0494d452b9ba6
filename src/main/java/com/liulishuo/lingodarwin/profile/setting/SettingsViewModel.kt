/*
 * Backs the settings screen with observable fields that the layout binds to and the handlers it
 * calls. The activity is expected to call loadData first. loadData reads local config,
 * preferences, WeChat presence, subscription and cache size at once, then starts the update check
 * and the target study time request, whose results land in the observables.
 * checkIsComeBackFromWeChat relies on the WeChat flag that loadData sets. The learning goal
 * arrives through configMineGoal and is kept for later taps. The two reminder switch handlers send
 * the change and, on failure, set the switch back to the state its observable still holds.
 */
package com.liulishuo.lingodarwin.profile.setting

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.update.ForceUpdateDialog
import com.liulishuo.lingodarwin.center.update.Outcomes
import com.liulishuo.lingodarwin.center.update.UpdateInfoUtils
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.about.AboutActivity
import com.liulishuo.lingodarwin.profile.binding.BindingActivity
import com.liulishuo.lingodarwin.profile.config.ProfileRoutes
import com.liulishuo.lingodarwin.profile.goal.GoalApi
import com.liulishuo.lingodarwin.profile.goal.TargetLevelDialogActivity
import com.liulishuo.lingodarwin.profile.goal.model.MineGoalResponse
import com.liulishuo.lingodarwin.profile.setting.color.ColorPreferenceActivity
import com.liulishuo.lingodarwin.profile.setting.info.AppInfoActivity
import com.liulishuo.lingodarwin.profile.setting.plan.LearningPlanActivity
import com.liulishuo.lingodarwin.profile.setting.plan.ReminderSettingActivity
import com.liulishuo.lingodarwin.profile.setting.plan.StudyPlanApi
import com.liulishuo.lingodarwin.profile.setting.plan.TargetStudyTimeOption
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.lingoplayer.LingoPlayerConfig
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.profile.api.UserConfigs
import com.liulishuo.share.ShareManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

/**
 * The settings screen's state and actions (bound by activity_settings): the learning goal and
 * reminder, WeChat reminders, sound effect, record strengthening, colour mode, codec, cache,
 * update check and sign-out.
 */
class SettingsViewModel(
    application: Application,
    private val activity: SettingsActivity,
    host: UmsActionHost
) : RxCompositeViewModel(application) {

    /**
     * Seconds after midnight, or -1 when nothing is stored. It is seeded from ProfileStorage, then
     * replaced by configMineGoal and by a successful study reminder switch.
     */
    val reminderTime = ObservableInt(ProfileStorage.getInstance().getInt(KEY_REMINDER_TIME, -1))
    val reminderSwitchOn = ObservableBoolean()
    val blindModeEnable = ObservableBoolean()
    val isWeChatInstalled = ObservableBoolean()
    val isWeChatBound = ObservableBoolean()
    val isWeChatRemindOn = ObservableBoolean()
    val studyDayPerWeek = ObservableInt()
    val studyTimePerDay = ObservableInt()
    val targetLevel = ObservableInt()
    /**
     * Stays null until getTargetStudyTime succeeds; onClickChangeDailyTime reads null as a failed
     * request.
     */
    val targetStudyTimeOption = ObservableField<TargetStudyTimeOption>()
    val cacheSize = ObservableField<String>()
    val isDarwinSubscribed = ObservableBoolean()
    val hasUpdate = ObservableBoolean()
    val recordStrengthenType = ObservableField<Int>()
    val soundEffectEnabled = ObservableBoolean()
    val codecType = ObservableField<LingoPlayerConfig.CodecType>()

    /**
     * The goal last given to configMineGoal, null before that. While it is null, onClickStudyPlan
     * does nothing and onClickTargetLevel passes level 0.
     */
    private var mineGoal: MineGoalResponse? = null

    /**
     * Sets the base's ums so that the handlers' ums?.doUmsAction calls report through the host.
     */
    init {
        ums = host
    }

    /**
     * Does the synchronous reads first, so local state shows at once. The update check's error
     * only clears hasUpdate and shows no toast, unlike onClickCheckUpdate.
     */
    fun loadData() {
        val configs = UserConfigStore.getConfigs()
        blindModeEnable.set(configs.isBlindModeEnable())
        recordStrengthenType.set(configs.recordStrengthenType)
        soundEffectEnabled.set(PrefsUtil.getInstance().getBoolean(KEY_SOUND_EFFECT, true))
        codecType.set(LingoPlayerConfig.getPrimaryCodecType())
        isWeChatInstalled.set(WXAPIFactory.createWXAPI(activity, ShareManager.getInstance().appId).isWXAppInstalled)
        isDarwinSubscribed.set(SkuPackageManager.darwinPackage?.darwin?.isSubscribed == true)
        cacheSize.set(formatCacheSize(cacheFolderSize(activity.cacheDir)))
        // Held by the view model's own disposables, while the study plan, goal and WeChat requests
        // are held by the activity.
        addDisposable(Outcomes.checkUpdate(false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hasUpdate.set(UpdateInfoUtils.isUpdateAvailable(it)) }, { hasUpdate.set(false) }))
        loadTargetStudyTime()
    }

    private fun loadTargetStudyTime() {
        // A failed request is swallowed, leaving targetStudyTimeOption as it was. The same call
        // runs again when the daily time page calls back.
        activity.addSubscription(DWApi.createService(StudyPlanApi::class.java).getTargetStudyTime()
            .observeOn(Schedulers2.ui())
            .subscribe({ targetStudyTimeOption.set(it) }, { }))
    }

    /** Back from WeChat (or first shown): reads whether WeChat is bound and its reminders are on. */
    fun checkIsComeBackFromWeChat() {
        // isWeChatInstalled is only set by loadData, so before loadData this returns at once.
        if (!isWeChatInstalled.get()) return
        activity.addSubscription(loadWeChatState(activity, this).subscribe(BaseSubscriber()))
    }

    fun reloadLearningGoal() {
        activity.addSubscription(MineGoalTask(activity, this).execute(Unit).subscribe(BaseSubscriber()))
    }

    /**
     * userLearningGoal may be null. Then target level, days per week and daily time keep their
     * previous values, while the switch and reminder time still change.
     */
    fun configMineGoal(goal: MineGoalResponse) {
        mineGoal = goal
        reminderSwitchOn.set(goal.learningReminder)
        reminderTime.set(goal.reminderTime)
        goal.userLearningGoal?.let {
            targetLevel.set(it.targetLevel)
            studyDayPerWeek.set(it.studyDayPerWeek)
            studyTimePerDay.set(it.studyTime)
        }
    }

    /**
     * Re-reads the mode from UserConfigStore, so the field matches what is stored.
     */
    fun changeBlindMode() {
        blindModeEnable.set(UserConfigStore.getConfigs().isBlindModeEnable())
    }

    fun showOfficialAccountDialog(onFollow: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.settings_wechat_follow_official_account)
            .setPositiveButton(R.string.settings_wechat_follow) { _, _ -> onFollow() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun onClickNavigationBack() {
        activity.finish()
    }

    fun onClickGoBinding() {
        ums?.doUmsAction("click_account_binding")
        BindingActivity.start(activity, REQUEST_BINDING)
    }

    fun onClickTargetLevel() {
        ums?.doUmsAction("click_target_level")
        // Passes the held target level and the goal's current level (0 without a goal); the result
        // comes back under REQUEST_TARGET_LEVEL.
        TargetLevelDialogActivity.launch(activity, targetLevel.get(), mineGoal?.currentLevel ?: 0, REQUEST_TARGET_LEVEL)
    }

    fun onClickStudyPlan() {
        val goal = mineGoal ?: return
        // After the navigator's callback, the goal is fetched again so that the fields show the
        // change.
        ServiceLocator.get(NccNavigator::class.java).fetchWithCallback(activity, goal) { reloadLearningGoal() }
    }

    fun onClickChangeDailyTime(view: View) {
        // No option means its request failed: the tap says so.
        val option = targetStudyTimeOption.get() ?: return ToastUtil.show(activity, R.string.settings_request_failed)
        // The callback reloads the option so that the field shows the new daily time.
        ServiceLocator.get(NccNavigator::class.java).fetchWithCallback(view.context, option) { loadTargetStudyTime() }
    }

    fun onClickLearningPlan() {
        LearningPlanActivity.start(activity, mineGoal)
    }

    fun onClickReminderTime() {
        ReminderSettingActivity.launch(activity, REQUEST_REMINDER)
    }

    fun onStudyReminderCheckedChange(button: CompoundButton, checked: Boolean) {
        // A call with the state already held does nothing. So when the error branch below sets the
        // switch back, no second request is sent.
        if (checked == reminderSwitchOn.get()) return
        ums?.doUmsAction("switch_study_reminder", "status" to if (checked) 1 else 0)
        // With no time stored (-1), DEFAULT_REMINDER_TIME is sent instead.
        val time = if (reminderTime.get() >= 0) reminderTime.get() else DEFAULT_REMINDER_TIME
        activity.addSubscription(ServiceLocator.get(NccNavigator::class.java).observeProgress(checked, time)
            .subscribe({
                // The observables change only once the request succeeds, so a failure still holds
                // the old state for the rollback.
                reminderSwitchOn.set(checked)
                reminderTime.set(time)
            }, {
                // The server kept the old state: the switch goes back to it.
                button.isChecked = reminderSwitchOn.get()
                ToastUtil.show(activity, R.string.settings_request_failed)
            }))
    }

    fun onWeChatPushCheckedChange(button: CompoundButton, checked: Boolean) {
        // Same guard as the study reminder: the rollback below calls back in with the held state
        // and stops here. Success does nothing in this handler.
        if (checked == isWeChatRemindOn.get()) return
        activity.addSubscription(switchWeChatRemind(checked, activity, this)
            .subscribe({ }, { button.isChecked = isWeChatRemindOn.get() }))
    }

    fun onSoundEffectCheckedChange(button: CompoundButton, checked: Boolean) {
        // Written to PrefsUtil under the key that loadData reads, where a missing value counts as
        // on.
        PrefsUtil.getInstance().putBoolean(KEY_SOUND_EFFECT, checked)
        soundEffectEnabled.set(checked)
    }

    fun onClickRecordStrengthen() {
        val types = intArrayOf(UserConfigs.RECORD_STRENGTHEN_NONE, UserConfigs.RECORD_STRENGTHEN_NORMAL, UserConfigs.RECORD_STRENGTHEN_STRONG)
        val names = types.map { formatRecordStrengthenDescription(activity, it) }.toTypedArray()
        // If the held type is not one of the three, indexOf gives -1 and the dialog opens with
        // nothing checked; a null type is looked up as 0. Choosing an item stores it through
        // UserConfigStore, updates the field and closes the dialog.
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(names, types.indexOf(recordStrengthenType.get() ?: 0)) { dialog, which ->
                UserConfigStore.setRecordStrengthenType(types[which])
                recordStrengthenType.set(types[which])
                dialog.dismiss()
            }
            .show()
    }

    fun onClickChangeBlindMode(view: View) {
        ColorPreferenceActivity.startForResult(activity, REQUEST_COLOR_PREFERENCE)
    }

    fun onEnterpriseEnglishEntranceClicked() {
        openConfiguredPage("overlord.enterpriseEnglish")
    }

    fun onRecruitmentAgentClicked() {
        openConfiguredPage("overlord.recruitmentAgent")
    }

    fun onClickComplaints() {
        // With no url configured, the tap does nothing.
        val url = ProfileRoutes.kfFaqUrl ?: return
        ServiceLocator.get(WebNavigator::class.java).openApp(activity, url)
    }

    fun onClickClearCache() {
        // Only the folder's children are deleted; the cache folder itself stays. The size is then
        // measured again from disk, so anything that could not be deleted still counts.
        activity.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        cacheSize.set(formatCacheSize(cacheFolderSize(activity.cacheDir)))
        ToastUtil.show(activity, R.string.settings_cache_cleared)
    }

    fun onClickCodecSelect() {
        val types = LingoPlayerConfig.CodecType.values()
        val names = types.map { formatCodecDescription(activity, it) }.toTypedArray()
        // Items follow the enum's declared order, so which indexes values() directly. A null codec
        // is looked up as Default.
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(names, types.indexOf(codecType.get() ?: LingoPlayerConfig.CodecType.Default)) { dialog, which ->
                LingoPlayerConfig.setPrimaryCodecType(types[which])
                codecType.set(types[which])
                dialog.dismiss()
            }
            .show()
    }

    fun onClickNetCheck() {
        AppInfoActivity.start(activity)
    }

    fun onClickAppInfo() {
        AppInfoActivity.start(activity)
    }

    fun onClickAbout() {
        activity.startActivity(Intent(activity, AboutActivity::class.java))
    }

    fun onClickCheckUpdate() {
        // Unlike loadData's check, every outcome is reported: the force update dialog, a no-update
        // toast or a failure toast. A failure leaves hasUpdate as it was.
        addDisposable(Outcomes.checkUpdate(true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val available = UpdateInfoUtils.isUpdateAvailable(it)
                hasUpdate.set(available)
                if (available) ForceUpdateDialog.show(activity) else ToastUtil.show(activity, R.string.settings_no_update)
            }, { ToastUtil.show(activity, R.string.settings_request_failed) }))
    }

    fun onClickLogout() {
        ums?.doUmsAction("click_logout")
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout(activity, true)
    }

    private fun openConfiguredPage(key: String) {
        // A key missing from the config snapshot opens nothing.
        val url = AppConfig.getSnapshot().getString(key, null) ?: return
        ServiceLocator.get(WebNavigator::class.java).openApp(activity, url)
    }

    companion object {
        private const val KEY_REMINDER_TIME = "key.cc.reminder.time"
        private const val KEY_SOUND_EFFECT = "key.profile.sound_effect_enabled"
        /**
         * Seconds after midnight: 20 * 3600 = 72000, which formatReminderTimeDescription shows as
         * 20:00.
         */
        private const val DEFAULT_REMINDER_TIME = 20 * 3600
        /**
         * Public request codes for the pages started here, so that the activity can match their
         * results.
         */
        const val REQUEST_TARGET_LEVEL = 100
        const val REQUEST_REMINDER = 101
        const val REQUEST_COLOR_PREFERENCE = 102
        const val REQUEST_BINDING = 103

        /** Seconds after midnight as "HH:mm"; a negative time (none set) gives an empty text. */
        @JvmStatic
        fun formatReminderTimeDescription(seconds: Int): String =
            if (seconds < 0) "" else String.format("%02d:%02d", seconds / 3600, seconds % 3600 / 60)

        /**
         * A null or unrecognised type gives the none text.
         */
        @JvmStatic
        fun formatRecordStrengthenDescription(context: Context, type: Int?): String = context.getString(
            when (type) {
                UserConfigs.RECORD_STRENGTHEN_NORMAL -> R.string.settings_record_strengthen_normal
                UserConfigs.RECORD_STRENGTHEN_STRONG -> R.string.settings_record_strengthen_strong
                else -> R.string.settings_record_strengthen_none
            }
        )

        /**
         * A null type, or Default, gives the default text.
         */
        @JvmStatic
        fun formatCodecDescription(context: Context, type: LingoPlayerConfig.CodecType?): String = context.getString(
            when (type) {
                LingoPlayerConfig.CodecType.Hardware -> R.string.settings_codec_hardware
                LingoPlayerConfig.CodecType.SoftWare -> R.string.settings_codec_software
                else -> R.string.settings_codec_default
            }
        )

        /**
         * Recurses into folders. A folder whose listing fails counts as 0, and a plain file counts
         * as its length.
         */
        private fun cacheFolderSize(file: File): Long =
            if (file.isDirectory) file.listFiles()?.sumOf { cacheFolderSize(it) } ?: 0L else file.length()

        /**
         * Converts bytes to megabytes with one decimal: 1,572,864 / 1024 / 1024 = 1.5, shown as
         * 1.5 MB.
         */
        private fun formatCacheSize(bytes: Long): String = String.format("%.1f MB", bytes / 1024.0 / 1024.0)
    }
}
