/*
 * Pairs a word with a point count and makes it Parcelable; equality and hashing depend on the word
 * alone, so two models with the same word but different points compare equal.
 */
package com.liulishuo.overlord.course.model

import android.os.Parcel
import android.os.Parcelable

class WordPointModel(var word: String? = null, var point: Int = 0) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, string first and then int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()) {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as WordPointModel?

        if (word != that!!.word) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the word's hash, or 0 for a null word, to stay consistent with equals.
        return if (word != null) word!!.hashCode() else 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(word)
        parcel.writeInt(point)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WordPointModel> {
        override fun createFromParcel(parcel: Parcel): WordPointModel {
            return WordPointModel(parcel)
        }

        override fun newArray(size: Int): Array<WordPointModel?> {
            return arrayOfNulls(size)
        }
    }

}
