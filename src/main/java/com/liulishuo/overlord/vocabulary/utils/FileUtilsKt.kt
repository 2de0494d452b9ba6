/*
 * Helpers for copying a stream, creating a file's parent directories and moving a file. When a
 * plain rename fails, moveFile copies the file with overwrite and then deletes the source. If the
 * source cannot be deleted, it tries to remove the copy before it throws.
 */
package com.liulishuo.overlord.vocabulary.utils

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

fun copyStream(inputStream: InputStream, outputStream: OutputStream) {
  inputStream.copyTo(outputStream)
}

/**
 * Resolves the canonical file first, so a relative path still has a parent. isDirectory is checked
 * because mkdirs also returns false when the directory already exists.
 */
@Throws(IOException::class)
fun ensureParentDirs(file: File) = file.canonicalFile.let {
  val parent = it.parentFile
  if (parent != null) {
    parent.mkdirs()
    if (!parent.isDirectory) {
      throw IOException("Unable to create parent directories of $file")
    }
  }
  Unit
}

@Throws(IOException::class)
fun moveFile(from: File, to: File) = when {
  (from == to) -> throw IllegalArgumentException("Source $from and destination $to must be different")
  from.renameTo(to) -> Unit
  else -> {
    from.copyTo(to, overwrite = true)
    when {
      from.delete() -> Unit
      to.delete() -> throw IOException("Unable to delete $from")
      else -> throw IOException("Unable to delete $to")
    }
  }
}
