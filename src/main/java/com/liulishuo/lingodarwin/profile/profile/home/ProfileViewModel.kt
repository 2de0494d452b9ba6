/*
 * Backs the profile home screen: it exposes LiveData for the user, course packages, hints,
 * notifications, banner and weekly report, and handles the screen's clicks. Most fields are
 * created through one ProfileHomeViewModel instance at construction, and the refresh methods pass
 * the same field back to it, so the fields themselves are never reassigned. Click handlers usually
 * log a ums action and then open a screen, through a ServiceLocator navigator or a URL read from
 * the AppConfig snapshot. Package data is reloaded whenever an "event.package" task reaches the
 * listener that is registered in init and removed in onCleared. The banner countdown and the
 * weekly-report red dot keep their state as JSON in ProfileStorage, so both carry over between
 * instances.
 */
package com.liulishuo.lingodarwin.profile.profile.home

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.log.LoggerFacade
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveCourse
import com.liulishuo.lingodarwin.b2blive_api.SubscriptionStatus
import com.liulishuo.lingodarwin.center.ab.DmpABApi
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.collection.navigation.CollectionActivityLauncher
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseNavigator
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.lingodarwin.lt.api.CertificateNavigator
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.config.ProfileRoutes
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.lingodarwin.profile.aiforgnteacher.ForeignTeacherActivity
import com.liulishuo.lingodarwin.profile.bellminiclassroom.ClassRoomActivity
import com.liulishuo.lingodarwin.profile.freetalk.FreeTalkActivity
import com.liulishuo.lingodarwin.profile.invite.ChooseToInviteActivity
import com.liulishuo.lingodarwin.profile.lab.LabActivity
import com.liulishuo.lingodarwin.profile.notify.NotifyCenterActivity
import com.liulishuo.lingodarwin.profile.premium.PremiumRightsDialog
import com.liulishuo.lingodarwin.profile.profile.ProfileBannerCountDownEvent
import com.liulishuo.lingodarwin.profile.profile.info.ProfileInfoActivity
import com.liulishuo.lingodarwin.profile.profile.model.AudioInfo
import com.liulishuo.lingodarwin.profile.profile.model.BannerExposureHistory
import com.liulishuo.lingodarwin.profile.profile.model.BellPackageHint
import com.liulishuo.lingodarwin.profile.profile.model.DmpDarwinCardModel
import com.liulishuo.lingodarwin.profile.profile.model.LatestStudyWeeklyReport
import com.liulishuo.lingodarwin.profile.profile.model.NewPtRemainModel
import com.liulishuo.lingodarwin.profile.profile.model.PackageHint
import com.liulishuo.lingodarwin.profile.profile.model.ProfileBannerDmpInfo
import com.liulishuo.lingodarwin.profile.profile.model.UnreadNotification
import com.liulishuo.lingodarwin.profile.profile.model.UserPrivilege
import com.liulishuo.lingodarwin.profile.setting.SettingsActivity
import com.liulishuo.lingodarwin.profile.spoken.ProfileSpokenForceActivity
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.profile.api.BellPackage
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.vocabulary.api.PronounceService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import rx.functions.Action1
import java.util.concurrent.TimeUnit

/**
 * Implements TaskCallback so that this ViewModel can act as the callback of its own
 * PriorityCallbackTask, which is registered on the profile event pool.
 */
class ProfileViewModel(application: Application) : RxCompositeViewModel(application), PriorityCallbackTask.TaskCallback {

    /**
     * Every LiveData below that is not a plain MutableLiveData comes from this object, so it must
     * be created before any of those property initializers run.
     */
    private val profileRepository: ProfileHomeViewModel = ProfileHomeViewModel()

    /**
     * Property initializers run in declaration order, so each of these calls happens before the
     * init block. Passing null here, and the existing field in refreshUser, is the pattern that
     * all the paired load/refresh calls in this class follow.
     */
    val user: MutableLiveData<LoginUser> = profileRepository.getUserLiveData(application, this, null)

    // darwin package
    val darwinPackage: MutableLiveData<NCCPackage> = profileRepository.getNccPackage(this, null)
    /**
     * Its expiredAtSec and bellPtFinished drive the branching in the invite and bell click
     * handlers, and a missing value counts as expired or unfinished.
     */
    val bellPackage: MutableLiveData<BellPackage> = profileRepository.getBellPackage(this, null)
    /**
     * Not filled in this class. When its isExpired is true, getDarwinStatusForUms reports "1", and
     * doDarwinUms only logs once it holds a value.
     */
    val darwinPackageHint: MutableLiveData<PackageHint> = MutableLiveData()
    /**
     * Bell handlers treat a null value the same as an expired hint.
     */
    val bellPackageHint: MutableLiveData<BellPackageHint> = MutableLiveData()
    val achievementsHint: LiveData<Boolean> = profileRepository.getAchievementsHint()

    // Invitation for Friend
    val isInviteFriendsHint: MutableLiveData<Boolean> = profileRepository.getInviteFriendsHint()
    val hasUpdate: LiveData<Boolean> = profileRepository.getUpdateAvailable(this)
    val hasUnreadNotify: MutableLiveData<Boolean> = profileRepository.getUnreadNotifyHint(this, null)

    val audioInfo: MutableLiveData<AudioInfo> = profileRepository.getAudioInfo(this, null)

    val b2bliveLatestSession: MutableLiveData<B2BLiveCourse> = profileRepository.getB2bLiveInfo(this, null)

    /**
     * Uses a cloned ums action context instead of this. When ums is null, the context argument is
     * null as well.
     */
    val bannerDmpInfo: MutableLiveData<ProfileBannerDmpInfo> =
        profileRepository.getBannerDmpInfo(ums?.cloneUmsActionContext(), null)

    val dmpDarwinCard: MutableLiveData<DmpDarwinCardModel> = profileRepository.getDarwinCardInfo(ums?.cloneUmsActionContext(), null)

    /**
     * Seconds left on the banner countdown, set by startBannerCountDown and then on every tick
     * down to 0.
     */
    val bannerRemainTime: MutableLiveData<Long> = MutableLiveData()

    val unreadNotification: MutableLiveData<UnreadNotification> = profileRepository.getUnreadNotification(this, null)

    /**
     * The bell and darwin expanded flags only change through expandBell/expandDarwin, and only
     * while bellVisible is true.
     */
    val bellExpanded: MutableLiveData<Boolean> = MutableLiveData(false)
    val bellVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    val bellLiveClassVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    val darwinExpanded: MutableLiveData<Boolean> = MutableLiveData(true)

    val userPrivilege: MutableLiveData<UserPrivilege> = profileRepository.getUserPrivilege(this, null)

    val studyWeeklyReportRedDot: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * first holds the placement-test remain data, which is only logged. second holds the A/B model
     * that decides which placement-test page onClickPtEntrance opens.
     */
    val abPtEntrance: MutableLiveData<Pair<NewPtRemainModel, DmpABApi.DmpABTestModel>> = profileRepository.getPtRemainWithAbTest(this, null)

    var hasCheckRealNameStatus: Boolean = false
    var hasShowGuide: Boolean = false
    var needRefreshNotification: Boolean = false
    var needRequestPackage: Boolean = false

    /**
     * Lazy, so the task wraps this only on first access, which happens in init after all fields
     * are set. The same instance must be used in onCleared so that removeListener matches.
     */
    private val eventListener: PriorityCallbackTask by lazy {
        PriorityCallbackTask(this)
    }

    /**
     * Runs after every property initializer above, so studyWeeklyReportRedDot already exists when
     * requestStudyWeeklyReport posts to it.
     */
    init {
        ProfileEventBus.getEventPool().addListener("event.package", eventListener)

        requestStudyWeeklyReport()
    }

    /**
     * Unregisters before super.onCleared so the event pool stops holding and calling a cleared
     * ViewModel.
     */
    override fun onCleared() {
        ProfileEventBus.getEventPool().removeListener("event.package", eventListener)
        super.onCleared()
    }

    /**
     * Returns true only for an "event.package" task, after starting a package refresh. Any other
     * id, or a null event, gives false with no other effect.
     */
    override fun callback(event: Task?): Boolean {
        ProfileLog.info(TAG, "REC event: $event")
        if (event?.id == "event.package") {
            refreshPackage()
            return true
        }
        return false
    }

    /**
     * B2B live info is reloaded together with the two packages, because all three come under the
     * same package event.
     */
    fun refreshPackage() {
        ProfileLog.info(TAG, "refreshPackage")
        profileRepository.getNccPackage(this, darwinPackage)
        profileRepository.getBellPackage(this, bellPackage)
        profileRepository.getB2bLiveInfo(this, b2bliveLatestSession)
    }

    fun refreshUser() {
        ProfileLog.info(TAG, "refreshUser")
        profileRepository.getUserLiveData(getApplication<Application>(), this, user)
    }

    fun refreshBanner() {
        ProfileLog.info(TAG, "refreshBanner")
        profileRepository.getBannerDmpInfo(ums?.cloneUmsActionContext(), bannerDmpInfo)
    }

    fun refreshAudioInfo() {
        ProfileLog.info(TAG, "refreshAudioInfo")
        profileRepository.getAudioInfo(this, audioInfo)
    }

    fun refreshNotificationUnreadStatus() {
        ProfileLog.info(TAG, "refreshNotifyCenterUnreadStatus")
        profileRepository.getUnreadNotifyHint(this, hasUnreadNotify)
    }

    fun refreshNotification() {
        ProfileLog.info(TAG, "refreshNotification")
        profileRepository.getUnreadNotification(this, unreadNotification)
    }

    fun refreshPtEntrance() {
        ProfileLog.info(TAG, "refreshPtEntrance")
        profileRepository.getPtRemainWithAbTest(this, abPtEntrance)
    }

    /**
     * Returns quietly if the view has no activity or the presale key is missing from config. The
     * entrance parameter is appended with "&" when the URL already has a query, so path?a=1
     * becomes path?a=1&presale_entrance=6, and with "?" otherwise, so path becomes
     * path?presale_entrance=6.
     */
    fun onClickCourseExtend(view: View) {
        val mActivity = ContextUtil.getActivity(view) ?: return
        val baseUrl = AppConfig.getSnapshot()
                .getString("overlord.overlordPresale", null) ?: return
        val url = if (baseUrl.contains("?"))
            "$baseUrl&presale_entrance=6"
        else
            "$baseUrl?presale_entrance=6"
        ums?.doUmsAction(
            "click_purchase_course",
            "uri" to url
        )
        ServiceLocator.get(WebNavigator::class.java)
                .openApp(mActivity, url)
    }

    fun onClickCertificate(view: View) {
        ServiceLocator.get(CertificateNavigator::class.java).open(ContextUtil.getActivity(view))
        ums?.doUmsAction("click_certificate")
    }

    fun onClickSettings(view: View) {
        SettingsActivity.launch(view.context)
        // has_red falls back to false while hasUpdate has no value yet.
        ums?.doUmsAction("click_setting", "has_red" to (hasUpdate.value
                ?: false), "darwin_status" to getDarwinStatusForUms())
    }

    /**
     * Reports "1" only when the darwin hint is loaded and expired. A missing hint or an unexpired
     * one gives "2".
     */
    fun getDarwinStatusForUms(): String = if (darwinPackageHint.value?.isExpired == true) "1" else "2"

    fun onClickRedeemCode(view: View) {
        val mActivity = ContextUtil.getActivity(view) ?: return
        // Starts the redeem page for a result with request code 101, so the activity that receives
        // the result must match that code. The config URL may be null and is passed through
        // unchanged.
        ServiceLocator.get(WebNavigator::class.java).openForResult(
                mActivity,
                AppConfig.getSnapshot().getString("overlord.redeem", null),
                101)
        ums?.doUmsAction("click_redeem_code", "darwin_status" to getDarwinStatusForUms())
    }

    fun onClickAchievement(view: View) {
        ums?.doUmsAction("click_darwin_function", "function" to "achievement")
        ServiceLocator.get(NccNavigator::class.java).releaseResources(view.context)
    }

    fun onClickAPlusCoin(view: View) {
        ums?.doUmsAction(
            "click_darwin_function", "function"
                to "a_plus_coin"
        )
        val url = AppConfig.getSnapshot().getString("overlord.APlusCoin", null)

        // Nothing opens if the config has no APlusCoin URL, but the ums action has already been
        // logged.
        url?.let {
            ServiceLocator.get(WebNavigator::class.java).openApp(view.context, it)
        }
    }

    fun onClickFeedback(view: View) {
        val context = view.context
        ServiceLocator.get(WebNavigator::class.java).openApp(context, ProfileRoutes.feedbackUrl)
        ums?.doUmsAction("click_help_feedback", "darwin_status" to getDarwinStatusForUms())
        LoggerFacade.noOp()
    }

    fun onClickRateUs(view: View) {
        // Builds a market: details URI from the running app's package name.
        val uri = Uri.parse("market://details?id=" + DWApplicationContext.getApp().packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Checks that some activity can handle the intent before starting it, because
        // startActivity with no match would throw ActivityNotFoundException. The ums action is
        // logged in either case.
        if (view.context.packageManager.queryIntentActivities(intent, 0).size > 0) {
            view.context.startActivity(intent)
        } else {
            ProfileLog.warn(TAG, "dz[can not find market!]")
        }
        ums?.doUmsAction("click_offer_feedback")
    }

    fun onClickCoinExchange(view: View) {
        val coinExchangeUrl = AppConfig.getSnapshot().getString("overlord.coinExchange", null)

        ServiceLocator.get(WebNavigator::class.java).share(view.context, coinExchangeUrl, "")
    }

    fun onClickCollectionList(view: View) {
        ums?.doUmsAction("click_darwin_function", "function" to "collect")
        ServiceLocator.get(CollectionActivityLauncher::class.java).launch(ContextUtil.getActivity(view))
    }

    fun onClickOrderCenter(view: View) {
        ums?.doUmsAction("click_order_center", "darwin_status" to getDarwinStatusForUms())
        ServiceLocator.get(OrderApi::class.java).openOrderCenter(ContextUtil.getActivity(view))
    }

    fun onClickNotifyCenter(view: View) {
        ums?.doUmsAction("click_notification", "has_red" to (hasUnreadNotify.value
                ?: false), "darwin_status" to getDarwinStatusForUms())
        // Clears the red dot locally as the center opens. refreshNotificationUnreadStatus reloads
        // the real status later.
        hasUnreadNotify.value = false
        NotifyCenterActivity.startCenter(view.context)
    }

    fun onClickPtEntrance(view: View) {
        ums?.doUmsAction("click_pt_entrance", "presale_entrance" to 3)
        // True only when the first entry of the A/B data has version "v2". A null at any step
        // gives false and opens the placement test instead of its result.
        val showSummary = abPtEntrance.value?.second?.data?.firstOrNull()?.version == "v2"
        ProfileLog.info(
            TAG, "showSummary: $showSummary, remainTime: ${abPtEntrance.value?.first?.chanceNum
                    ?: 0}, nextReleaseTime: ${abPtEntrance.value?.first?.nextReleaseTimestampSec
                    ?: 0}"
        )
        if (showSummary) {
            // Passes "3", the same entrance code that the ums action above logs as
            // presale_entrance.
            ServiceLocator.get(PtNavigator::class.java).openPlacementTestResult(view.context, 3.toString())
        } else {
            ServiceLocator.get(PtNavigator::class.java).openPlacementTest(view.context, 3.toString())
        }
    }

    fun onClickStudyWeeklyReport(view: View) {
        // Reads the report cached by requestStudyWeeklyReport. When nothing is cached, Gson
        // returns null, and the click does nothing, the same as a report without a target.
        val cacheString = ProfileStorage.getInstance().getString("key.profile.latest_study_weekly_report_data", null)
        val latestStudyWeeklyReport =
            GsonHelper.instance.fromJson<LatestStudyWeeklyReport>(cacheString, object : TypeToken<LatestStudyWeeklyReport>() {}.type)
        if (latestStudyWeeklyReport != null && latestStudyWeeklyReport.hasTarget()) {
            ums?.doUmsAction("click_weeklyreport")
            ServiceLocator.get(WebNavigator::class.java)
                .openApp(view.context, latestStudyWeeklyReport.targetUrl)
        }
    }

    fun onClickB2BLive(view: View) {
        // Elvis binds tighter than !=, so the argument is ENABLED.ordinal != (status ?:
        // DISABLED.ordinal). An enabled session sends false, any other status sends true, and no
        // session yet also sends true.
        ServiceLocator.get(B2BLiveApi::class.java).updateSubscription(
            view.context,
            SubscriptionStatus.ENABLED.ordinal != b2bliveLatestSession.value?.subscriptionStatus
                ?: SubscriptionStatus.DISABLED.ordinal
        )
    }

    /**
     * has_red is logged as null if the hint never loaded.
     */
    fun onClickInviteFriends(view: View) {
        ums?.doUmsAction(
            "click_invite_award",
            "has_red" to isInviteFriendsHint.value, "darwin_status" to getDarwinStatusForUms()
        )
        // The hint is cleared both in memory and in storage, so it stays hidden on later launches.
        setInviteFriendsHint(false)
        ProfileStorage.getInstance().putBoolean("key.profile.hint.invite_friends", false)

        // Example: with no bell package, expiredAtSec counts as 0, which is never after now, so
        // the my-invites page opens. A valid bell with a darwin package that is expired or not
        // loaded leads to the bell invite URL. Only a valid bell together with a loaded, unexpired
        // darwin package reaches ChooseToInviteActivity.
        if ((bellPackage.value?.expiredAtSec ?: 0L) > DateTimeHelper.currentTimeSec() && darwinPackage.value?.expired == false) {
            ChooseToInviteActivity.start(view.context)
        } else if ((bellPackage.value?.expiredAtSec ?: 0L) > DateTimeHelper.currentTimeSec()) {
            val inviteUrl = AppConfig.getSnapshot().getString("bell.invite", null)
            ServiceLocator.get(WebNavigator::class.java)
                .openApp(view.context, inviteUrl)
        } else {
            ServiceLocator.get(WebNavigator::class.java)
                .openApp(ContextUtil.getActivity(view), AppConfig.getSnapshot()
                        .getString("overlord.myInvites", null))
        }
    }

    fun onClickPurchaseGiftCard(view: View) {
        ums?.doUmsAction(
            "click_purchase_gift_card",
            "darwin_status" to getDarwinStatusForUms()
        )
        // Unlike onClickInviteFriends, this clears the hint only in memory and leaves
        // ProfileStorage as it is.
        setInviteFriendsHint(false)
        ServiceLocator.get(WebNavigator::class.java)
            .openApp(ContextUtil.getActivity(view), ApiHost.getBaseUrl() + "/gift/give_buy")
    }

    fun onClickReview(view: View) {
        ums?.doUmsAction(
            "click_darwin_function", "function"
                to "textbook"
        )
        ServiceLocator.get(AppApi::class.java).showSubscriptionDialog(view.context, 0, 0, darwinPackage.value?.hifi)
    }

    private fun doActionIfBellIsValid(view: View, action: () -> Unit) {
        if (bellPackageHint.value != null && bellPackageHint.value?.isExpired != true) {
            if (bellPackage.value?.bellPtFinished == true) {
                action()
            } else {
                val mActivity = ContextUtil.getActivity(view)
                if (mActivity is FragmentActivity) {
                    NeedFinishPtDialog().show(mActivity.supportFragmentManager, "bellNeedDoPt")
                }
            }
        } else {
            if (bellPackage.value?.bellPtFinished == true) {
                action()
            } else {
                val inviteUrl = AppConfig.getSnapshot().getString("bell.renewPurchase", null)
                ServiceLocator.get(WebNavigator::class.java)
                    .openApp(view.context, inviteUrl)
            }
        }
    }

    /**
     * A valid hint (loaded and not expired) with the PT unfinished shows the need-PT dialog. An
     * invalid hint with the PT unfinished opens the renew-purchase page. When the PT is finished,
     * the performance page opens whatever the hint says.
     */
    fun onClickBellOralAbility(view: View) {
        ums?.doUmsAction("click_bell_pronounce")
        if (bellPackageHint.value != null && bellPackageHint.value?.isExpired != true) {
            if (bellPackage.value?.bellPtFinished != true) {
                val mActivity = ContextUtil.getActivity(view)
                // The dialog needs a FragmentManager, so for a view whose activity is not a
                // FragmentActivity the click returns with no visible effect.
                if (mActivity is FragmentActivity) {
                    NeedFinishPtDialog().show(mActivity.supportFragmentManager, "bellNeedDoPt")
                }
                return
            }
        } else {
            if (bellPackage.value?.bellPtFinished != true) {
                val inviteUrl = AppConfig.getSnapshot().getString("bell.renewPurchase", null)
                ServiceLocator.get(WebNavigator::class.java)
                    .openApp(view.context, inviteUrl)
                return
            }
        }
        val bellPerformanceUrl =
            AppConfig.getSnapshot().getString("overlord.bellPerformance", null)
        ServiceLocator.get(WebNavigator::class.java)
            .openApp(view.context, bellPerformanceUrl)
    }

    /**
     * Unlike onClickBellOralAbility, a missing or expired hint always leads to renew purchase,
     * even when the PT is finished. The report list opens only for a valid hint and a finished PT.
     */
    fun onClickBellOralTest(view: View) {
        ums?.doUmsAction("click_bell_report")
        if (bellPackageHint.value != null && bellPackageHint.value?.isExpired != true) {
            if (bellPackage.value?.bellPtFinished == true) {
                val bellPerformanceUrl =
                    AppConfig.getSnapshot().getString("bell.ptReportList", null)
                ServiceLocator.get(WebNavigator::class.java)
                    .openApp(view.context, bellPerformanceUrl)
            } else {
                val mActivity = ContextUtil.getActivity(view)
                if (mActivity is FragmentActivity) {
                    NeedFinishPtDialog().show(mActivity.supportFragmentManager, "bellNeedDoPt")
                }
            }
        } else {
            val inviteUrl = AppConfig.getSnapshot().getString("bell.renewPurchase", null)
            ServiceLocator.get(WebNavigator::class.java)
                .openApp(view.context, inviteUrl)
        }
    }

    fun onClickBellSuperviseService(view: View) {
        ums?.doUmsAction("click_bell_inspector")
        val inviteUrl = AppConfig.getSnapshot().getString("bell.superviseService", null)
        ServiceLocator.get(WebNavigator::class.java)
            .openApp(view.context, inviteUrl)
    }

    fun onClickBellCourseExtend(view: View) {
        // Acts only when the bell hint is missing or expired. For a valid bell package the click
        // does nothing.
        if (bellPackageHint.value == null || bellPackageHint.value?.isExpired == true) {
            val inviteUrl = AppConfig.getSnapshot().getString("bell.renewPurchase", null)
            ServiceLocator.get(WebNavigator::class.java)
                .openApp(view.context, inviteUrl)
        }
    }

    fun onClickFreeTalk(view: View) {
        ums?.doUmsAction("click_free_talk")
        // Two separate ums actions are logged for this one click.
        ums?.doUmsAction("click_darwin_function", "function" to "freetalk")
        FreeTalkActivity.start(view.context)
    }

    fun onClickGrammar(view: View) {
        ums?.doUmsAction("click_darwin_function", "function" to "grammar")
        ContextUtil.getActivity(view)?.let {
            ServiceLocator.get(AppApi::class.java).showBannerDialog(it)
        }
    }

    fun onClickBellMiniCourse(view: View) {
        ums?.doUmsAction("video_class")
        // The second argument is true whenever bought is not true, which includes a bell package
        // that has not loaded.
        ClassRoomActivity.start(ContextUtil.getActivity(view), bellPackage.value?.bought != true)
    }

    fun onClickLab(view: View) {
        ums?.run {
            // has_red reflects the lab flag of the unread notification and is false while it is
            // unloaded.
            val status = unreadNotification.value?.lab ?: false
            doUmsAction(
                "click_darwin_function",
                "function" to "lab",
                "has_red" to status
            )
        }
        // Only set here and never cleared in this class, so resetting it is up to whoever reads
        // it.
        needRefreshNotification = true
        // Passes the lab list from the unread notification, which is null while it is not loaded.
        LabActivity.start(
            ContextUtil.getActivity(view),
            unreadNotification.value?.labList
        )
    }

    fun onClickProfileInfo(view: View, profileStatus: Int) {
        ums?.doUmsAction("click_my_avatar", "darwin_status" to getDarwinStatusForUms())
        ProfileInfoActivity.start(view.context, profileStatus)
    }

    fun onClickSpokenForceNum(view: View) {
        // The ums action is logged only once audio info has loaded, but the activity below opens
        // either way.
        audioInfo.value?.apply {
            ums?.doUmsAction(
                "click_speaking_force",
                "force" to speakingForce, "darwin_status" to getDarwinStatusForUms()
            )
        }

        ProfileSpokenForceActivity.start(ContextUtil.getActivity(view))
    }

    fun onClickCourseNum(view: View) {
        audioInfo.value?.apply {
            val event = "click_finished_course"
            val name = "num_course"
            ums?.doUmsAction(
                event, name to courseNum,
                "darwin_status" to getDarwinStatusForUms()
            )
        }
        val api = ServiceLocator.get(LearningApi::class.java)
        api.open(view.context)
    }

    fun onClickDubbingCourseNum(view: View) {
        // The event is logged only when audio info is present, even though none of its values are
        // used.
        audioInfo.value?.let {
            val event = "click_dubbing_work"
            ums?.doUmsAction(event)
        }
        val dubbingCourseNavigator = ServiceLocator.get(DubbingCourseNavigator::class.java)
        dubbingCourseNavigator.openWorkList(view.context)
    }

    fun onWordClick(view: View) {
        ums?.doUmsAction("click_word_book")
        ServiceLocator.get(PronounceService::class.java).openGlossary(view.context)
    }

    /**
     * With no banner data the click does nothing at all. Otherwise the click is logged and the
     * target opens if it has a URL.
     */
    fun onClickBanner(view: View, disappearAfterClick: Boolean) {
        bannerDmpInfo.value?.let {
            val banner = it.banner
            ums?.doUmsAction(
                "click_home_banner",
                "uri" to banner?.targetUrl, "darwin_status" to getDarwinStatusForUms()
            )
            banner?.targetUrl?.let { targetUrl ->
                AppRouter.navigate(targetUrl, view.context)
            }
            // When the banner is meant to stay after a click, neither the report nor the
            // clearing happens here, so the banner data stays set.
            if (!disappearAfterClick) {
                return
            }
            // Event 10043 is reported with the banner's resource and strategy ids, the same report
            // sent when a countdown ends or finds no time left.
            DmpClient.report(
                10043,
                it.resourceId,
                it.strategyId
            )
            // Clearing the value makes bannerVisibility return GONE.
            bannerDmpInfo.value = null
        }
    }

    fun onClickDarwinCard(view: View) {
        dmpDarwinCard.value?.let {
            // Both navigation and logging are skipped when the card has no target URL.
            it.targetUrl?.let { targetUrl ->
                AppRouter.navigate(targetUrl, view.context)
                ums?.doUmsAction("click_jump_button", "uri" to targetUrl)
            }
        }
    }

    /**
     * Reports and clears only when banner data is still present, but always posts the countdown
     * event so listeners learn that it ended.
     */
    fun onBannerCountDownFinished() {
        bannerDmpInfo.value?.let {
            DmpClient.report(10043, it.resourceId, it.strategyId)
            bannerDmpInfo.value = null
        }
        ProfileEventBus.getEventPool().post(ProfileBannerCountDownEvent())
    }

    /**
     * Returns null when there is no banner data or no banner. A countdown banner that still has at
     * least one whole day left keeps up to 9 characters of its title, otherwise up to 11, and the
     * kept prefix goes into the placeholder string.
     */
    fun normalizedBannerTitle(): String? {
        var daysCount = 0
        var length = 0
        bannerDmpInfo.value?.let {
            it.banner?.let { banner ->
                if (banner.isCountDownBanner()) {
                    daysCount = when {
                        banner.isFixedEndTime() -> {
                            // Whole days left, with integer division rounding down. For example,
                            // 200000 seconds left gives 2 days, so the length limit is 9, and a
                            // 12-character title is cut to its first 9 characters.
                            val fixedEndTime = banner.fixedEndTime!!
                            ((fixedEndTime - System.currentTimeMillis() / 1000) / (60 * 60 * 24)).toInt()
                        }
                        // Based on the configured remainHours and not on elapsed time, so 47 hours
                        // gives 1 day and 23 hours gives 0.
                        banner.isCountDownAfterExposed() -> (banner.remainHours!! / 24).toInt()
                        else -> 0
                    }
                    length = if (daysCount > 0) 9 else 11
                }
                val title: String? = if (banner.title!!.length > length) {
                    String.format(DWApplicationContext.getString(R.string.profile_banner_title_placeholder), banner.title!!.substring(0, length))
                } else {
                    banner.title
                }
                return title
            }
        }
        return null
    }

    /**
     * Holds the running countdown so that a new start can dispose the old one, which keeps at most
     * one tick stream writing bannerRemainTime.
     */
    var countDownDisposable: Disposable? = null

    fun startBannerCountDown() {
        val bannerInfo = bannerDmpInfo.value
        bannerInfo?.let {
            // Returns when the info has no banner, before any older countdown is disposed.
            it.banner ?: return
            countDownDisposable?.takeUnless(Disposable::isDisposed)?.dispose()
            // Any remaining time of 0 or less goes to the run branch, which reports the banner and
            // clears it instead of counting.
            computeBannerRemainTime().takeIf { remainTime -> remainTime > 0 }?.let { remainTime ->
                bannerRemainTime.value = remainTime
                // interval starts at 0 and emits 0, 1, 2 and so on, take keeps remainTime + 1
                // items, and map turns them into remainTime down to 0. For remainTime 3 the values
                // 3, 2, 1, 0 arrive over about three seconds, and the main-thread observer lets
                // value be set directly.
                countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(remainTime + 1)
                    .map { t -> remainTime - t }
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe({ t ->
                        bannerRemainTime.value = t
                    }, { tr ->
                        ProfileLog.error(TAG, tr, "error when counting down in banner")
                    })
                // Also added to the ViewModel's composite, so the stream is disposed when the
                // ViewModel is cleared.
                addDisposable(countDownDisposable!!)
            } ?: run {
                DmpClient.report(10043, it.resourceId, it.strategyId)
                bannerDmpInfo.value = null
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun computeBannerRemainTime(): Long {
        var remainTime = 0L
        val bannerInfo = bannerDmpInfo.value
        bannerInfo?.let {
            it.banner?.let { banner ->
                when {
                    banner.isFixedEndTime() -> remainTime = banner.fixedEndTime!! - System.currentTimeMillis() / 1000
                    banner.isCountDownAfterExposed() -> {
                        val cacheString = ProfileStorage.getInstance()
                            .getString("key.profile.banner_count_down_history", null)
                        // A missing cache makes Gson return null, so the history starts as an
                        // empty list.
                        val exposureHistories: MutableList<BannerExposureHistory> =
                            GsonHelper.instance.fromJson(
                                cacheString, object : TypeToken<List<BannerExposureHistory>>() {}.type
                            ) ?: mutableListOf()
                        // Only the first matching record is used, and records are matched by the
                        // banner's resourceId.
                        val find: List<BannerExposureHistory> =
                            exposureHistories.filter { history -> history.id == it.resourceId }
                        remainTime = (banner.remainHours!! * 60 * 60).toLong()
                        if (find.isNotEmpty()) {
                            // exposedAt is earlier than now, so this subtracts the elapsed
                            // seconds. The result can go negative once the window is over.
                            remainTime += find[0].exposedAt - System.currentTimeMillis() / 1000
                        } else {
                            // keep at most 20 exposure records, dropping the oldest
                            if (exposureHistories.size == 20) {
                                exposureHistories.removeAt(0)
                            }
                            // On first exposure the full window is returned, and the exposure time
                            // is saved, so later calls count down from this moment.
                            exposureHistories.add(
                                BannerExposureHistory(
                                    it.resourceId,
                                    System.currentTimeMillis() / 1000
                                )
                            )
                            ProfileStorage.getInstance().putString(
                                "key.profile.banner_count_down_history",
                                GsonHelper.instance.toJson(exposureHistories)
                            )
                        }
                    }
                    else -> remainTime = 0L
                }
            }
        }
        return remainTime
    }

    /**
     * VISIBLE only when a banner exists and isEmpty returns false. A null banner or null info
     * gives GONE.
     */
    fun bannerVisibility(): Int = if (bannerDmpInfo.value?.banner?.isEmpty() == false) View.VISIBLE else View.GONE

    /**
     * Does nothing unless bellVisible is true. A null expanded value counts as false, so the first
     * toggle makes it true.
     */
    fun expandDarwin(view: View) {
        if (bellVisible.value != true) return

        darwinExpanded.value =
            !(darwinExpanded.value
                ?: false)
    }

    fun doDarwinUms() {
        // Logs only when darwin is expanded and a darwin hint has loaded.
        if (darwinExpanded.value != null && darwinExpanded.value == true && darwinPackageHint.value != null) {
            ums?.doUmsAction("show_purchase_course")
        }
    }

    fun expandBell(view: View) {
        if (bellVisible.value != true) return

        bellExpanded.value =
            !(bellExpanded.value
                ?: false)
    }

    fun onClickAssignment(view: View) {
        ums?.run {
            val status = unreadNotification.value?.homework ?: false
            doUmsAction(
                "click_darwin_function",
                "function" to "work",
                "has_red" to status
            )
        }
        // Clears homework on the same object and then sets it again, because setValue notifies
        // observers even for an unchanged reference. A null value stays null.
        unreadNotification.value = unreadNotification.value?.let {
            it.homework = false
            it
        }

        // With no darwin package loaded, the call is made with true, the same as a locked package.
        var interceptAllChanges = darwinPackage.value?.isLock() ?: true
        ServiceLocator.get(SessionController::class.java).setFullScreen(
            ContextUtil.getActivity(view),
            interceptAllChanges
        )
    }

    fun onClickStudyReport(view: View) {
        ums?.doUmsAction("click_darwin_function", "function" to "report")
        NotifyCenterActivity.startStudyReport(view.context)
    }

    fun onClickAIForeignTeacher(view: View) {
        ums?.doUmsAction("click_darwin_function", "function" to "AIForeignTeacher")
        ForeignTeacherActivity.start(view.context)
    }

    fun onClickCopyLoginId(view: View, loginId: Long) {
        // Copies the id as plain text with the label "id" and then confirms with a toast.
        val clipboard =
            view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("id", loginId.toString())
        clipboard.primaryClip = clip
        ToastUtil.show(view.context, R.string.profile_id_copied)
    }

    private fun setInviteFriendsHint(value: Boolean) {
        isInviteFriendsHint.value = value
    }

    /**
     * Does the same load as refreshAudioInfo, without the log line.
     */
    fun reloadAudioInfo() {
        profileRepository.getAudioInfo(this, audioInfo)
    }

    /**
     * Fetches the latest report off the main thread, compares it with the cached JSON copy, sets
     * the red dot on this screen and on the home screen, and updates the cache. postValue is used
     * because the callbacks do not run on the main thread.
     */
    fun requestStudyWeeklyReport() {
        profileRepository.getLatestStudyWeeklyReport()
            .subscribeOn(Schedulers2.computation())
            .subscribe(object : Action1<LatestStudyWeeklyReport> {
                override fun call(it: LatestStudyWeeklyReport) {
                    val cacheString = ProfileStorage.getInstance().getString("key.profile.latest_study_weekly_report_data", null)
                    val cacheData =
                        GsonHelper.instance.fromJson<LatestStudyWeeklyReport>(
                            cacheString, object :
                                TypeToken<LatestStudyWeeklyReport>() {}.type
                        )
                    // && binds tighter than ||, so the dot is wanted for a report newer than the
                    // cache, or for a cached report that is not yet read.
                    val isRedDotShown = it.hasNewReport(cacheData) || cacheData != null && !cacheData.hasRead()
                    // Same as !isEmpty && isRedDotShown: an empty fetched report never shows the
                    // dot.
                    val finalIsRedDotShown = !(it.isEmpty() || !isRedDotShown)
                    studyWeeklyReportRedDot.postValue(finalIsRedDotShown)
                    ServiceLocator.get(HomeApi::class.java).setRedDot(finalIsRedDotShown)
                    // Parsed as !isEqual || (isEmpty && hasTarget): the cache is rewritten when
                    // the report differs, or when an empty report has a target.
                    if (!it.isEqual(cacheData) || it.isEmpty() && it.hasTarget()) {
                        ProfileStorage.getInstance().putString(
                            "key.profile.latest_study_weekly_report_data",
                            GsonHelper.instance.toJson(it)
                        )
                    }
                }
            }, object : Action1<Throwable> {
                // On failure both red dots are turned off, not left at their last value.
                override fun call(e: Throwable) {
                    ProfileLog.error("requestStudyWeeklyReport", e.message)
                    studyWeeklyReportRedDot.postValue(false)
                    ServiceLocator.get(HomeApi::class.java).setRedDot(false)
                }
            }).addTo(this)
    }

    /**
     * Runs on a background scheduler and only acts when a cached report exists whose weekDate is
     * not after the given week. For example, a cache at 20 and an opened week of 21 marks it read,
     * stores 21 and clears both red dots, while a cache at 22 is left alone.
     */
    fun notifyWeeklyReportOpen(weekDate: Int) {
        Single.just(weekDate)
            .subscribeOn(SchedulerProvider.background())
            .subscribe({ t ->
                val cacheString = ProfileStorage.getInstance().getString("key.profile.latest_study_weekly_report_data", null)
                val cacheData = GsonHelper.instance.fromJson<LatestStudyWeeklyReport>(
                    cacheString, LatestStudyWeeklyReport::class.java
                )
                if (cacheData != null && cacheData.weekDate <= weekDate) {
                    cacheData.hasRead = true
                    cacheData.weekDate = t
                    ProfileStorage.getInstance()
                        .putString("key.profile.latest_study_weekly_report_data", GsonHelper.instance.toJson(cacheData))
                    ServiceLocator.get(HomeApi::class.java).setRedDot(false)
                    studyWeeklyReportRedDot.postValue(false)
                }
            }, {
                ProfileLog.error("notifyWeeklyReportOpen", it.message)
            })
            .addToCompositeDisposable(this)
    }

    fun onClickPremiumRights(view: View) {
        val context = view.context
        // Only a BaseActivity context gets the dialog and the ums action. For any other context
        // the click does nothing.
        if (context is BaseActivity) {
            ums?.doUmsAction("click_premium_rights")
            PremiumRightsDialog(context, ums).showAnchoredTo(view)
        }
    }

    companion object {
        private const val TAG = "ProfileViewModel"
    }

}
