/*
 * Measures frames per second on a worker thread and shows the rate in a TextView on the main
 * thread. countFrame counts frames until more than a second has passed, then computes the rate and
 * posts message 1, which handleMessage turns into text. release drops the view and any pending
 * messages.
 */
package com.liulishuo.engzo.bell.business.ai.detect

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import androidx.annotation.WorkerThread
import java.lang.ref.WeakReference

class FpsCounter(view: TextView?) : Handler(Looper.getMainLooper()) {

    private val viewRef = WeakReference<TextView>(view)

    @Volatile
    private var fps = 0f
    private var frameCount = 0
    private var updateTime = 0L

    @WorkerThread
    fun countFrame() {
        val curr = System.currentTimeMillis()
        if (updateTime == 0L) {
            updateTime = curr
        } else if ((curr - updateTime) > 1000) {
            val dura = curr - updateTime
            // For example, 30 frames over 1200 ms gives 25.0.
            val newFps = frameCount.toFloat() / dura * 1000
            fps = newFps
            frameCount = 0
            updateTime = curr
            sendEmptyMessage(1)
        }
        frameCount++
    }

    fun release() {
        viewRef.clear()
        removeCallbacksAndMessages(null)
    }

    @SuppressLint("SetTextI18n")
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            viewRef.get()?.text = "FPS: $fps"
        }
    }
}
