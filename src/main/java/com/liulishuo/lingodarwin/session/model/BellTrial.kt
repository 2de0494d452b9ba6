/*
 * Holds a title, a list of rich-text sentence strings, an optional nested Conversion and a kpName,
 * and flattens them into a Parcel. BellTrial writes its fields in a fixed order and embeds the
 * Conversion's fields inline behind a presence marker. BellTrialCreator reads them back in exactly
 * that order and hands the nested part to Conversion.CREATOR. Parcel values carry no field names,
 * so any change to the write order must be made in both the writer and the creators.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

@SuppressLint("ParcelCreator")
data class BellTrial(val title: String?,
                     val sentenceRichText: List<String>?,
                     val conversion: Conversion?,
                     val kpName: String?) : Parcelable, DWRetrofitable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(sentenceRichText)
        // a leading 1/0 marks whether a conversion follows
        if (conversion != null) {
            parcel.writeInt(1)
            // The Conversion's strings are written inline with no class tag, so the reader must
            // call Conversion.CREATOR directly and cannot use readParcelable.
            conversion.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(kpName)
    }

    @SuppressLint("ParcelCreator")
    data class Conversion(
            val tip: String?,
            val lessonName: String?,
            val label: String?,
            val icon: String?,
            val lessonID: String?
    ) : Parcelable, DWRetrofitable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the five nullable strings in declaration order, and ConversionCreator reads them
         * back in the same order. A null string comes back as null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(tip)
            parcel.writeString(lessonName)
            parcel.writeString(label)
            parcel.writeString(icon)
            parcel.writeString(lessonID)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Conversion> = ConversionCreator()
        }

        class ConversionCreator : Parcelable.Creator<Conversion> {
            override fun createFromParcel(parcel: Parcel): Conversion {
                val tip = parcel.readString()
                val lessonName = parcel.readString()
                val label = parcel.readString()
                val icon = parcel.readString()
                val lessonID = parcel.readString()
                return Conversion(tip, lessonName, label, icon, lessonID)
            }

            override fun newArray(size: Int): Array<Conversion?> = arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BellTrial> = BellTrialCreator()
    }

    class BellTrialCreator : Parcelable.Creator<BellTrial> {
        override fun createFromParcel(parcel: Parcel): BellTrial {
            val title = parcel.readString()
            val sentenceRichText = parcel.createStringArrayList()
            // A marker of 0 gives null and reads nothing more. Any other value means the five
            // Conversion strings follow, and they are read before kpName.
            val conversion = if (parcel.readInt() != 0) Conversion.CREATOR.createFromParcel(parcel) else null
            val kpName = parcel.readString()
            return BellTrial(title, sentenceRichText, conversion, kpName)
        }

        override fun newArray(size: Int): Array<BellTrial?> = arrayOfNulls(size)
    }
}
