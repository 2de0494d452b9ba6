/*
 * Wraps a path as a playable source. The suffix changes only the describe() text: path "a.mp3"
 * with suffix "v2" gives "play a.mp3-v2".
 */
package com.liulishuo.lingodarwin.center.media

class PathPlayableSource(
        val path: String,
        private var snapshotSuffix: String = ""
) : PlayableSource<Any> {

    override fun getSource(): Any {
        return path
    }

    override fun describe(): String = "play $path-$snapshotSuffix"
}
