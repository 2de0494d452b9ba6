package com.liulishuo.thanossdk.utils

import java.io.File

object FileUtils {
    /** The last part of a path, e.g. "/a/b/log.thanos" gives "log.thanos". */
    fun fileName(path: String): String = File(path).name
}
