/*
 * Loads pages of live classes from LiveClassApi into LiveClassView and keeps a paging cursor in
 * marker, which starts at 0 and is replaced by each response's next. fetchData does the first load
 * with loading-status updates and a retry path. loadMore appends further pages, and onRefresh
 * restarts from marker 0 and replaces the list. Every subscription is added to the RxManager.
 */
package com.liulishuo.lingodarwin.profile.bellminiclassroom

import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.ex.ErrorAction
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.profile.ProfileLog

class LiveClassPresenter(private val view: LiveClassView, private val isFinished: Boolean,
                         private val rxCompositeContext: RxManager) {

    private var marker: Int = 0

    private val classRoomService by lazy {
        DWApi.create(LiveClassApi::class.java)
    }

    fun fetchData() {
        // Errors are routed through retryByTrigger to FetchErrorHandler, and a page of fewer than
        // 20 classes sets load-more status 3.
        classRoomService.getLiveClasses(marker, isFinished)
                .toObservable()
                .observeOn(Schedulers2.mainThread())
                .doOnSubscribe { view.setLoadingStatus(1, null) }
                .doOnTerminate { view.setLoadingStatus(3, null) }
                .retryByTrigger(FetchErrorHandler())
                .subscribe({
                    marker = it.next
                    view.setLiveClasses(it.liveClasses, false)
                    if (it.liveClasses.size < 20) {
                        view.setLoadMoreStatus(3)
                    }
                }, {
                    ProfileLog.error("ClassRoomPresenter", it.message, it)
                })
                .addTo(rxCompositeContext)
    }

    fun loadMore() {
        classRoomService.getLiveClasses(marker, isFinished)
                .toObservable()
                .observeOn(Schedulers2.mainThread())
                .doOnSubscribe { view.setLoadMoreStatus(1) }
                .subscribe({
                    view.setLoadMoreStatus(0)
                    // A short page sets status 3 and appends without advancing marker; only a page
                    // of 20 or more classes moves marker to next.
                    if (it.liveClasses.size < 20) {
                        view.setLoadMoreStatus(3)
                        view.setLiveClasses(it.liveClasses, true)
                    } else {
                        marker = it.next
                        view.setLiveClasses(it.liveClasses, true)
                    }
                }, {
                    // A failed page leaves marker unchanged, so the next loadMore asks for the
                    // same cursor again.
                    view.setLoadMoreStatus(2)
                })
                .addTo(rxCompositeContext)
    }


    fun onRefresh() {
        marker = 0
        // This call sets no status on subscribe, and finishRefresh is called in both the success
        // and the error callback.
        classRoomService.getLiveClasses(marker, isFinished)
                .observeOn(Schedulers2.mainThread())
                .subscribe({
                    marker = it.next
                    view.setLiveClasses(it.liveClasses, false)
                    view.setLoadMoreStatus(0)
                    if (it.liveClasses.size < 20) {
                        view.setLoadMoreStatus(3)
                    }
                    view.finishRefresh()
                }, {
                    ProfileLog.error("ClassRoomPresenter", it.message, it)
                    view.finishRefresh()
                })
                .addTo(rxCompositeContext)
    }

    /**
     * It is an inner class so it can reach view; the callback it passes to setLoadingStatus calls
     * retry() from ErrorAction.
     */
    inner class FetchErrorHandler : ErrorAction() {
        override fun call(t: Throwable) {
            view.setLoadingStatus(2, {
                retry()
            })
        }
    }

    companion object
}
