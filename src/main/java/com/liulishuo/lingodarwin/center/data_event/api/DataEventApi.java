package com.liulishuo.lingodarwin.center.data_event.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The data-event server's uploads: each body is an encoded event. Plain-body methods: the call runs
 * on the caller's thread and gives null when it fails.
 */
public interface DataEventApi {

    @POST("api/data_events")
    ResponseBody uploadDataEvent(@Body RequestBody body);

    @POST("api/data_events/page_duration")
    ResponseBody uploadPageDuration(@Body RequestBody body);
}
