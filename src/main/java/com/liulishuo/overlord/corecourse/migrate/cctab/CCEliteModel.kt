/*
 * Serializable elite-card data made of four nullable strings.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import java.io.Serializable

data class CCEliteModel(
    val bgImage: String?,
    val text: String?,
    val title: String?,
    val url: String?
) : Serializable {

    /**
     * Only null fails the check; empty strings still count as valid.
     */
    fun isValid() = bgImage != null && text != null && title != null && url != null
}
