/*
 * Accepts file names ending in ".mp3"; the match is case-sensitive.
 */
package com.liulishuo.overlord.videocourse

import java.io.File
import java.io.FilenameFilter

internal object Mp3Filter : FilenameFilter {
    override fun accept(dir: File, name: String): Boolean {
        return name.endsWith(".mp3")
    }
}
