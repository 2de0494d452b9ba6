/*
 * Loads explore content page by page. A first request fetches a container model that lists sub-box
 * ids. Those ids are then fetched in windows of five, and each result goes to onContentLoaded for
 * subclasses to handle. loadedCount marks the window position, and boxLoaded decides whether
 * load() fetches the container again or moves to the next window. init must run first because it
 * sets paginationCallback, which every failure path reads; failures are posted to the main thread,
 * while successful pages reach onContentLoaded on the callback's own thread.
 */
package com.liulishuo.overlord.explore.api

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.model.DmpExploreBoxAllModel
import com.liulishuo.overlord.explore.utils.PaginationCallback

open class BaseDmpPagingLayer {
    protected var moduleId = 0
    lateinit var paginationCallback: PaginationCallback

    var pageName = ""
    var boxLoaded = false // 是否已经加载完全部box
    /**
     * Counts sub-box ids already fetched and serves as the offset of the next window; it advances
     * only when a page response arrives, not on error.
     */
    var loadedCount = 0 // 已经请求的Box个数
    var reachedEnd = false
    val allBoxes = DmpExploreBoxAllModel(arrayListOf())

    /**
     * Bound to the main looper so that the PaginationCallback failure methods run on the main
     * thread, even though the Dmp callbacks are declared worker-thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    open fun init(
        moduleId: Int,
        pageName: String,
        paginationCallback: PaginationCallback,
        lifecycle: Lifecycle? = null
    ) {
        this.moduleId = moduleId
        this.pageName = pageName
        this.paginationCallback = paginationCallback

        // paginationCallback is assigned before this call because the container and page failure
        // paths call it.
        load()
    }

    /**
     * Calling this again after a container failure fetches the container again; once the container
     * has loaded, each call fetches the next window instead.
     */
    open fun load() {
        if (boxLoaded) {
            requestPage2()
        } else {
            requestBox()
        }
    }

    private fun requestBox() {
        ExploreLogger.d(TAG, "requestBox ==> $moduleId")
        DmpLayer.fetchBox(moduleId, pageName, DmpExploreBoxAllModel::class.java, object : DmpLayer.ModelCallback<DmpExploreBoxAllModel> {
            override fun onSuccess(model: DmpExploreBoxAllModel?, boxId: Int, resourceId: Int, strategyId: Int) {
                if (model != null) {
                    ExploreLogger.d(TAG, "requestBox success ==> ${model}")
                    // Ids are appended, not replaced, so a second container fetch without clear()
                    // would add them twice.
                    allBoxes.subBoxes.addAll(model.subBoxes)
                    boxLoaded = true
                    requestPage2()
                } else {
                    ExploreLogger.d(TAG, "box content is null")
                    mainHandler.post {
                        paginationCallback.onInitialLoadFailed()
                    }
                }
            }

            override fun onError(errorResult: DmpError) {
                ExploreLogger.d(TAG, "request box fail, $errorResult")
                mainHandler.post {
                    paginationCallback.onInitialLoadFailed()
                }
            }
        })
    }

    fun requestPage2() {
        // Takes up to five ids starting at loadedCount. With 12 sub-boxes the offsets 0, 5 and 10
        // give 5, 5 and 2 ids. Once loadedCount reaches 12 the list is empty, and fetchBoxes is
        // still called with it.
        val boxIds = allBoxes.subBoxes.drop(loadedCount).take(5).map { it.boxId }
        ExploreLogger.d(TAG, "requestPage() ==> boxId list is $boxIds")
        DmpLayer.fetchBoxes(boxIds, pageName, PageCallback(boxIds, this))
    }

    private class PageCallback(val boxIds: List<Int>, val layer: BaseDmpPagingLayer) : DmpLayer.BoxListCallback {
        override fun onBoxesLoaded(boxes: MutableList<DmpLayer.ExploreBoxModel>?) {
            // The offset advances on any response, including a null list, so the next load moves
            // past this window; on error it stays put, so load() retries the same window.
            layer.loadedCount += boxIds.size
            if (boxes != null) {
                ExploreLogger.d(TAG, "requestPage success ==> contentList size is ${boxes.size}")
                boxes.forEach {
                    ExploreLogger.d(TAG, it.toString())
                }
                // Subtracting the window size from the updated counter gives this window's offset.
                // For the first window 5 - 5 = 0, so isFirstPage is true; for the second window 10
                // - 5 = 5, so it is false.
                layer.onContentLoaded(boxes, layer.loadedCount - boxIds.size == 0)
            } else {
                ExploreLogger.d(TAG, "requestPage success but contentList is null")
                layer.onContentLoaded(mutableListOf(), layer.loadedCount - boxIds.size == 0)
            }
        }

        override fun onError(errorResult: DmpError) {
            ExploreLogger.d(TAG, "request module boxes fail, $errorResult")
            layer.mainHandler.post {
                // loadedCount only grows on success, so zero here means no page has arrived yet,
                // and the error is reported as an initial failure.
                if (layer.loadedCount == 0) {
                    layer.paginationCallback.onInitialLoadFailed()
                } else {
                    layer.paginationCallback.onLoadMoreFailed()
                }
            }
        }
    }

    /**
     * Subclass hook that does nothing by default; PageCallback calls it directly rather than
     * through mainHandler.
     */
    open fun onContentLoaded(resultList: List<DmpLayer.ExploreBoxModel>, isFirstPage: Boolean) {
    }

    open fun clear() {
        ExploreLogger.d(TAG, "clear the data when view destroyed")
        allBoxes.subBoxes.clear()
        boxLoaded = false
        reachedEnd = false
        loadedCount = 0
    }

    /**
     * Matches each code against the listed values and inclusive ranges, and the first matching
     * branch wins. Codes outside all of them, such as 10034 through 10044, return Int.MIN_VALUE.
     */
    fun mapErrorCode(errorCode: Int): Int {
        return when (errorCode) {
            10045, 10073 -> 11
            10009, 10106, 10107, 10108 -> 2
            10010 -> 9
            10011 -> 8
            10014 -> 1
            10015, 10016, 10030, 10031, 10032, 10033 -> 7
            10017, 10018, 10019, 10020 -> 9
            in 10021..10029 -> 8
            in 10051..10055 -> 100
            in 10056..10060 -> 10
            in 10061..10065 -> 101
            in 10101..10105 -> 102
            in 10113..10115 -> 12
            in 10120..10122 -> 13
            else -> Int.MIN_VALUE
        }
    }

    companion object {
        private const val TAG = "BaseDmpPagingLayer"
    }
}
