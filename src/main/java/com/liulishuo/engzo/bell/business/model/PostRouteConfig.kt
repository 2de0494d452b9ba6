/*
 * Wraps a string-to-string config map and is both DWRetrofitable and Serializable.
 */
package com.liulishuo.engzo.bell.business.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable
import java.util.HashMap

data class PostRouteConfig(val config: HashMap<String, String>) : DWRetrofitable, Serializable
