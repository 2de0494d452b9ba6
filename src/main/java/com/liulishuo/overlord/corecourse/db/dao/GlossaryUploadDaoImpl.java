/*
 * Stores glossary upload payloads in CCGlossaryUploadData, each tagged with a user key. Callers
 * can list one user's rows and delete them one at a time by _id. The constructor compiles the
 * insert and the delete once. insert and deleteById each run in their own transaction, while
 * getByUserKey reads outside one and maps every row through the three-argument
 * CCGlossaryUploadData constructor.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.overlord.corecourse.db.entity.CCGlossaryUploadData;

import java.util.ArrayList;
import java.util.List;

public final class GlossaryUploadDaoImpl implements GlossaryUploadDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement deleteStatement;
    private final EntityInsertionAdapter<CCGlossaryUploadData> insertionAdapter;

    public GlossaryUploadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<CCGlossaryUploadData>(__db) {
            public void bind(SupportSQLiteStatement stmt, CCGlossaryUploadData value) {
                // The key is bound as a number even when it is 0; the nullif in createQuery
                // decides what 0 means.
                stmt.bindLong(1, value.getKey());
                // bindString does not accept null, so a missing payload or user key is bound with
                // bindNull instead.
                if (value.getUploadData() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUploadData());
                }
                if (value.getUserKey() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserKey());
                }
            }

            public String createQuery() {
                // nullif(?, 0) turns a key of 0 into NULL, so a new record with key 0 lets SQLite
                // choose the _id if _id is an integer primary key. Any nonzero key targets that
                // exact _id and replaces a row already holding it.
                return "INSERT OR REPLACE INTO `CCGlossaryUploadData` (`_id`,`uploadData`,`userKey`) VALUES (nullif(?, 0),?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // A key that matches no row deletes nothing and raises no error.
                return "DELETE FROM `CCGlossaryUploadData` WHERE `_id` = ?";
            }
        };
    }

    @Override // com.liulishuo.overlord.corecourse.db.dao.GlossaryUploadDao
    public void insert(CCGlossaryUploadData data) {
        this.__db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // insert back.
        this.__db.beginTransaction();
        try {
            this.insertionAdapter.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.liulishuo.overlord.corecourse.db.dao.GlossaryUploadDao
    public void deleteById(int key) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        // The int key is widened to long, and it is bound before the transaction opens.
        _stmt.bindLong(1, key);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released in the finally block so the compiled delete stays reusable even after a
            // failed execution.
            this.deleteStatement.release(_stmt);
        }
    }

    @Override // com.liulishuo.overlord.corecourse.db.dao.GlossaryUploadDao
    public List<CCGlossaryUploadData> getByUserKey(String userKey) {
        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them. A
        // null user key matches no rows and yields an empty list.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `CCGlossaryUploadData` WHERE `userKey` = ?", 1);
        if (userKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userKey);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // A missing column throws here, before any row is read. The finally block still frees
            // the cursor and the pooled query.
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfUploadData = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadData");
            int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "userKey");
            List<CCGlossaryUploadData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // _id is read as int, which matches the int key that deleteById takes.
                int _tmpKey = _cursor.getInt(_cursorIndexOfKey);
                String _tmpUploadData = _cursor.getString(_cursorIndexOfUploadData);
                String _tmpUserKey = _cursor.getString(_cursorIndexOfUserKey);
                _result.add(new CCGlossaryUploadData(_tmpKey, _tmpUploadData, _tmpUserKey));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
