/*
 * Holds the scores from one read-aloud attempt: sentence-level scores plus per-word scores for
 * "nice", "meet", "to" and "you", taken from an EngzoScorerReport by fromEngzoReport. It is
 * parcelled by hand. The Parcel constructor reads the fourteen fields in exactly the order
 * writeToParcel writes them, and CREATOR routes Android's unparcelling to that constructor.
 * SavePointHelper also stores instances with Gson, and there an all-zero report stands for no
 * saved report.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

data class ScoreReport(
    // sentence
    val overall: Float,
    val integrity: Float,
    val accuracy: Float,
    val fluency: Float,

    // pronunciation of nice
    val niceSyllable: Float,
    val niceOverall: Float,
    val niceLinkable: Int,
    val niceLinked: Int,

    // pronunciation of meet
    val meetSyllable: Float,
    val meetOverall: Float,
    val meetLinkable: Int,
    val meetLinked: Int,

    // pronunciation of to, you
    val toOverall: Float,
    val youOverall: Float
) : Parcelable, DWRetrofitable {

  /**
   * Reads must match writeToParcel in both order and type; the 7th, 8th, 11th and 12th values are
   * Ints, and reading one as a Float would shift every later field.
   */
  constructor(source: Parcel) : this(
      source.readFloat(),
      source.readFloat(),
      source.readFloat(),
      source.readFloat(),
      source.readFloat(),
      source.readFloat(),
      source.readInt(),
      source.readInt(),
      source.readFloat(),
      source.readFloat(),
      source.readInt(),
      source.readInt(),
      source.readFloat(),
      source.readFloat())

  /**
   * Returns 0 because the report holds no file descriptors.
   */
  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeFloat(overall)
    dest.writeFloat(integrity)
    dest.writeFloat(accuracy)
    dest.writeFloat(fluency)
    dest.writeFloat(niceSyllable)
    dest.writeFloat(niceOverall)
    dest.writeInt(niceLinkable)
    dest.writeInt(niceLinked)
    dest.writeFloat(meetSyllable)
    dest.writeFloat(meetOverall)
    dest.writeInt(meetLinkable)
    dest.writeInt(meetLinked)
    dest.writeFloat(toOverall)
    dest.writeFloat(youOverall)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ScoreReport> = object : Parcelable.Creator<ScoreReport> {
      override fun createFromParcel(source: Parcel): ScoreReport = ScoreReport(source)
      override fun newArray(size: Int): Array<ScoreReport?> = arrayOfNulls(size)
    }

    /**
     * Words are matched case-insensitively, and the first match is used. A null word list or a
     * missing word leaves that word's fields at zero.
     */
    fun fromEngzoReport(engzoScorerReport: EngzoScorerReport): ScoreReport {
      val overall = engzoScorerReport.overall
      val integrity = engzoScorerReport.integrity
      // accuracy is taken from the scorer's pronunciation score.
      val accuracy = engzoScorerReport.pronunciation
      val fluency = engzoScorerReport.fluency
      val words = engzoScorerReport.words

      val niceSyllable: Float
      val niceOverall: Float
      val niceLinkable: Int
      val niceLinked: Int
      val niceWord = words?.find { it.word.equals("nice", true) }
      if (niceWord != null) {
        // Takes the pronunciation of the phone at index 1 in the first syllable. It gives 0f when
        // that syllable has fewer than two phones, and throws when the syllable list is empty.
        niceSyllable = niceWord.syllables[0].phones.getOrNull(1)?.pronunciation?.toFloat() ?: 0f
        niceOverall = niceWord.scores.overall
        niceLinkable = niceWord.scores.linkable
        niceLinked = niceWord.scores.linked
      } else {
        niceSyllable = 0f
        niceOverall = 0f
        niceLinkable = 0
        niceLinked = 0
      }

      val meetSyllable: Float
      val meetOverall: Float
      val meetLinkable: Int
      val meetLinked: Int
      val meetWord = words?.find { it.word.equals("meet", true) }
      if (meetWord != null) {
        // This uses the same rule as for "nice": the phone at index 1 of the first syllable, or 0f
        // when absent.
        meetSyllable = meetWord.syllables[0].phones.getOrNull(1)?.pronunciation?.toFloat() ?: 0f
        meetOverall = meetWord.scores.overall
        meetLinkable = meetWord.scores.linkable
        meetLinked = meetWord.scores.linked
      } else {
        meetSyllable = 0f
        meetOverall = 0f
        meetLinkable = 0
        meetLinked = 0
      }

      // Only the overall score is kept for "to" and "you"; an unmatched word gives 0f.
      val toOverall = words?.find { it.word.equals("to", true) }?.scores?.overall ?: 0f
      val youOverall = words?.find { it.word.equals("you", true) }?.scores?.overall ?: 0f

      // Arguments are positional and must follow the constructor's field order, because adjacent
      // fields share a type and a swap would still compile.
      return ScoreReport(
          overall,
          integrity,
          accuracy,
          fluency,
          niceSyllable,
          niceOverall,
          niceLinkable,
          niceLinked,
          meetSyllable,
          meetOverall,
          meetLinkable,
          meetLinked,
          toOverall,
          youOverall)
    }
  }
}
