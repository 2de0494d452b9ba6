package com.liulishuo.overlord.corecourse.eventcache

import com.liulishuo.overlord.corecourse.db.CCDatabase
import com.liulishuo.overlord.corecourse.db.entity.GlossaryRecord

/**
 * Thin wrapper over the glossary record DAO; every call goes straight to the database.
 */
class ScoreRecordStore {
    companion object {
        fun save(data: GlossaryRecord) {
            CCDatabase.getDatabase().glossaryRecordDao().saveRecord(data)
        }

        fun deleteById(id: Int) {
            CCDatabase.getDatabase().glossaryRecordDao().deleteRecord(id)
        }

        /**
         * Returns the glossary records whose user key matches.
         */
        fun queryByUserKey(userKey: String): List<GlossaryRecord> {
            return CCDatabase.getDatabase().glossaryRecordDao().getRecordByUserKey(userKey)
        }
    }
}
