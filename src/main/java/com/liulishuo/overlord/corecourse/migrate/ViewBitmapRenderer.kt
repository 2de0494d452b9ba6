/*
 * Renders a view into a bitmap off-screen. Subclasses create the view and bind a model to it. The
 * base class then attaches the view invisibly to a parent, waits for it to draw, copies its pixels
 * and detaches it again.
 */
package com.liulishuo.overlord.corecourse.migrate

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable

/**
 * [View] 绘制成 bitmap
 */
abstract class ViewBitmapRenderer<M> {

    // 指示当前是否正在绘制
    @Volatile
    private var rendering = false

    fun renderToBitmap(model: M, parent: ViewGroup, layoutParams: ViewGroup.LayoutParams): Observable<Bitmap> {
        val view = onCreateView(parent).apply {
            // INVISIBLE keeps the view in layout, unlike GONE, while hiding it from the user.
            visibility = View.INVISIBLE
        }

        // Each bound view is held until the draw wait emits, about 500 ms, then copied into a new
        // bitmap.
        return onBindView(view, model)
            .doOnSubscribe {
                // Attached only on subscription, so nothing is added to the parent until someone
                // subscribes.
                parent.addView(view, layoutParams)
                rendering = true
            }
            // waiting for the bound view to be drawn
            .delay(::waitForViewToBeDrawn)
            // after delay, trying to capture view
            .map(::captureView)
            .doOnTerminate {
                logWarn("doOnTerminate")
                // 在结束时一定要离开回收数据
                parent.removeView(view)
                rendering = false
            }
            .doFinally {
                logWarn("doFinally")
                // 在结束时一定要离开回收数据
                parent.removeView(view)
                // Runs on completion, error and disposal alike, so the view is detached even when
                // the subscriber cancels.
                rendering = false
            }
            .subscribeOn(SchedulerProvider.getDefaultScheduler())
            .unsubscribeOn(SchedulerProvider.getDefaultScheduler())
    }

    protected abstract fun onCreateView(parent: ViewGroup): View

    protected abstract fun onBindView(view: View, model: M): Observable<View>
}
