/*
 * Loads free-talk items, either for a level or as the award list, on the io scheduler and delivers
 * them to the fragment on the main thread. The results build up in the shared data list, and every
 * change is pushed to the view. Each non-empty response strips a trailing footer, appends the new
 * items sorted and optionally separated by milestone headers, then adds a fresh type 4 footer.
 * Result events update the score and url of a matching item in place, and selecting a level clears
 * the list before fetching again.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.R

import rx.Observable

class FreeTalkPresenter(private var currentLevel: Int,
                        private val view: FreeTalkFragment,
                        private val milestoneEnabled: Boolean): FreeTalkContract.Presenter {
    private var currentPage = 1
    private val data = mutableListOf<FreeTalkItem>()
    private val service = DWApi.create(FreeTalkApi::class.java)

    override fun selectLevel(level: Int) {
        currentLevel = level
        // Clearing stops the new level's items from being appended after the old level's items.
        data.clear()
        fetchData()
    }

    override fun onLevelSelected(event: FreeTalkResultEvent) {
        // Only the first item with a matching taskId is updated; if none matches, nothing changes
        // and the view is not refreshed.
        data.firstOrNull { it.taskId == event.taskId }?.let {
            it.score = event.score
            // A null url in the event keeps the item's existing url.
            it.url = event.url ?: it.url
            view.showItems(data)
        }
    }

    override fun fetchData() {
        loadData(service.getFreeTalkByLevel(currentLevel))
    }

    override fun fetchAwardData() {
        loadData(service.getFreeTalk())
    }

    private fun loadData(observable: Observable<FreeTalkResponse>) {
        val subscription = observable
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .subscribe(object: BaseSubscriber<FreeTalkResponse>() {
                    override fun onStart() {
                        super.onStart()
                        view.showLoading()
                    }

                    override fun onNext(data: FreeTalkResponse) {
                        super.onNext(data)
                        // If the response or its list is null or empty, showEmpty is called and
                        // the accumulated list is left untouched.
                        data?.data?.takeIf { it.isNotEmpty() }?.let {
                            removeTrailingFooter()
                            view.hideLoading()
                            currentPage++
                            insertSorted(it)
                            addFooter()
                            view.showItems(this@FreeTalkPresenter.data)
                        } ?: view.showEmpty()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showError()
                    }
                })
        view.addSubscription(subscription)
    }

    // Appends a trailing item of type 4 to the list.
    private fun addFooter() {
        // Removing first means repeated calls still leave exactly one footer.
        removeTrailingFooter()
        data.add(FreeTalkItem(type = 4))
        view.showItems(data)
    }

    // Drops the last item when its type is one of the trailing item types.
    private fun removeTrailingFooter() {
        // At most one item is removed, and only when it is the last item.
        val types = arrayOf(4, 2, 3)
        if (data.isNotEmpty() && types.contains(data.last().type)) {
            data.removeAt(data.size - 1)
            view.showItems(data)
        }
    }

    class MilestoneComparator: Comparator<FreeTalkItem> {
        override fun compare(o1: FreeTalkItem, o2: FreeTalkItem): Int {
            // Arguments are reversed, so items sort by descending milestoneId, e.g. 1, 3, 2
            // becomes 3, 2, 1.
            return compareValues(o2.milestoneId, o1.milestoneId)
        }
    }

    private fun insertSorted(list: List<FreeTalkItem>) {
        // The start seq is the last item's seq only when data holds more than one item, otherwise
        // 0. For example, on the first load it is 0, so the first item with a non-zero seq gets a
        // header.
        data.addAll(list.sortedWith(FreeTalkPresenter.MilestoneComparator()).withMilestones(
            data.takeIf { it.isNotEmpty() && it.size > 1 }?.last()?.seq ?: 0))
    }

    private fun milestoneLabel(label: String): String {
        return view.getString(R.string.free_talk_milestone, label)
    }

    // Inserts a milestone item (type 1) before each item whose seq differs from the previous one.
    private fun List<FreeTalkItem>.withMilestones(startSeq: Int): List<FreeTalkItem> {
        // When disabled, items keep the type they arrived with and no headers are added.
        if(!milestoneEnabled) return this
        val list = mutableListOf<FreeTalkItem>()
        var lastSeq = startSeq
        this.forEach { item ->
            val seq = item.seq
            // Trace with startSeq 0 and seqs 1, 1, 2: header, item, item (set to type 0), header,
            // item. An item that follows a header keeps its type.
            if(seq != lastSeq) {
                // A null label gives a header built from an empty label.
                FreeTalkItem(type = 1, desc = milestoneLabel(item.label ?: "")).run {
                    list.add(this)
                }
                lastSeq = seq
            } else {
                item.type = 0
            }
            list.add(item)
        }
        return list
    }

    override fun onDestroy() {
    }

}
