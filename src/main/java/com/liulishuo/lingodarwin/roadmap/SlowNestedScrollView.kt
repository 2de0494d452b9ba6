/*
 * A NestedScrollView that halves every fling and tells an optional listener when scrolling starts
 * and stops. Each scroll change reports a start and restarts a 100 ms timer, so a stop is reported
 * only after a quiet gap; the pending timer is dropped when the view leaves the window.
 */
package com.liulishuo.lingodarwin.roadmap

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SlowNestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {

    private var scrollStatusListener: OnScrollStatusListener? = null
    private var scrollStopDisposable: Disposable? = null

    interface OnScrollStatusListener {
        fun onScrollStopped()

        fun onScrollStarted()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancel any pending stop timer so the listener gets no stop callback after detach.
        scrollStopDisposable?.dispose()
    }

    override fun fling(velocityY: Int) {
        // Integer division truncates toward zero, so 3001 px/s becomes 1500 and -3001 becomes
        // -1500.
        super.fling((velocityY / 2).toInt())
    }

    fun setOnScrollStatusListener(listener: OnScrollStatusListener) {
        this.scrollStatusListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Without a listener no timer is started. With one, onScrollStarted is sent on every
        // change, not only the first.
        scrollStatusListener?.let { listener ->
            listener.onScrollStarted()
            // Drop the previous timer so that only the timer from the latest change can report the
            // stop.
            scrollStopDisposable?.dispose()
            // Report the stop once no further scroll change arrives within 100 ms
            scrollStopDisposable = Completable.timer(100, TimeUnit.MILLISECONDS)
                    .subscribe { scrollStatusListener?.onScrollStopped() }
        }
    }
}
