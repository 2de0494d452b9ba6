/*
 * Gives one entry point for placement-test data. Cache operations for the state, the next response
 * and clearing go to PTLocalDataSource, and the network calls start and next go to
 * PTRemoteDataSource, each returning that source's Rx stream unchanged. Nothing here links the two
 * sides, so the caller decides when a network response is saved locally and when the cache is
 * cleared.
 */
package com.liulishuo.lingodarwin.pt.exercise

import android.content.Context
import com.liulishuo.lingodarwin.pt.model.PTNextRequestModel
import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel
import com.liulishuo.lingodarwin.pt.model.PTStartResponseModel
import rx.Completable
import rx.Observable

class PtExerciseProvider(private val localDataSource: PTLocalDataSource, private val remoteDataSource: PTRemoteDataSource) {
    /**
     * Builds the default local and remote sources, while the primary constructor accepts any pair
     * passed in.
     */
    constructor(context: Context) : this(PTLocalDataSource(), PTRemoteDataSource(context))

    fun loadState(): Observable<PTState?> {
        return localDataSource.loadState()
    }

    fun loadNextResponse(): Observable<PTNextResponseModel?> {
        return localDataSource.loadNextResponse()
    }

    fun saveState(ptState: PTState): Completable {
        return localDataSource.saveState(ptState)
    }

    fun saveNextResponse(ptNextResponse: PTNextResponseModel): Completable {
        return localDataSource.saveNextResponse(ptNextResponse)
    }

    /**
     * Lazy like every local call, so nothing is cleared until the Completable is subscribed.
     */
    fun clearAll(): Completable {
        return localDataSource.clearAll()
    }

    fun start(infiniteChanceMode: Boolean): Observable<PTStartResponseModel> {
        return remoteDataSource.start(infiniteChanceMode)
    }

    fun next(request: PTNextRequestModel): Observable<PTNextResponseModel> {
        return remoteDataSource.next(request)
    }
}
