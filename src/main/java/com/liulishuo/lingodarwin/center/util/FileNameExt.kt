package com.liulishuo.lingodarwin.center.util

/** The file name for this text (e.g. a lesson id): its MD5 ([FileNameEncoder]), safe for the file system. */
fun String.toFileName(): String = FileNameEncoder.encode(this)
