package com.liulishuo.alix.api

import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** alix's requests: its lesson config (the channel to join) and a form posted to the page's url. */
interface ApiService {

    @GET("config")
    fun fetchConfig(): Observable<String>

    @POST(".")
    fun postFormData(@Body data: JsonObject): Observable<JsonObject>
}
