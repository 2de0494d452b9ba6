package com.liulishuo.lingodarwin.course.assets

import com.liulishuo.lingodarwin.course.assets.error.AssetError
import com.liulishuo.okdownload.DownloadContext

/**
 * Fetches lesson assets into the local store through [downloader]: [onProgress] gets the finished
 * and the whole list after each asset, [onError] each failure, [onFinish] the completed assets
 * and the errors once all have ended.
 */
open class AssetStore internal constructor(
        internal val downloader: AssetDownloader2 = AssetDownloader2()) {

    fun download(
            assetList: List<Asset>,
            priority: AssetsFetchPriority = AssetsFetchPriority.NORMAL,
            onProgress: ((List<Asset>, List<Asset>) -> Unit)? = null,
            onError: ((AssetError) -> Unit)? = null,
            onFinish: ((List<Asset>, List<AssetError>) -> Unit)? = null,
            queueSet: DownloadContext.QueueSet = DownloadContext.QueueSet()) {
        downloader.download(assetList, priority, onProgress, onError, onFinish, queueSet)
    }

    fun fetchAssets(
            assetList: List<Asset>,
            priority: AssetsFetchPriority = AssetsFetchPriority.NORMAL,
            onProgress: ((List<Asset>, List<Asset>) -> Unit)? = null,
            onError: ((AssetError) -> Unit)? = null,
            onFinish: ((List<Asset>, List<AssetError>) -> Unit)? = null) {
        download(assetList, priority, onProgress, onError, onFinish)
    }

    /** Stops the given assets' downloads. */
    fun cancelDownload(assetList: List<Asset>) {
        downloader.cancelAssets(assetList)
    }

    /** Stops every download. */
    fun cancel() {
        downloader.cancel()
    }
}

object AssetManager : AssetStore()

/** The asset store under the name the exercise screens use. */
typealias AssetLoader = AssetManager
