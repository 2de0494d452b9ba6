/*
 * Wraps a Context as an inline value type with no added behavior.
 */
package com.liulishuo.asset.delite

import android.content.Context

@JvmInline
value class AssetDir(val context: Context)
