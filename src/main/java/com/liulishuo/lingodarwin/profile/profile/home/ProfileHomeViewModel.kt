/*
 * Builds LiveData and Rx sources for the profile home screen from several remote services, local
 * storage and DMP page resources. Most getters accept an optional MutableLiveData so a caller can
 * reuse one holder across refreshes; if none is given, a new one is created inside the
 * subscribeToLiveData factory lambda. Rx-backed getters bind their source to the RxManager passed
 * in. The two DMP getters instead register a callback and post into the holder they return, so
 * that holder fills in later. Hint getters read ProfileStorage once and never update afterwards.
 */
package com.liulishuo.lingodarwin.profile.profile.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveCourse
import com.liulishuo.lingodarwin.center.ab.DmpABApi
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel
import com.liulishuo.lingodarwin.center.mvvm.RxLiveDataBinder
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.update.UpdateInfoUtils
import com.liulishuo.lingodarwin.center.update.Outcomes
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.loginandregister.api.LoginUser
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.notify.api.NotifyService
import com.liulishuo.lingodarwin.profile.profile.api.ProfileService
import com.liulishuo.lingodarwin.profile.profile.model.AudioInfo
import com.liulishuo.lingodarwin.profile.profile.model.CoinModel
import com.liulishuo.lingodarwin.profile.profile.model.DmpDarwinCardModel
import com.liulishuo.lingodarwin.profile.profile.model.LatestStudyWeeklyReport
import com.liulishuo.lingodarwin.profile.profile.model.NewPtRemainModel
import com.liulishuo.lingodarwin.profile.profile.model.ProfileBanner
import com.liulishuo.lingodarwin.profile.profile.model.ProfileBannerDmpInfo
import com.liulishuo.lingodarwin.profile.profile.model.UnreadNotification
import com.liulishuo.lingodarwin.profile.profile.model.UserPrivilege
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BellPackage
import com.liulishuo.profile.api.NCCPackage
import io.reactivex.functions.BiFunction
import rx.Single

class ProfileHomeViewModel : RxLiveDataBinder() {

    companion object {
        private const val TAG = "ProfileRepository"

        private const val kAchievementHint = "key.profile.hint.achievements"
        private const val kInviteFriendsHint = "key.profile.hint.invite_friends"
        private const val kPageName = "page_name"
        private const val kBannerBoxId = 10043
        private const val kDarwinCardBoxId = 10096
        private const val kNewMultiStepAbTestId = 379
        private const val kOldMultiStepAbTestId = 149
    }

    fun getNccPackage(
        context: RxManager,
        data: MutableLiveData<NCCPackage>? = null
    ): MutableLiveData<NCCPackage> {
        return subscribeToLiveData(SkuPackageManager.fetchDarwinPackage(), context) { data ?: MutableLiveData() }
    }

    fun getBellPackage(
        context: RxManager,
        data: MutableLiveData<BellPackage>? = null
    ): MutableLiveData<BellPackage> {
        return subscribeToLiveData(SkuPackageManager.fetchBellPackage(), context) { data ?: MutableLiveData() }
    }

    fun getUserLiveData(
        androidContext: Context,
        rxContext: RxManager,
        data: MutableLiveData<LoginUser>? = null
    ): MutableLiveData<LoginUser> {
        val liveData = data ?: MutableLiveData()
        // Seeds the holder with the user already held by LoginAndRegisterApi, so observers get a
        // value before the profile request returns.
        liveData.value = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user
        return subscribeToLiveData(ServiceLocator.safeGet(LoginAndRegisterApi::class.java).getUserProfileSingle(androidContext), rxContext) { liveData }
    }

    fun getAchievementsHint(): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        // Read once when called; the achievements hint defaults to false, while the invite-friends
        // hint below defaults to true.
        data.value = ProfileStorage.getInstance()
                .getBoolean(kAchievementHint, false)
        return data
    }

    fun getInviteFriendsHint(): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        data.value = ProfileStorage.getInstance().getBoolean(kInviteFriendsHint, true)
        return data
    }

    fun getUpdateAvailable(context: RxManager): LiveData<Boolean> {
        // Passes false to checkUpdate and maps its result to a Boolean through
        // UpdateInfoUtils.isUpdateAvailable.
        return subscribeToMapLiveData(Outcomes.checkUpdate(false), context, {
            UpdateInfoUtils.isUpdateAvailable(it)
        })
    }

    fun getUnreadNotifyHint(
            context: RxManager,
            data: MutableLiveData<Boolean>? = null
    ): MutableLiveData<Boolean> {
        return subscribeToMapLiveData(DWApi.getService(NotifyService::class.java).unreadInfo.toSingle(),
                context, {
            // A null unread-info result maps to false rather than leaving the holder empty.
            it?.hasNewNotis ?: false
        }, { data ?: MutableLiveData() })
    }

    fun getUnreadNotification(context: RxManager,
                              data: MutableLiveData<UnreadNotification>? = null)
            : MutableLiveData<UnreadNotification> {
        return subscribeToLiveData(DWApi.getService(ProfileService::class.java).getUnreadNotification(), context) { data ?: MutableLiveData() }
    }

    /**
     * Returns the raw Single without binding it to any LiveData, so the caller must subscribe to
     * it.
     */
    fun getLatestStudyWeeklyReport(): Single<LatestStudyWeeklyReport> {
        return DWApi.getService(ProfileService::class.java).getLatestStudyWeeklyReport()
    }

    fun getAudioInfo(context: RxManager,
                     data: MutableLiveData<AudioInfo>? = null)
            : MutableLiveData<AudioInfo> {
        return subscribeToLiveData(DWApi.getService(ProfileService::class.java).getAudioInfo(), context) { data ?: MutableLiveData() }
    }

    fun getUserPrivilege(context: RxManager,
                         data: MutableLiveData<UserPrivilege>? = null)
            : MutableLiveData<UserPrivilege> {
        return subscribeToLiveData(DWApi.getService(ProfileService::class.java).getUserPrivilege(), context) { data ?: MutableLiveData() }
    }

    /**
     * Pairs the placement-test chance result with the A/B test result so both reach one LiveData.
     */
    private object RemainAbZipper : BiFunction
    <NewPtRemainModel, DmpABApi.DmpABTestModel, Pair<NewPtRemainModel, DmpABApi.DmpABTestModel>> {
        override fun apply(remain: NewPtRemainModel, ab: DmpABApi.DmpABTestModel)
                = Pair(remain, ab)
    }

    private object CoinAmountMapper : (CoinModel?) -> Int {
        override fun invoke(model: CoinModel?): Int = model?.coinAmount ?: model!!.coinAmount + 100
    }

    fun getPtRemainWithAbTest(context: RxManager,
                              data: MutableLiveData<Pair<NewPtRemainModel, DmpABApi.DmpABTestModel>>? = null)
            : MutableLiveData<Pair<NewPtRemainModel, DmpABApi.DmpABTestModel>> {
        // Debug builds query A/B test 379 and all other builds query 149.
        val abTestId: Int = if (AppConfig.isDebug()) kNewMultiStepAbTestId else kOldMultiStepAbTestId
        // zip emits only after both requests succeed; if either one fails, the combined Single
        // fails and no pair is produced.
        val zipped = io.reactivex.Single.zip(DWApi.getService(ProfileService::class.java).getPlacementTestChanceNum(),
                DWApi.getService(DmpABApi::class.java).abByUserIDRx2(abTestId),
                RemainAbZipper)
        return subscribeToLiveData(zipped, context) { data ?: MutableLiveData() }
    }

    fun getB2bLiveInfo(context: RxManager,
                       data: MutableLiveData<B2BLiveCourse>? = null)
            : MutableLiveData<B2BLiveCourse> {
        // If getLiveCourseSingle returns null, a new empty MutableLiveData is returned and any
        // holder passed in is not used.
        return ServiceLocator
                .safeGet(B2BLiveApi::class.java)
                .getLiveCourseSingle()
                ?.let { s -> subscribeToLiveData(s, context) { data ?: MutableLiveData() } }
                ?: MutableLiveData()
    }

    fun getBannerDmpInfo(map: HashMap<String, String>?,
                         data: MutableLiveData<ProfileBannerDmpInfo>? = null)
            : MutableLiveData<ProfileBannerDmpInfo> {
        val liveData = data ?: MutableLiveData()
        // A null map or a missing page_name key gives an empty page name.
        val pageName = map?.get(kPageName) ?: ""
        // Requests box 10043. The result arrives through the callback, after this method has
        // already returned liveData.
        DmpClient.requestPage(pageName, kBannerBoxId, object : DmpClient.DmpCallback<String> {
            override fun onSuccess(boxId: Int, list: MutableList<DmpResourceModel<String>>?) {
                // Results for any other box id are ignored.
                if (kBannerBoxId == boxId) {
                    // Only the first resource is used. With a null or empty list, strategyId and
                    // resourceId fall back to 0, identifiers fall back to an empty map, and the
                    // banner is parsed from an empty string.
                    val model = list?.firstOrNull()
                    // postValue lets the update come from whichever thread invokes the callback.
                    liveData.postValue(ProfileBannerDmpInfo().apply {
                        strategyId = model?.strategyId ?: 0
                        resourceId = model?.resourceId ?: 0
                        identifiers = model?.identifiers ?: emptyMap()
                        banner = GsonHelper.fromJson<ProfileBanner>(model?.resourceContent ?: "",
                                object : TypeToken<ProfileBanner>() {}.type)
                    })
                }
            }

            override fun onError(errorResult: DmpError) {
                // On error the failure is only logged and nothing is posted, so the holder keeps
                // whatever value it already had.
                ProfileLog.d(TAG, errorResult.msg, "failed to get remote dmp resource, box id is $kBannerBoxId")
            }
        })
        return liveData
    }

    fun getDarwinCardInfo(map: HashMap<String, String>?,
                          data: MutableLiveData<DmpDarwinCardModel>? = null)
            : MutableLiveData<DmpDarwinCardModel> {
        val liveData = data ?: MutableLiveData()
        val pageName = map?.get(kPageName) ?: ""
        ProfileLog.info(TAG, "request dmp darwin card ")
        DmpClient.requestPage(pageName, kDarwinCardBoxId, object : DmpClient.DmpCallback<String> {
            override fun onSuccess(boxId: Int, list: MutableList<DmpResourceModel<String>>?) {
                ProfileLog.info(TAG, "dmp success, content is $list")
                // requireNotNull throws if the list is null or empty, so this callback expects at
                // least one resource; the boxId argument is not checked here.
                val model = requireNotNull(list?.firstOrNull())
                // The card model is parsed from the resource JSON, then stamped with the resource
                // and strategy ids and the requested box id. If parsing yields null, null is
                // posted.
                liveData.postValue(GsonHelper.fromJson<DmpDarwinCardModel>(model.resourceContent ?: "",
                        object : TypeToken<DmpDarwinCardModel>() {}.type)?.apply {
                    resourceId = model.resourceId
                    strategyId = model.strategyId
                    this.boxId = kDarwinCardBoxId
                })
            }

            override fun onError(errorResult: DmpError) {
                ProfileLog.d(TAG, errorResult.msg, "dmp failed, box id is $kDarwinCardBoxId")
                // Unlike the banner request, a failure posts an empty DmpDarwinCardModel, so
                // observers still receive a value.
                liveData.postValue(DmpDarwinCardModel())
            }
        })
        return liveData
    }
}
