/*
 * Separates the one shared header row, an object so every HeaderItem is the same instance, from
 * score rows that compare equal when their wrapped KpScoreData does.
 */
package com.liulishuo.engzo.bell.business.adapter

sealed class KpScoreItemData {
    class Item(val data: KpScoreData) : KpScoreItemData() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "Item(data=$data)"
        }
    }

    object HeaderItem : KpScoreItemData()
}
