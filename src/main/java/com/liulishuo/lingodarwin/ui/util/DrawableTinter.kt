package com.liulishuo.lingodarwin.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * A drawable resource tinted with a color: a mutated copy, so other users of the resource keep
 * their colors; null when the resource does not load.
 */
object DrawableTinter {

    @JvmStatic
    fun tintByColor(context: Context, @DrawableRes resId: Int, @ColorInt color: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }

    @JvmStatic
    fun tintByColorRes(context: Context, @DrawableRes resId: Int, @ColorRes colorRes: Int): Drawable? =
        tintByColor(context, resId, ContextCompat.getColor(context, colorRes))

    @JvmStatic
    fun tint(context: Context, @DrawableRes resId: Int, @ColorRes colorRes: Int): Drawable? =
        tintByColorRes(context, resId, colorRes)

    @JvmStatic
    fun getTintedDrawable(context: Context, @DrawableRes resId: Int, @ColorInt color: Int): Drawable? =
        tintByColor(context, resId, color)
}
