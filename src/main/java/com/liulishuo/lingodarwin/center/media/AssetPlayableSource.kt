/*
 * Supplies a sound from the app's bell assets folder as an asset URI, which CouchPlayer prepares
 * through its Uri branch.
 */
package com.liulishuo.lingodarwin.center.media

import android.net.Uri

class AssetPlayableSource(private val assetName: String) : PlayableSource<Any> {
    override fun getSource(): Any {
        return getAssetUri()
    }

    fun getAssetUri(): Uri = Uri.parse("asset:///bell/${assetName}")

    override fun describe(): String {
        return "AssetsPlayableSource(bell/${assetName})"
    }
}
