/*
 * Describes an answer option and makes it Parcelable by hand. writeToParcel writes the fields in a
 * fixed order, and OptionCreator reads them back in that same order.
 */
package com.liulishuo.lingodarwin.exercise.base.data.shared

import android.os.Parcel
import android.os.Parcelable

data class Option(
    val id: Int,
    val content: String,
    val optionType: OptionType,
    val picPath: String? = null,
    val audioPath: String? = null,
    val resourceId: String? = null
) : Parcelable {

    enum class OptionType {
        Picture,
        Text,
        Audio
    }

    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR: Parcelable.Creator<Option> = OptionCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(content)
        // The type is stored by enum name, so reading it back needs a constant with exactly this
        // name.
        parcel.writeString(optionType.name)
        parcel.writeString(picPath)
        parcel.writeString(audioPath)
        parcel.writeString(resourceId)
    }

    override fun describeContents(): Int = 0

    @Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE", "unused")
    class OptionCreator : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            // Reads must follow the write order above. A null content or type string throws at the
            // !!, and valueOf throws for a name that matches no OptionType constant.
            return Option(
                parcel.readInt(),
                parcel.readString()!!,
                OptionType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }
    }
}
