/*
 * Chunk describes one piece of a sentence for a repeat-after-me exercise: its text, audio paths,
 * what was said, a score and a display status. Chunks can hold child chunks, so one chunk can be
 * the root of a tree. The tree is sent through Android Parcel by writing fields in a fixed order
 * and reading them back in the same order. The score and status can change after creation so that
 * scoring can fill them in.
 */
package com.liulishuo.lingodarwin.exercise.sr

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.sr.view.ChunksLayout

class Chunk(
    val level: Int,
    val text: String,
    val audioPath: String,
    val audioScorerPath: String,
    children: ArrayList<Chunk>?,
    val spokenText: String,
    score: Float,
    status: ChunksLayout.ChunkStatus
) : Parcelable {

    var children: ArrayList<Chunk>? = children

    var score: Float = score

    var status: ChunksLayout.ChunkStatus = status

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(level)
            writeString(text)
            writeString(audioPath)
            writeString(audioScorerPath)
            // A flag of 1 or 0 tells the reader whether a child list follows. A size of 0 is still
            // written as 1 followed by 0, so an empty list comes back as an empty list and not as
            // null.
            if (children != null) {
                writeInt(1)
                writeInt(children!!.size)
                children!!.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }
            writeString(spokenText)
            writeFloat(score)
            // The status is stored by enum name, and the reader rebuilds it with valueOf. A name
            // that the enum no longer has would make reading fail.
            writeString(status.name)
        }
    }

    class ChunkCreator : Parcelable.Creator<Chunk> {
        override fun createFromParcel(parcel: Parcel): Chunk {
            return parcel.run {
                Chunk(
                    readInt(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() != 0) {
                        // Each child is read with the same creator, so it uses the same field
                        // order as writeToParcel. The count goes down to zero.
                        var count = readInt()
                        ArrayList<Chunk>(count).apply {
                            while (count != 0) {
                                add(CREATOR.createFromParcel(parcel))
                                count--
                            }
                        }
                    } else null,
                    readString(),
                    readFloat(),
                    ChunksLayout.ChunkStatus.valueOf(readString())
                )
            }
        }

        override fun newArray(size: Int): Array<Chunk?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Chunk> = ChunkCreator()
    }
}
