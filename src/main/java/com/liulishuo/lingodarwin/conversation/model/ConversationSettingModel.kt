/*
 * Carries a conversation's settings (title, description, background url, pt text and two optional
 * lists of tips) and can travel through an Android Parcel. The secondary constructor rebuilds the
 * object by reading the fields in the order that writeToParcel writes them.
 */
package com.liulishuo.lingodarwin.conversation.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConversationSettingModel(var title: String = "", var description: String = "", var bgUrl: String = "",
                                    var ptText: String = "", var matchContents: List<ConvoTipModel>? = null,
                                    var resultContents: List<ConvoTipModel>? = null) : Parcelable, DWRetrofitable {
    /**
     * Reads the fields in the exact order that writeToParcel writes them. Reordering either side
     * would shift every later field onto the wrong value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(ConvoTipModel.CREATOR),
            parcel.createTypedArrayList(ConvoTipModel.CREATOR))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(bgUrl)
        parcel.writeString(ptText)
        // Each list is read back through ConvoTipModel.CREATOR, so its elements use
        // ConvoTipModel's own parcel layout.
        parcel.writeTypedList(matchContents)
        parcel.writeTypedList(resultContents)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConversationSettingModel> {
        override fun createFromParcel(parcel: Parcel): ConversationSettingModel {
            return ConversationSettingModel(parcel)
        }

        override fun newArray(size: Int): Array<ConversationSettingModel?> {
            return arrayOfNulls(size)
        }
    }

}
