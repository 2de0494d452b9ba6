package com.liulishuo.uploader.aliyun.oss.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {

    /**
     * The current time as an RFC 822 date in GMT (the HTTP Date header form). The device clock is
     * taken as is: no skew from the server's clock is applied.
     */
    fun currentFixedSkewedTimeInRFC822Format(): String {
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(Date())
    }
}
