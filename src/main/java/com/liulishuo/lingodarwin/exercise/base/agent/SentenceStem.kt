/*
 * Pairs a sentence's text with a checked flag and writes both to an Android Parcel in the fixed
 * order that CREATOR reads back.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import android.os.Parcel
import android.os.Parcelable

data class SentenceStem(val checked: Boolean, val text: String) : Parcelable {

  public override fun describeContents(): Int {
    return 0
  }

  public override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The flag is stored as an int, 1 or 0, and any nonzero value reads back as true.
    parcel.writeInt(if (checked) 1 else 0)
    parcel.writeString(this.text)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<SentenceStem> = object : Parcelable.Creator<SentenceStem> {
      override fun createFromParcel(`in`: Parcel): SentenceStem {
        // Reads must match the order used in writeToParcel: the int flag first, then the text.
        return SentenceStem(`in`.readInt() != 0, `in`.readString())
      }

      override fun newArray(size: Int): Array<SentenceStem?> {
        return arrayOfNulls(size)
      }
    }
  }
}
