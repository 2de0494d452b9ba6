package com.liulishuo.lingodarwin.center.api

import com.liulishuo.lingodarwin.center.model.CCABResponseModel
import io.reactivex.Single
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Joins the user to an A/B experiment and answers the variation chosen for them (the same
 * `ab_exps/{expName}/join` request bell's config API makes for its own experiments).
 */
interface CCABApi {
    @POST("ab_exps/{expName}/join")
    fun joinAb(@Path("expName") expName: String): Single<CCABResponseModel>
}
