/*
 * Persists a batch of real-time events as a header row holding course id and type, plus the events
 * themselves under source type 1 in CCEventStore. The header's timestamp id doubles as the
 * eventsId of its events, which ties the two together on load. loadRealTimeEvents looks only at
 * the signed-in user's rows. When there are none, it returns the unfinished batch held by
 * RealTimeEventCache and clears that cache entry once taken. clearRealTimeEvents deletes both the
 * header rows and the type-1 events.
 */
package com.liulishuo.overlord.corecourse.eventcache

import com.liulishuo.lingodarwin.center.model.holder.DataHolder
import com.liulishuo.overlord.corecourse.cache.RealTimeEventCache
import com.liulishuo.overlord.corecourse.db.CCDatabase
import com.liulishuo.overlord.corecourse.db.entity.RealTimeEventsInfo
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.model.RealTimeEvents

object RealTimeEventStore {

    fun saveRealTimeEvents(realTimeEvents: RealTimeEvents) {
        val eventsId = newTimestampId()
        val entity = toEntity(eventsId, realTimeEvents)
        CCDatabase.db.realTimeEventsDao().insert(entity)
        CCEventStore.saveEvents(
            sourceType = 1,
            eventsId = eventsId,
            ccEventList = realTimeEvents.events,
        )
    }

    /**
     * Only the first row found for the user is restored, whatever its course, and its events are
     * appended into the empty list made by toRealTimeEvents.
     */
    fun loadRealTimeEvents(): DataHolder<RealTimeEvents?> {
        val userId = UserProfile2.getUserId()
        val list = CCDatabase.db.realTimeEventsDao().findByUserKey(userId)
        return DataHolder(
            when {
                list.isNotEmpty() -> {
                    val entity = list[0]
                    toRealTimeEvents(
                        entity = entity,
                    ).also {
                        val result = CCEventStore.loadEvents(
                            sourceType = 1,
                            eventsId = entity.id,
                        )
                        it.events.addAll(result)
                    }
                }
                else -> {
                    // Fall back to the cached unfinished events and remove them from the cache
                    val cached = RealTimeEventCache.getUnfinished()
                    cached?.let {
                        RealTimeEventCache.clearUnfinished()
                    }
                    cached
                }
            }
        )
    }

    /**
     * Clears all header rows and all type-1 events of the signed-in user.
     */
    fun clearRealTimeEvents() {
        val userId = UserProfile2.getUserId()
        CCDatabase.db.realTimeEventsDao().deleteByUserKey(userId)
        CCEventStore.deleteEvents(1)
    }

    /**
     * The header keeps only course id, course type and user, because the events live in their own
     * rows.
     */
    private fun toEntity(eventsId: String, events: RealTimeEvents): RealTimeEventsInfo {
        return RealTimeEventsInfo(
            id = eventsId,
            courseId = events.courseId,
            courseType = events.courseType,
            userKey = UserProfile2.getUserId(),
        )
    }

    private fun toRealTimeEvents(entity: RealTimeEventsInfo): RealTimeEvents {
        return RealTimeEvents(
            events = arrayListOf(),
            courseId = entity.courseId,
            courseType = entity.courseType,
        )
    }

    private fun newTimestampId(): String {
        return System.currentTimeMillis().toString()
    }

}
