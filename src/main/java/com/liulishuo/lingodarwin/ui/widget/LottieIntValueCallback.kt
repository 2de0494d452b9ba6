/*
 * Lottie Int value callback that starts at 100 and leaves it to subclasses to name the key paths
 * it targets.
 */
package com.liulishuo.lingodarwin.ui.widget

import com.airbnb.lottie.value.LottieValueCallback
import com.liulishuo.lingodarwin.ui.UiLog

abstract class LottieIntValueCallback : LottieValueCallback<Int>(100) {
    private var valueCallback: ((task: () -> Unit) -> Unit)? = null

    abstract fun getKeyframes(): List<com.airbnb.lottie.model.KeyPath>

    fun setValueCallback(callback: ((task: () -> Unit) -> Unit)?) {
        valueCallback = callback
    }

    fun postValue(value: Int) {
        // setValue runs only when the installed runner invokes the task; with no runner set, the
        // value is dropped.
        valueCallback?.invoke {
            UiLog.debug("SimpleLottieTextureView", "setCallbackValue $value")
            setValue(value)
        }
    }
}
