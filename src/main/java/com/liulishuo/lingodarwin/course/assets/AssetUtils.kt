package com.liulishuo.lingodarwin.course.assets

import java.util.regex.Pattern

fun UrlProvider.getLocalURL(): String =
        AssetManager2.getInstance().assetLocalStorage.getLocalFilePath(url)

fun UrlProvider.getAvailable(): Boolean =
        AssetManager2.getInstance().assetLocalStorage.isLocalFileAvailable(url)

fun UrlProvider.isGif(): Boolean {
    val url = url.toString()
    // The pattern matches at the end of the path, so "x.gif@2x" and "x.gif?v=1" both count.
    val pattern = Pattern.compile("\\.gif(@\\dx)?([?#]|$)")
    return url.contains(pattern.toRegex())
}

/** The names the lesson data use for an asset's local file (where the downloader puts it). */
val UrlProvider.localURL: String
    @JvmName("localURLOf")
    get() = getLocalURL()

val UrlProvider.isAvailable: Boolean
    @JvmName("isAvailableLocally")
    get() = getAvailable()

fun UrlProvider.localPath(): String = getLocalURL()

fun UrlProvider.toPath(): String = getLocalURL()

fun UrlProvider.getPath(): String = getLocalURL()

fun UrlProvider.toUrl(): String = getLocalURL()

fun UrlProvider.urlOf(): String = getLocalURL()

fun UrlProvider.getUrl(): String = getLocalURL()

fun UrlProvider.getAudioUrl(): String = getLocalURL()

/** An asset whose file is in the local store. */
typealias LocalAsset = Asset

/** The same, for callers that name the holder. */
object AssetUtils {
    @JvmStatic
    fun getLocalURL(asset: UrlProvider): String = asset.getLocalURL()

    @JvmStatic
    fun getLocalPath(asset: UrlProvider): String = asset.getLocalURL()

    @JvmStatic
    fun getPath(asset: UrlProvider): String = asset.getLocalURL()

    @JvmStatic
    fun getUrl(asset: UrlProvider): String = asset.getLocalURL()

    @JvmStatic
    fun resolvePath(asset: UrlProvider): String = asset.getLocalURL()

    @JvmStatic
    fun toUrl(asset: UrlProvider): String = asset.getLocalURL()
}
