package com.liulishuo.lingodarwin.ui.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry

/** Whether a context can still show UI: not an activity (or wrapper of one) that is finishing or destroyed. */
object ActivityUtil {

    @JvmStatic
    fun isContextValid(context: Context?): Boolean {
        var current = context ?: return false
        while (current !is Activity && current is ContextWrapper && current.baseContext != null) {
            current = current.baseContext
        }
        return if (current is Activity) !current.isFinishing && !current.isDestroyed else true
    }

    /** Whether a dialog of this context may still be shown or dismissed: as [isContextValid]. */
    @JvmStatic
    fun isActivityValid(context: Context?): Boolean = isContextValid(context)

    /**
     * The app's own Glide components (from its AppGlideModule): large asset images loaded by
     * region ([LargeImageRegionModel] → [RegionData] → Bitmap).
     */
    @JvmStatic
    fun registerGlideComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(LargeImageRegionModel::class.java, RegionData::class.java, RegionLoaderFactory(context.resources))
        registry.append(RegionData::class.java, Bitmap::class.java, RegionDecoder(context.resources))
    }

    /** Loads the image at [url] into Glide's caches, so a later load of it shows at once. */
    @JvmStatic
    fun preloadImage(context: Context, url: String) {
        Glide.with(context.applicationContext).load(url).preload()
    }
}
