/*
 * Saves the individual events of a lesson or real-time batch as database rows and rebuilds them,
 * keyed by a source type and the id of their parent batch. saveEvents maps each event to a row
 * with toEntity and inserts the rows together. loadEvents reads rows for a type and id and turns
 * each back into an event with toEvent. On save, the seven ext values the code knows are flattened
 * into columns: lists become Gson JSON text and flags become 1/0 integers. toEvent reverses both
 * encodings. Rows are tagged with the user id read from UserProfile2 when they are saved, and
 * deleteEvents reads that same user id.
 */
package com.liulishuo.overlord.corecourse.eventcache

import com.google.gson.Gson
import com.liulishuo.overlord.corecourse.db.CCDatabase
import com.liulishuo.overlord.corecourse.db.entity.CCEventInfo
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.model.CCEvent
import java.util.LinkedList

object CCEventStore {

    /**
     * Converts every event using the same source type and batch id, then writes them all with a
     * single insertAll call; an empty list still reaches insertAll, with no rows.
     */
    fun saveEvents(sourceType: Int, eventsId: String, ccEventList: List<CCEvent>) {
        val list = mutableListOf<CCEventInfo>()
        ccEventList.forEach { item ->
            list.add(
                toEntity(
                    sourceType = sourceType,
                    eventsId = eventsId,
                    event = item,
                )
            )
        }
        CCDatabase.db.ccEventDao().insertAll(list)
    }

    /**
     * Rows from queryByTypeAndId are converted one by one in the order the query returns them, and
     * an id with no rows gives an empty LinkedList.
     */
    fun loadEvents(sourceType: Int, eventsId: String): LinkedList<CCEvent> {
        val result = CCDatabase.db.ccEventDao().queryByTypeAndId(sourceType, eventsId)
        return LinkedList<CCEvent>().also {
            result.forEach { entity ->
                it.add(toEvent(entity))
            }
        }
    }

    /**
     * Removes every stored event of this source type for the signed-in user, across all batch ids
     * rather than a single batch.
     */
    fun deleteEvents(sourceType: Int) {
        val userId = UserProfile2.getUserId()
        CCDatabase.db.ccEventDao().deleteByTypeAndUser(sourceType, userId)
    }

    /**
     * Only the seven ext keys read below are kept; any other ext entry is dropped, and a null ext
     * makes all seven values null.
     */
    private fun toEntity(sourceType: Int, eventsId: String, event: CCEvent): CCEventInfo {
        val recordScores = event.ext?.get("recordScores")
        val sequenceInput = event.ext?.get("sequenceInput")
        val dictationInput = event.ext?.get("dictationInput")
        val sentenceResult = event.ext?.get("sentenceResult")
        val sequenceResult = event.ext?.get("sequenceResult")
        val dictationResult = event.ext?.get("dictationResult")
        val withSrChunk = event.ext?.get("withSrChunk")
        // List values are written with Gson.toJson, which turns a null value into the text "null";
        // the three flags go through the Boolean? checks instead.
        return CCEventInfo(
            eventId = event.eventId,
            eventsId = eventsId,
            eventsType = sourceType,
            preEventId = event.prevEventId,
            eventType = event.eventType,
            eventAction = event.eventAction,
            eventFlag = event.eventFlag,
            createdAt = event.createdAt,
            lessonBlock = event.lessonBlock,
            groupId = event.groupId,
            activityId = event.activityId,
            activityType = event.activityType,
            number = event.number,
            opsResult = event.opsResult,
            score = event.score,
            recordScores = Gson().toJson(recordScores),
            sequenceInput = Gson().toJson(sequenceInput),
            sequenceResult = if (sequenceResult is Boolean?) {
                // A Boolean becomes 1 or 0 and an absent value stays null, e.g. true gives 1; a
                // value of any other type fails the Boolean? check and is stored as null.
                sequenceResult?.let {
                    if (sequenceResult) {
                        1
                    } else {
                        0
                    }
                }
            } else {
                null
            },
            dictationInput = Gson().toJson(dictationInput),
            dictationResult = if (dictationResult is Boolean?) {
                // Same 1/0 encoding as sequenceResult.
                dictationResult?.let {
                    if (dictationResult) {
                        1
                    } else {
                        0
                    }
                }
            } else {
                null
            },
            sentenceResult = Gson().toJson(sentenceResult),
            withSrChunk = if (withSrChunk is Boolean?) {
                // Same 1/0 encoding as sequenceResult.
                withSrChunk?.let {
                    if (withSrChunk) {
                        1
                    } else {
                        0
                    }
                }
            } else {
                null
            },
            lessonType = event.lessonType,
            userKey = UserProfile2.getUserId(),
        )
    }

    /**
     * Builds a fresh CCEvent from a row; the ext map always receives all seven keys, so a key that
     * was absent before saving comes back present with a null value.
     */
    private fun toEvent(entity: CCEventInfo): CCEvent {
        return CCEvent().also {
            it.eventId = entity.eventId
            it.prevEventId = entity.preEventId
            it.eventType = entity.eventType
            it.eventAction = entity.eventAction
            it.eventFlag = entity.eventFlag
            it.createdAt = entity.createdAt
            it.lessonBlock = entity.lessonBlock
            it.groupId = entity.groupId
            it.activityId = entity.activityId
            it.activityType = entity.activityType
            it.number = entity.number
            it.opsResult = entity.opsResult
            it.score = entity.score
            it.lessonType = entity.lessonType
            it.ext = HashMap<String, Any?>().also { map ->
                val recordScores = Gson().fromJson<List<Int>>(entity.recordScores, IntegerListType().type)
                val sequenceInput = Gson().fromJson<List<Int>>(entity.sequenceInput, IntegerListType2().type)
                val dictationInput = Gson().fromJson<List<String>>(entity.dictationInput, StringListType().type)
                val sentenceResult = Gson().fromJson<List<Boolean>>(entity.sentenceResult, BooleanListType().type)
                // Stored as 1/0, restored as true/false; null stays null
                val sequenceResult = entity.sequenceResult?.let {
                    it == 1
                }
                val dictationResult = entity.dictationResult?.let {
                    it == 1
                }
                val withSrChunk = entity.withSrChunk?.let {
                    it == 1
                }

                map["recordScores"] = recordScores
                map["sequenceInput"] = sequenceInput
                map["dictationInput"] = dictationInput
                map["sentenceResult"] = sentenceResult
                map["sequenceResult"] = sequenceResult
                map["dictationResult"] = dictationResult
                map["withSrChunk"] = withSrChunk
            }
        }
    }

}
