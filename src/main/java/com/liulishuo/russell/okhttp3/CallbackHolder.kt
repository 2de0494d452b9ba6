/*
 * Adapts OkHttp's asynchronous Callback into one function that receives either the failure or the
 * response body as a String. Each class keeps its target function in a volatile field that any
 * thread can swap or clear. While that field is null, failures are dropped and response bodies are
 * closed unread. On a response, the body is read fully, read errors become Left, and the shared
 * interceptCallback sees the result before the target does. ComposedCallback starts attached and
 * detaches when its disposables are disposed, while the three Async classes start detached until
 * setCallback is called.
 */
package com.liulishuo.russell.okhttp3

import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import java.io.IOException
import okhttp3.Call
import okhttp3.Response

object CallbackHolder {

    /**
     * Attached from construction, so a response arriving right after enqueue already has a target.
     */
    class ComposedCallback(
            private val disposables: CompositeDisposable,
            onResult: (Either<Throwable, String?>) -> Unit
    ) : okhttp3.Callback {
        @Volatile private var callback: ((Either<Throwable, String?>) -> Unit)? = onResult

        init {
            // Disposing the given disposables clears the target, so any later failure is ignored
            // and any later response body is closed unread.
            disposables.addOrDispose { // 这种写法会生成匿名内部类
                setCallback(null)
            }
        }

        /**
         * Passing null detaches the target; a non-null function replaces the current target for
         * results that arrive afterwards.
         */
        fun setCallback(callback: ((Either<Throwable, String?>) -> Unit)?) {
            this.callback = callback
        }

        override fun onFailure(call: Call, e: IOException) {
            callback?.let { f ->
                f(Left(e))
            }
        }

        /**
         * The body is read only while a callback is attached; otherwise the response is closed
         * unread.
         */
        override fun onResponse(call: Call, response: Response) {
            // The target is read once into f, so clearing it while the body is still being read
            // does not stop this result from being delivered.
            callback?.let { f ->
                val result: Either<Throwable, String?> = try {
                    // string() reads the whole body into memory. A null body gives Right(null),
                    // and any read failure is wrapped as Left below.
                    Right(response.body()?.string())
                } catch (t: Throwable) {
                    Left(t)
                }

                // Receives exactly the same result object just before the target does.
                interceptCallback?.let { block ->
                    block(result)
                }

                f(result)
            } ?: response.body()?.close()
        }
    }

    /**
     * Has no target until setCallback is called. Otherwise it behaves like ComposedCallback, but
     * nothing detaches it automatically.
     */
    class AsyncCallbackOne : okhttp3.Callback {

        @Volatile private var callback: ((Either<Throwable, String?>) -> Unit)? = null

        fun setCallback(callback: ((Either<Throwable, String?>) -> Unit)?) {
            this.callback = callback
        }

        override fun onFailure(call: Call, e: IOException) {
            callback?.let { f ->
                f(Left(e))
            }
        }

        override fun onResponse(call: Call, response: Response) {
            callback?.let { f ->
                val result: Either<Throwable, String?> = try {
                    Right(response.body()?.string())
                } catch (t: Throwable) {
                    Left(t)
                }

                interceptCallback?.let { block ->
                    block(result)
                }

                f(result)
            } ?: response.body()?.close()
        }
    }

    /**
     * Same behaviour as AsyncCallbackOne, with its own independent target field.
     */
    class AsyncCallbackTwo : okhttp3.Callback {

        @Volatile private var callback: ((Either<Throwable, String?>) -> Unit)? = null

        fun setCallback(callback: ((Either<Throwable, String?>) -> Unit)?) {
            this.callback = callback
        }

        override fun onFailure(call: Call, e: IOException) {
            callback?.let { f ->
                f(Left(e))
            }
        }

        override fun onResponse(call: Call, response: Response) {
            callback?.let { f ->
                val result: Either<Throwable, String?> = try {
                    Right(response.body()?.string())
                } catch (t: Throwable) {
                    Left(t)
                }

                interceptCallback?.let { block ->
                    block(result)
                }

                f(result)
            } ?: response.body()?.close()
        }
    }

    /**
     * Same behaviour as AsyncCallbackOne, with its own independent target field.
     */
    class AsyncCallbackThree : okhttp3.Callback {

        @Volatile private var callback: ((Either<Throwable, String?>) -> Unit)? = null

        fun setCallback(callback: ((Either<Throwable, String?>) -> Unit)?) {
            this.callback = callback
        }

        override fun onFailure(call: Call, e: IOException) {
            callback?.let { f ->
                f(Left(e))
            }
        }

        override fun onResponse(call: Call, response: Response) {
            callback?.let { f ->
                val result: Either<Throwable, String?> = try {
                    Right(response.body()?.string())
                } catch (t: Throwable) {
                    Left(t)
                }

                interceptCallback?.let { block ->
                    block(result)
                }

                f(result)
            } ?: response.body()?.close()
        }
    }

    // 每次收到响应时，先于业务回调被调用
    @Volatile
    var interceptCallback: ((Either<Throwable, String?>) -> Unit)? = null
        private set
}
