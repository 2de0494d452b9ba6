/*
 * Maps a numeric difficulty to a color or label, formats counts and durations for display, and
 * shows a centered toast with a rounded translucent background. The functions keep no shared state
 * and read resources from the Context passed in.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.liulishuo.lingodarwin.dubbingcourse.R

/**
 * Buckets are: up to 1, exactly 2, 3 to 4, and 5 or more. For example, 0 and -3 both get
 * dub_difficulty_0, and 7 gets dub_difficulty_3.
 */
internal fun getDifficultyColor(difficulty: Int, context: Context): Int =
        when (difficulty) {
            in Int.MIN_VALUE..1 -> context.resources.getColor(R.color.dub_difficulty_0)
            2 -> context.resources.getColor(R.color.dub_difficulty_1)
            in 3..4 -> context.resources.getColor(R.color.dub_difficulty_2)
            else -> context.resources.getColor(R.color.dub_difficulty_3)
        }

internal fun getDifficultyText(difficulty: Int, context: Context): String =
        when (difficulty) {
            in Int.MIN_VALUE..1 -> context.getString(R.string.dubbing_draft_difficulty_0)
            2 -> context.getString(R.string.dubbing_draft_difficulty_1)
            in 3..4 -> context.getString(R.string.dubbing_draft_difficulty_2)
            else -> context.getString(R.string.dubbing_draft_difficulty_0)
        }

/**
 * Below 10000 the count prints as is; otherwise it is divided by 10000 and shown with one decimal
 * and a w suffix, so 12345 gives 1.2w and 99999 rounds to 10.0w.
 */
internal fun formatCount(count: Int): String {
    return if (count < 10000) {
        count.toString()
    } else {
        String.format("%.1fw", count.toFloat() / 10000)
    }
}

/**
 * The hour part appears only when it is nonzero, so 3725 gives 1:02:05 and 125 gives 2:05.
 */
internal fun formatDuration(seconds: Int): String {
    val ss = seconds % 60
    val mm = (seconds / 60) % 60
    val hh = seconds / 3600
    return if (hh > 0) {
        String.format("%d:%02d:%02d", hh, mm, ss)
    } else {
        String.format("%d:%02d", mm, ss)
    }
}

internal fun showRoundToast(context: Context, content: String) {
    val toast = Toast.makeText(context, content, Toast.LENGTH_SHORT)
    // Any failure while restyling the view is swallowed, so the toast still shows with its default
    // look.
    try {
        toast.setGravity(Gravity.CENTER, 0, 0)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
        toast.view.setPadding(padding, padding, padding, padding)
        // RoundRectShape takes eight values, an x and a y radius for each corner, so all eight are
        // set to 8dp.
        val radius = FloatArray(8)
        for (i in 0..7) {
            radius[i] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)
        }
        val roundRectShape = RoundRectShape(radius, null, null)
        val shapeDrawable = ShapeDrawable(roundRectShape)
        val paint = shapeDrawable.paint
        paint.color = 0x88000000.toInt()
        toast.view.background = shapeDrawable
        val messageTextView = toast.view.findViewById<TextView>(android.R.id.message)
        messageTextView.setTextColor(Color.WHITE)
        toast.setText(content)
    } catch (throwable: Throwable) {
        // do nothing
    }
    toast.show()
}
