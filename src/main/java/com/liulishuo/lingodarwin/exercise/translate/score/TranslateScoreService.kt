/*
 * A Retrofit service that posts a C2ETranslateScoreModel as the JSON body and emits the
 * TranslateScoreResult.
 */
package com.liulishuo.lingodarwin.exercise.translate.score

import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * Scores a Chinese-to-English translation online.
 */
interface TranslateScoreService {
    /**
     * A relative path, resolved against the Retrofit instance's base URL.
     */
    @POST("ncc/online_scoring/c2e_translate")
    fun score(@Body model: C2ETranslateScoreModel): Observable<TranslateScoreResult>
}
