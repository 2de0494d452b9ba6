/*
 * Sets Glide up for the whole app. It supplies executors that report uncaught errors, a default
 * RGB_565 decode format, and DEBUG logging in debug and test builds. Component registration is
 * handed to ActivityUtil.
 */
package com.liulishuo.lingodarwin.app

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.ui.util.ActivityUtil

/**
 * 使用了基于ARGB_8888的2倍压缩的RGB565
 */
class DWGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        // The same handler goes to the disk cache, source and animation executors. An uncaught
        // throwable on any of those Glide threads is therefore logged through GlideErrorHandler.
        GlideErrorHandler.also { handler ->
            builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(handler))
            builder.setSourceExecutor(GlideExecutor.newSourceExecutor(handler))
            builder.setAnimationExecutor(GlideExecutor.newAnimationExecutor(GlideExecutor.calculateBestThreadCount(), handler))
        }
        // These defaults apply to every request that does not override them, and hardware bitmap
        // configs are turned off for them.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565).disallowHardwareConfig())
        if (AppConfig.isDebug() || AppConfig.isTestBuild()) {
            //开启日志
            builder.setLogLevel(Log.DEBUG)
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        ActivityUtil.registerGlideComponents(context, glide, registry)
    }

    /**
     * Returning false turns off Glide's scan of the manifest for older-style modules.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
