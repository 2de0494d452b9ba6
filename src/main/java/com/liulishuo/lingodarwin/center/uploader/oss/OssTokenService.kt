package com.liulishuo.lingodarwin.center.uploader.oss

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The token server's STS credentials for uploading to an OSS bucket. */
interface OssTokenService {

    @GET("oss/token")
    fun getToken(@Query("bucket") bucket: String): Call<OssTokenResponse>
}
