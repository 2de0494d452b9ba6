/*
 * Glide model loader that maps a region model to a load keyed by the model and served by a
 * RegionDataFetcher. Accepting every model means any model of this type is routed through this
 * loader.
 */
package com.liulishuo.lingodarwin.ui.util

import android.content.res.Resources
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.liulishuo.lingodarwin.ui.UiLog

class RegionLoader(private val resources: Resources) : ModelLoader<LargeImageRegionModel, RegionData> {

    override fun buildLoadData(
        model: LargeImageRegionModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<RegionData> {
        // ObjectKey(model) makes caching depend on the model's equals and hashCode, so two equal
        // models share one cache entry.
        val loadData = ModelLoader.LoadData<RegionData>(
                ObjectKey(model), RegionDataFetcher(resources, model)
        )
        UiLog.debug(
                "LargeImageRegionRegistry",
                "RegionLoader buildLoadData: model->$model, width->$width, height->$height"
        )
        return loadData
    }

    /**
     * No filtering: every model of this type is handled.
     */
    override fun handles(model: LargeImageRegionModel): Boolean {
        UiLog.debug("LargeImageRegionRegistry", "RegionLoader handles")
        return true
    }
}
