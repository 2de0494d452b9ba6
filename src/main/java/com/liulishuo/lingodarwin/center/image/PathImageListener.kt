/*
 * Glide RequestListener that logs each load result, success at info and failure at error level,
 * with the file path it was built with. Both callbacks return false, so Glide still updates the
 * target itself.
 */
package com.liulishuo.lingodarwin.center.image

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.liulishuo.lingodarwin.center.AppLogger

/**
 * Each local-file loader in ImageViewExt creates one instance per request, holding that request's
 * path.
 */
internal class PathImageListener(private val path: String) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?,
                              model: Any?,
                              target: Target<Drawable>?,
                              isFirstResource: Boolean): Boolean {
        AppLogger.error("ImageViewExt", "failed,path:$path", e)
        return false
    }

    override fun onResourceReady(drawable: Drawable?,
                                 model: Any?,
                                 target: Target<Drawable>?,
                                 dataSource: DataSource?,
                                 isFirstResource: Boolean): Boolean {
        AppLogger.info("ImageViewExt", "success,path:$path")
        return false
    }
}
