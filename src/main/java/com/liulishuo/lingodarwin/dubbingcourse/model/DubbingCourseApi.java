package com.liulishuo.lingodarwin.dubbingcourse.model;

import com.google.gson.m;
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
import io.reactivex.q;
import io.reactivex.z;

import java.util.Map;

import kotlin.Metadata;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Metadata
public interface DubbingCourseApi {
    @GET("dubbing_course/course/{lessonId}")
    z<DubbingCourseModelResp> getCourse(@Path("lessonId") String lessonId);

    /**
     * The latest drafts come back as a map keyed by string rather than a list.
     */
    @GET("dubbing_course/draft/latest")
    z<Map<String, RawUserDubbingDraft>> getLatestDraft();

    /**
     * This path uses the plural "dubbing_courses" while most course endpoints use
     * "dubbing_course"; changing either breaks the request route.
     */
    @GET("dubbing_courses/leaderboard/{lessonId}")
    z<RankedUserWorkModelResp> getLeaderboard(@Path("lessonId") String lessonId);

    @GET("dubbing_course/related/{lessonId}")
    z<DubbingCourseRelatedModelResp> getRelatedCourses(@Path("lessonId") String lessonId);

    @GET("user_dubbing_course/course")
    z<UserWorkModelResp> getUserCourse(@Query("userLessonId") String userLessonId);

    /**
     * The same userLessonId appears as a path segment here but as a query parameter in the GET
     * endpoints.
     */
    @DELETE("user_dubbing_course/{userLessonId}")
    z<m> deleteUserWork(@Path("userLessonId") String userLessonId);

    /**
     * Completes without a body, so only success or failure reaches the caller.
     */
    @DELETE("dubbing_course/draft/{lessonId}")
    Completable deleteDraft(@Path("lessonId") String lessonId);

    @GET("user_dubbing_course/related")
    z<UserWorkRelatedModelResp> getUserRelatedCourses(@Query("userLessonId") String userLessonId);

    @GET("dubbing_courses/categories")
    z<DubbingListFilterModelResp> getFilterCategories();

    /**
     * page and pageSize are sent as-is; no bound or default is applied on this side.
     */
    @GET("dubbing_courses")
    z<PagedModel<DubbingCourseModel>> getCourseList(@Query("levels") String levels, @Query("category") String category, @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("dubbing_course/drafts")
    z<PagedDrafts> getDrafts(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("user_dubbing_course")
    z<PagedModel<UserWorkModel>> getUserWorks(@Query("page") int page, @Query("pageSize") int pageSize);

    @POST("user_dubbing_course/unlike")
    z<m> unlikeWork(@Query("userLessonId") String userLessonId);

    @POST("user_dubbing_course/likes")
    z<m> likeWork(@Query("userLessonId") String userLessonId);

    /**
     * Unlike the other calls this returns an Observable type, so it may emit more than one result.
     */
    @POST("dubbing_course/course")
    q<DubbingWorkPublishResultModel> publishCourse(@Body PublishVideoModel publishVideoModel);

    /**
     * The body is a raw RequestBody, so the caller must encode its content and media type.
     */
    @POST("user_dubbing_course/progress")
    z<m> updateProgress(@Body RequestBody requestBody);
}
