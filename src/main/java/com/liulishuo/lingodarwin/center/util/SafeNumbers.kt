package com.liulishuo.lingodarwin.center.util

/** The number as a Double, 0.0 when it is null (optional protobuf fields). */
fun Number?.toSafeDouble(): Double = this?.toDouble() ?: 0.0
