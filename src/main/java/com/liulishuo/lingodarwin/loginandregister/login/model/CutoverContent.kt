/*
 * Holds a title, a text and a display window given as from/to UTC milliseconds. Each level is
 * Parcelable. Each level's Parcel constructor reads fields in exactly the order its writeToParcel
 * writes them. Every field has a default, so Data() gives empty strings and a DisplayTime of zero
 * to zero.
 */
package com.liulishuo.lingodarwin.loginandregister.login.model

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CutoverContent(
    val data: Data = Data()
) : Parcelable, DWRetrofitable {
    /**
     * Passes Data's class loader so that readParcelable can resolve the nested class and its
     * CREATOR while unparceling.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<Data>(Data::class.java.classLoader)
    )

    /**
     * Returning 0 declares that no file descriptors are in the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeParcelable records the Data class name before its fields, which lets the matching
        // readParcelable find the right creator.
        writeParcelable(data, 0)
    }

    data class Data(
        val displayTime: DisplayTime = DisplayTime(),
        val text: String = "",
        val title: String = ""
    ) : Parcelable, DWRetrofitable {
        /**
         * The order must match writeToParcel: displayTime, then text, then title. Swapping the two
         * reads would silently exchange title and text.
         */
        constructor(source: Parcel) : this(
            source.readParcelable<DisplayTime>(DisplayTime::class.java.classLoader),
            source.readString(),
            source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeParcelable(displayTime, 0)
            writeString(text)
            writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data = Data(source)
                override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
            }
        }

        data class DisplayTime(
            val fromUtcMillis: Long = 0L,
            val toUtcMillis: Long = 0L
        ) : Parcelable, DWRetrofitable {
            /**
             * Reads two longs in write order, fromUtcMillis first.
             */
            constructor(source: Parcel) : this(
                source.readLong(),
                source.readLong()
            )

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeLong(fromUtcMillis)
                writeLong(toUtcMillis)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<DisplayTime> =
                    object : Parcelable.Creator<DisplayTime> {
                        override fun createFromParcel(source: Parcel): DisplayTime =
                            DisplayTime(source)

                        override fun newArray(size: Int): Array<DisplayTime?> =
                            arrayOfNulls(size)
                    }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CutoverContent> = object : Parcelable.Creator<CutoverContent> {
            override fun createFromParcel(source: Parcel): CutoverContent = CutoverContent(source)
            override fun newArray(size: Int): Array<CutoverContent?> = arrayOfNulls(size)
        }
    }
}
