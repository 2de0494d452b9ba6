/*
 * Retrofit interface for sessions, activity pages, activity collections, milestones, chunking,
 * translations and package URLs. Most methods return RxJava 1 types, while getMilestoneInfo
 * returns an RxJava 2 Single. The nested DefaultsKt class holds static helpers that fill in values
 * for omitted parameters of two methods, chosen by a bit mask.
 */
package com.liulishuo.lingodarwin.session.api;

import com.google.gson.JsonElement;
import com.liulishuo.lingodarwin.session.model.ActivityCollectData;
import com.liulishuo.lingodarwin.session.model.ActivityCollectRequest;
import com.liulishuo.lingodarwin.session.model.ActivityCollectResponse;
import com.liulishuo.lingodarwin.session.model.PBString;
import com.liulishuo.lingodarwin.session.model.SessionSRChunkingContent;
import com.liulishuo.lingodarwin.session.model.TranslationResponse;
import com.liulishuo.lingodarwin.session.model.remote.MilestoneInfo;
import com.liulishuo.profile.api.NCCPackage;


import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface NCCSessionApi {

    final class DefaultsKt {
        /**
         * Bit 2 of mask marks id as omitted and replaces it with "", so mask 2 calls
         * getSessionDebug(type, ""). A non-null obj throws instead.
         */
        public static Observable getSessionDebug$default(NCCSessionApi nCCSessionApi, String type, String id, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 2) != 0) {
                    id = "";
                }
                return nCCSessionApi.getSessionDebug(type, id);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getFullType");
        }

        /**
         * Bit 2 sets format to "pb" and bit 4 sets type to "1". For example, mask 6 calls
         * getActivityPb(activityId, "pb", "1"), while mask 0 keeps the given values.
         */
        public static Observable getActivityPb$default(NCCSessionApi nCCSessionApi, String activityId, String format, String type, int mask, Object obj) {
            if (obj == null) {
                if ((mask & 2) != 0) {
                    format = "pb";
                }
                if ((mask & 4) != 0) {
                    type = "1";
                }
                return nCCSessionApi.getActivityPb(activityId, format, type);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getActivityPbById");
        }
    }

    @PUT("ncc/activity_collection/delete")
    Completable deleteActivityCollection(@Body ActivityCollectRequest activityCollectRequest);

    @GET("ncc/activity_collection")
    Single<ActivityCollectData> getActivityCollection();

    @GET("ncc/course/activity/{activityId}")
    Observable<PBString> getActivityPb(@Path("activityId") String activityId, @Query("format") String format, @Query("type") String type);

    /**
     * A path starting with a slash is resolved by Retrofit from the host root, ignoring any path
     * in the base URL; this also applies to the sr_chunking and translation endpoints.
     */
    @GET("/api/v1/ncc/milestone/{id}")
    io.reactivex.Single<MilestoneInfo> getMilestoneInfo(@Path("id") long id, @Query("detail") boolean detail);

    @GET("ncc/_debug/session")
    Observable<NCCSessionContent> getSessionDebug(@Query("type") String type, @Query("id") String id);

    @GET("ncc/sessions/{key}")
    Observable<NCCSessionContent> getSession(@Path("key") String key);

    /**
     * Each parameter becomes a query parameter, and Retrofit leaves out any null string value.
     */
    @GET("ncc/sessions")
    Observable<Sessions> getSessions(@Query("dummy") boolean dummy, @Query("qaTesting") boolean qaTesting, @Query("sessionId") String sessionId, @Query("courseType") int courseType, @Query("triggeredByTextbook") boolean triggeredByTextbook, @Query("inProcessingKey") String inProcessingKey, @Query("key") String key);

    /**
     * The courseType=1 query is fixed in the path template and is sent with every call.
     */
    @GET("/api/v1/ncc/sr_chunking/{sessionKey}?courseType=1")
    Observable<SessionSRChunkingContent> getSrChunking(@Path("sessionKey") String sessionKey);

    @GET("/api/v1/ncc/translation/{sessionKey}")
    Observable<TranslationResponse> getTranslation(@Path("sessionKey") String sessionKey);

    @PUT("ncc/unlock_milestone/{milestoneId}")
    Observable<JsonElement> unlockMilestone(@Path("milestoneId") long milestoneId);

    /**
     * The whole target comes from url, which may be absolute or relative to the base URL.
     */
    @PUT
    Observable<NCCPackage> updatePackageUrl(@Url String url);

    @POST("ncc/activity_collection")
    Single<ActivityCollectResponse> submitActivityCollection(@Body ActivityCollectRequest activityCollectRequest);
}
