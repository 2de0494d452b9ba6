/*
 * Holds the settings for one exercise activity and lets them travel between Android components as
 * a Parcel or through Java serialization. Builder.fromProto turns an optional proto
 * Activity.Config plus the activity type into an instance, mapping each missing proto value to
 * false or zero. Fields the proto never sets keep their constructor defaults. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, because the parcel
 * carries no field names.
 */
package com.liulishuo.lingodarwin.exercise.base.data

import android.os.Parcel
import android.os.Parcelable
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import java.io.Serializable

/**
 * Every field is a mutable var, so code holding an instance can change it after building or
 * unparceling. Data class equality and copy cover all nineteen constructor parameters.
 */
data class ActivityConfig(
    var countdownDurationMillSecond: Long = 0,
    var autoRecord: Boolean = false,
    var coinCount: Int = 0,
    var retryCount: Int = 0,
    var answeredCount: Int = 0,
    var shouldTR: Boolean = false,
    var canRedoReadQuestion: Boolean = true,
    var hasRightOrWrongFeedback: Boolean = false,
    var needGuide: Boolean = true,
    var dispatchByNext: Boolean = true,
    var showPrev: Boolean = false,
    var showNext: Boolean = true,
    var showCompleteVideo: Boolean = true,
    /**
     * 是否需要任务卡
     */
    var needActivityTips: Boolean = false,
    // 阅读后作答
    var answerAfterReadQuestion: Boolean = true,
    var hasAdditionalFeedback: Boolean = false,
    /**
     * 显示结束展示按钮
     */
    var showEndPresentBtn: Boolean = false,
    /**
     * 是否禁用录音按钮
     */
    var disableRecordBtn: Boolean = false,
    /**
     * 结束展示是否不需要引导
     */
    var noNeedPresentGuide: Boolean = false
) : Parcelable, Serializable {
    /**
     * Returns zero because no file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes one long, then eighteen ints in constructor parameter order, with each boolean stored
     * as 1 or 0. A new field must be added here and at the same position in createFromParcel, or
     * every later value would be read into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(countdownDurationMillSecond)
        dest.writeInt(if (autoRecord) 1 else 0)
        dest.writeInt(coinCount)
        dest.writeInt(retryCount)
        dest.writeInt(answeredCount)
        dest.writeInt(if (shouldTR) 1 else 0)
        dest.writeInt(if (canRedoReadQuestion) 1 else 0)
        dest.writeInt(if (hasRightOrWrongFeedback) 1 else 0)
        dest.writeInt(if (needGuide) 1 else 0)
        dest.writeInt(if (dispatchByNext) 1 else 0)
        dest.writeInt(if (showPrev) 1 else 0)
        dest.writeInt(if (showNext) 1 else 0)
        dest.writeInt(if (showCompleteVideo) 1 else 0)
        dest.writeInt(if (needActivityTips) 1 else 0)
        dest.writeInt(if (answerAfterReadQuestion) 1 else 0)
        dest.writeInt(if (hasAdditionalFeedback) 1 else 0)
        dest.writeInt(if (showEndPresentBtn) 1 else 0)
        dest.writeInt(if (disableRecordBtn) 1 else 0)
        dest.writeInt(if (noNeedPresentGuide) 1 else 0)
    }

    class Builder {
        /**
         * Every with-call mutates this one instance and build hands it out, so calling build twice
         * yields the same object rather than two copies.
         */
        private val config = ActivityConfig()

        fun withCountdownSeconds(seconds: Long?): Builder {
            // Converts seconds to milliseconds, so 30 gives 30000, and null gives 0.
            config.countdownDurationMillSecond = 1000 * (seconds ?: 0L)
            return this
        }

        fun withRetryCount(retry: Int?): Builder {
            config.retryCount = retry ?: 0
            return this
        }

        fun withShouldTR(should: Boolean?): Builder {
            config.shouldTR = should ?: false
            return this
        }

        fun withCanRedoReadQuestion(can: Boolean?): Builder {
            // A null here gives false, unlike the constructor default of true, so a config built
            // without this value turns redo off.
            config.canRedoReadQuestion = can ?: false
            return this
        }

        fun withHasRightOrWrongFeedback(feedback: Boolean?): Builder {
            config.hasRightOrWrongFeedback = feedback ?: false
            return this
        }

        fun withHasAdditionalFeedback(additionalFeedback: Boolean?): Builder {
            config.hasAdditionalFeedback = additionalFeedback ?: false
            return this
        }

        fun withAnswerAfterReadQuestion(answerAfterReadQuestion: Boolean?): Builder {
            config.answerAfterReadQuestion = answerAfterReadQuestion ?: false
            return this
        }

        fun withAutoRecord(autoRecord: Boolean?): Builder {
            config.autoRecord = autoRecord ?: false
            return this
        }

        fun build(): ActivityConfig {
            return config
        }

        companion object {
            /**
             * autoRecord is always forced to false. coinCount, answeredCount and the display flags
             * are never set here, so they keep their constructor defaults.
             */
            fun fromProto(
                config: Activity.Config?,
                activityType: ActivityType.Enum
            ): ActivityConfig {
                return Builder()
                    .withShouldTR(config?.should_tr)
                    .withCanRedoReadQuestion(config?.can_redo_read_question)
                    .withHasRightOrWrongFeedback(config?.has_feedback)
                    .withRetryCount(config?.retry_count)
                    .withCountdownSeconds(config?.timeout_interval_sec?.toLong())
                    .withAnswerAfterReadQuestion(
                        resolveAnswerAfterRead(activityType, config?.answer_after_read_question)
                    )
                    .withAutoRecord(false)
                    .withHasAdditionalFeedback(config?.has_additional_feedback)
                    .build()
            }

            private fun resolveAnswerAfterRead(
                activityType: ActivityType.Enum,
                answerAfterRead: Boolean?
            ): Boolean {
                // The six listed types always get false and ROLE_PLAY always gets true, whatever
                // the proto says. Any other type uses the proto value, with null giving false.
                return when (activityType) {
                    ActivityType.Enum.SENTENCE_FRAGMENTS,
                    ActivityType.Enum.CLICK_AND_DRAG,
                    ActivityType.Enum.TEXT_SEQUENCE,
                    ActivityType.Enum.ORAL_READING,
                    ActivityType.Enum.MULTI_CHOICE_QUESTION_2,
                    ActivityType.Enum.MULTI_CHOICE_QUESTION_2A -> false
                    ActivityType.Enum.ROLE_PLAY -> true
                    else -> answerAfterRead ?: false
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ActivityConfig> {
        override fun createFromParcel(parcel: Parcel): ActivityConfig {
            // Arguments are positional. Each readInt() != 0 restores a boolean, and the plain
            // readInt calls restore coinCount, retryCount and answeredCount, so this order must
            // mirror writeToParcel exactly.
            return ActivityConfig(
                parcel.readLong(), parcel.readInt() != 0, parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * The returned array starts filled with nulls, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<ActivityConfig?> {
            return arrayOfNulls(size)
        }
    }
}
