package com.liulishuo.lingodarwin.session.api;

import com.liulishuo.lingodarwin.session.model.VocabularyFlashCardModel;
import com.liulishuo.lingodarwin.session.model.event.CCEvents;

import io.reactivex.z;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PerformanceApi {
    /**
     * Both methods post to the same endpoint; the method chosen decides which model the response
     * is parsed into.
     */
    @POST("ncc/performance/{key}")
    z<NCCSessionResultContent> postPerformance(@Path("key") String str, @Body CCEvents cCEvents);

    @POST("ncc/performance/{key}")
    z<VocabularyFlashCardModel> postPerformanceFlashCards(@Path("key") String str, @Body CCEvents cCEvents);
}
