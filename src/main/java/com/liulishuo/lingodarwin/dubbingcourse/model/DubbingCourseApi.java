/*
 * Declares the Retrofit endpoints of the dubbing course feature, each returning an RxJava type.
 * Ids go in the path or the query string, as each method declares, and paged calls take a page
 * number and a page size. Calls with nothing typed to return give a raw Gson JsonObject, and
 * deleting a draft only signals completion.
 */
package com.liulishuo.lingodarwin.dubbingcourse.model;

import com.google.gson.JsonObject;
import com.liulishuo.lingodarwin.dubbingcourse.PagedDrafts;
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModel;
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModelResp;
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseRelatedModelResp;
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingListFilterModelResp;
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingWorkPublishResultModel;
import com.liulishuo.lingodarwin.dubbingcourse.models.PagedModel;
import com.liulishuo.lingodarwin.dubbingcourse.models.PublishVideoModel;
import com.liulishuo.lingodarwin.dubbingcourse.models.RankedUserWorkModelResp;
import com.liulishuo.lingodarwin.dubbingcourse.models.RawUserDubbingDraft;
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModel;
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModelResp;
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkRelatedModelResp;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DubbingCourseApi {
    @GET("dubbing_course/course/{lessonId}")
    Single<DubbingCourseModelResp> getCourse(@Path("lessonId") String lessonId);

    @GET("dubbing_course/draft/latest")
    Single<Map<String, RawUserDubbingDraft>> getLatestDraft();

    /**
     * The leaderboard and course-list paths use the plural dubbing_courses prefix, unlike the
     * singular dubbing_course of the lesson calls beside them.
     */
    @GET("dubbing_courses/leaderboard/{lessonId}")
    Single<RankedUserWorkModelResp> getLeaderboard(@Path("lessonId") String lessonId);

    @GET("dubbing_course/related/{lessonId}")
    Single<DubbingCourseRelatedModelResp> getRelatedCourses(@Path("lessonId") String lessonId);

    /**
     * Takes the user lesson id as a query parameter, while deleteUserWork below puts the same id
     * in the path.
     */
    @GET("user_dubbing_course/course")
    Single<UserWorkModelResp> getUserCourse(@Query("userLessonId") String userLessonId);

    @DELETE("user_dubbing_course/{userLessonId}")
    Single<JsonObject> deleteUserWork(@Path("userLessonId") String userLessonId);

    @DELETE("dubbing_course/draft/{lessonId}")
    Completable deleteDraft(@Path("lessonId") String lessonId);

    @GET("user_dubbing_course/related")
    Single<UserWorkRelatedModelResp> getUserRelatedCourses(@Query("userLessonId") String userLessonId);

    @GET("dubbing_courses/categories")
    Single<DubbingListFilterModelResp> getFilterCategories();

    /**
     * levels and category are sent as query parameters; Retrofit omits a query parameter whose
     * value is null, so either filter can be left out.
     */
    @GET("dubbing_courses")
    Single<PagedModel<DubbingCourseModel>> getCourseList(@Query("levels") String levels, @Query("category") String category, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("dubbing_course/drafts")
    Single<PagedDrafts> getDrafts(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("user_dubbing_course")
    Single<PagedModel<UserWorkModel>> getUserWorks(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Like and unlike are POSTs to separate paths, with the id in the query string rather than the
     * body.
     */
    @POST("user_dubbing_course/unlike")
    Single<JsonObject> unlikeWork(@Query("userLessonId") String userLessonId);

    @POST("user_dubbing_course/likes")
    Single<JsonObject> likeWork(@Query("userLessonId") String userLessonId);

    /**
     * The only call that returns an Observable; the publish model is serialized as the request
     * body by the configured converter.
     */
    @POST("dubbing_course/course")
    Observable<DubbingWorkPublishResultModel> publishCourse(@Body PublishVideoModel publishVideoModel);

    /**
     * Takes a raw OkHttp RequestBody, so the caller builds the content and its media type itself.
     */
    @POST("user_dubbing_course/progress")
    Single<JsonObject> updateProgress(@Body RequestBody requestBody);
}
