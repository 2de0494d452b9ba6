/*
 * Loads foreign-teacher items either for a chosen level or without one, and turns each response
 * into the list the fragment shows. Every load goes through subscribeData, which runs the request
 * on the io scheduler, handles the result on the main thread, appends it to the shared data list
 * and re-renders the view. Besides the real items, sorted by milestoneId, the list can hold
 * milestone header rows of type 1 and one footer row of type 4. Callers clear data before each
 * fresh load, so earlier results are not mixed in.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.R
import rx.Observable

internal class ForeignTeacherPresenter(
    private var currentLevel: Int,
    private val view: ForeignTeacherFragment,
    private val milestoneEnabled: Boolean
) : IForeignTeacherContract.ForeignTeacherPresenterContract {

    private val api: ForeignTeacherApi =
        DWApi.create(ForeignTeacherApi::class.java)

    private val data = ArrayList<ForeignTeacherItem>()

    private var currentPage = 1

    override fun onLevelSelected(level: Int) {
        currentLevel = level
        data.clear()
        fetchData()
    }

    /**
     * The event is not read; refresh picks the unfiltered request, otherwise the request for the
     * current level.
     */
    override fun setItemSelected(event: ForeignTeacherResultEvent, refresh: Boolean) {
        data.clear()
        if (refresh) {
            onConfirm()
        } else {
            fetchData()
        }
    }

    override fun fetchData() {
        subscribeData(api.fetchForeignTeachersByLevel(currentLevel))
    }

    override fun onConfirm() {
        subscribeData(api.fetchForeignTeachers())
    }

    override fun onDestroy() {
    }

    private fun subscribeData(observable: Observable<ForeignTeacherResponse>) {
        val subscription = observable.subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.mainThread())
            .subscribe(object : BaseSubscriber<ForeignTeacherResponse>() {
                override fun onNext(data: ForeignTeacherResponse) {
                    super.onNext(data)
                    val newItems = data?.alixData
                    // An empty or missing list shows the empty state and leaves data as it is.
                    if (newItems == null || newItems.isEmpty()) {
                        view.showEmpty()
                    } else {
                        // The footer is dropped before appending so new items land before it and
                        // sortAndAppend reads the seq of a real item; a fresh footer then goes
                        // back at the end.
                        removeLoadingPlaceholder()
                        view.hideLoading()
                        currentPage++
                        sortAndAppend(newItems)
                        addLoadingPlaceholder()
                        view.showItems(this@ForeignTeacherPresenter.data)
                    }
                }

                override fun onStart() {
                    super.onStart()
                    view.showLoading()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showError()
                }
            })
        view.addSubscription(subscription)
    }

    private fun addLoadingPlaceholder() {
        removeLoadingPlaceholder()
        data.add(ForeignTeacherItem(type = 4))
        view.showItems(data)
    }

    private fun removeLoadingPlaceholder() {
        // item types that only act as list footers
        val placeHolderTypes = arrayOf(4, 2, 3)
        // Drops at most one trailing row, and only when its type is 4, 2 or 3.
        if (data.isNotEmpty() && placeHolderTypes.contains(data.last().type)) {
            data.removeAt(data.size - 1)
            view.showItems(data)
        }
    }

    private fun sortAndAppend(list: List<ForeignTeacherItem>) {
        val newList = list.sortedWith(MilestoneIdComparator())
        // With fewer than two rows the previous seq counts as 0, so the first appended item opens
        // a header unless its own seq is 0.
        val lastSeq = if (data.isNotEmpty() && data.size > 1) {
            data.last().seq
        } else {
            0
        }
        data.addAll(insertMilestones(newList, lastSeq))
    }

    private fun insertMilestones(list: List<ForeignTeacherItem>, lastSeq: Int): List<ForeignTeacherItem> {
        if (!milestoneEnabled) {
            return list
        }
        val result = ArrayList<ForeignTeacherItem>()
        var seq = lastSeq
        list.forEach {
            // For example, with lastSeq 0 and items of seq 1, 1, 2 the result is header, item,
            // item with type set to 0, header, item; an item that opens a group keeps its own
            // type.
            if (it.seq != seq) {
                seq = it.seq
                val milestoneItem =
                    ForeignTeacherItem(
                        type = 1,
                        desc = getMilestoneTitle(it.label ?: "")
                    )
                result.add(milestoneItem)
            } else {
                it.type = 0
            }
            result.add(it)
        }
        return result
    }

    private fun getMilestoneTitle(label: String): String {
        return view.getString(R.string.free_talk_milestone, label)
    }

    internal class MilestoneIdComparator : Comparator<ForeignTeacherItem> {

        override fun compare(o1: ForeignTeacherItem, o2: ForeignTeacherItem): Int {
            // The arguments are swapped, so sorting puts the largest milestoneId first.
            return compareValues(
                o2.milestoneId,
                o1.milestoneId
            )
        }
    }
}
