package com.liulishuo.overlord.corecourse.eventcache

import com.liulishuo.overlord.corecourse.db.CCDatabase
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity

/**
 * Thin wrapper over the lesson record DAO; every call goes straight to the database.
 */
object CCRecordStore {

    fun save(data: CCRecordEntity) {
        CCDatabase.getDatabase().ccRecordDao().saveLessonRecord(data)
    }

    fun deleteById(id: Int) {
        CCDatabase.getDatabase().ccRecordDao().deleteLessonRecord(id)
    }

    fun queryByUserKey(userKey: String): List<CCRecordEntity> {
        return CCDatabase.getDatabase().ccRecordDao().getLessonRecordsByUserKey(userKey)
    }

}
