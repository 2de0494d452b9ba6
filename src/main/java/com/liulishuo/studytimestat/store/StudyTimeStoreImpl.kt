/*
 * Persists study-time events per user through the Room DAO: saving and deleting both map events to
 * rows first, and querying filters by user, business kind and action type up to a limit before
 * decoding each row.
 */
package com.liulishuo.studytimestat.store

import android.content.Context
import com.liulishuo.studytimestat.proto.ActionPayload
import com.liulishuo.studytimestat.proto.StudyTimeEvent
import enums.BusinessType

class StudyTimeStoreImpl(context: Context) : StudyTimeEventStore {

    /**
     * Each store instance builds its own database through Room.databaseBuilder.
     */
    private val database = StudyTimeStatDataBase.create(context)

    override fun saveEvents(userLogin: Long, events: List<StudyTimeEvent>) {
        val entities = events.toEntities(userLogin)
        database.dao().insert(entities)
    }

    override fun deleteEvents(userLogin: Long, events: List<StudyTimeEvent>) {
        val entities = events.toEntities(userLogin)
        database.dao().delete(entities)
    }

    override fun queryEvents(
        userLogin: Long,
        skuType: BusinessType.Kind,
        actionType: ActionPayload.ActionType,
        limit: Int
    ): List<StudyTimeEvent?> {
        // Enum values are passed because the table stores them as Int columns.
        val entities = database.dao().queryByUserAndAction(userLogin, skuType.value, actionType.value, limit)
        return entities.toEvents()
    }
}
