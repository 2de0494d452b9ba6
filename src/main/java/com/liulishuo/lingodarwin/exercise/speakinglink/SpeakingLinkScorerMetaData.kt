/*
 * Carries the reference text and type settings that are passed to a local scorer. It is parcelable
 * field by field and turns itself into JSON through toJsonStr.
 */
package com.liulishuo.lingodarwin.exercise.speakinglink

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.base.DWKeepable
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.util.toJson

/**
 * Only refText is required; type defaults to "telis" and questionType to 11, and SpeakingLinkData
 * relies on both defaults.
 */
data class SpeakingLinkScorerMetaData(
        val type: String = "telis",
        val questionType: Int = 11,
        val refText: String
) : LocalScorerMetaData(), Parcelable, DWKeepable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<SpeakingLinkScorerMetaData> {
            override fun createFromParcel(source: Parcel): SpeakingLinkScorerMetaData {
                // These positional arguments must follow the write order: type, questionType,
                // refText.
                return SpeakingLinkScorerMetaData(
                        source.readString(),
                        source.readInt(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<SpeakingLinkScorerMetaData?> {
                return arrayOfNulls(size)
            }
        }

    }

    override fun toJsonStr(): String = this.toJson()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeInt(questionType)
        dest.writeString(refText)
    }

}
