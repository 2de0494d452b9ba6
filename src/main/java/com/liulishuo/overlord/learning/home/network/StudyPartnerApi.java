/*
 * Single Retrofit GET that reads the study partner status, emitted once through an RxJava Single.
 */
package com.liulishuo.overlord.learning.home.network;

import com.liulishuo.overlord.learning.home.model.StudyPartnerModel;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface StudyPartnerApi {
    @GET("study_partner/status")
    Single<StudyPartnerModel> getStudyPartnerStatus();
}
