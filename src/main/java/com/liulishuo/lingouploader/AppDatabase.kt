package com.liulishuo.lingouploader

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The uploader's database (uploader.db): items, requests and their links. Version 2, reached from
 * version 1 through UploadStorage's MIGRATION_1_2.
 */
@Database(
    entities = [UploadItemEntity::class, UploadRequestEntity::class, UploadItemRequestCrossRef::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun uploadDao(): UploadDao

    fun dao(): UploadDao = uploadDao()
}
