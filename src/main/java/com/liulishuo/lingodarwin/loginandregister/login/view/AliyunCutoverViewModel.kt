/*
 * Supplies the cutover screen's content through contentLive, either at once from data handed in or
 * from a network request whose subscription is tracked with addDisposable.
 */
package com.liulishuo.lingodarwin.loginandregister.login.view

import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.loginandregister.login.api.CutoverApi
import com.liulishuo.lingodarwin.loginandregister.login.model.CutoverContent

class AliyunCutoverViewModel(private val preloadData: CutoverContent?) : RxViewModel() {

    val contentLive: MutableLiveData<CutoverContent> = MutableLiveData()

    // Uses the content passed in when present, otherwise loads it from the server.
    fun fetchCutoverContentIfNeeded() {
        val preload = preloadData
        if (preload != null) {
            // Set directly because the caller is onCreate on the main thread.
            contentLive.value = preload
        } else {
            addDisposable(DWApi.getPecadoService(CutoverApi::class.java)
                    .fetchCutoverContent()
                    .subscribe({
                        // postValue is used since the response may arrive off the main thread.
                        contentLive.postValue(it)
                    }, {
                        // Failures are only logged, leaving contentLive empty.
                        AppLogger.logError(
                                "RxExtensions",
                                it,
                                "Single2.onError"
                        )
                    }))
        }
    }
}
