/*
 * Carries sentence completion scorer metadata (type, question type, reference text), gives a JSON
 * form through toJsonStr, and implements Parcelable; writeToParcel and createFromParcel must
 * handle the fields in the same order.
 */
package com.liulishuo.lingodarwin.exercise.sc.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.exercise.base.DWKeepable
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.util.toJson

data class SentenceCompletionScoreMetaData(
    val type: String = "telis",
    val questionType: Int = 8,
    val refText: String
) : LocalScorerMetaData(), Parcelable, DWKeepable {

    /**
     * Serializes this instance with toJson, including the type and questionType defaults.
     */
    override fun toJsonStr(): String {
        return this.toJson()
    }

    /**
     * Writes type, questionType, then refText, the exact order createFromParcel reads them back
     * in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(questionType)
        parcel.writeString(refText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which the Parcelable mechanism looks up
         * by name.
         */
        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<SentenceCompletionScoreMetaData> {
        override fun createFromParcel(parcel: Parcel): SentenceCompletionScoreMetaData {
            // Arguments are positional and match the write order; each !! throws
            // NullPointerException if readString returns null.
            return SentenceCompletionScoreMetaData(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SentenceCompletionScoreMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
