/*
 * Carries a suggestion about the current milestone, with its label and id, a list of suggested
 * milestones, a session count and a correct rate, and copies it through a Parcel field by field.
 * writeToParcel writes the label, id, list size, each SuggestionMilestone in its own parcel form,
 * then sessionNum and correctRate. createFromParcel reads them back in that order and uses the
 * stored size to know how many SuggestionMilestone entries to pull through
 * SuggestionMilestone.CREATOR.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.util.ArrayList

@SuppressLint("ParcelCreator")
data class ResetMilestoneSuggestion(
    val currentMilestoneLabel: String,
    val currentMilestoneId: Long,
    val suggestedMilestones: List<SuggestionMilestone>,
    val sessionNum: Int,
    val correctRate: Float) : Parcelable, DWRetrofitable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResetMilestoneSuggestion> = ResetMilestoneSuggestionCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currentMilestoneLabel)
        dest.writeLong(currentMilestoneId)
        // The list is non-null, so no presence flag precedes the count, and a count of 0 reads
        // back as an empty list.
        dest.writeInt(suggestedMilestones.size)
        suggestedMilestones.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(sessionNum)
        dest.writeFloat(correctRate)
    }

    class ResetMilestoneSuggestionCreator : Parcelable.Creator<ResetMilestoneSuggestion> {
        override fun newArray(size: Int) = arrayOfNulls<ResetMilestoneSuggestion>(size)

        override fun createFromParcel(source: Parcel): ResetMilestoneSuggestion {
            val currentMilestoneLabel = source.readString()
            val currentMilestoneId = source.readLong()
            val suggestedMilestonesSize = source.readInt()
            // The list is presized to the stored count; with a count of 3, exactly three
            // SuggestionMilestone entries are read before sessionNum.
            val suggestedMilestones = ArrayList<SuggestionMilestone>(suggestedMilestonesSize).apply {
                repeat(suggestedMilestonesSize) {
                    add(SuggestionMilestone.CREATOR.createFromParcel(source))
                }
            }
            val sessionNum = source.readInt()
            val correctRate = source.readFloat()

            return ResetMilestoneSuggestion(
                currentMilestoneLabel,
                currentMilestoneId,
                suggestedMilestones,
                sessionNum,
                correctRate)
        }
    }
}
