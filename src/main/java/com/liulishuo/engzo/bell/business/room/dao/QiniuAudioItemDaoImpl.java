/*
 * Room-backed implementation of the audio item DAO. The constructor prepares an INSERT OR IGNORE
 * adapter that binds key, audioPath and userId, and a DELETE adapter that matches on userId plus
 * audioPath. insert and delete each run their adapter inside their own transaction. The two
 * finders run pooled one-parameter queries with an IS comparison and map either the first row or
 * every row into new items.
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

import com.liulishuo.engzo.bell.business.room.entity.QiniuAudioItem;

import java.util.ArrayList;
import java.util.List;

public final class QiniuAudioItemDaoImpl implements QiniuAudioItemDao {
    /**
     * Shared database handle; each method asserts it is not in a suspending transaction before
     * using it.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<QiniuAudioItem> qiniuAudioItemDeletionAdapter;
    private final EntityInsertionAdapter<QiniuAudioItem> qiniuAudioItemInsertionAdapter;

    public QiniuAudioItemDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.qiniuAudioItemInsertionAdapter = new EntityInsertionAdapter<QiniuAudioItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, QiniuAudioItem item) {
                if (item.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.getKey());
                }
                if (item.getAudioPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.getAudioPath());
                }
                if (item.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, item.getUserId());
                }
            }

            @Override
            public String createQuery() {
                // With OR IGNORE, an insert that breaks a uniqueness constraint is skipped without
                // error and the existing row is kept, so a new audioPath for a clashing row is not
                // saved.
                return "INSERT OR IGNORE INTO `QiniuAudioItem` (`key`,`audioPath`,`userId`) VALUES (?,?,?)";
            }
        };
        this.qiniuAudioItemDeletionAdapter = new EntityDeletionOrUpdateAdapter<QiniuAudioItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, QiniuAudioItem item) {
                // Rows are matched on userId and audioPath, not on key, so every stored row
                // sharing both values is removed. Because the query compares with =, a null userId
                // or audioPath matches no row.
                if (item.getUserId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.getUserId());
                }
                if (item.getAudioPath() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.getAudioPath());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `QiniuAudioItem` WHERE `userId` = ? AND `audioPath` = ?";
            }
        };
    }

    @Override
    public QiniuAudioItem findByKey(String urlKey) {
        // IS lets a null urlKey match rows whose key is NULL.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM QiniuAudioItem WHERE `key` is?", 1);
        if (urlKey == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, urlKey);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "key");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "audioPath");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "userId");
            // Only the first matching row is mapped; no match returns null.
            return query.moveToFirst() ? new QiniuAudioItem(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3)) : null;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<QiniuAudioItem> findByUserId(String userId) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from QiniuAudioItem where userId is?", 1);
        if (userId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, userId);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "key");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "audioPath");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "userId");
            // The list is presized to the row count and filled by stepping the cursor from before
            // the first row. No match gives an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new QiniuAudioItem(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3)));
            }
            return arrayList;
        } finally {
            // The cursor and the pooled query are freed even if mapping throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insert(QiniuAudioItem qiniuAudioItem) {
        this.__db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the adapter returns normally; otherwise
        // endTransaction rolls the write back. The same pattern guards delete.
        this.__db.beginTransaction();
        try {
            this.qiniuAudioItemInsertionAdapter.insert(qiniuAudioItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(QiniuAudioItem qiniuAudioItem) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.qiniuAudioItemDeletionAdapter.handle(qiniuAudioItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
