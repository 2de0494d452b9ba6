/*
 * Describes one chunk or sub-chunk with its id, optional parent id, grade and width; equals,
 * hashCode and toString are written by hand over all five properties.
 */
package com.liulishuo.overlord.corecourse.model.srchunking

class SrChunkItem(
    val type: Type,
    val chunkId: Long,
    val parentChunkId: Long?,
    var grade: Int,
    val width: Int
) {
    enum class Type { CHUNK, SUB_CHUNK }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other is SrChunkItem) {
                (type == other.type) && (chunkId == other.chunkId) &&
                    (parentChunkId == other.parentChunkId) &&
                    (grade == other.grade) && (width == other.width)
            } else {
                false
            }
        }
    }

    /**
     * Since grade is a var, changing it changes the hash, so an item mutated inside a HashSet or
     * used as a HashMap key can no longer be found.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + chunkId.hashCode()
        // A null parentChunkId contributes 0 here.
        result = 31 * result + parentChunkId.hashCode()
        result = 31 * result + grade
        result = 31 * result + width
        return result
    }

    override fun toString(): String {
        return "SrChunkItem(type=$type, chunkId=$chunkId, parentChunkId=$parentChunkId, " +
            "grade=$grade, width=$width)"
    }
}
