/*
 * Serves as the zip function in fetchFallback, pairing one session content with one activity
 * collection. It fills the third slot of the Triple with TranslationResponse.createDefault(), so
 * no translation request is made. The object holds no state, so one instance serves every call.
 */
package com.liulishuo.lingodarwin.session.presenter

import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import com.liulishuo.lingodarwin.session.model.ActivityCollectData
import com.liulishuo.lingodarwin.session.model.TranslationResponse
import rx.functions.Func2

internal object ContentCollectCombiner : Func2<NCCSessionContent, ActivityCollectData, Triple<NCCSessionContent, ActivityCollectData, TranslationResponse>> {

    override fun call(nccSessionContent: NCCSessionContent, activityCollectData: ActivityCollectData): Triple<NCCSessionContent, ActivityCollectData, TranslationResponse> {
        return Triple(nccSessionContent, activityCollectData, TranslationResponse.createDefault())
    }

}
