package com.liulishuo.asset.delite

import android.content.Context

/**
 * The scorers' entry to the delite resource: loads it into the native engine, as [AssetLoader.init]
 * does, and looks for a newer one for the next start.
 */
object DeliteAssetIniter {
    @JvmStatic
    fun init(context: Context): Boolean = AssetLoader.init(context)
}
