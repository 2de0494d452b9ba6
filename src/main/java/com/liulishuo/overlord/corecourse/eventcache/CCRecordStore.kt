/*
 * Inserts, deletes by id and lists by user key the CCRecordEntity rows of lessonUploadDao, reached
 * through the shared CCDatabase.db instance.
 */
package com.liulishuo.overlord.corecourse.eventcache

import com.liulishuo.overlord.corecourse.db.CCDatabase
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity

object CCRecordStore {

    fun save(data: CCRecordEntity) {
        CCDatabase.db.lessonUploadDao().insert(data)
    }

    fun deleteById(id: Int) {
        CCDatabase.db.lessonUploadDao().deleteById(id)
    }

    fun queryByUserKey(userKey: String): List<CCRecordEntity> {
        return CCDatabase.db.lessonUploadDao().getByUserKey(userKey)
    }

}
