package com.liulishuo.lingodarwin.course.assets

import java.util.regex.Pattern

fun UrlProvider.getLocalURL(): String =
        AssetManager2.getInstance().assetLocalStorage.getLocalFilePath(remoteURL)

fun UrlProvider.getAvailable(): Boolean =
        AssetManager2.getInstance().assetLocalStorage.isLocalFileAvailable(remoteURL)

fun UrlProvider.isGif(): Boolean {
    val url = remoteURL.toString()
    // The pattern matches anywhere in the URL, so "x.gif@2x" and "x.gif?v=1" both count.
    val pattern = Pattern.compile(".gif(@\\dx)?")
    return url.contains(pattern.toRegex())
}
