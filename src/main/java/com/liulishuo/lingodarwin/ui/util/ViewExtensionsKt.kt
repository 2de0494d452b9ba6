/*
 * Extension helpers for views and text views: click debouncing built on an RxJava click
 * observable, visibility, margin and compound-drawable shortcuts, on-screen geometry, and slide
 * animations along the bottom edge. safeClick subscribes to clicks(), which replaces the view's
 * click listener, so only the latest click handler on a view receives clicks. scrollBottomIn and
 * scrollBottomOut share the tagScrollIn view tag, which records the last requested state so that
 * repeated calls can skip the animation.
 */
package com.liulishuo.lingodarwin.ui.util

import android.animation.Animator
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.UiLog
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber

private const val TAG = "ViewExtensions"

/**
 * A null theme resolves the color without theme attributes.
 */
fun View.getColor(@ColorRes colorRes: Int) = ResourcesCompat.getColor(resources, colorRes, null)

fun View.safeClick(clickListener: View.OnClickListener) {
    // throttleFirst passes a click and drops the others in the following 500 ms; taps at 0, 200
    // and 600 ms deliver those at 0 and 600. The subscription is never unsubscribed here, and a
    // later click listener on the view replaces this one.
    clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Subscriber<Void>() {
        override fun onNext(t: Void?) {
            UiLog.d(TAG, "onNext")
            // The listener receives the extended view itself.
            clickListener.onClick(this@safeClick)
        }

        override fun onCompleted() {
            UiLog.d(TAG, "onCompleted")
        }

        override fun onError(e: Throwable?) {
            // An error is only logged; it ends the subscription, whose unsubscribe hook then
            // clears the view's click listener.
            UiLog.e(TAG, "onError:$e")
        }
    })
}

fun View.safeClickWithCallback(callback: View.() -> Unit) {
    safeClick(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // The callback runs with the clicked view as its receiver.
            callback()
            BehaviorTracker.trackClick(v)
        }
    })
}

fun View.clicks(): Observable<Void> {
    // Cold observable: nothing is attached to the view until someone subscribes.
    return Observable.unsafeCreate(ViewClickOnSubscribe(this))
}

/**
 * Runs onLayout once, at the next global layout pass, and then unregisters itself.
 */
inline fun View.onceLayoutThen(crossinline onLayout: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            onLayout()
            // The observer is looked up again because the one used at registration may no longer
            // be alive, and removing a listener from a dead observer throws.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    })
}

fun TextView.setLeftDrawableRes(@DrawableRes drawableRes: Int) {
    // setCompoundDrawables draws with the bounds already on the drawable, so the bounds are set to
    // its minimum size first. A null drawable leaves the text view unchanged.
    ResourcesCompat.getDrawable(context.resources, drawableRes, null)?.let {
        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        setCompoundDrawables(it, null, null, null)
    }
}

fun TextView.setLeftDrawable(drawable: Drawable?) {
    drawable?.let {
        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
    }
    // Also clears the top, right and bottom compound drawables; a null drawable clears the left
    // one as well.
    setCompoundDrawables(drawable, null, null, null)
}

fun TextView.setRightDrawableRes(@DrawableRes drawableRes: Int) {
    ResourcesCompat.getDrawable(context.resources, drawableRes, null)?.let {
        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        setCompoundDrawables(null, null, it, null)
    }
}

fun TextView.setRightDrawable(drawable: Drawable?) {
    drawable?.let {
        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
    }
    setCompoundDrawables(null, null, drawable, null)
}

fun TextView.setTopDrawable(drawable: Drawable?) {
    drawable?.let {
        it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
    }
    setCompoundDrawables(null, drawable, null, null)
}

/**
 * Each omitted margin defaults to its current value, so updateMargin(top = 8) keeps left, right
 * and bottom. The default cast throws if layoutParams is null or not MarginLayoutParams.
 */
fun View.updateMargin(
    layout: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams,
    left: Int = layout.leftMargin,
    top: Int = layout.topMargin,
    right: Int = layout.rightMargin,
    bottom: Int = layout.bottomMargin
) {
    layout.setMargins(left, top, right, bottom)
    // Reassigning layoutParams requests a layout, so the new margins take effect.
    layoutParams = layout
}

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * A 100×40 view whose top-left corner is at (20, 300) on screen gives the rect (20, 300, 120,
 * 340).
 */
fun View.getRectInScreen(): RectF {
    val pos = IntArray(2)
    getLocationOnScreen(pos)
    return RectF().apply {
        left = pos[0].toFloat()
        right = left + width
        top = pos[1].toFloat()
        bottom = top + height
    }
}

fun View.getRectInScreenWithTranslation() = getRectInScreen().apply {
    // All four edges are shifted by the translation.
    offset(translationX, translationY)
}

fun TextView.getCharLocation(offset: Int): PointF? {
    // The layout is null until the text has been laid out.
    layout ?: return null
    val line = layout.getLineForOffset(offset)
    // Coordinates are relative to the text layout, so the view's padding and scroll are not
    // included.
    val x = layout.getPrimaryHorizontal(offset)
    val y = layout.getLineTop(line).toFloat()
    return PointF(x, y)
}

fun View.scrollBottomIn(
    force: Boolean = false,
    endCallback: (() -> Unit)? = null
) {
    // setListener replaces the shared animator's listener, so only the latest call's endCallback
    // runs.
    val runAnimation = {
        animate().translationY(0f).setListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                endCallback?.invoke()
            }
        }).start()
    }
    // A null tag (never moved) or false (last moved out) animates; true means the view is already
    // in.
    when (getTag(LingoDarwinResources.id.tagScrollIn)) {
        null -> {
            runAnimation()
        }
        false -> {
            runAnimation()
        }
        else -> {
            // Already scrolled in: only notify, unless forced or there is nothing to notify
            if (!force && endCallback != null) {
                endCallback.invoke()
            } else {
                runAnimation()
            }
        }
    }
    // The tag is set even when the animation is skipped or still running, so it reflects the last
    // request rather than the finished position.
    setTag(LingoDarwinResources.id.tagScrollIn, true)
}

fun View.scrollBottomOut(
    force: Boolean = false,
    endCallback: (() -> Unit)? = null
) {
    // Moves the view down by its current height. Before layout that height is 0 and the view does
    // not move.
    val runAnimation = {
        animate().translationY(height.toFloat()).setListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                endCallback?.invoke()
            }
        }).start()
    }
    // A null tag or true animates; false means the view is already out.
    when (getTag(LingoDarwinResources.id.tagScrollIn)) {
        null -> {
            runAnimation()
        }
        true -> {
            runAnimation()
        }
        else -> {
            // Already scrolled out: only notify, unless forced or there is nothing to notify
            if (!force && endCallback != null) {
                endCallback.invoke()
            } else {
                runAnimation()
            }
        }
    }
    // Records the out state immediately, as scrollBottomIn does for the in state.
    setTag(LingoDarwinResources.id.tagScrollIn, false)
}

fun View.setBackgroundDrawableRes(@DrawableRes drawableRes: Int) {
    setBackgroundResource(drawableRes)
}

/** Adds the height of the status bar to the top padding, for a view drawn under the status bar. */
fun View.setStatusBarPadding() {
    setPadding(paddingLeft, paddingTop + DensityUtil.getStatusBarHeight(resources), paddingRight, paddingBottom)
}

/** A back button: a tap goes back from the activity that shows it. */
fun View.setupBackButton() {
    // Does nothing when the context is not an Activity, such as a wrapped context.
    setOnClickListener { (context as? android.app.Activity)?.onBackPressed() }
}

/** Focuses the view and asks the input method to show its keyboard for it. */
fun View.focusAndShowKeyboard() {
    // SHOW_IMPLICIT is a request that the input method may decline.
    requestFocus()
    (context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
        ?.showSoftInput(this, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}
