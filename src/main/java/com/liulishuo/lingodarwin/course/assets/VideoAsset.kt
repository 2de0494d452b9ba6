/*
 * Video asset with optional clip subtitles; url returns the remote URL given at construction.
 */
package com.liulishuo.lingodarwin.course.assets

import java.net.URL

class VideoAsset(
    remoteURL: URL,
    override val md5: String?,
    val clipSubtitles: List<ClipSubtitle>?
) : Asset(remoteURL, md5) {

    private val remoteUrl = remoteURL

    override val url: URL
        get() = remoteUrl
}
