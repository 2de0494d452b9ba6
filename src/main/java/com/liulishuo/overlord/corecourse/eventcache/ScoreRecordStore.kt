/*
 * Passes CCGlossaryUploadData rows straight to glossaryUploadDao to insert, delete by id and look
 * up by user key. The functions sit in a companion object, so they are called on the class without
 * an instance.
 */
package com.liulishuo.overlord.corecourse.eventcache

import com.liulishuo.overlord.corecourse.db.CCDatabase
import com.liulishuo.overlord.corecourse.db.entity.CCGlossaryUploadData

class ScoreRecordStore {
    companion object {
        fun save(data: CCGlossaryUploadData) {
            CCDatabase.db.glossaryUploadDao().insert(data)
        }

        fun deleteById(id: Int) {
            CCDatabase.db.glossaryUploadDao().deleteById(id)
        }

        fun queryByUserKey(userKey: String): List<CCGlossaryUploadData> {
            return CCDatabase.db.glossaryUploadDao().getByUserKey(userKey)
        }
    }
}
