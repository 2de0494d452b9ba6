/*
 * Chains two asynchronous steps so that the second step starts from the first step's success
 * value, and the reported path joins both steps' paths. The returned function disposes every step
 * started so far.
 */
package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.internal.Result2

// Runs the next step on success and joins both result paths; stops once disposed.
internal class FlatMapInject<T, out R>(private val flatMap: (Context, (PathResult<Result2<Throwable, T>>) -> Unit) -> () -> Unit, private val transform: (T) -> ((Context, (PathResult<Result2<Throwable, R>>) -> Unit) -> () -> Unit)) : (Context, (PathResult<Result2<Throwable, R>>) -> Unit) -> () -> Unit {
    override fun invoke(androidContext: Context, cb: (PathResult<Result2<Throwable, R>>) -> Unit): () -> Unit {
        val disposable = CompositeDisposable()
        disposable.add(flatMap(androidContext) { result1 ->
            if(!disposable.isDisposed) {
                when(val r1 = result1.value) {
                    is Left -> cb(PathResult(result1.path, Left(r1.value)))
                    is Right -> disposable.add(transform(r1.value)(androidContext) { result2 ->
                        cb(result2.copy(path = result1.path + result2.path))
                    })
                }
            }
        })
        return disposable
    }

}
