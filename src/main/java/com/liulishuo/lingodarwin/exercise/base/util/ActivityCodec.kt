/*
 * Turns a Base64 string, read with Android's default flags, back into an Activity by parsing the
 * bytes with its generated protobuf adapter.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import android.util.Base64
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import java.util.InvalidPropertiesFormatException

class ActivityCodec {
    companion object {
        @Throws(InvalidPropertiesFormatException::class)
        fun decodeActivity(content: String): Activity =
            Activity.ADAPTER.decode(
                Base64.decode(
                    content,
                    Base64.DEFAULT
                )
            )
    }
}
