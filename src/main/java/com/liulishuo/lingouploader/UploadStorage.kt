/*
 * Wraps the Room database of upload items, upload requests (batches) and the links between them.
 * Items are inserted on submit, and createUploadBatch groups item ids under a new request. The
 * outcome is then written back with deleteRequest on success or markRequestFailed on failure. Each
 * of these writes its request and item changes in one transaction. cleanup runs three DAO
 * clean-ups in one transaction, and queryItems selects items of a type for retry.
 */
package com.liulishuo.lingouploader

import android.content.Context

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.liulishuo.lingouploader.Uploader.UploadRequest

import java.util.UUID
import java.util.concurrent.TimeUnit

class UploadStorage(private val context: Context) {


    /**
     * allowMainThreadQueries lets the synchronous DAO calls run on the main thread too. The
     * migration carries a version-1 file to version 2.
     */
    private val database: AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, databaseName)
        .addMigrations(MIGRATION_1_2)
        .allowMainThreadQueries()
        .build()
    private val dao: UploadDao

    init {
        dao = database.dao()
    }

    fun insertItem(submitItem: UploadItem) {
        dao.insert(
            UploadItemEntity(
                submitItem.id,
                submitItem.type,
                submitItem.description,
                submitItem.payloadPath,
                submitItem.payloadLength
            )
        )
    }

    fun cleanup() {
        // All three steps commit or roll back together. The orphan deletes run after the item
        // clean-up, so they see its result.
        database.runInTransaction {
            dao.cleanUploadItem()
            dao.deleteOrphanItemRelations()
            dao.deleteOrphanRequests()
        }
    }

    fun createUploadBatch(vararg payloadIds: String): UploadRequest {
        // The id is made here, so it can be returned in the UploadRequest. An empty payloadIds
        // gives a request row with no links.
        val requestId = UUID.randomUUID().toString()
        database.runInTransaction {
            dao.insert(
                UploadRequestEntity(requestId)
            )
            payloadIds.forEach {
                dao.insert(
                    UploadItemRequestCrossRef(it, requestId)
                )
            }
        }
        return UploadRequest(requestId, payloadIds)
    }

    /**
     * No row is removed here: the request and every item id it carries are marked uploaded in one
     * transaction.
     */
    fun deleteRequest(uploadRequest: UploadRequest) {
        database.runInTransaction {
            dao.markRequestUploaded(uploadRequest.requestId)
            uploadRequest.payloadIds.forEach {
                dao.markItemUploaded(it)
            }
        }
    }

    fun markRequestFailed(uploadRequest: UploadRequest, errorReason: String) {
        database.runInTransaction {
            // The reason goes on the request, and updateItemError is called for each item of the
            // batch in the same transaction.
            dao.markRequestFailed(uploadRequest.requestId, errorReason)
            uploadRequest.payloadIds.forEach {
                dao.updateItemError(it)
            }
        }
    }

    /**
     * The lastErrorBefore default is computed at each call as five minutes before now. For
     * example, at now = 1,000,000 ms it is 700,000. All filtering is done by the DAO query.
     */
    fun queryItems(
        type: String,
        minErrorCount: Int = 0,
        maxErrorCount: Int = -1,
        lastErrorBefore: Long = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(5)
    ): List<UploadItemEntity> {
        return dao.selectRetryableItems(type, minErrorCount, maxErrorCount, lastErrorBefore)
    }

    companion object {

        private var databaseName = "uploader.db"

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //clear data which payload path is null or empty
                database.execSQL("DELETE FROM UploadItem WHERE payload_path IS NULL OR payload_path = ''")
                //add constraint for create room
                database.execSQL("CREATE TABLE UploadItem_new (id TEXT NOT NULL, type TEXT NOT NULL, description TEXT, payload_path TEXT NOT NULL, payload_length INTEGER NOT NULL, created_at INTEGER NOT NULL, last_error_at INTEGER NOT NULL, upload_success INTEGER NOT NULL, error_count INTEGER NOT NULL, PRIMARY KEY(id))")
                database.execSQL("INSERT INTO UploadItem_new (id, type, description, payload_path, payload_length, created_at, last_error_at, upload_success, error_count) SELECT id, type, description, payload_path, payload_length, created_at, last_error_at, upload_success, error_count FROM UploadItem")
                database.execSQL("DROP TABLE UploadItem")
                database.execSQL("ALTER TABLE UploadItem_new RENAME TO UploadItem")
            }
        }
    }

}
