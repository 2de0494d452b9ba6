/*
 * Holds a serializable title and description pair, marked DWRetrofitable like the other models.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class AboutUsModel(
    val title: String,
    val desc: String
) : DWRetrofitable, Serializable
