/*
 * Persists one finished lesson as a summary row plus its events, and reads it back for the current
 * course and user. saveLesson gives the summary row a millisecond-timestamp id and passes that
 * same id to CCEventStore with source type 0. loadLesson later uses that id to find the events
 * belonging to the row. When the database holds nothing for the course, loadLesson falls back to
 * the lesson kept in CCCacheHolder and clears it from the cache once read. clearLesson wipes both
 * the summary rows and the type-0 events of the signed-in user.
 */
package com.liulishuo.overlord.corecourse.eventcache

import com.liulishuo.lingodarwin.center.model.holder.DataHolder
import com.liulishuo.overlord.corecourse.cache.CCCacheHolder
import com.liulishuo.overlord.corecourse.cache.CCCourseManager
import com.liulishuo.overlord.corecourse.db.CCDatabase
import com.liulishuo.overlord.corecourse.db.entity.CCEventsInfo
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.model.CCEvents

object CCLessonStore {

    /**
     * The summary row is inserted before its events; both carry the eventsId made here, which is
     * the only link between them.
     */
    fun saveLesson(ccEvents: CCEvents) {
        val eventsId = newTimestampId()
        val entity = toEntity(eventsId, ccEvents)
        CCDatabase.db.ccEventsDao().insertRecord(entity)
        CCEventStore.saveEvents(
            sourceType = 0,
            eventsId = eventsId,
            ccEventList = ccEvents.events,
        )
    }

    /**
     * Wraps the result in a DataHolder whose value is null when neither the database nor the cache
     * has a lesson.
     */
    fun loadLesson(): DataHolder<CCEvents?> {
        val courseId = CCCourseManager.INSTANCE.courseId
        val userId = UserProfile2.getUserId()
        val list = CCDatabase.db.ccEventsDao().queryByCourse(courseId, userId)
        return DataHolder(
            when {
                list.isNotEmpty() -> {
                    // Only the first row is used; which row that is when several match depends on
                    // the ordering of queryByCourse.
                    val entity = list[0]
                    val result = toCCEvents(
                        entity = entity,
                    )
                    // Events are not stored in the summary row, so they are loaded separately by
                    // the row's id under source type 0.
                    result.events = CCEventStore.loadEvents(
                        sourceType = 0,
                        eventsId = entity.id,
                    )
                    result
                }
                else -> {
                    // Fall back to the cached unfinished lesson and remove it from the cache
                    val cached = CCCacheHolder.getInstance().getEvents()
                    cached?.let {
                        // The cache key is rebuilt from the current course id, and the string is
                        // cleared only when getEvents returned a lesson.
                        val key = "cc.lesson.events.${CCCourseManager.INSTANCE.courseId}"
                        CCCacheHolder.getInstance().clearString(key)
                    }
                    cached
                }
            }
        )
    }

    /**
     * Deletes every lesson row of the user, for all courses, and then every type-0 event of that
     * user.
     */
    fun clearLesson() {
        val userId = UserProfile2.getUserId()
        CCDatabase.db.ccEventsDao().deleteByUser(userId)
        CCEventStore.deleteEvents(0)
    }

    /**
     * Flattens scoreMap into four columns, with a missing map, category or entry becoming 0f. For
     * example, speaking {score 8} with no total stores 8f and 0f, and a missing nonSpeaking
     * category stores 0f and 0f.
     */
    private fun toEntity(eventsId: String, events: CCEvents): CCEventsInfo {
        return CCEventsInfo(
            id = eventsId,
            courseId = events.courseId,
            levelId = events.levelId,
            unitId = events.unitId,
            variationId = events.variationId,
            lessonId = events.lessonId,
            lessonType = events.lessonType,
            lessonKind = events.lessonKind,
            startedAt = events.startedAt,
            finishedAt = events.finishedAt,
            courseType = events.courseType,
            eventVersion = events.eventVersion,
            algorithmVersion = events.algorithmVersion,
            totalScore = events.totalScore,
            score = events.score,
            speakingScore = events.scoreMap?.get("speaking")?.get("score") ?: 0f,
            speakingTotalScore = events.scoreMap?.get("speaking")?.get("total") ?: 0f,
            nonSpeakingScore = events.scoreMap?.get("nonSpeaking")?.get("score") ?: 0f,
            nonSpeakingTotalScore = events.scoreMap?.get("nonSpeaking")?.get("total") ?: 0f,
            userKey = UserProfile2.getUserId(),
        )
    }

    /**
     * Rebuilds scoreMap with both categories and both entries always present, so a lesson saved
     * without scores comes back with zeros rather than a null map.
     */
    private fun toCCEvents(entity: CCEventsInfo): CCEvents {
        return CCEvents().also {
            it.courseId = entity.courseId
            it.levelId = entity.levelId
            it.unitId = entity.unitId
            it.variationId = entity.variationId
            it.lessonId = entity.lessonId
            it.lessonType = entity.lessonType
            it.lessonKind = entity.lessonKind
            it.startedAt = entity.startedAt
            it.finishedAt = entity.finishedAt
            it.courseType = entity.courseType
            it.eventVersion = entity.eventVersion
            it.algorithmVersion = entity.algorithmVersion
            it.totalScore = entity.totalScore
            it.score = entity.score
            it.scoreMap = HashMap<String, HashMap<String, Float>>().also { scoreMap ->
                val speakingScores = HashMap<String, Float>().also { map ->
                    map["score"] = entity.speakingScore
                    map["total"] = entity.speakingTotalScore
                }
                val nonSpeakingScores = HashMap<String, Float>().also { map ->
                    map["score"] = entity.nonSpeakingScore
                    map["total"] = entity.nonSpeakingTotalScore
                }

                scoreMap["speaking"] = speakingScores
                scoreMap["nonSpeaking"] = nonSpeakingScores
            }
        }
    }

    /**
     * The id is the current time in milliseconds written as decimal text.
     */
    private fun newTimestampId(): String {
        return System.currentTimeMillis().toString()
    }

}
