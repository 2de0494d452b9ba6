/*
 * Retrofit endpoints under cc/glossaries for listing glossaries, collecting and uncollecting a
 * definition, recording study of a definition, fetching the user's unlock tree and fetching a
 * single glossary's detail.
 */
package com.liulishuo.overlord.glossary.service;

import com.liulishuo.overlord.corecourse.migrate.BaseResponseModel;
import com.liulishuo.overlord.glossary.model.GlossaryDetail;
import com.liulishuo.overlord.glossary.model.GlossaryList;
import com.liulishuo.overlord.glossary.model.GlossaryMine;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * api definition
 */

public interface GlossaryDefinitionApi {

    /**
     * Lists glossaries filtered by both the variation and course query parameters and parses the
     * result into GlossaryList.
     */
    @GET("cc/glossaries")
    Observable<GlossaryList> getGlossaries(@Query("variationId") String variationId, @Query("courseId") String courseId);

    /**
     * Form-encoded POST with glossaryId in the path and definitionId in the form body; the raw
     * Response is returned so callers can check the HTTP status.
     */
    @FormUrlEncoded
    @POST("cc/glossaries/collected/{glossaryId}")
    Observable<Response<ResponseBody>> collectDefinition(@Path("glossaryId") String glossaryId, @Field("definitionId") String definitionId);

    /**
     * Mirrors collectDefinition, but definitionId travels as a query parameter instead of a form
     * field.
     */
    @DELETE("cc/glossaries/collected/{glossaryId}")
    Observable<Response<ResponseBody>> uncollectDefinition(@Path("glossaryId") String glossaryId, @Query("definitionId") String definitionId);

    /**
     * Unlike the other calls, this one returns Single from io.reactivex rather than an rx Observable.
     */
    @POST("cc/glossaries/{glossaryId}/definitions/{definitionId}")
    Single<BaseResponseModel> recordDefinitionStudy(@Path("glossaryId") String glossaryId, @Path("definitionId") String definitionId);

    /**
     * Returns the level, unit and variation unlock tree for one course.
     */
    @GET("cc/glossaries/mine")
    Observable<GlossaryMine> getMyGlossaries(@Query("courseId") String courseId);

    @GET("cc/glossaries/collected")
    Observable<GlossaryList> getCollectedGlossaries(@Query("courseId") String courseId);

    /**
     * The returned detail carries the word, collection state and the ids of unlocked and practiced
     * definitions.
     */
    @GET("cc/glossaries/{glossaryId}")
    Observable<GlossaryDetail> getGlossaryDetail(@Path("glossaryId") String glossaryId);
}
