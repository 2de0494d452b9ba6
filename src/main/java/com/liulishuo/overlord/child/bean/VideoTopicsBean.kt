/*
 * Wraps a list of video topic beans as one serializable response object.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class VideoTopicsBean(val data: List<VideoTopicBean>) : DWRetrofitable, Serializable
