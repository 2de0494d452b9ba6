/*
 * Serializable config with a single shareBubble switch, off unless given.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class FeatureConfig(
    val shareBubble: Boolean = false
) : DWRetrofitable, Serializable
