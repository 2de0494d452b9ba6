/*
 * Shows the strings of a string-array resource one at a time, advancing on an RxJava timer and
 * then staying on the last one. The switcher is its own view factory. Callers load texts and
 * animations through the chainable setters, then call startAutoSwitch. The single timer
 * subscription in disposable is replaced on each start and cleared on detach.
 */
package com.liulishuo.lingodarwin.dubbingcourse.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.annotation.ArrayRes
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CustomTextSwitcher(paramContext: Context, attributeSet: AttributeSet?) :
    TextSwitcher(paramContext, attributeSet), ViewSwitcher.ViewFactory {

    private val data = mutableListOf<String>()
    private var disposable: Disposable? = null

    init {
        // ViewSwitcher builds its two TextView children through makeView when the factory is set,
        // so this must run before any setText.
        setFactory(this)
    }

    /**
     * Replaces rather than appends. The running timer reads data on every tick, so new texts take
     * effect at the next tick.
     */
    fun setTextsFromRes(@ArrayRes resId: Int): CustomTextSwitcher {
        data.clear()
        val textArray: Array<String> = context.resources.getStringArray(resId)
        data.addAll(textArray)
        return this
    }

    override fun makeView(): View {
        val mTextView = TextView(context)
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        mTextView.setTextColor(Color.BLACK)
        return mTextView
    }

    fun setInAnimationRes(resId: Int): CustomTextSwitcher {
        setInAnimation(AnimationUtils.loadAnimation(context, resId))
        return this
    }

    fun setOutAnimationRes(resId: Int): CustomTextSwitcher {
        setOutAnimation(AnimationUtils.loadAnimation(context, resId))
        return this
    }

    /**
     * Example with three texts and intervalSeconds 2: ticks 0, 1 and 2 at 0s, 2s and 4s show texts
     * 0, 1 and 2. From tick 3 at 6s onward, text 2 stays. Results are moved to the main thread
     * because setText touches views.
     */
    fun startAutoSwitch(intervalSeconds: Long) {
        if (data.isEmpty())
            return
        disposable?.dispose()
        // once every text has been shown, keep showing the last one
        disposable = Observable.interval(0, intervalSeconds, TimeUnit.SECONDS)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({
                if (it >= data.size) {
                    setText(data.last())
                } else {
                    setText(data[it.toInt()])
                }
            }, {
            })
    }

    override fun detachViewFromParent(child: View) {
        super.detachViewFromParent(child)
        disposable?.dispose()
        disposable = null
    }

    /**
     * Stops the timer once the switcher itself leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        disposable = null
    }
}
