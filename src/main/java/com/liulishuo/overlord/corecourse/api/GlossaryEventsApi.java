/*
 * Posts glossary event payloads to cc/glossaries/events, either through a Single or through a
 * method declared to return the BaseResponseModel directly.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.migrate.BaseResponseModel;
import com.liulishuo.overlord.corecourse.model.glossary.Payload;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GlossaryEventsApi {
    @POST("cc/glossaries/events")
    Single<BaseResponseModel> postGlossaryEvents(@Body Payload eventsPayload);

    @POST("cc/glossaries/events")
    BaseResponseModel postGlossaryEventsSync(@Body Payload eventsPayload);
}
