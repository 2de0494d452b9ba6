/*
 * Carries a list of activity IDs and a voice-recording flag through an Android Parcel.
 * writeToParcel writes the list, then the flag as an int, and the CREATOR reads them back in that
 * same order.
 */
package com.liulishuo.lingodarwin.session.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ActivityCollectData(
        val activityIDs: List<String> = emptyList(),
        val containVoiceRecording: Boolean) : Parcelable, DWRetrofitable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(activityIDs)
        parcel.writeInt(if (containVoiceRecording) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityCollectData> = ActivityCollectDataCreator()
    }

    class ActivityCollectDataCreator : Parcelable.Creator<ActivityCollectData> {
        override fun createFromParcel(parcel: Parcel): ActivityCollectData {
            val list = parcel.createStringArrayList()
            // The flag is written as 1 for true and 0 for false, and any nonzero value read back
            // counts as true.
            val voiceRecording = parcel.readInt() != 0
            return ActivityCollectData(list, voiceRecording)
        }

        override fun newArray(size: Int): Array<ActivityCollectData?> = arrayOfNulls(size)
    }
}
