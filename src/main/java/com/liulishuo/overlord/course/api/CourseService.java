/*
 * Retrofit declarations of the course backend's HTTP endpoints, with paths relative to the base
 * URL of the Retrofit instance that builds them. Calls returning Response<JsonElement> keep the
 * status and headers so callers can parse raw JSON themselves; the rest are converted straight
 * into model types. The RxJava return type fixes the shape of each result: Observable or Single
 * for data, Completable for success or failure only.
 */
package com.liulishuo.overlord.course.api;

import com.google.gson.JsonElement;
import com.liulishuo.overlord.course.model.KnowledgePoint;
import com.liulishuo.overlord.course.model.MyCurriculumModel;
import com.liulishuo.overlord.course.model.PackInfo;
import com.liulishuo.overlord.course.model.PlanCourseModel;
import com.liulishuo.overlord.course.model.PrepareLessonStatusModel;
import com.liulishuo.overlord.course.model.QuizBotEntranceModel;
import com.liulishuo.overlord.course.model.ValidWordsModel;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseService {

    /**
     * The etag goes out as If-None-Match, so the server may answer 304 with no body; a null etag
     * leaves the header out.
     */
    @GET("courses/{courseId}")
    Observable<Response<JsonElement>> getCourse(@Path("courseId") String courseId, @Header("If-None-Match") String etag);

    @POST("user_courses/course")
    Observable<MyCurriculumModel> createUserCourse(@Body RequestBody requestBody);

    /**
     * Same path as getUserCourse below, but returns the raw response and sends no lessonId.
     */
    @GET("user_courses/course/{courseId}")
    Observable<Response<JsonElement>> getUserCourseById(@Path("courseId") String courseId);

    @GET("user_courses/course/{courseId}")
    Single<PlanCourseModel> getUserCourse(@Path("courseId") String courseId, @Query("lessonId") String lessonId);

    @GET("user_courses/prepare_units/{courseId}")
    Observable<PrepareLessonStatusModel> getPrepareStatus(@Path("courseId") String courseId);

    /**
     * Typed as Object, so whatever body comes back is not mapped to a model.
     */
    @POST("user_courses/prepare_units/{courseId}")
    Observable<Object> prepareUnits(@Path("courseId") String courseId, @Body RequestBody requestBody);

    @DELETE("user_courses/course/{courseId}")
    Observable<MyCurriculumModel> deleteUserCourse(@Path("courseId") String courseId);

    @GET("vowel/list")
    Observable<Vowels> getVowelList();

    /**
     * Completable reports only whether the update request succeeded.
     */
    @PUT("user_courses/update/{courseId}")
    Completable updateUserCourse(@Path("courseId") String courseId);

    /**
     * All words go in a single items query value, so the caller joins them into one string.
     */
    @GET("words/exist")
    Single<ValidWordsModel> checkValidWords(@Query("items") String items);

    @GET("business/dialog/result_recommend")
    Single<QuizBotEntranceModel> getResultRecommend(@Query("score") int score);

    /**
     * A null packId leaves the packID query parameter off the request.
     */
    @GET("ncc/tourism/pack_info")
    Observable<PackInfo> getPackInfo(@Query("packID") Long packId);

    @GET("knowledge_points/{courseId}")
    Single<KnowledgePoint> getKnowledgePoints(@Path("courseId") String courseId);
}
