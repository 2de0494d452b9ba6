/*
 * Narrows directory listings down to existing regular files, skipping subdirectories.
 */
package com.liulishuo.lingodarwin.center.leak

import java.io.File
import java.io.FileFilter

internal object RegularFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        return file.isFile && file.exists()
    }
}
