/*
 * Attaches SR chunking data to a loaded session: used with flatMap in fetchFallback, it requests
 * chunking for the content's sessionId and emits the same content object with srChunkingPbString
 * set.
 */
package com.liulishuo.lingodarwin.session.presenter

import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.session.api.NCCSessionContent
import rx.Observable
import rx.functions.Func1

internal class SrChunkingFetcher(
        private val api: NCCSessionApi
) : Func1<NCCSessionContent, Observable<NCCSessionContent>> {

    override fun call(t: NCCSessionContent): Observable<NCCSessionContent> {
        return api.getSrChunking(t.sessionId)
                .map {
                    t.srChunkingPbString = it.pbString
                    t
                }
    }

}
