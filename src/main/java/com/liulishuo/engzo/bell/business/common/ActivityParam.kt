/*
 * Encodes a GetSpecificActivityRequest to protobuf bytes, then to a single-line Base64 string for
 * use as a request parameter.
 */
package com.liulishuo.engzo.bell.business.common

import android.util.Base64
import com.liulishuo.engzo.bell.proto.bell_course.GetSpecificActivityRequest

fun GetSpecificActivityRequest.toRequestActivityParam(): String {
    val bytes = Base64.encode(this.encode(), Base64.NO_WRAP)
    return String(bytes)
}
