/*
 * Serializable tree node with a type code, data, parent and child links and a mutable practice
 * counter. Equality and hashing use only type, data and practiceCount.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import java.io.Serializable

data class Node(
        val type: Int,
        val data: Data,
        val parent: Node?,
        val children: List<Node>
) : Serializable {
    /**
     * Integer codes for the type field; typeName maps any other value to Unknown.
     */
    companion object NodeTypeLabels {
        const val TYPE_INVALID = -1
        const val TYPE_SENTENCE = 0
        const val TYPE_CHUNK = 1
        const val TYPE_WORD = 2

        fun typeName(type: Int) = when (type) {
            TYPE_INVALID -> "Invalid"
            TYPE_SENTENCE -> "Sentence"
            TYPE_CHUNK -> "Chunk"
            TYPE_WORD -> "Word"
            else -> "Unknown"
        }
    }

    var practiceCount: Int = 0
    /**
     * Depth level: sentence 0, chunk 1, word 2. Invalid and unknown types also give 0.
     */
    val hierarchy: Int
        get() = when (type) {
            TYPE_SENTENCE -> 0
            TYPE_CHUNK -> 1
            TYPE_WORD -> 2
            else -> 0
        }

    override fun toString(): String {
        return "Node(type=${NodeTypeLabels.typeName(type)}, data=$data, practiceCount=$practiceCount)"
    }

    /**
     * Parent and children take no part, so comparing two nodes never walks the tree. A change to
     * practiceCount changes both equality and hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Node

        if (type != other.type) return false
        if (data != other.data) return false
        if (practiceCount != other.practiceCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + data.hashCode()
        result = 31 * result + practiceCount
        return result
    }
}
