package com.liulishuo.uploader.aliyun.oss.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    /**
     * Offset (ms) of the server's clock from this device's, added to the current time; 0 until a
     * caller fixes it.
     */
    @Volatile
    var skewMillis: Long = 0

    /** The current time, skew applied, as an RFC 822 date in GMT (the HTTP Date header form). */
    fun currentFixedSkewedTimeInRFC822Format(): String {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(Date(System.currentTimeMillis() + skewMillis))
    }
}
