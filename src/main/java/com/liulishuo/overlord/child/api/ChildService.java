/*
 * Retrofit definitions for the child endpoints: the profile, birth date, recommended videos,
 * themes, filters, course lists, and video lessons with paging and filtering. Each call returns an
 * RxJava Single, and calls typed as Unit give callers only completion.
 */
package com.liulishuo.overlord.child.api;

import com.liulishuo.overlord.child.bean.ChildInfo;
import com.liulishuo.overlord.child.bean.ChildProfileBean;
import com.liulishuo.overlord.child.bean.ChildVideoFilterBean;
import com.liulishuo.overlord.child.bean.ChildVideoLessonListBean;
import com.liulishuo.overlord.child.bean.PupilBirthDay;
import com.liulishuo.overlord.child.bean.RecommendVideoBean;
import com.liulishuo.overlord.child.bean.SproutAudioLessonListBean;
import com.liulishuo.overlord.child.bean.VideoTopicsBean;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ChildService {
    /**
     * PUT and POST share the path child. PUT returns only completion, while POST returns the
     * created ChildInfo.
     */
    @PUT("child")
    Single<Unit> updateChild(@Body ChildInfo childInfo);

    @POST("users/birth_date")
    Single<Unit> postBirthDay(@Body PupilBirthDay pupilBirthDay);

    @POST("child")
    Single<ChildInfo> createChild(@Body ChildInfo childInfo);

    /**
     * The page size is fixed at 10, and Retrofit omits null query values. So theme x, a null
     * difficulty and page 1 request child/video_lessons?pageSize=10&theme=x&page=1.
     */
    @GET("child/video_lessons?pageSize=10")
    Single<ChildVideoLessonListBean> getVideoLessons(@Query("theme") String theme, @Query("difficulty") String difficulty, @Query("page") int page);

    /**
     * Uses the same path as the paged lookup but sends only theme, with no page size or page
     * number.
     */
    @GET("child/video_lessons")
    Single<ChildVideoLessonListBean> getVideoLessonsByTheme(@Query("theme") String theme);

    @GET("child/home/recommend")
    Single<RecommendVideoBean> getRecommendedVideos();

    @GET("child/home/video_themes")
    Single<VideoTopicsBean> getVideoThemes();

    @GET("child")
    Single<ChildInfo> getChildInfo();

    @GET("child/user_profile")
    Single<ChildProfileBean> getChildProfile();

    @GET("curriculums/child/courses")
    Single<SproutAudioLessonListBean> getSproutCourses();

    @GET("child/video_lessons/filter")
    Single<ChildVideoFilterBean> getVideoFilters();
}
