/*
 * Wraps okdownload's default breakpoint database in a DownloadStore that hands each call, with its
 * arguments and result, straight to that store. The private constructor leaves create() as the
 * only way to build one. create() opens the database on the application returned by
 * AppContext.getApp(), so that must be available when it is called.
 */
package com.liulishuo.lingodarwin.app.startup

import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.Util
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.breakpoint.DownloadStore
import com.liulishuo.okdownload.core.cause.EndCause

/**
 * 将所有调用转交给默认的 DownloadStore
 */
class DelegatingBreakpointStore private constructor(private val origin: DownloadStore) : DownloadStore {

    companion object {
        fun create(): DelegatingBreakpointStore {
            // Passing this lazy local to the constructor reads it at once, so the database is
            // created inside create() rather than on first use.
            val origin: DownloadStore by lazy {
                Util.createDefaultDatabase(AppContext.getApp())
            }
            return DelegatingBreakpointStore(origin)
        }
    }

    override fun remove(id: Int) {
        origin.remove(id)
    }

    override fun onTaskEnd(id: Int, cause: EndCause, realCause: Exception?) {
        origin.onTaskEnd(id, cause, realCause)
    }

    /**
     * Returns whatever the default store reports for the update, unchanged.
     */
    override fun update(info: BreakpointInfo): Boolean {
        return origin.update(info)
    }

    override fun onSyncToFilesystemSuccess(info: BreakpointInfo, blockIndex: Int, increaseLength: Long) {
        origin.onSyncToFilesystemSuccess(info, blockIndex, increaseLength)
    }

    override fun nO(id: Int): BreakpointInfo? {
        return origin.nO(id)
    }

    override fun findOrCreateId(task: DownloadTask): Int {
        return origin.findOrCreateId(task)
    }

    override fun nQ(id: Int): Boolean {
        return origin.nQ(id)
    }

    override fun createAndInsert(task: DownloadTask): BreakpointInfo {
        return origin.createAndInsert(task)
    }

    override fun findAnotherInfoFromCompare(task: DownloadTask, ifDirty: BreakpointInfo): BreakpointInfo? {
        return origin.findAnotherInfoFromCompare(task, ifDirty)
    }

    override fun nP(id: Int): Boolean {
        return origin.nP(id)
    }

    override fun nN(id: Int): BreakpointInfo? {
        return origin.nN(id)
    }

    override fun onTaskStart(id: Int) {
        origin.onTaskStart(id)
    }

    /**
     * A null url is passed through as is, and any null result comes from the default store.
     */
    override fun getResponseFilename(url: String?): String? {
        return origin.getResponseFilename(url)
    }

    override fun isOnlyMemoryCache(): Boolean {
        return origin.isOnlyMemoryCache()
    }

    override fun nR(id: Int): Boolean {
        return origin.nR(id)
    }
}
