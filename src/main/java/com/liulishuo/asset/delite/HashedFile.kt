/*
 * Pairs a resource file with the MD5 hash it was verified against.
 */
package com.liulishuo.asset.delite

import java.io.File

data class HashedFile(val file: File, val resourceHash: String)
