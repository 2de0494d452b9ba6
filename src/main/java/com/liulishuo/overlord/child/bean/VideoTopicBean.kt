/*
 * Holds one video topic's id, title and cover image URL as a serializable network bean.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class VideoTopicBean(
    val id: String,
    val title: String,
    val coverUrl: String) : DWRetrofitable, Serializable
