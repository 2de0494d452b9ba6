/*
 * Holds a user's privilege status with two optional URLs, and derives from them a status label and
 * a target URL with an entrance parameter added.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import android.net.Uri
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingUserPrivilege(val status: Int, val targetUrl: String?, val privilegeUrl: String?) : DWRetrofitable {

    companion object {
        const val INVALID = 0
        const val NOT_ACTIVATED = 1
        const val ACTIVATED = 2
    }

    /**
     * NOT_ACTIVATED gives "dark", ACTIVATED gives "light", and INVALID or any other value gives an
     * empty string.
     */
    val umsStatus: String
        get() {
            return when (status) {
                NOT_ACTIVATED -> "dark"
                ACTIVATED -> "light"
                else -> ""
            }
        }

    /**
     * Appends presale_entrance to targetUrl; a null targetUrl yields an empty string.
     */
    fun getTargetUrl(presaleEntrance: String): String {
        val url = targetUrl ?: return ""
        // Uri adds the parameter after any existing query and encodes its value, so "a?x=1" with
        // "s" becomes "a?x=1&presale_entrance=s".
        return Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("presale_entrance", presaleEntrance)
                .build()
                .toString()
    }
}
