/*
 * Ad settings: a flag for a floating ad plus that ad's optional id, image and url.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class AdConfig(
    val hasFloatingAd: Boolean = false,
    val floatingAd: Ad? = null
) : Serializable {

    data class Ad(
        val id: Int = 0,
        val image: String,
        val url: String
    ) : Serializable

}
