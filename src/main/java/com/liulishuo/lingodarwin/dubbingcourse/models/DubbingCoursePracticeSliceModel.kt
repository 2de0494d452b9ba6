/*
 * Holds one practice slice of a dubbing course as a Parcelable, so Android components can pass it
 * along. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * and CREATOR rebuilds instances from a parcel.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class DubbingCoursePracticeSliceModel : Parcelable, DWRetrofitable {
    var id: String? = null
    var text: String = ""
    var spokenText: String? = null
    var translatedText: String? = null
    var scoreModelPath: String? = null
    var startTime: Double = 0.toDouble()
    var endTime: Double = 0.toDouble()
    var lessonId: String? = null
    var isPracticed: Boolean = false
    var recordResultPath: String? = null
    /**
     * Starts at -1 rather than 0 and is parcelled unchanged, so this default survives a round
     * trip.
     */
    var score = -1
    var kpNodeScores: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any reordered or added
     * field must change both methods together.
     */
    protected constructor(`in`: Parcel) {
        id = `in`.readString()
        // The non-null assertion throws if the parcel holds a null string here; writeToParcel
        // never writes one because text cannot be null.
        text = `in`.readString()!!
        spokenText = `in`.readString()
        translatedText = `in`.readString()
        scoreModelPath = `in`.readString()
        startTime = `in`.readDouble()
        endTime = `in`.readDouble()
        lessonId = `in`.readString()
        // Any nonzero byte reads as true, and writeToParcel only writes 1 or 0.
        isPracticed = `in`.readByte().toInt() != 0
        recordResultPath = `in`.readString()
        score = `in`.readInt()
        kpNodeScores = `in`.readString()
    }

    constructor() {}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(text)
        dest.writeString(spokenText)
        dest.writeString(translatedText)
        dest.writeString(scoreModelPath)
        dest.writeDouble(startTime)
        dest.writeDouble(endTime)
        dest.writeString(lessonId)
        dest.writeByte((if (isPracticed) 1 else 0).toByte())
        dest.writeString(recordResultPath)
        dest.writeInt(score)
        dest.writeString(kpNodeScores)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android reads to
     * rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<DubbingCoursePracticeSliceModel>  {
        override fun createFromParcel(parcel: Parcel): DubbingCoursePracticeSliceModel {
            return DubbingCoursePracticeSliceModel(parcel)
        }

        override fun newArray(size: Int): Array<DubbingCoursePracticeSliceModel?> {
            return arrayOfNulls(size)
        }
    }
}
