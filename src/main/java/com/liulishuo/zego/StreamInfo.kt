/*
 * Identifies a stream by its id and owning user id. Equality compares both fields and the hash
 * combines the same two, so equal instances collapse to one entry as set or map keys.
 */
package com.liulishuo.zego

class StreamInfo(
    val id: String,
    val userId: String
) {
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is StreamInfo -> false
            id != other.id -> false
            userId != other.userId -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }

    override fun toString(): String {
        return "Stream(id=$id, userId=$userId)"
    }
}
