/*
 * Carries an audio recording format (sample rate, channel count, bits per sample) as a Parcelable,
 * written and read back as three ints in one fixed order.
 */
package com.liulishuo.lingodarwin.scorer.util

import android.os.Parcel
import android.os.Parcelable

class DWRecorderProperty(val sampleRate: Int, val channels: Int, private val bitsPerSample: Int) :
  Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(sampleRate)
    parcel.writeInt(channels)
    parcel.writeInt(bitsPerSample)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<DWRecorderProperty> = Creator()
  }

  class Creator : Parcelable.Creator<DWRecorderProperty> {
    override fun createFromParcel(parcel: Parcel): DWRecorderProperty {
      // Kotlin evaluates arguments left to right, so the three reads land in sampleRate, channels
      // and bitsPerSample in write order.
      return DWRecorderProperty(parcel.readInt(), parcel.readInt(), parcel.readInt())
    }

    override fun newArray(size: Int): Array<DWRecorderProperty?> {
      return arrayOfNulls(size)
    }

  }

}
