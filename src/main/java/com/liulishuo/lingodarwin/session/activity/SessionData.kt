package com.liulishuo.lingodarwin.session.activity

import android.os.Parcel
import android.os.Parcelable

import com.liulishuo.lingodarwin.exercise.base.data.proto.StateTransitionRules
import com.liulishuo.lingodarwin.session.api.ActivityIntro
import com.liulishuo.lingodarwin.session.cache.entity.SessionUserData
import com.liulishuo.lingodarwin.session.model.SessionActivityData
import com.liulishuo.lingodarwin.session.model.TranslationResponse

/**
 * Session payload passed between components as a Parcelable. Every field is written and read in
 * one fixed order, so adding or reordering a property means changing writeToParcel and
 * createFromParcel together.
 */
class SessionData(val key: String, val id: String, val milestoneId: String, val sessionType: Int,
                  val sessionCategory: Int, val sessionTimestampUsec: Long,
                  val activityList: ArrayList<SessionActivityData>,
                  val sessionUserData: SessionUserData,
                  val activityIntroMap: HashMap<String, ActivityIntro>?,
                  val explanationType: Int, val sessionModule: Int,
                  val isZeroBasicContent: Boolean,
                  val rules: StateTransitionRules?,
                  val expiresInSec: Int,
                  var courseType: Int = 1,
                  val translationResponse: TranslationResponse?,
                  val coinAmounts: Int) : Parcelable {

    fun isSpecialExplanation(): Boolean = this.explanationType == 13

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable lookup needs;
         * without it, unparcelling fails at runtime.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SessionData> = SessionDataCreator()
    }

    override fun describeContents() = 0

    /**
     * Compares all seventeen properties, including the mutable courseType. Changing courseType
     * after putting an instance in a hash-based collection makes it impossible to find there.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SessionData) return false

        if (key != other.key) return false
        if (id != other.id) return false
        if (milestoneId != other.milestoneId) return false
        if (sessionType != other.sessionType) return false
        if (sessionCategory != other.sessionCategory) return false
        if (sessionTimestampUsec != other.sessionTimestampUsec) return false
        if (activityList != other.activityList) return false
        if (sessionUserData != other.sessionUserData) return false
        if (activityIntroMap != other.activityIntroMap) return false
        if (explanationType != other.explanationType) return false
        if (sessionModule != other.sessionModule) return false
        if (isZeroBasicContent != other.isZeroBasicContent) return false
        if (rules != other.rules) return false
        if (expiresInSec != other.expiresInSec) return false
        if (courseType != other.courseType) return false
        if (translationResponse != other.translationResponse) return false
        if (coinAmounts != other.coinAmounts) return false

        return true
    }

    /**
     * Must cover the same fields as equals. The Long is folded into an Int by XOR-ing its high and
     * low 32-bit halves.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + milestoneId.hashCode()
        result = 31 * result + sessionType
        result = 31 * result + sessionCategory
        result = 31 * result + (sessionTimestampUsec xor (sessionTimestampUsec ushr 32)).toInt()
        result = 31 * result + activityList.hashCode()
        result = 31 * result + sessionUserData.hashCode()
        result = 31 * result + (activityIntroMap?.hashCode() ?: 0)
        result = 31 * result + explanationType
        result = 31 * result + sessionModule
        result = 31 * result + (if (isZeroBasicContent) 1 else 0)
        result = 31 * result + (rules?.hashCode() ?: 0)
        result = 31 * result + expiresInSec
        result = 31 * result + courseType
        result = 31 * result + (translationResponse?.hashCode() ?: 0)
        result = 31 * result + coinAmounts
        return result
    }

    override fun toString(): String {
        return "SessionData(key=$key, id=$id, milestoneId=$milestoneId, sessionType=$sessionType, sessionCategory=$sessionCategory, sessionTimestampUsec=$sessionTimestampUsec, activityList=$activityList, sessionUserData=$sessionUserData, activityIntroMap=$activityIntroMap, explanationType=$explanationType, sessionModule=$sessionModule, isZeroBasicContent=$isZeroBasicContent, rules=$rules, expiresInSec=$expiresInSec, courseType=$courseType, translationResponse=$translationResponse, coinAmounts=$coinAmounts)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(key)
            writeString(id)
            writeString(milestoneId)
            writeInt(sessionType)
            writeInt(sessionCategory)
            writeLong(sessionTimestampUsec)
            // The list is written as a count followed by each element, so the reader can size the
            // list and knows how many element reads to make.
            writeInt(activityList.size)
            activityList.forEach {
                it.writeToParcel(dest, 0)
            }
            writeSerializable(sessionUserData)
            // Nullable fields are written with a leading 1 or 0 flag. The reader checks this flag
            // before reading any content, so the flag and content must stay paired.
            if (activityIntroMap != null) {
                writeInt(1)
                writeInt(activityIntroMap.size)
                // HashMap iteration order is unspecified. The reader rebuilds the map by key, so
                // the order of entries does not matter.
                activityIntroMap.forEach {
                    writeString(it.key)
                    writeParcelable(it.value, flags)
                }
            } else {
                writeInt(0)
            }
            writeInt(explanationType)
            writeInt(sessionModule)
            // Parcel has no boolean write here, so the flag is stored as 1 or 0 and read back as a
            // test for non-zero.
            writeInt(if (isZeroBasicContent) 1 else 0)
            if (rules != null) {
                writeInt(1)
                rules.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
            writeInt(expiresInSec)
            writeInt(courseType)
            if (translationResponse != null) {
                writeInt(1)
                translationResponse.writeToParcel(dest, 0)
            } else {
                writeInt(0)
            }
            writeInt(coinAmounts)
        }
    }

    class SessionDataCreator : Parcelable.Creator<SessionData> {

        override fun newArray(size: Int) = kotlin.arrayOfNulls<SessionData>(size)

        /**
         * Reads must follow exactly the order used in writeToParcel. A single mismatch shifts
         * every later read and corrupts the rest of the object.
         */
        override fun createFromParcel(source: Parcel): SessionData {
            return source.run {
                val key = readString()
                val id = readString()
                val milestoneId = readString()
                val sessionType = readInt()
                val sessionCategory = readInt()
                val sessionTimestampUsec = readLong()
                val activityListSize = readInt()
                // The initial capacity is the stored count, so building the list does not need to
                // grow it.
                val activityList = ArrayList<SessionActivityData>(activityListSize)
                (0 until activityListSize).forEach { _ ->
                    val activity = SessionActivityData.CREATOR.createFromParcel(source) as SessionActivityData
                    activityList.add(activity)
                }
                // The cast throws if the stream holds null or a different type. sessionUserData is
                // non-null, so null is not accepted here.
                val sessionUserData = readSerializable() as SessionUserData
                val activityIntroMap =
                        if (readInt() != 0) {
                            val size = readInt()
                            val map = HashMap<String, ActivityIntro>(size)
                            (0 until size).forEach { _ ->
                                map[readString()] = readParcelable(SessionData::class.java.classLoader)
                            }
                            map
                        } else {
                            null
                        }
                val explanationType = readInt()
                val sessionModule = readInt()
                val isZeroBasicContent = readInt() != 0
                val rules =
                        if (readInt() != 0) {
                            StateTransitionRules.CREATOR.createFromParcel(source)
                        } else {
                            null
                        }
                val expiresInSec = readInt()
                val courseType = readInt()
                val translationResponse =
                        if (readInt() != 0) {
                            TranslationResponse.CREATOR.createFromParcel(source)
                        } else {
                            null
                        }
                val coinAmounts = readInt()

                return@run SessionData(key, id, milestoneId, sessionType, sessionCategory, sessionTimestampUsec,
                        activityList, sessionUserData, activityIntroMap, explanationType, sessionModule, isZeroBasicContent,
                        rules, expiresInSec, courseType, translationResponse, coinAmounts)
            }
        }
    }
}
