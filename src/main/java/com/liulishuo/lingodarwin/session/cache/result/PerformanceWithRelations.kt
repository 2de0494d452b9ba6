/*
 * Room result type that loads one Performance row together with the ActivityEvent and
 * ActivityAnswer rows whose performanceId equals that performance's id.
 */
package com.liulishuo.lingodarwin.session.cache.result

import androidx.room.Embedded
import androidx.room.Relation
import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer
import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent
import com.liulishuo.lingodarwin.session.cache.entity.Performance

class PerformanceWithRelations {
    @Embedded
    lateinit var performance: Performance
    /**
     * Both relations join on the parent's id column, so each list holds only the children of this
     * performance.
     */
    @Relation(
        entity = ActivityEvent::class,
        parentColumn = "id",
        entityColumn = "performanceId"
    )
    var events: List<ActivityEvent>? = null
    @Relation(
        entity = ActivityAnswer::class,
        parentColumn = "id",
        entityColumn = "performanceId"
    )
    var answers: List<ActivityAnswer>? = null
}
