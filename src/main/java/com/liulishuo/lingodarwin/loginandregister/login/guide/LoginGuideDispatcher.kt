/*
 * Decides where the login guide resumes and which screen opens. loadGuidePayload either replays
 * the stored SavePoint or asks the server for user info, then builds a GuidePayload from
 * repository data. The matching activity starts as a side effect of the returned Single's success,
 * so nothing launches until a caller subscribes. SavePointHelper holds the shared state: the
 * dispatcher reads the current save point to pick a path and writes a FINISHED_GUIDE save point
 * when the guide ends through completeGuide, finishGuide or markGuideFinished.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.content.Context
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.LoginLauncher
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.loginandregister.login.api.UserService
import com.liulishuo.lingodarwin.loginandregister.login.guide.portrait.GuideUserPortraitActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring.GuideReadScoringActivity
import com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring.GuideScoringDisplayActivity
import com.liulishuo.lingodarwin.loginandregister.login.model.GuideText
import com.liulishuo.lingodarwin.loginandregister.login.model.NewbieConfiguration
import com.liulishuo.lingodarwin.loginandregister.login.model.UserProfile
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import io.reactivex.Single

object LoginGuideDispatcher {

    /**
     * 引导被 admin 关闭时，返回的 Single 走 error
     */
    fun loadGuidePayload(context: Context): Single<GuidePayload> {
        // The package fetch is subscribed here and never awaited, so its outcome does not affect
        // the returned Single.
        PluginManager.safeGet(ProfileApi::class.java).fetchPackage().subscribeWithLog()
        val adminApi = PluginManager.safeGet(HostBridge::class.java)
        // When isHostReady() is true, an error Single is returned before any save point is read or
        // any activity is started.
        if (adminApi.isHostReady()) {
            return Single.error(RuntimeException("guide disabled by admin"))
        }

        // 为 true 时按老用户流程（画像、购买状态）生成 payload，否则按新用户流程
        fun getPayloads(isOldUserNeedForceSave: Boolean): Single<GuidePayload> {
            return if (isOldUserNeedForceSave) {
                // The second source carries darwin.bought, so StatusBundle.bought mirrors the
                // purchase flag; for example, portraitCollected=true with bought=false gives
                // PORTRAIT_COLLECTED_DARWIN_EXPIRED.
                Single.zip(
                    hasPreloadedPortrait(),
                    getUserProfile().map { profile -> profile.darwin.bought },
                    getGuideText(),
                    { portraitCollected, expired, guideText ->
                        StatusBundle(portraitCollected, expired, guideText)
                    }
                ).flatMap {

                    if (it.portraitCollected) {
                        if (it.bought) {
                            Single.just(
                                GuidePayload(
                                    GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED,
                                    it.guideText
                                )
                            )
                        } else {
                            Single.just(
                                GuidePayload(
                                    GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED,
                                    it.guideText
                                )
                            )
                        }
                    } else {
                        // The newbie configuration value is discarded; that fetch only has to
                        // succeed before the portrait-not-collected payload is emitted.
                        getNewbieConfiguration().map { _ ->
                            if (it.bought) {
                                GuidePayload(
                                    GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED,
                                    it.guideText
                                )
                            } else {
                                GuidePayload(
                                    GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED,
                                    it.guideText
                                )
                            }
                        }
                    }
                }
            } else {
                // Here too the configuration result is unused and only gates emission of the
                // NEW_USER payload.
                getGuideText().zipWith(getNewbieConfiguration()) { guideText, _ ->
                    GuidePayload(GuideType.NEW_USER, guideText)
                }
            }
        }

        val savePoint = SavePointHelper.current()
        if (savePoint != null) {
            // Only a NEW_USER save point is re-checked; any other save point is replayed as stored
            // by launchWithSavePoint.
            if (savePoint.payload.type == GuideType.NEW_USER) {
                // This reads cached user info only, with no network call; a null cache keeps the
                // saved NEW_USER path.
                val userInfo = GuideRepository.userInfo.getCached()
                if (userInfo != null && userInfo.isNewUser.not()) {
                    // 储存点仍是新用户，但缓存的用户信息已不是新用户时，改走老用户流程
                    return getPayloads(true).doOnSuccess {
                        if (it.type == GuideType.FINISHED_GUIDE) {
                            finishGuide(context)
                        } else {
                            OldUserGuideActivity.start(context, it)
                        }
                    }
                }
            }
            return launchWithSavePoint(savePoint, context)
        } else {
            // Without a save point, the route comes from server user info. A non-zero firstUsedAt
            // ends the guide, and an existing user takes the old-user flow. A new user takes the
            // old-user flow only if the profile shows darwin.bought, otherwise the NEW_USER flow.
            return DWApi.getOLService(UserService::class.java)
                .userInfo
                .flatMap { user ->
                    when {
                        user.firstUsedAt != 0 -> {
                            // 已使用过，直接完成引导
                            Single.just(GuidePayload(GuideType.FINISHED_GUIDE, GuideText.DEFAULT))
                        }
                        user.isNewUser.not() -> {
                            getPayloads(true)
                        }
                        else -> {
                            getUserProfile()
                                .flatMap { `package` ->
                                    getPayloads(`package`.darwin.bought)
                                }
                        }
                    }
                }
                .doOnSuccess {
                    // FINISHED_GUIDE sends the user to login; every other payload, NEW_USER
                    // included, opens OldUserGuideActivity.
                    if (it.type == GuideType.FINISHED_GUIDE) {
                        finishGuide(context)
                    } else {
                        OldUserGuideActivity.start(context, it)
                    }
                }
        }
    }

    private fun getGuideText(): Single<GuideText> {
        return GuideRepository.guideText.fetchWithFallback()
    }

    private fun getNewbieConfiguration(): Single<NewbieConfiguration> {
        return GuideRepository.portraitData.fetchWithFallback()
    }

    /**
     * Maps the fetched portrait record to its exist flag, which is the portraitCollected input of
     * the old-user flow.
     */
    private fun hasPreloadedPortrait(): Single<Boolean> {
        return GuideRepository.portraitCollected.fetchWithFallback()
            .map { it.exist }
    }

    fun getUserProfile(): Single<UserProfile> {
        return GuideRepository.userProfile.fetchWithFallback()
    }

    /**
     * Emits the stored payload unchanged and picks the screen in doOnSuccess. The listed
     * interruption and new-user types reopen the saved page. Other types reopen it only for the
     * four guide pages, and OldUserGuideActivity is routed by portrait/darwin type. Any other
     * page, such as the "home" save points below, goes to completeGuide.
     */
    private fun launchWithSavePoint(savePoint: SavePoint, context: Context): Single<GuidePayload> {
        LoginLogger.log("LoginGuideDispatcher", "launch with save point, guide payload:${savePoint.payload}, savepoint:${savePoint.pageName}")
        return Single.just(savePoint.payload)
            .doOnSuccess {
                when (it.type) {
                    GuideType.NEW_USER,
                    GuideType.PT_INTERRUPT,
                    GuideType.RECORD_PERMISSION_DENIED,
                    GuideType.RECORD_SKIP,
                    GuideType.DISK_INSUFFICIENT -> {
                        openGuideActivity(savePoint, context)
                    }
                    else -> {
                        if (savePoint.pageName == GuideUserPortraitActivity::class.java.simpleName
                            || savePoint.pageName == GuideReadScoringActivity::class.java.simpleName
                            || savePoint.pageName == GuideScoringDisplayActivity::class.java.simpleName
                            || savePoint.pageName == InterestCoursesActivity::class.java.simpleName
                        ) {
                            openGuideActivity(savePoint, context)
                        } else if (savePoint.pageName == OldUserGuideActivity::class.java.simpleName) {
                            // For example, a PORTRAIT_COLLECTED_DARWIN_EXPIRED payload saved on
                            // OldUserGuideActivity resumes at GuideReadScoringActivity.
                            when (it.type) {
                                GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_EXPIRED,
                                GuideType.PORTRAIT_NOT_COLLECTED_DARWIN_NOT_EXPIRED ->
                                    GuideUserPortraitActivity.start(context, it)
                                GuideType.PORTRAIT_COLLECTED_DARWIN_EXPIRED ->
                                    GuideReadScoringActivity.start(context, it)
                                GuideType.PORTRAIT_COLLECTED_DARWIN_NOT_EXPIRED ->
                                    InterestCoursesActivity.start(context, it)
                                else -> finishGuide(context)
                            }
                        } else {
                            // A FINISHED_GUIDE save point with page "home" lands here, so
                            // replaying it starts registration and stores a HomeReturnSavePoint.
                            completeGuide(context)
                        }
                    }
                }
            }
    }

    /**
     * Before launching, guideText on the save point's payload is set to the locally stored text or
     * GuideText.DEFAULT, with no network fetch; an unrecognised page name ends the guide through
     * finishGuide.
     */
    private fun openGuideActivity(savePoint: SavePoint, context: Context) {
        val payload = savePoint.payload
        payload.guideText = GuideRepository.guideText.getLocal()
            ?: GuideText.DEFAULT
        if (savePoint.pageName == GuideUserPortraitActivity::class.java.simpleName) {
            GuideUserPortraitActivity.start(context, payload)
        } else if (savePoint.pageName == GuideReadScoringActivity::class.java.simpleName) {
            GuideReadScoringActivity.start(context, payload)
        } else if (savePoint.pageName == GuideScoringDisplayActivity::class.java.simpleName) {
            GuideScoringDisplayActivity.start(context, payload)
        } else if (savePoint.pageName == InterestCoursesActivity::class.java.simpleName) {
            InterestCoursesActivity.start(context, payload)
        } else if (savePoint.pageName == OldUserGuideActivity::class.java.simpleName) {
            OldUserGuideActivity.start(context, payload)
        } else {
            finishGuide(context)
        }
    }

    /**
     * 完成引导，跳转至注册页面
     */
    fun completeGuide(context: Context) {
        LoginLauncher.startRegister(context)
        // The save point is written after the register screen is started, and the next
        // loadGuidePayload replays it through launchWithSavePoint.
        SavePointHelper.set(HomeReturnSavePoint())
    }

    /**
     * 完成并结束引导，直接跳转至Login
     */
    fun finishGuide(context: Context) {
        // Same pattern as completeGuide, but it opens login and records a HomeFinishSavePoint.
        LoginLauncher.startLogin(context)
        SavePointHelper.set(HomeFinishSavePoint())
    }

    /**
     * FinishedSavePoint is written only when there is no current save point or its type is not
     * FINISHED_GUIDE, so repeated calls leave an existing finished save point in place.
     */
    fun markGuideFinished() {
        val document = SavePointHelper.current()
        if (document?.payload?.type != GuideType.FINISHED_GUIDE) {
            SavePointHelper.set(FinishedSavePoint())
        }
    }

    /**
     * Holds the combined result of the three old-user-flow fetches: the portrait-collected flag,
     * darwin.bought, and the guide text.
     */
    data class StatusBundle(
        val portraitCollected: Boolean,
        val bought: Boolean,
        val guideText: GuideText
    )

    /**
     * markGuideFinished 时保存的储存点
     */
    class FinishedSavePoint : SavePoint {
        /**
         * All three save point classes return a FINISHED_GUIDE payload and the "home" page, so
         * they differ only by class, and replaying any of them reaches completeGuide.
         */
        override fun getPayload(): GuidePayload =
            GuidePayload(GuideType.FINISHED_GUIDE)
        override fun getPageName(): String =
            "home"
    }

    /**
     * finishGuide 时保存的储存点
     */
    class HomeFinishSavePoint : SavePoint {
        override fun getPayload(): GuidePayload =
            GuidePayload(GuideType.FINISHED_GUIDE)
        override fun getPageName(): String =
            "home"
    }

    /**
     * completeGuide 时保存的储存点
     */
    class HomeReturnSavePoint : SavePoint {
        override fun getPayload(): GuidePayload =
            GuidePayload(GuideType.FINISHED_GUIDE)
        override fun getPageName(): String =
            "home"
    }
}
