/*
 * Factory Glide calls to obtain the region model loader. Each build call creates a fresh
 * RegionLoader sharing the same Resources.
 */
package com.liulishuo.lingodarwin.ui.util

import android.content.res.Resources
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.liulishuo.lingodarwin.ui.UiLog

class RegionLoaderFactory(private val resources: Resources) :
        ModelLoaderFactory<LargeImageRegionModel, RegionData> {
    /**
     * The multiFactory argument is not used, since the loader delegates to no other loaders.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<LargeImageRegionModel, RegionData> {
        UiLog.debug("LargeImageRegionRegistry", "RegionLoaderFactory build")
        return RegionLoader(resources)
    }

    /**
     * Nothing to release: the factory holds only the Resources reference.
     */
    override fun teardown() {
    }
}
