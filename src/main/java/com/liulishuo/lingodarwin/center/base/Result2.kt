/*
 * Models an operation's outcome as exactly one of three sealed states: a success carrying data, an
 * error carrying the exception plus an optional retry callback, or loading with a progress
 * fraction. Each state supplies value-based equality and hashing, so identical states compare
 * equal.
 */
package com.liulishuo.lingodarwin.center.base

import androidx.annotation.FloatRange

sealed class Result2<out R> {

    class Success<out T>(val data: T) : Result2<T>() {

        override fun equals(other: Any?): Boolean {

            return this === other ||
                    other is Success<*> && data == other.data

        }

        override fun hashCode(): Int {
            return data?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Success(data=$data)"
        }
    }

    class Error(val exception: Exception, val retryAction: (() -> Unit)?) : Result2<Nothing>() {

        override fun equals(other: Any?): Boolean {
            // Retry actions compare by reference, so two errors built with separately created
            // lambdas are unequal even when they hold the same exception.
            return this === other ||
                    other is Error && exception == other.exception && retryAction == other.retryAction
        }

        override fun hashCode(): Int {
            var result = exception.hashCode()
            result = 31 * result + (retryAction?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Error(exception=$exception, retry=$retryAction)"
        }
    }

    class Loading(@FloatRange(from = 0.0, to = 1.0) var progress: Float) : Result2<Nothing>() {

        override fun equals(other: Any?): Boolean {
            // compareTo rather than == makes NaN equal to NaN and keeps 0.0 and -0.0 distinct,
            // which matches Float.hashCode.
            return this === other ||
                    other is Loading && progress.compareTo(other.progress) == 0
        }

        override fun hashCode(): Int {
            return progress.hashCode()
        }

        override fun toString(): String {
            return "Loading(progress=$progress)"
        }
    }

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is Loading -> "Loading[progress=$progress]"
        }
    }
}
