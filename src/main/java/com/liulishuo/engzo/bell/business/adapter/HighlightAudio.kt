/*
 * Pairs a display name with an audio path passed to the AudioItem base, and gives value equality
 * so two instances with the same name and path, both paths null included, compare and hash equal.
 */
package com.liulishuo.engzo.bell.business.adapter

class HighlightAudio(private val name: String, private val path: String?) : AudioItem(path) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HighlightAudio) return false

        if (name != other.name) return false
        if (path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (path?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HighlightAudio(name=$name, path=$path)"
    }
}
