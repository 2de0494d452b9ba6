/*
 * A single parameterless Retrofit GET that fetches the placement questionnaire.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.PTQuestionnaireModel;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface PlacementQuestionnaireApi {
    @GET("pt/questionnaire")
    Single<PTQuestionnaireModel> getQuestionnaire();
}
