/*
 * Resolves a file's canonical parent, creates any missing directories, and throws IOException if
 * the parent is still not a directory afterwards.
 */
package com.liulishuo.lingodarwin.scorer.processor

import java.io.File
import java.io.IOException

@Throws(IOException::class)
fun ensureParentDirs(file: File) {
    val canonicalFile = file.canonicalFile
    val parent = canonicalFile.parentFile
    if (parent != null) {
        parent.mkdirs()
        if (!parent.isDirectory) {
            throw IOException("Unable to create parent directories of $file")
        }
    }
}
