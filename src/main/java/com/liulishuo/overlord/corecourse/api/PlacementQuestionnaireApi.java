package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.PTQuestionnaireModel;

import io.reactivex.z;

import retrofit2.http.GET;

/**
 * Fetches the placement questionnaire. No parameters are sent.
 */
public interface PlacementQuestionnaireApi {
    @GET("pt/questionnaire")
    z<PTQuestionnaireModel> getQuestionnaire();
}
