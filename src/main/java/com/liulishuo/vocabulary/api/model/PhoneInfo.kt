/*
 * Ties a syllable phone to a letter index and an IPA index, and can be passed as an Android parcel
 * or through Java serialization. writeToParcel stores the phone and then the two ints, and the
 * creator reads them back in that same order.
 */
package com.liulishuo.vocabulary.api.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.model.course.WordInfo
import java.io.Serializable

data class PhoneInfo(
    val phone: WordInfo.Syllable.Phone,
    val letterIndex: Int,
    val ipaIndex: Int
) : Parcelable, Serializable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(phone, flags)
        dest.writeInt(letterIndex)
        dest.writeInt(ipaIndex)
    }

    class PhoneInfoCreator : Parcelable.Creator<PhoneInfo> {
        /**
         * Throws if the parcel holds a null phone, and the class loader lets the Phone type be
         * found.
         */
        override fun createFromParcel(source: Parcel) = PhoneInfo(
            source.readParcelable<WordInfo.Syllable.Phone>(PhoneInfo::class.java.classLoader)!!,
            source.readInt(), source.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<PhoneInfo>(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android looks up by name to rebuild the
         * object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneInfo> = PhoneInfoCreator()
    }
}
