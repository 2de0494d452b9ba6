package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType

/**
 * Class for a specific activity.
 * @var activityId Represents the unique id of the activity
 * @var indexInSession Represents the index of the activity inside its session
 * @var activityType The type int code of the activity
 * @var config The configuration for the activity
 * @var assets The asset resources for the activity
 * @var lesson Indicates the lesson this activity belongs to
 */
open class ActivityData() {

    /**
     * Not set by either constructor, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityId: String
    var indexInSession = 0
    var activityDataType = ActivityDataType.UNKNOWN
    /**
     * Holds the int value of the proto enum, not the enum itself; starts as the unknown type until
     * assigned.
     */
    var activityType = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE.value
    var config: ActivityConfig = ActivityConfig()
    var assets: MutableList<Asset> = mutableListOf()
    var lesson: LessonData? = null

    /**
     * Only this constructor links a lesson; the no-arg one leaves lesson null and activityDataType
     * UNKNOWN.
     */
    constructor(data: LessonData, type: ActivityDataType) : this() {
        lesson = data
        activityDataType = type
    }

    fun addAsset(asset: Asset) {
        // Appends without checking for duplicates, so the same asset can be listed twice.
        assets.add(asset)
    }

    enum class ActivityDataType {
        LEGACY_MCP,
        MCP,

        NUMBER,
        BUBBLE,
        CLOZE,
        MCQ,
        MCT,
        MCA,
        TEXT_SEQUENCE,
        CLICK_AND_DRAG,
        MATCH,
        SENTENCE_FRAGMENTS,

        ORAL_READING,
        SENTENCE_REPETITION,
        ROLE_PLAY,
        DICTATION,
        WORD_FRAGMENTS,

        ERROR_HUNTING,
        CHOOSE_ALL_WORDS,
        WORD_GUESS,
        SENTENCE_COMPLETION,
        SPELLING,

        READ_AFTER,

        SPEAKING_LINK,
        SPEAKING_QA,
        SPEAKING_MCQ,

        VOCABULARY_FLASH_CARD,

        MULTI_CHOICE_QUESTION_X,
        C2E_TRANSLATE,

        PRESENT_PIC,
        PRESENT_READING,
        PRESENT_VIDEO,
        PRESENT_DIALOGUE,
        TEXT_TEACHING,

        MATCHING,
        OPEN_SPEAKING,
        DIALOGUE_PRACTICE,
        C2C_WARMUP,
        C2C_CHOOSE,

        /**
         * Default for activityDataType when no type is given.
         */
        UNKNOWN
    }
}
