/*
 * Converts study-time events to Room rows and back: each event is encoded with its protobuf
 * adapter and Base64-wrapped into eventPbStr, stored beside its uuid, business type value and
 * action type value. Reading decodes that string, and any decode failure becomes null.
 */
package com.liulishuo.studytimestat.store

import android.util.Base64
import com.liulishuo.studytimestat.proto.StudyTimeEvent

internal fun StudyTimeEvent.toEntity(userLogin: Long): StudyTimeTable {
    return StudyTimeTable(
        uid = this.uuid,
        skuTypeValue = this.business_payload.business_type.value,
        actionTypeValue = this.action_payload.action_type.value,
        userLogin = userLogin,
        eventPbStr = this.toPbStr()
    )
}

internal fun List<StudyTimeEvent>.toEntities(userLogin: Long): List<StudyTimeTable> {
    return map { 
        it.toEntity(userLogin)
    }
}

internal fun StudyTimeEvent.toPbStr(): String {
    val bytes = StudyTimeEvent.ADAPTER.encode(this)
    return Base64.encodeToString(bytes, Base64.DEFAULT) ?: ""
}

internal fun String.parseToStudyTimeEvent(): StudyTimeEvent? {
    return try {
        // Decoding uses the same DEFAULT flag as toPbStr, so line breaks added during encoding are
        // accepted.
        StudyTimeEvent.ADAPTER.decode(Base64.decode(this, Base64.DEFAULT))
    } catch (e: Exception) {
        null
    }
}

// Entries that cannot be decoded stay in the list as null.
internal fun List<StudyTimeTable>.toEvents(): List<StudyTimeEvent?> {
    return map {
        it.eventPbStr.parseToStudyTimeEvent()
    }
}
