/*
 * Privilege status code with two optional links, plus helpers that turn the status into a label
 * and tag the target link.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import android.net.Uri

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UserPrivilege(val status: Int, val targetUrl: String?, val privilegeUrl: String?) : DWRetrofitable {
    /**
     * INVALID or any unknown status gives an empty string; only 1 and 2 get a label.
     */
    fun getUmsStatus(): String {
        return when (status) {
            NOT_ACTIVATED -> "dark"
            ACTIVATED -> "light"
            else -> ""
        }
    }

    /**
     * A null targetUrl yields an empty string; presale_entrance is appended after any existing
     * query parameters.
     */
    fun getTargetUrl(presaleEntrance: String): String {
        val url = targetUrl ?: return ""
        // Uri.Builder percent-encodes presaleEntrance, so spaces or ampersands in it do not break
        // the query.
        return Uri.parse(url).buildUpon().appendQueryParameter("presale_entrance", presaleEntrance).build().toString()
    }

    companion object {
        const val INVALID = 0
        const val NOT_ACTIVATED = 1
        const val ACTIVATED = 2
    }
}
