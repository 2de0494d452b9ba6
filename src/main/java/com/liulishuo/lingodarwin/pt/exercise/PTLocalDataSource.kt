/*
 * Wraps PTCacheManager reads and writes of the test state and the cached next-question response in
 * lazy Rx sources, so no cache work runs until something subscribes, and it runs on whatever
 * scheduler the subscriber uses. Each save or clear is a Completable built from a small Action0,
 * and each load is an Observable built from a Callable object, which may emit null. Every new
 * subscription repeats the cache operation.
 */
package com.liulishuo.lingodarwin.pt.exercise

import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel
import java.util.concurrent.Callable
import rx.Completable
import rx.Observable
import rx.functions.Action0

class PTLocalDataSource {
    fun saveState(ptState: PTState): Completable {
        return Completable.fromAction(SaveStateAction(ptState))
    }

    fun loadState(): Observable<PTState?> {
        return Observable.fromCallable(LoadStateCallable)
    }

    fun saveNextResponse(ptNextResponse: PTNextResponseModel): Completable {
        return Completable.fromAction(SaveResponseAction(ptNextResponse))
    }

    fun loadNextResponse(): Observable<PTNextResponseModel?> {
        return Observable.fromCallable(LoadResponseCallable)
    }

    fun clearAll(): Completable {
        return Completable.fromAction(ClearAllAction)
    }


    /**
     * Keeps a reference to the state passed in, so changes made to that object before subscription
     * are the ones written.
     */
    private class SaveStateAction constructor(private val ptState: PTState) : Action0 {

        override fun call() {
            PTCacheManager.getInstance().savePTState(ptState)
        }

    }

    /**
     * A stateless singleton shared by every loadState call; each subscription reads the cache
     * again rather than reusing an earlier result.
     */
    private object LoadStateCallable : Callable<PTState?> {

        override fun call(): PTState? {
            return loadState()
        }

        fun loadState(): PTState? {
            return PTCacheManager.getInstance().getPTState()
        }

    }

    /**
     * Like SaveStateAction, it writes the response held by reference only when subscribed.
     */
    private class SaveResponseAction constructor(private val ptNextResponse: PTNextResponseModel): Action0 {
        override fun call() {
            PTCacheManager.getInstance().savePTResponse(ptNextResponse)
        }

    }

    private object LoadResponseCallable : Callable<PTNextResponseModel?> {
        override fun call(): PTNextResponseModel? {
            return loadResponse()
        }

        fun loadResponse(): PTNextResponseModel? {
            return PTCacheManager.getInstance().getPTResponse()
        }
    }

    /**
     * Clears both the cached state and the cached response in the single cacheManager call.
     */
    private object ClearAllAction : Action0 {
        override fun call() {
           PTCacheManager.getInstance().clearAll()
        }
    }
}
