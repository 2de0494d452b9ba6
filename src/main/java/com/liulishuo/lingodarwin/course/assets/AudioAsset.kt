/*
 * Audio asset carrying text forms and a duration; url returns the constructor's remote URL
 * unchanged.
 */
package com.liulishuo.lingodarwin.course.assets

import java.net.URL

class AudioAsset(
    remoteURL: URL,
    override val md5: String?,
    val plainText: String?,
    val richText: String?,
    val duration: Int
) : Asset(remoteURL, md5) {

    private val remoteUrl = remoteURL

    override val url: URL
        get() = remoteUrl
}
