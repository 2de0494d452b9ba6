/*
 * Holds one node's score, its correctness and its byte and token ranges, and can be sent through a
 * Parcel or Java serialization. writeToParcel writes the fields in a fixed order, and
 * KPNodeScoreCreator reads them back in that same order. Each Range is written inline through its
 * own writer and read back through Range.CREATOR. Changing either order corrupts every field that
 * follows.
 */
package com.liulishuo.lingodarwin.center.model.course

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * kp 评测结果
 */
data class KPNodeScore(var nodeId: String,
                       var nodeScore: Int,
                       var correctness: Int,
                       var byteRange: Range,
                       var tokenRange: Range) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(nodeId)
            writeInt(nodeScore)
            writeInt(correctness)
            // Ranges are written inline with no class header, so the reader must call
            // Range.CREATOR directly rather than readParcelable.
            byteRange.writeToParcel(this, 0)
            tokenRange.writeToParcel(this, 0)
        }
    }

    class KPNodeScoreCreator : Parcelable.Creator<KPNodeScore> {
        override fun newArray(size: Int): Array<KPNodeScore?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(`in`: Parcel): KPNodeScore {
            with(`in`) {
                return KPNodeScore(
                    readString(),
                    readInt(),
                    readInt(),
                    Range.CREATOR.createFromParcel(this),
                    Range.CREATOR.createFromParcel(this))
            }
        }
    }

    data class Range(
            val begin: Int,
            val end: Int
    ) : Parcelable, Serializable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Range> = RangeCreator()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(begin)
                writeInt(end)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class RangeCreator : Parcelable.Creator<Range> {
            /**
             * Reads begin then end, the same order writeToParcel uses.
             */
            override fun createFromParcel(`in`: Parcel): Range {
                return Range(
                    `in`.readInt(),
                    `in`.readInt()
                )
            }

            override fun newArray(size: Int): Array<Range?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KPNodeScore> = KPNodeScoreCreator()
    }
}
