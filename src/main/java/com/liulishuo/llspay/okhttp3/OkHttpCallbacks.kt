/*
 * Adapts OkHttp's Callback to a single Result callback: a transport failure becomes Left with the
 * IOException, and a response becomes Right with the body text, or Left if reading the body
 * throws. The target callback sits in a volatile field, so it can be detached from another thread
 * while the call is in flight. Once it is detached, failures are dropped and responses are closed
 * unread. The three Response classes behave identically and hand out a ClearCallback for
 * detaching. ListenerCallback starts attached and registers its own detach step with a
 * CompositeDisposable.
 */
package com.liulishuo.llspay.okhttp3

import com.liulishuo.llspay.internal.CompositeDisposable
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result
import com.liulishuo.llspay.internal.Right
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class OkHttpCallbacks {
    class ResponseCallback: Callback {
        /**
         * Volatile because setCallback may run on the caller's thread while OkHttp reads the field
         * on its own thread.
         */
        @Volatile
        private var callback: ((Result<Throwable, String?>) -> Unit)? = null
        override fun onFailure(call: Call, e: IOException) {
            // Reading the field once into a local means a clear that lands between the null check
            // and the call cannot cause a null dereference.
            val callback = this.callback
            callback?.invoke(Left(e))
        }

        override fun onResponse(call: Call, response: Response) {
            // With no listener the response is closed so its connection is released; close returns
            // Unit, which satisfies the return.
            val callback = this.callback ?: return response.close()
            callback.invoke(
                try {
                    // string() reads the whole body into memory and closes it; a null body yields
                    // Right(null).
                    Right(response.body()?.string())
                } catch (e: Throwable) {
                    // Read errors are delivered as Left instead of escaping onto OkHttp's thread;
                    // an exception thrown by the callback itself is not caught here.
                    Left(e)
                }
            )
        }

        fun setCallback(callback: ((Result<Throwable, String?>) -> Unit)?) {
            this.callback = callback
        }

        /**
         * Inner, so it can reach this instance's setCallback; invoking it only detaches the
         * listener and does not stop the call. It has the same () -> Unit shape that
         * PayRequester.execute returns.
         */
        inner class ClearCallback: (() -> Unit) {
            override fun invoke() {
                setCallback(null)
            }
        }
    }

    /**
     * Same behaviour as ResponseCallback.
     */
    class ResponseCallbackB: Callback {
        @Volatile
        private var callback: ((Result<Throwable, String?>) -> Unit)? = null
        override fun onFailure(call: Call, e: IOException) {
            val callback = this.callback
            callback?.invoke(Left(e))
        }

        override fun onResponse(call: Call, response: Response) {
            val callback = this.callback ?: return response.close()
            callback.invoke(
                try {
                    Right(response.body()?.string())
                } catch (e: Throwable) {
                    Left(e)
                }
            )
        }

        fun setCallback(callback: ((Result<Throwable, String?>) -> Unit)?) {
            this.callback = callback
        }

        inner class ClearCallback: (() -> Unit) {
            override fun invoke() {
                setCallback(null)
            }
        }
    }

    /**
     * Same behaviour as ResponseCallback.
     */
    class ResponseCallbackC: Callback {
        @Volatile
        private var callback: ((Result<Throwable, String?>) -> Unit)? = null
        override fun onFailure(call: Call, e: IOException) {
            val callback = this.callback
            callback?.invoke(Left(e))
        }

        override fun onResponse(call: Call, response: Response) {
            val callback = this.callback ?: return response.close()
            callback.invoke(
                try {
                    Right(response.body()?.string())
                } catch (e: Throwable) {
                    Left(e)
                }
            )
        }

        fun setCallback(callback: ((Result<Throwable, String?>) -> Unit)?) {
            this.callback = callback
        }

        inner class ClearCallback: (() -> Unit) {
            override fun invoke() {
                setCallback(null)
            }
        }
    }

    /**
     * Unlike the other classes, it is attached from construction, so no setCallback call is needed
     * before enqueueing.
     */
    class ListenerCallback(context: CompositeDisposable, initialCallback: ((Result<Throwable, String?>) -> Unit)): Callback {
        /**
         * Kept only so the init block can register the detach step with it.
         */
        private val thisWith = context
        @Volatile
        private var callback: ((Result<Throwable, String?>) -> Unit)? = initialCallback
        init {
            // Registers a clean-up action that detaches the callback.
            thisWith.add { setCallback(null) }
        }

        override fun onFailure(call: Call, e: IOException) {
            val callback = this.callback
            callback?.invoke(Left(e))
        }

        override fun onResponse(call: Call, response: Response) {
            // Same close-when-detached handling as ResponseCallback, so responses arriving after
            // disposal do not leak.
            val callback = this.callback ?: return response.close()
            callback.invoke(
                try {
                    Right(response.body()?.string())
                } catch (e: Throwable) {
                    Left(e)
                }
            )
        }

        fun setCallback(callback: ((Result<Throwable, String?>) -> Unit)?) {
            this.callback = callback
        }
    }
}
