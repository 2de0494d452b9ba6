/*
 * Holds the newbie setup data (interests, an interest limit, an opening string and professions)
 * and lets it pass between Android components as a Parcelable. Each type writes its fields to a
 * Parcel in one fixed order, and its Parcel constructor reads them back in that same order. The
 * outer type hands each list entry to the nested Interest or Profession CREATOR.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class NewbieConfiguration(val interests: List<Interest>,
                               val interestsLimit: Int,
                               val openning: String,
                               val professions: List<Profession>): Parcelable, DWRetrofitable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later value; for example, the Int would then be read from string bytes.
     */
    constructor(source: Parcel) : this(
            source.createTypedArrayList(Interest.CREATOR),
            source.readInt(),
            source.readString(),
            source.createTypedArrayList(Profession.CREATOR)
    )

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * Writes both lists as typed lists, so each entry goes through its own writeToParcel;
     * createTypedArrayList reads them back with the matching CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(interests)
        writeInt(interestsLimit)
        writeString(openning)
        writeTypedList(professions)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewbieConfiguration> = object : Parcelable.Creator<NewbieConfiguration> {
            override fun createFromParcel(source: Parcel): NewbieConfiguration = NewbieConfiguration(source)
            override fun newArray(size: Int): Array<NewbieConfiguration?> = arrayOfNulls(size)
        }
    }

    data class Interest(val icon_2x: String,
                        val icon_3x: String,
                        val id: String,
                        val name: String,
                        val professionIds: List<String>) : Parcelable, DWRetrofitable {
        /**
         * Reads four strings and then the string list, matching writeToParcel;
         * createStringArrayList pairs with writeStringList.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.createStringArrayList()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(icon_2x)
            writeString(icon_3x)
            writeString(id)
            writeString(name)
            writeStringList(professionIds)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Interest> = object : Parcelable.Creator<Interest> {
                override fun createFromParcel(source: Parcel): Interest = Interest(source)
                override fun newArray(size: Int): Array<Interest?> = arrayOfNulls(size)
            }
        }
    }

    data class Profession(val icon_2x: String,
                          val icon_3x: String,
                          val id: String,
                          val name: String,
                          val selectedIcon_2x: String,
                          val selectedIcon_3x: String) : Parcelable, DWRetrofitable {
        /**
         * Reads the six strings in writeToParcel's order. Since all of them are Strings, a swapped
         * pair would load without error but with wrong values.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(icon_2x)
            writeString(icon_3x)
            writeString(id)
            writeString(name)
            writeString(selectedIcon_2x)
            writeString(selectedIcon_3x)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Profession> = object : Parcelable.Creator<Profession> {
                override fun createFromParcel(source: Parcel): Profession = Profession(source)
                override fun newArray(size: Int): Array<Profession?> = arrayOfNulls(size)
            }
        }
    }
}
