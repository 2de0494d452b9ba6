/*
 * Bundles the check-in summary, the monthly records, the old-record flag, the study status,
 * optional grouping and streak data, and the award rule into one value object. Equality, hashing
 * and the string form are written by hand over all seven properties, so it compares and prints
 * like a data class.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.checkin.api.StudyStatus

class CheckinDetailInfo(val checkinInfo: CheckinInfo,
                        val checkInRecordModelList: List<CheckInRecordModel>,
                        val hasOld: Boolean,
                        val ccStudyStatusModel: StudyStatus,
                        val groupingInfo: GroupingInfo?,
                        val continuousCheckin: ContinuousCheckin?,
                        val awardRule: AwardRule) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckinDetailInfo) return false

        if (checkinInfo != other.checkinInfo) return false
        // List equality compares elements in order, and CheckInRecordModel does not override
        // equals, so records match only when they are the same instances.
        if (checkInRecordModelList != other.checkInRecordModelList) return false
        if (hasOld != other.hasOld) return false
        if (ccStudyStatusModel != other.ccStudyStatusModel) return false
        if (groupingInfo != other.groupingInfo) return false
        if (continuousCheckin != other.continuousCheckin) return false
        if (awardRule != other.awardRule) return false

        return true
    }

    /**
     * Fields are folded in constructor order with the multiplier 31. A null groupingInfo or
     * continuousCheckin adds 0, and hasOld adds 1 or 0, so objects that are equal produce the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = checkinInfo.hashCode()
        result = 31 * result + checkInRecordModelList.hashCode()
        result = 31 * result + (if (hasOld) 1 else 0)
        result = 31 * result + ccStudyStatusModel.hashCode()
        result = 31 * result + (groupingInfo?.hashCode() ?: 0)
        result = 31 * result + (continuousCheckin?.hashCode() ?: 0)
        result = 31 * result + awardRule.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckinDetailInfo(checkinInfo=$checkinInfo, checkInRecordModelList=$checkInRecordModelList, hasOld=$hasOld, ccStudyStatusModel=$ccStudyStatusModel, groupingInfo=$groupingInfo, continuousCheckin=$continuousCheckin, awardRule=$awardRule)"
    }


}
