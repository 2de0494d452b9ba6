/*
 * Issues the placement-test network calls through a PtApi service, which DWApi creates once for
 * each instance. start and next return the service's Observables unchanged, so threading and error
 * handling are left to the caller.
 */
package com.liulishuo.lingodarwin.pt.exercise

import android.content.Context
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.pt.api.PtApi
import com.liulishuo.lingodarwin.pt.model.PTNextRequestModel
import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel
import com.liulishuo.lingodarwin.pt.model.PTStartResponseModel
import rx.Observable

class PTRemoteDataSource(context: Context) {
    private val ptService = DWApi.getInstance().createService(PtApi::class.java)

    /**
     * infiniteChanceMode is passed straight through to startPlacementTest.
     */
    fun start(infiniteChanceMode: Boolean): Observable<PTStartResponseModel> {
        return ptService.startPlacementTest(infiniteChanceMode)
    }

    fun next(request: PTNextRequestModel): Observable<PTNextResponseModel> {
        return ptService.nextQuestion(request)
    }
}
