/*
 * Loads core-course data from the HTTP endpoints in CCMineService and returns RxJava Singles. The
 * main course model is kept in a volatile field and also stored as JSON under the "cc_mine"
 * key-value entry. fetchCcCourse checks memory, then optionally storage, then the network, and if
 * the request fails it falls back to the stored JSON or fails with the error. The other fetches
 * only log errors and still pass them on. setCcCourseModel and clearCcCourseModel let callers
 * replace or drop the in-memory copy.
 */
package com.liulishuo.overlord.corecourse.migrate

import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveApi
import com.liulishuo.lingodarwin.b2blive_api.B2BLiveCourse
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.migrate.cctab.CCBannerModel
import com.liulishuo.overlord.corecourse.migrate.cctab.CCEliteModel
import com.liulishuo.overlord.corecourse.migrate.cctab.CCOperationModel
import com.liulishuo.overlord.corecourse.migrate.cctab.CCSocialModel
import com.liulishuo.overlord.corecourse.migrate.cctab.SessionUpcomingModel
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import retrofit2.http.GET

object CoreCourseProvider {
    @Volatile
    private var ccCourseModel: CCCourseModel? = null

    private object SessionUpcomingMapper : Function<B2BLiveCourse, SessionUpcomingModel> {
        override fun apply(t: B2BLiveCourse): SessionUpcomingModel {
            return mapToSessionUpcoming(t)
        }

        private fun mapToSessionUpcoming(latestSession: B2BLiveCourse): SessionUpcomingModel =
            SessionUpcomingModel().apply {
                // When display is false, the result is a default SessionUpcomingModel with neither
                // field set.
                if (!latestSession.display) return@apply

                subscriptionStatus = latestSession.subscriptionStatus
                // ends one day after the current time
                endTime = DateTimeHelper.currentTimeSeconds() + 24 * 60 * 60
            }
    }

    /**
     * useCache only controls the storage read before the request. With the default false, a failed
     * request still falls back to storage through CourseCacheFallback.
     */
    fun fetchCcCourse(useCache: Boolean = false): Single<CCCourseModel> {
        // Once a model is in memory it is returned whatever useCache is, and no request is made.
        ccCourseModel?.also {
            return Single.just(it)
        }

        // if current model null, try get from cache
        if (useCache) {
            // An empty stored string counts as absent. The parsed model is also kept in memory, so
            // later calls return it at the memory step.
            KeyValueStorage.instance.getString("cc_mine")?.takeIf { it.isNotEmpty() }?.also {
                ccCourseModel = JsonHelper.getObject(it, CCCourseModel::class.java)
                return Single.just(ccCourseModel)
            }
        }

        // On success CourseCacheSaver updates both memory and storage. On error
        // CourseCacheFallback tries the stored JSON.
        return DWApi.getService(CCMineService::class.java)
            .fetchCcMine()
            .doOnSuccess(CourseCacheSaver)
            .onErrorReturn(CourseCacheFallback)
    }

    /**
     * Writes only to storage, not to memory, but under the same "cc_mine" key. A later
     * fetchCcCourse(true) with empty memory therefore reads this course-specific model.
     */
    fun fetchCcCourseById(courseId: String): Single<CCCourseModel> {
        return DWApi.getService(CCMineService::class.java)
            .fetchCcMineById(courseId)
            .doOnSuccess(CourseCacheWriter)
            .onErrorReturn(CourseCacheFallbackOnError)
    }

    /**
     * A null Single from the live service becomes a Single of an empty model; errors are logged
     * and still passed downstream.
     */
    fun getSessionUpcoming(): Single<SessionUpcomingModel?> {
        // The Function and Consumer singletons below are shared by every call, so they hold no
        // per-call state.
        return ServiceLocator.getService(B2BLiveApi::class.java)
            .getLatestSession()
            ?.map(SessionUpcomingMapper)
            ?.doOnError(SessionUpcomingErrorLogger) ?: Single.just<SessionUpcomingModel?>(SessionUpcomingModel())
    }

    /**
     * doOnError only logs; the error still reaches the subscriber.
     */
    fun fetchStudyStatus(courseId: String?): Single<CCStudyStatusModel> {
        return DWApi.getService(CCMineService::class.java)
            .fetchStudyStatus(courseId)
            .doOnError(StudyStatusErrorLogger)
    }

    fun fetchOperations(): Single<CCOperationModel> {
        return DWApi.getService(CCMineService::class.java)
            .fetchOperations()
            .doOnError(OperationErrorLogger)
    }

    fun fetchAdBanner(channel: String): Single<CCBannerModel> {
        return DWApi.getService(CCMineService::class.java)
            .fetchAdBanner(channel)
            .doOnError(BannerErrorLogger)
    }

    fun fetchElite(): Single<CCEliteModel> {
        return DWApi.getService(CCMineService::class.java)
            .fetchElite()
            .doOnError(EliteErrorLogger)
    }

    fun fetchSocialEntrance(): Single<CCSocialModel> {
        return DWApi.getService(CCMineService::class.java)
            .fetchSocialEntrance()
            .doOnError(SocialErrorLogger)
    }

    /**
     * The string "CoreCourseProvider" is the tag object, so CoreCourseLogger uses it as is.
     */
    private object SessionUpcomingErrorLogger : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {
            CoreCourseLogger.logException(
                "CoreCourseProvider",
                e,
                "getSessionUpcoming error"
            )
        }
    }

    private object CourseCacheFallback : Function<Throwable, CCCourseModel> {
        override fun apply(t: Throwable): CCCourseModel {
            return loadCachedCourse(t)
        }

        private fun loadCachedCourse(e: Throwable): CCCourseModel {
            CoreCourseLogger.logException(
                "CoreCourseProvider",
                e,
                "cc mine error"
            )

            return KeyValueStorage.instance.getString("cc_mine")?.let {
                // This return leaves loadCachedCourse directly from inside the let lambda.
                return JsonHelper.getObject<CCCourseModel>(it, CCCourseModel::class.java)
            } ?: throw e
        }
    }

    /**
     * Behaves the same as CourseCacheFallback and is used by fetchCcCourseById.
     */
    private object CourseCacheFallbackOnError : Function<Throwable, CCCourseModel> {
        override fun apply(t: Throwable): CCCourseModel {
            return loadCachedCourse(t)
        }

        private fun loadCachedCourse(e: Throwable): CCCourseModel {
            CoreCourseLogger.logException(
                "CoreCourseProvider",
                e,
                "cc mine error"
            )

            return KeyValueStorage.instance.getString("cc_mine")?.let {
                return JsonHelper.getObject<CCCourseModel>(it, CCCourseModel::class.java)
            } ?: throw e
        }
    }

    /**
     * Updates memory before storage, so the next fetchCcCourse call returns the model without
     * reading storage.
     */
    private object CourseCacheSaver : Consumer<CCCourseModel> {
        override fun accept(model: CCCourseModel) {
            cacheCcCourse(model)
        }

        private fun cacheCcCourse(model: CCCourseModel) {
            setCcCourseModel(model)
            saveToStorage(model)
        }

        private fun saveToStorage(model: CCCourseModel) {
            KeyValueStorage.instance
                .putString("cc_mine", JsonHelper.toString(model))
        }
    }

    /**
     * Writes storage only, so the in-memory model from an earlier fetchCcCourse stays unchanged.
     */
    private object CourseCacheWriter : Consumer<CCCourseModel> {
        override fun accept(model: CCCourseModel) {
            cacheCcCourse(model)
        }

        private fun cacheCcCourse(model: CCCourseModel) {
            KeyValueStorage.instance
                .putString("cc_mine", JsonHelper.toString(model))
        }
    }

    private object StudyStatusErrorLogger : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {
            CoreCourseLogger.logException(
                "CoreCourseProvider",
                e,
                "getCCStudyStatus error"
            )
        }
    }

    /**
     * Logs fetchOperations failures; the error still goes downstream.
     */
    private object OperationErrorLogger : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {
            CoreCourseLogger.logException(
                "CoreCourseProvider",
                e,
                "getCCStudyStatus error"
            )
        }
    }

    private object BannerErrorLogger : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {
            CoreCourseLogger.logException(
                "CoreCourseProvider",
                e,
                "getCCBanner error"
            )
        }
    }

    private object EliteErrorLogger : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {
            CoreCourseLogger.logException(
                "CoreCourseProvider",
                e,
                "getCCElite error"
            )
        }
    }

    private object SocialErrorLogger : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {
            CoreCourseLogger.logException(
                "CoreCourseProvider",
                e,
                "getCCStudyStatus error"
            )
        }
    }

    /**
     * Also called by CourseCacheSaver. Setting null clears only memory.
     */
    fun setCcCourseModel(model: CCCourseModel?) {
        ccCourseModel = model
    }

    /**
     * The "cc_mine" entry in storage stays, so fetchCcCourse(true) reloads it on the next call.
     */
    fun clearCcCourseModel() {
        ccCourseModel = null
    }

    /**
     * Retrofit service interface, created through DWApi.getService for each fetch.
     */
    interface CCMineService {
        @GET("cc/mine")
        fun fetchCcMine(): Single<CCCourseModel>

        /**
         * Same path as fetchCcMine with an added courseId query parameter.
         */
        @GET("cc/mine")
        fun fetchCcMineById(@retrofit2.http.Query("courseId") courseId: String): Single<CCCourseModel>

        @GET("cc/banners/ad")
        fun fetchAdBanner(@retrofit2.http.Query("channel") channel: String): Single<CCBannerModel>

        /**
         * Retrofit leaves out a query parameter whose value is null, so a null courseId sends no
         * course_id.
         */
        @GET("cc/learning_goals/status")
        fun fetchStudyStatus(@retrofit2.http.Query("course_id") courseId: String?): Single<CCStudyStatusModel>

        @GET("cc/banners")
        fun fetchOperations(): Single<CCOperationModel>

        @GET("lux_course/progress/mine")
        fun fetchElite(): Single<CCEliteModel>

        @GET("cc/entrance/social")
        fun fetchSocialEntrance(): Single<CCSocialModel>
    }
}
