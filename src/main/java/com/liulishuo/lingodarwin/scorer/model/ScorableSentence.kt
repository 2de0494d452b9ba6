/*
 * Holds a sentence to score, its spoken form and where its scoring model lives, and passes it
 * between Android components as a Parcelable. The private constructor means instances come only
 * from createFiltered (which cleans the spoken text through ScorerUtil), createEmpty or the parcel
 * Creator. writeToParcel and createFromParcel must keep the same four-field order.
 */
package com.liulishuo.lingodarwin.scorer.model

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.scorer.util.ScorerUtil

data class ScorableSentence private constructor(
  val text: String = "",
  val spokenText: String = "",
  val scoreModelPath: String = "",
  val scoreModelRemoteUrl: String? = null
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(text)
    parcel.writeString(spokenText)
    parcel.writeString(scoreModelPath)
    // writeString accepts null, so a missing remote URL is written as null and read back as null.
    parcel.writeString(scoreModelRemoteUrl)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ScorableSentence> = Creator()

    fun createFiltered(
      text: String,
      spokenText: String,
      scoreModelPath: String,
      scoreModelRemoteUrl: String?
    ): ScorableSentence {
      val filteredSpokenText = ScorerUtil.filterInvalidCharacter(spokenText)
      return ScorableSentence(text, filteredSpokenText, scoreModelPath, scoreModelRemoteUrl)
    }

    fun createEmpty(): ScorableSentence = ScorableSentence()

  }

  class Creator : Parcelable.Creator<ScorableSentence> {

    override fun createFromParcel(parcel: Parcel): ScorableSentence {
      // Null reads for the three required strings fall back to empty strings, matching the
      // constructor defaults.
      return ScorableSentence(
        text = parcel.readString() ?: "",
        spokenText = parcel.readString() ?: "",
        scoreModelPath = parcel.readString() ?: "",
        scoreModelRemoteUrl = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<ScorableSentence?> {
      return arrayOfNulls(size)
    }

  }

}
