package com.liulishuo.lingodarwin.center.data_event.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints that send a prebuilt request body and return the raw response body without
 * conversion; methods are synchronous.
 */
public interface DubbingDraftStore {

    /**
     * 上传用户 data events
     * @param payload 数据
     * @return 响应体
     */
    @POST("user/user_data_events")
    ResponseBody postUserDataEvents(@Body RequestBody payload);

    /**
     * 上传 data events
     * @param payload 数据
     * @return 响应体
     */
    @POST("data_events")
    ResponseBody postDataEvents(@Body RequestBody payload);

}
