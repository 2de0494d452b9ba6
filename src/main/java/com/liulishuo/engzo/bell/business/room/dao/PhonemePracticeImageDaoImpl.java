/*
 * Room-backed implementation of the phoneme practice image DAO over one database handle. The
 * constructor builds two statement adapters: one binds all six columns for INSERT OR REPLACE, and
 * one binds only requestId for DELETE. The write methods run those adapters inside their own
 * transaction. findByRequestId runs a pooled one-parameter query and maps at most one row back
 * into an item.
 */
package com.liulishuo.engzo.bell.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.engzo.bell.business.room.entity.PhonemePracticeCollectItem;

public final class PhonemePracticeImageDaoImpl implements PhonemePracticeImageDao {
    /**
     * Shared database handle; every method asserts it is not inside a suspending transaction
     * before using it.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<PhonemePracticeCollectItem> phonemePracticeImageDeletionAdapter;
    private final EntityInsertionAdapter<PhonemePracticeCollectItem> phonemePracticeImageInsertionAdapter;

    public PhonemePracticeImageDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Bind positions 1 to 6 must follow the column list in createQuery; reordering either side
        // stores values in the wrong columns.
        this.phonemePracticeImageInsertionAdapter = new EntityInsertionAdapter<PhonemePracticeCollectItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, PhonemePracticeCollectItem item) {
                // Null strings go through bindNull, so the column stores SQL NULL.
                if (item.getRequestId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.getRequestId());
                }
                if (item.getImageDirPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.getImageDirPath());
                }
                if (item.getPhoneme() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.getPhoneme());
                }
                if (item.getActivityId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.getActivityId());
                }
                // userId and score are numeric and always bound with bindLong, so they need no
                // null branch; findByRequestId reads score back with getInt.
                statement.bindLong(5, item.getUserId());
                statement.bindLong(6, item.getScore());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `phoneme_practice_images` (`requestId`,`imageDirPath`,`phoneme`,`activityId`,`userId`,`score`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Deletion binds only requestId, so an item removes the stored row with a matching
        // requestId whatever its other fields hold.
        this.phonemePracticeImageDeletionAdapter = new EntityDeletionOrUpdateAdapter<PhonemePracticeCollectItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, PhonemePracticeCollectItem item) {
                if (item.getRequestId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.getRequestId());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `phoneme_practice_images` WHERE `requestId` = ?";
            }
        };
    }

    @Override
    public PhonemePracticeCollectItem findByRequestId(String requestId) {
        // IS rather than = lets a null requestId match rows whose requestId is NULL. The query
        // object comes from a shared pool and is released in the finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM PHONEME_PRACTICE_IMAGES WHERE requestId is?", 1);
        if (requestId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, requestId);
        }
        this.__db.assertNotSuspendingTransaction();
        // The two trailing arguments turn off cursor copying and cancellation, so the cursor
        // returned here must be closed by this method.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are located by name, so the column order of SELECT * does not matter; a
            // missing column throws instead of reading the wrong index.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "requestId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "imageDirPath");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "phoneme");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "activityId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "userId");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "score");
            // Only the first row is mapped; an empty result yields null rather than an exception.
            return query.moveToFirst() ? new PhonemePracticeCollectItem(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6)) : null;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws, so
            // neither leaks.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insert(PhonemePracticeCollectItem phonemePracticeItem) {
        this.__db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the adapter returns normally; otherwise
        // endTransaction rolls the insert back.
        this.__db.beginTransaction();
        try {
            this.phonemePracticeImageInsertionAdapter.insert(phonemePracticeItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(PhonemePracticeCollectItem... phonemePracticeItemArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the DELETE once per array item. Because all of them share this
            // transaction, a failure undoes the deletions made before it, and an empty array
            // deletes nothing.
            this.phonemePracticeImageDeletionAdapter.handleMultiple(phonemePracticeItemArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
