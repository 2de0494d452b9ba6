/*
 * Handles CCRecordEntity records: getByUserKey and deleteById work on the
 * CCPracticeMistakeUploadData table, and insert writes through the adapter built in the
 * constructor. The insert adapter and the delete statement are compiled once and shared by later
 * calls. Each write commits in its own transaction. Reads map every row to a new CCRecordEntity
 * through setters.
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

import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;

import java.util.ArrayList;
import java.util.List;

public final class PracticeMistakeUploadDaoImpl implements PracticeMistakeUploadDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement deleteStatement;
    private final EntityInsertionAdapter<CCRecordEntity> insertionAdapter;

    public PracticeMistakeUploadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Inserts go to the entity's own table, CCLessonUploadData.
        this.insertionAdapter = new EntityInsertionAdapter<CCRecordEntity>(__db) {
            public void bind(SupportSQLiteStatement stmt, CCRecordEntity value) {
                // The key is bound unchanged, and createQuery's nullif(?, 0) turns 0 into NULL. A
                // zero key therefore lets the database assign the _id, while a nonzero key
                // replaces the row holding that _id.
                stmt.bindLong(1, value.getKey());
                // bindString does not accept null, so each nullable text field is bound with
                // bindNull instead.
                if (value.getLessonId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLessonId());
                }
                if (value.getUploadData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUploadData());
                }
                if (value.getUserKey() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserKey());
                }
            }

            public String createQuery() {
                return "INSERT OR REPLACE INTO `CCLessonUploadData` (`_id`,`lessonId`,`uploadData`,`userKey`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // A key matching no row deletes nothing and raises no error.
                return "DELETE FROM CCPracticeMistakeUploadData WHERE `_id` = ?";
            }
        };
    }

    @Override // com.liulishuo.overlord.corecourse.db.dao.PracticeMistakeUploadDao
    public void insert(CCRecordEntity data) {
        this.__db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is never reached, and endTransaction
        // rolls the insert back.
        this.__db.beginTransaction();
        try {
            this.insertionAdapter.insert(data);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.liulishuo.overlord.corecourse.db.dao.PracticeMistakeUploadDao
    public void deleteById(int key) {
        this.__db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and released in the finally block,
        // so a failed delete does not strand it.
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        _stmt.bindLong(1, key);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteStatement.release(_stmt);
        }
    }

    @Override // com.liulishuo.overlord.corecourse.db.dao.PracticeMistakeUploadDao
    public List<CCRecordEntity> getByUserKey(String userKey) {
        // There is no ORDER BY, so rows arrive in SQLite's order. A null user key matches no rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CCPracticeMistakeUploadData WHERE `userKey` = ?", 1);
        if (userKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userKey);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Positions are resolved before the loop; a column missing from the table throws here.
            int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
            int _cursorIndexOfUploadData = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadData");
            int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "userKey");
            // The list is sized to the row count and comes back empty, not null, when nothing
            // matches.
            List<CCRecordEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row gets a new entity, with its key read as int to match deleteById's
                // parameter.
                CCRecordEntity _item = new CCRecordEntity();
                _item.setKey(_cursor.getInt(_cursorIndexOfKey));
                _item.setLessonId(_cursor.getString(_cursorIndexOfLessonId));
                _item.setUploadData(_cursor.getString(_cursorIndexOfUploadData));
                _item.setUserKey(_cursor.getString(_cursorIndexOfUserKey));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Always runs, so the cursor is closed and the pooled query released on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
