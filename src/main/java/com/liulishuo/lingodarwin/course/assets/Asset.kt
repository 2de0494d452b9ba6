/*
 * Represents a downloadable asset as a remote URL plus an optional expected MD5. Two instances
 * with the same URL and MD5 are equal and hash alike.
 */
package com.liulishuo.lingodarwin.course.assets

import java.net.URL

open class Asset(private val remoteURL: URL,
                 open val md5: String?) : UrlProvider {

    override val url: URL
        get() = remoteURL

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Asset) return false

        if (url != other.url) return false
        if (md5 != other.md5) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        // A null md5 hashes as 0, so assets without an MD5 still hash by URL alone.
        result = 31 * result + (md5?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Asset(remoteURL=$url, md5=$md5)"
    }
}
