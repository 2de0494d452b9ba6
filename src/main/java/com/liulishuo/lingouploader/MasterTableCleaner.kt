package com.liulishuo.lingouploader

import android.content.Context

/**
 * Clean up the invalid master table.
 */
internal object MasterTableCleaner {

    /**
     * Drops the Room master table when the identity hash stored in it is empty.
     */
    fun cleanInvalidMasterTable(context: Context) {
        // Any failure here, such as the table not existing yet, is only logged so that startup
        // continues.
        try {
            val db = context.openOrCreateDatabase("uploader.db", Context.MODE_PRIVATE, null)
            val md5SQL = "SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1"
            db.use { _ ->
                val cursor = db.rawQuery(md5SQL, null)
                // The cursor is closed before the database because its use block is nested inside
                // the database's.
                cursor.use {
                    if (it.moveToFirst()) {
                        val md5 = it.getString(0)
                        // A stored hash that is not empty leaves the table untouched.
                        if (md5.isNullOrEmpty()) {
                            db.execSQL("DROP TABLE IF EXISTS room_master_table")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            UploaderLog.error("cleanInvalidMasterTable error", e)
        }
    }

}
