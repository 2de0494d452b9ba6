/*
 * Transforms a step's success value while keeping its path, and passes failures through unchanged.
 */
package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.internal.Result2

internal class MapInject<T, out R>(private val map: (Context, (PathResult<Result2<Throwable, T>>) -> Unit) -> () -> Unit, private val transform: (T) -> R) : (Context, (PathResult<Result2<Throwable, R>>) -> Unit) -> () -> Unit {
    override fun invoke(androidContext: Context, cb: (PathResult<Result2<Throwable, R>>) -> Unit): () -> Unit {
        // Returns the inner step's dispose function directly, so this class adds no disposal check
        // of its own.
        return map(androidContext) { result ->
            cb(PathResult(result.path, when(val r = result.value) {
                is Right -> {
                    // transform is called once for each success result that is delivered.
                    Right(transform(r.value))
                }
                is Left -> Left(r.value)
            }))
        }
    }
}
