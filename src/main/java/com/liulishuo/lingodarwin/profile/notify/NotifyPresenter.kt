/*
 * Pages through notifications of one msgType for a NotifyView, 20 per request, using the last
 * shown id as a cursor. loadData asks from "0" and loadMore asks from lastId, which each non-empty
 * response advances. Both resolve each item's url on the main thread before delivery, then drive
 * the view's empty, loading, no-more and error states. Each subscription is given to the view
 * through bindSubscription, so its lifetime follows the view's.
 */
package com.liulishuo.lingodarwin.profile.notify

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.notify.api.NotifyService
import com.liulishuo.lingodarwin.profile.notify.model.NotifyPage

class NotifyPresenter(
    private val view: NotifyContract.NotifyView,
    private val msgType: Int
) {

    /**
     * Paging cursor; until a non-empty page arrives it stays "0", so a loadMore before that
     * requests the first page again.
     */
    private var lastId = "0"

    fun loadData() {
        // fetch first page
        val sub = DWApi.get()
            .create(NotifyService::class.java)
            .getNotifications("0", 20, msgType)
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .map {
                // mark whether each url can be resolved
                it.data.forEach { data ->
                    data.isUrlResolved = data.url.resolveStringDeepLink(view.getContext(), true, false)
                }
                // The first page and every loadMore page get isUrlResolved set.
                it
            }
            .subscribe(object : BaseSubscriber<NotifyPage>() {
                override fun onNext(t: NotifyPage) {
                    val page = t!!
                    // An empty first page shows the empty view instead of hiding loading or
                    // listing anything.
                    if (page.data.isNullOrEmpty()) {
                        view.showEmptyView()
                    } else {
                        // If the page ends with id "123", the next loadMore calls
                        // getNotifications("123", 20, msgType).
                        lastId = page.data.last().id
                        view.hideLoading()
                        view.showNotifications(page.data)
                        if (!page.hasMore) {
                            view.showNoMoreData()
                        }
                    }
                    ProfileLog.log("NotifyCenterActivity", "first page: $t")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A first-page failure shows the full error state, unlike loadMore, which
                    // shows only its own error.
                    view.showError()
                }
            })
        view.bindSubscription(sub)
    }

    fun loadMore() {
        // fetch next page
        val sub = DWApi.get()
            .create(NotifyService::class.java)
            .getNotifications(lastId, 20, msgType)
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.main())
            .map {
                // mark whether each url can be resolved
                it.data.forEach { data ->
                    data.isUrlResolved = data.url.resolveStringDeepLink(view.getContext(), true, false)
                }
                it
            }
            .subscribe(object : BaseSubscriber<NotifyPage>() {
                override fun onNext(t: NotifyPage) {
                    val page = t!!
                    // An empty later page means the list has ended, so the view is told there is
                    // no more data.
                    if (page.data.isNullOrEmpty()) {
                        view.showNoMoreData()
                    } else {
                        lastId = page.data.last().id
                        view.showNotifications(page.data)
                        // hasMore false ends paging; otherwise only the load-more spinner is
                        // hidden so the user can trigger another page.
                        if (!page.hasMore) {
                            view.showNoMoreData()
                        } else {
                            view.hideLoadMore()
                        }
                    }
                    ProfileLog.log("NotifyCenterActivity", "more page: $t")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showLoadMoreError()
                }
            })
        view.bindSubscription(sub)
    }

}
