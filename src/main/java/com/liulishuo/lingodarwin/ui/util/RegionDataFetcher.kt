/*
 * Supplies Glide with the raw asset data for a region model. It opens the asset named by the model
 * and hands the stream, paired with the model, straight to the callback on the calling thread.
 */
package com.liulishuo.lingodarwin.ui.util

import android.content.res.Resources
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.liulishuo.lingodarwin.ui.UiLog

class RegionDataFetcher(private val resources: Resources, private val model: LargeImageRegionModel)
    : DataFetcher<RegionData> {

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in RegionData>
    ) {
        UiLog.debug("LargeImageRegionRegistry", "RegionDataFetcher loadDta: priority->$priority")
        // An IOException from opening the asset propagates out of this method; the callback
        // receives nothing in that case.
        val inputStream = resources.assets.open(model.assetFileName)
        callback.onDataReady(RegionData(inputStream, model))
    }

    /**
     * Nothing is released here because the stream is owned and closed by RegionDecoder.
     */
    override fun cleanup() {
        UiLog.debug("LargeImageRegionRegistry", "RegionDataFetcher cleanup")
    }

    override fun cancel() {
        UiLog.debug("LargeImageRegionRegistry", "RegionDataFetcher cancel")
    }

    override fun getDataClass(): Class<RegionData> = RegionData::class.java

    /**
     * LOCAL tells Glide the data came from on-device storage rather than a remote source.
     */
    override fun getDataSource(): DataSource = DataSource.LOCAL

}
