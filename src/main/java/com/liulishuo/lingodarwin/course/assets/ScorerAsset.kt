/*
 * Asset holding text and spokenText; url returns the constructor's remote URL unchanged.
 */
package com.liulishuo.lingodarwin.course.assets

import java.net.URL

class ScorerAsset(
    remoteURL: URL,
    override val md5: String?,
    val text: String,
    val spokenText: String
) : Asset(remoteURL, md5) {

    private val remoteUrl = remoteURL

    override val url: URL
        get() = remoteUrl
}
