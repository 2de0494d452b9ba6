/*
 * Posts CCEvents for a session key to one performance endpoint. The caller chooses how the
 * response is parsed, either as a session result or as a vocabulary flash card model, by picking
 * the method.
 */
package com.liulishuo.lingodarwin.session.api;

import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardModel;
import com.liulishuo.lingodarwin.session.model.event.CCEvents;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PerformanceApi {
    @POST("ncc/performance/{key}")
    Single<NCCSessionResultContent> postPerformance(@Path("key") String key, @Body CCEvents cCEvents);

    @POST("ncc/performance/{key}")
    Single<VocabularyFlashCardModel> postPerformanceFlashCards(@Path("key") String key, @Body CCEvents cCEvents);
}
