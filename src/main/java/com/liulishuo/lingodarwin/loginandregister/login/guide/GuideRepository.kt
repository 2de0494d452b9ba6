/*
 * Singleton holding one lazily built RequestCache per login-guide resource, each defining
 * request() as a DWApi call. Guide text and portrait data also override onSaved and loadLocal to
 * route values through GuidePreloadCache, and guide text supplies a fixed default. preload() uses
 * the current save point to choose which caches to fetch. It subscribes on the network scheduler
 * and delivers on the main scheduler. reset() clears all five caches.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.login.api.GuideTextApi
import com.liulishuo.lingodarwin.loginandregister.login.api.LoginService
import com.liulishuo.lingodarwin.loginandregister.login.model.GuideText
import com.liulishuo.lingodarwin.loginandregister.login.model.NewbieConfiguration
import com.liulishuo.lingodarwin.loginandregister.login.model.PIExist
import com.liulishuo.lingodarwin.loginandregister.login.model.UserInfo
import com.liulishuo.lingodarwin.loginandregister.login.model.UserProfile
import io.reactivex.Completable
import io.reactivex.Single

object GuideRepository {

    /**
     * Shared by the guideText and portraitData overrides, which write to and read from the same
     * preference file.
     */
    private val cache = GuidePreloadCache()

    /**
     * Built on first access through Kotlin's synchronized lazy, so each cache instance exists at
     * most once.
     */
    val userInfo by lazy {
        object : RequestCache<UserInfo>() {
            override fun request(): Single<UserInfo> {
                return DWApi.create(LoginService::class.java)
                    .fetchUserInfo()
            }
        }
    }

    val portraitCollected by lazy {
        object : RequestCache<PIExist>() {
            override fun request(): Single<PIExist> {
                return DWApi.create(LoginService::class.java)
                    .fetchPiExist()
            }
        }
    }

    val guideText by lazy {
        object : RequestCache<GuideText>() {

            /**
             * The persisted copy is what loadLocal later reads back.
             */
            override fun onSaved(t: GuideText) = cache.saveGuideText(t)

            override fun getDefault(): GuideText = GuideText.DEFAULT

            override fun loadLocal(): GuideText? = cache.loadGuideText()

            override fun request(): Single<GuideText> {
                // This call uses createService, unlike the other caches, which use create.
                return DWApi.createService(GuideTextApi::class.java)
                    .fetchGuideText()
            }
        }
    }

    val userProfile by lazy {
        object : RequestCache<UserProfile>() {
            override fun request(): Single<UserProfile> {
                return DWApi.create(LoginService::class.java)
                    .fetchPackage()
            }
        }
    }

    val portraitData by lazy {
        object : RequestCache<NewbieConfiguration>() {

            override fun onSaved(t: NewbieConfiguration) = cache.savePortraitData(t)

            override fun loadLocal(): NewbieConfiguration? = cache.loadPortraitData()

            override fun request(): Single<NewbieConfiguration> {
                return DWApi.create(LoginService::class.java)
                    .fetchNewbieConfigurations()
            }
        }
    }

    fun preload(): Completable {
        val savePoint = SavePointHelper.current()
        // Only an unfinished guide needs all guide data preloaded
        val resultObserve = if (savePoint == null || savePoint.payload.type == GuideType.FINISHED_GUIDE) {
            // With no save point or a finished guide, only user info is fetched.
            userInfo.requestAndSave()
        } else {
            // Zip subscribes to all five requests and succeeds only when every one succeeds. The
            // empty combiner discards the values, so only success or failure matters.
            Single.zip(
                listOf(
                    userInfo.requestAndSave(),
                    portraitCollected.requestAndSave(),
                    guideText.requestAndSave(),
                    userProfile.requestAndSave(),
                    portraitData.requestAndSave()
                )
            ) {}
        }
        // Because of onErrorComplete, any failure, such as one zipped request erroring, still
        // completes normally. Callers cannot tell a failed preload from a successful one.
        return resultObserve
            .subscribeOn(SchedulerProvider.networkScheduler)
            .observeOn(SchedulerProvider.mainScheduler)
            .toCompletable()
            .onErrorComplete()
    }

    /**
     * Resets all five caches, including the two not preloaded for a finished guide.
     */
    fun reset() {
        userInfo.reset()
        portraitCollected.reset()
        guideText.reset()
        userProfile.reset()
        portraitData.reset()
    }
}
