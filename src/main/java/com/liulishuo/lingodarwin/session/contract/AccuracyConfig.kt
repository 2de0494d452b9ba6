/*
 * Carries the values of one accuracy result: summary text, a drawable and a raw resource id,
 * accuracy and experience numbers, and an optional sound Uri. It travels between Android
 * components as a Parcelable: writeToParcel writes the six fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. equals, hashCode and
 * toString cover all six fields, so two instances holding the same values compare equal.
 */
package com.liulishuo.lingodarwin.session.contract

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes

class AccuracyConfig constructor(
  var summaryText: String,
  @DrawableRes var summaryImageId: Int,
  @RawRes var lottieBackgroundId: Int,
  var accuracyValue: Int,
  var expValue: Int,
  var soundEffectUri: Uri?
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AccuracyConfig> =
        object : Parcelable.Creator<AccuracyConfig> {
          override fun createFromParcel(source: Parcel): AccuracyConfig = AccuracyConfig(source)
          override fun newArray(size: Int): Array<AccuracyConfig?> = arrayOfNulls(size)
        }
  }

  /**
   * The read order must match writeToParcel exactly, or values land in the wrong properties.
   */
  constructor(source: Parcel) : this(
      source.readString(),
      source.readInt(),
      source.readInt(),
      source.readInt(),
      source.readInt(),
      source.readParcelable<Uri>(Uri::class.java.classLoader)
  )

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) =
      with(dest) {
        writeString(summaryText)
        writeInt(summaryImageId)
        writeInt(lottieBackgroundId)
        writeInt(accuracyValue)
        writeInt(expValue)
        writeParcelable(soundEffectUri, 0)
        Unit
      }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AccuracyConfig) return false
    if (summaryText != other.summaryText) return false
    if (summaryImageId != other.summaryImageId) return false
    if (lottieBackgroundId != other.lottieBackgroundId) return false
    if (accuracyValue != other.accuracyValue) return false
    if (expValue != other.expValue) return false
    if (soundEffectUri != other.soundEffectUri) return false
    return true
  }

  override fun hashCode(): Int {
    var result = summaryText.hashCode()
    result = 31 * result + summaryImageId
    result = 31 * result + lottieBackgroundId
    result = 31 * result + accuracyValue
    result = 31 * result + expValue
    // A null Uri adds 0 here, which agrees with equals treating two null Uris as equal.
    result = 31 * result + (soundEffectUri?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "AccuracyConfig(summaryText=$summaryText, summaryImageId=$summaryImageId, lottieBackgroundId=$lottieBackgroundId, accuracyValue=$accuracyValue, expValue=$expValue, soundEffectUri=$soundEffectUri)"
}
