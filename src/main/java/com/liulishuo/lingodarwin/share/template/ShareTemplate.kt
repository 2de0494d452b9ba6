/*
 * Base for share-image templates: subclasses build a Renderer and supply a Completable for their
 * preparation work. The two helpers fetch a remote image synchronously through Glide and fall back
 * to a local placeholder resource. Both helpers block the calling thread on get() and return a
 * BitmapDrawable on every path.
 */
package com.liulishuo.lingodarwin.share.template

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.lingodarwin.share.card.Renderer
import com.liulishuo.lingodarwin.ui.util.DensityUtil

import rx.Completable

/**
 * 分享图片模板顶层类
 *
 * 该类的主要作用是返回用于渲染的[Renderer]对象
 *
 */
abstract class ShareTemplate {

    /**
     * 获取对应渲染模板
     */
    abstract fun createRenderer(): Renderer<*>

    abstract fun preload(context: Context): Completable

    /**
     * 加载图片，url 为空或加载失败时使用占位图
     */
    fun loadDrawable(context: Context, url: String?, @DrawableRes placeHolder: Int): Drawable {
        // A null or empty URL skips Glide entirely. The placeholder cast needs placeHolder to be a
        // bitmap resource, otherwise it throws ClassCastException.
        return if (url == null || url.isEmpty()) {
            ResourcesCompat.getDrawable(
                    context.resources, placeHolder, null
            ) as BitmapDrawable
        } else {
            try {
                val bitmap = Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .submit().get()
                BitmapDrawable(context.resources, bitmap)
            } catch (e: Exception) {
                // Any exception from the load, including one thrown by get(), is printed and
                // replaced by the placeholder instead of being propagated.
                e.printStackTrace()
                ResourcesCompat.getDrawable(
                        context.resources, placeHolder, null
                ) as BitmapDrawable
            }
        }
    }

    /**
     * 按屏幕尺寸的 0.85 倍加载图片，加载失败时使用占位图
     */
    fun loadBitmapDrawable(context: Context, url: String, @DrawableRes placeHolder: Int): BitmapDrawable = try {
        // The request is bounded to 85% of the screen with fitCenter and decoded as ARGB_8888. For
        // example, a 1080×1920 screen gives a 918×1632 box, and the bitmap is scaled to fit inside
        // it with its aspect ratio kept.
        val bitmap = Glide.with(context)
                .asBitmap()
                .apply(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).fitCenter())
                .load(url)
                .submit((DensityUtil.getScreenWidth() * 0.85).toInt(), (DensityUtil.getScreenHeight() * 0.85).toInt())
                .get()
        BitmapDrawable(context.resources, bitmap)
    } catch (e: Exception) {
        e.printStackTrace()
        ResourcesCompat.getDrawable(
                context.resources, placeHolder, null
        ) as BitmapDrawable
    }
}
