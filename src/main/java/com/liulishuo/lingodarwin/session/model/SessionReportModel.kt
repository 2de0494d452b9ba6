/*
 * Holds the data of one session report and turns it into an Android Parcel and back. writeToParcel
 * writes the fields in declaration order: lists that cannot be null as a count and then each
 * element, nullable lists and objects behind the presence marker, and numbers as raw primitives.
 * Creator.createFromParcel reads the same sequence back and passes the values to the constructor.
 * The two methods share nothing but that byte layout, so adding, removing or moving a field means
 * changing both at the same position, or every later read gets the wrong bytes.
 */
package com.liulishuo.lingodarwin.session.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.session.api.StudyQuality
import com.liulishuo.lingodarwin.session.api.SuggestionTip

/**
 * Silences Android lint's ParcelCreator check; the CREATOR field the framework needs is declared
 * in the companion object.
 */
@SuppressLint("ParcelCreator")
data class SessionReportModel(
    val knowledgePoints: MutableList<KnowledgePoint> = mutableListOf(),
    val feedbackQuestions: MutableList<FeedbackQuestion> = mutableListOf(),
    val vocabularies: MutableList<Vocabulary>? = mutableListOf(),
    val expressions: MutableList<Expression>? = mutableListOf(),
    val resetMilestoneSuggestion: ResetMilestoneSuggestion?,
    val sessionModule: Int,
    val explanationType: Int,
    val result: CorrectFaultResult,
    val studyTime: StudyTime, //study duration
    val progress: Float,
    val orals: MutableList<OralTip>?, //oral tips
    val culturalTips: MutableList<CulturalTip>?,
    val phrases: MutableList<SurvivalTip>?,
    val tip: SuggestionTip?,
    var studyQuality: StudyQuality?,
    val bell: BellTrial? // bell trial
) : Parcelable, DWRetrofitable {
    /**
     * 0 reports that the written contents include no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a 1/0 presence marker
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // These two lists are non-null types, so they get no presence marker, only a count; an
        // empty list writes just the count 0.
        parcel.writeInt(knowledgePoints.size)
        // Elements sit back to back with no per-element length, so each element's own writer must
        // match its CREATOR's reader exactly.
        knowledgePoints.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(feedbackQuestions.size)
        feedbackQuestions.forEach { it.writeToParcel(parcel, 0) }
        // Example: null writes 0; a list of two writes 1, 2 and then two elements; an empty list
        // writes 1, 0, so null and empty stay distinct after reading.
        if (vocabularies != null) {
            parcel.writeInt(1)
            parcel.writeInt(vocabularies.size)
            vocabularies.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (expressions != null) {
            parcel.writeInt(1)
            parcel.writeInt(expressions.size)
            expressions.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        // A single nullable object gets the marker but no count.
        if (resetMilestoneSuggestion != null) {
            parcel.writeInt(1)
            resetMilestoneSuggestion.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Raw primitives need no marker; result and studyTime below are non-null types, so they
        // are also written without one.
        parcel.writeInt(sessionModule)
        parcel.writeInt(explanationType)
        result.writeToParcel(parcel, 0)
        studyTime.writeToParcel(parcel, 0)
        parcel.writeFloat(progress)
        if (orals != null) {
            parcel.writeInt(1)
            parcel.writeInt(orals.size)
            orals.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (culturalTips != null) {
            parcel.writeInt(1)
            parcel.writeInt(culturalTips.size)
            culturalTips.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (phrases != null) {
            parcel.writeInt(1)
            parcel.writeInt(phrases.size)
            phrases.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        if (tip != null) {
            parcel.writeInt(1)
            tip.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // studyQuality is a var, so Kotlin cannot smart-cast it after the null check; the !! would
        // throw if it became null between the check and this line.
        if (studyQuality != null) {
            parcel.writeInt(1)
            studyQuality!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // bell is the last value written, so the reader must stop after it.
        if (bell != null) {
            parcel.writeInt(1)
            bell.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SessionReportModel> = Creator()
    }

    /**
     * Every read below must follow the exact order of writeToParcel.
     */
    class Creator : Parcelable.Creator<SessionReportModel> {

        override fun createFromParcel(parcel: Parcel): SessionReportModel {
            // Each run block keeps its temporary size and items local and yields the finished
            // list.
            val knowledgePoints: MutableList<KnowledgePoint> = run {
                val size = parcel.readInt()
                val items = mutableListOf<KnowledgePoint>()
                // A size of 0 runs no iterations and leaves an empty list; a negative size also
                // runs none.
                repeat(size) {
                    items.add(KnowledgePoint.CREATOR.createFromParcel(parcel))
                }
                return@run items
            }
            val feedbackQuestions: MutableList<FeedbackQuestion> = run {
                val size = parcel.readInt()
                val items = mutableListOf<FeedbackQuestion>()
                repeat(size) {
                    items.add(FeedbackQuestion.CREATOR.createFromParcel(parcel))
                }
                return@run items
            }
            val vocabularies: MutableList<Vocabulary>? = run {
                // Any nonzero marker means present; on 0 no count follows, so the next read
                // already belongs to the next field.
                val notNull = parcel.readInt() != 0
                if (notNull) {
                    val size = parcel.readInt()
                    val items = mutableListOf<Vocabulary>()
                    repeat(size) {
                        items.add(Vocabulary.CREATOR.createFromParcel(parcel))
                    }
                    return@run items
                } else {
                    return@run null
                }
            }
            val expressions: MutableList<Expression>? = run {
                val notNull = parcel.readInt() != 0
                if (notNull) {
                    val size = parcel.readInt()
                    val items = mutableListOf<Expression>()
                    repeat(size) {
                        items.add(Expression.CREATOR.createFromParcel(parcel))
                    }
                    return@run items
                } else {
                    return@run null
                }
            }
            // Object fields have a marker but no count, so the object's bytes follow the marker
            // directly.
            val resetMilestoneSuggestion: ResetMilestoneSuggestion? = run {
                val notNull = parcel.readInt() != 0
                if (notNull) {
                    ResetMilestoneSuggestion.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
            }
            // These reads must come after resetMilestoneSuggestion's bytes and before the orals
            // marker, matching the write order.
            val sessionModule = parcel.readInt()
            val explanationType = parcel.readInt()
            val result = CorrectFaultResult.CREATOR.createFromParcel(parcel)
            val studyTime = StudyTime.CREATOR.createFromParcel(parcel)
            val progress = parcel.readFloat()
            val orals: MutableList<OralTip>? = run {
                val notNull = parcel.readInt() != 0
                if (notNull) {
                    val size = parcel.readInt()
                    val items = mutableListOf<OralTip>()
                    repeat(size) {
                        items.add(OralTip.CREATOR.createFromParcel(parcel))
                    }
                    return@run items
                } else {
                    return@run null
                }
            }
            val culturalTips: MutableList<CulturalTip>? = run {
                val notNull = parcel.readInt() != 0
                if (notNull) {
                    val size = parcel.readInt()
                    val items = mutableListOf<CulturalTip>()
                    repeat(size) {
                        items.add(CulturalTip.CREATOR.createFromParcel(parcel))
                    }
                    return@run items
                } else {
                    return@run null
                }
            }
            val phrases: MutableList<SurvivalTip>? = run {
                val notNull = parcel.readInt() != 0
                if (notNull) {
                    val size = parcel.readInt()
                    val items = mutableListOf<SurvivalTip>()
                    repeat(size) {
                        items.add(SurvivalTip.CREATOR.createFromParcel(parcel))
                    }
                    return@run items
                } else {
                    return@run null
                }
            }
            // tip, studyQuality and bell follow the same marker rule, written as plain if
            // expressions instead of run blocks.
            val tip: SuggestionTip? = if (parcel.readInt() != 0) {
                SuggestionTip.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val studyQuality: StudyQuality? =
                if (parcel.readInt() != 0) {
                    StudyQuality.CREATOR.createFromParcel(
                        parcel
                    )
                } else {
                    null
                }
            val bell: BellTrial? = if (parcel.readInt() != 0) {
                BellTrial.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            // Arguments are passed by position in constructor order, so the list defaults in the
            // constructor never apply here.
            return SessionReportModel(
                knowledgePoints,
                feedbackQuestions,
                vocabularies,
                expressions,
                resetMilestoneSuggestion,
                sessionModule,
                explanationType,
                result,
                studyTime,
                progress,
                orals,
                culturalTips,
                phrases,
                tip,
                studyQuality,
                bell
            )
        }

        /**
         * Gives the framework an array of the requested length with every slot null, ready for it
         * to fill.
         */
        override fun newArray(size: Int): Array<SessionReportModel?> {
            return arrayOfNulls(size)
        }
    }
}
