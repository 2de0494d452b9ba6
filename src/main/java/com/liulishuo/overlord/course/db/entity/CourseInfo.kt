/*
 * Describes one course row in the Course table, holding catalog text, prices, progress and star
 * counters, and optional planet and sharing fields. Every property except id has a default, so a
 * row can be created from an id alone. The class overrides the equality and hash methods and
 * compares every constructor property, so two rows with the same id but one changed counter are
 * not equal.
 */
package com.liulishuo.overlord.course.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room names the table Course and uses id as the primary key, so at most one row exists per id,
 * while column names follow the property names.
 */
@Entity(tableName = "Course")
data class CourseInfo constructor(
        @PrimaryKey
        val id : String,
        var title: String = "",   //课程名称
        var description: String = "", //课程描述
        var copyRightInfo: String = "",  //版权信息
        var publishedAt: Long = 0,   //发布时间
        var translatedTitle: String = "",
        var coverUrl: String = "",  //封面
        var levelOfDifficulty: Int = 0,   //关卡难度
        var diamondPrice: Int = 0,   //购买课程的价格
        var coinPrice: Int = 0,  //购买课程的价格
        var unitsLimit: Int = 0,  //关卡限制的数量
        var publishUnitsAccount: Int = 0,  //总关卡数
        var finishedUnitsCount: Int = 0,   //完成关卡数量
        var totalLessonsCount: Int = 0,   //课程总数（所有的关卡课程总和）
        var finishedLessonsCount: Int = 0,  //完成关卡课程
        var trial: Int = 0,   //试用
        var translatedCategories: String = "",
        var totalStarsCount: Int = 0,
        var gotStarsCount: Int = 0,
        var courseExpired: Int = 0,
        var difficulty: String = "",
        var studyUsersCount: Int = 0,
        var planetUID: String? = null,
        var planetName: String? = null,
        var recommendation: String? = null,
        var shareImageUrl: String? = null
) {
    /**
     * The identity check is a shortcut, and null or any non-CourseInfo argument falls through to
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // All 26 properties are compared, and for the four nullable ones, two nulls count as
        // equal.
        if (other is CourseInfo) {
            return this.id == other.id
                    && this.title == other.title
                    && this.description == other.description
                    && this.copyRightInfo == other.copyRightInfo
                    && this.publishedAt == other.publishedAt
                    && this.translatedTitle == other.translatedTitle
                    && this.coverUrl == other.coverUrl
                    && this.levelOfDifficulty == other.levelOfDifficulty
                    && this.diamondPrice == other.diamondPrice
                    && this.coinPrice == other.coinPrice
                    && this.unitsLimit == other.unitsLimit
                    && this.publishUnitsAccount == other.publishUnitsAccount
                    && this.finishedUnitsCount == other.finishedUnitsCount
                    && this.totalLessonsCount == other.totalLessonsCount
                    && this.finishedLessonsCount == other.finishedLessonsCount
                    && this.trial == other.trial
                    && this.translatedCategories == other.translatedCategories
                    && this.totalStarsCount == other.totalStarsCount
                    && this.gotStarsCount == other.gotStarsCount
                    && this.courseExpired == other.courseExpired
                    && this.difficulty == other.difficulty
                    && this.studyUsersCount == other.studyUsersCount
                    && this.planetUID == other.planetUID
                    && this.planetName == other.planetName
                    && this.recommendation == other.recommendation
                    && this.shareImageUrl == other.shareImageUrl
        }
        return false
    }
    /**
     * Folds the fields in the same order as equals, multiplying the running value by 31 before
     * adding each one; for example, if id hashed to 1 and title to 2, the result after the title
     * step would be 31 * 1 + 2 = 33. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + copyRightInfo.hashCode()
        // A Long hash mixes its high and low 32 bits, so a publishedAt of 0 adds nothing.
        result = 31 * result + publishedAt.hashCode()
        result = 31 * result + translatedTitle.hashCode()
        result = 31 * result + coverUrl.hashCode()
        // Int properties are added as they are, since an Int's hash is its own value.
        result = 31 * result + levelOfDifficulty
        result = 31 * result + diamondPrice
        result = 31 * result + coinPrice
        result = 31 * result + unitsLimit
        result = 31 * result + publishUnitsAccount
        result = 31 * result + finishedUnitsCount
        result = 31 * result + totalLessonsCount
        result = 31 * result + finishedLessonsCount
        result = 31 * result + trial
        result = 31 * result + translatedCategories.hashCode()
        result = 31 * result + totalStarsCount
        result = 31 * result + gotStarsCount
        result = 31 * result + courseExpired
        result = 31 * result + difficulty.hashCode()
        result = 31 * result + studyUsersCount
        // Kotlin's hashCode on a nullable receiver returns 0 for null, so missing planet or share
        // fields never throw here.
        result = 31 * result + planetUID.hashCode()
        result = 31 * result + planetName.hashCode()
        result = 31 * result + recommendation.hashCode()
        result = 31 * result + shareImageUrl.hashCode()
        // Equal objects always yield equal hashes because both methods cover the same properties,
        // which hash-based collections depend on.
        return result
    }
}
