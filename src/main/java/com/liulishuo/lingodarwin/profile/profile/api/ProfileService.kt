/*
 * Declares Retrofit HTTP endpoints for profile data: reading and updating portrait info and
 * birthday, and fetching unread notices, audio info, badges, the latest weekly report, premium
 * config, privileges and placement-test chances. Paths have no leading slash, so they resolve
 * against the base URL of the Retrofit instance that builds the service. Each call returns a
 * Single that sends its request when subscribed. Most use RxJava 1 Single, but
 * getPlacementTestChanceNum returns an RxJava 2 Single, so that Retrofit instance needs call
 * adapters for both.
 */
package com.liulishuo.lingodarwin.profile.profile.api

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.profile.premium.model.PremiumConfigModel
import com.liulishuo.lingodarwin.profile.profile.model.AudioInfo
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategories
import com.liulishuo.lingodarwin.profile.profile.model.Birthday
import com.liulishuo.lingodarwin.profile.profile.model.LatestStudyWeeklyReport
import com.liulishuo.lingodarwin.profile.profile.model.NewPtRemainModel
import com.liulishuo.lingodarwin.profile.profile.model.PortraitConfig
import com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortrait
import com.liulishuo.lingodarwin.profile.profile.model.ProfileInfoPortraitPayload
import com.liulishuo.lingodarwin.profile.profile.model.UnreadNotification
import com.liulishuo.lingodarwin.profile.profile.model.UserPrivilege

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Single

interface ProfileService {

    @GET("users/pi")
    fun getProfileInfoPortrait(): Single<ProfileInfoPortrait>

    /**
     * Same path as the GET above; the payload is serialized as the request body, and the Unit
     * result only signals success or failure.
     */
    @POST("users/pi")
    fun updateProfileInfoPortrait(@Body payload: ProfileInfoPortraitPayload): Single<Unit>

    @GET("newbie/configurations")
    fun getPortraitConfig(): Single<PortraitConfig>

    @GET("users/birth_date")
    fun getBirthday(): Single<Birthday>

    @POST("users/birth_date")
    fun updateBirthday(@Body birthday: Birthday): Single<Unit>

    @GET("ncc/unread_noti")
    fun getUnreadNotification(): Single<UnreadNotification>

    @GET("users/audio_info")
    fun getAudioInfo(): Single<AudioInfo>

    data class UserInfoExtra(
            val nick: String,
            val avatar: String,
            val tagline: String) : DWRetrofitable

    @GET("ncc/categorized_achievements")
    fun getBadgeCategories(): Single<BadgeCategories>

    @GET("study_report/latest_report")
    fun getLatestStudyWeeklyReport(): Single<LatestStudyWeeklyReport>

    @GET("premium_config")
    fun getPremiumConfig(): Single<PremiumConfigModel>

    @GET("users/privilege")
    fun getUserPrivilege(): Single<UserPrivilege>

    @GET("ncc/placement_test/chance_num")
    fun getPlacementTestChanceNum(): io.reactivex.Single<NewPtRemainModel>
}
