/*
 * Implements RealTimeEventDao over a RoomDatabase, storing each RealTimeEventsInfo as id,
 * courseId, courseType and userKey. The constructor builds an insert adapter and a shared delete
 * statement once, and each write uses one of them inside its own transaction. Reads bind userKey
 * into a pooled query and map each cursor row back into a new object. Any null string field or
 * argument is bound as SQL NULL.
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

import com.liulishuo.overlord.corecourse.db.entity.RealTimeEventsInfo;

import java.util.ArrayList;
import java.util.List;

public final class RealTimeEventDaoImpl implements RealTimeEventDao {
    private final RoomDatabase __db;
    private final SharedSQLiteStatement deleteByUserKeyStatement;
    private final EntityInsertionAdapter<RealTimeEventsInfo> realTimeEventInsertionAdapter;

    public RealTimeEventDaoImpl(RoomDatabase database) {
        this.__db = database;
        // OR REPLACE makes an event that conflicts with a stored row overwrite that row instead of
        // failing the insert.
        this.realTimeEventInsertionAdapter = new EntityInsertionAdapter<RealTimeEventsInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `RealTimeEvents` (`id`,`courseId`,`courseType`,`userKey`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RealTimeEventsInfo value) {
                // Each string field binds NULL when it is missing. courseType is a primitive, so
                // it is always bound as a number.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getCourseId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCourseId());
                }
                statement.bindLong(3, value.getCourseType());
                if (value.getUserKey() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUserKey());
                }
            }
        };
        this.deleteByUserKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `RealTimeEvents` WHERE `userKey` = ?";
            }
        };
    }

    @Override
    public void insert(RealTimeEventsInfo info) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If the insert throws, the transaction ends without being marked successful and the
            // row is rolled back.
            this.realTimeEventInsertionAdapter.insert(info);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteByUserKey(String userKey) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByUserKeyStatement.acquire();
        // A null userKey binds SQL NULL. Because userKey = NULL is never true in SQL, that call
        // deletes nothing.
        if (userKey == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userKey);
        }
        // The key is bound before the transaction starts. The finally block releases the shared
        // statement whether the delete succeeds or fails.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteByUserKeyStatement.release(_stmt);
        }
    }

    @Override
    public List<RealTimeEventsInfo> findByUserKey(String userKey) {
        List<RealTimeEventsInfo> _result;
        // Pooled query with one argument slot. The finally block below returns it to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `RealTimeEvents` WHERE `userKey` = ? ORDER BY `id` DESC", 1);
        // As in deleteByUserKey, a null userKey matches no row, so the result is then an empty
        // list.
        if (userKey == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userKey);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
            int _cursorIndexOfCourseType = CursorUtil.getColumnIndexOrThrow(_cursor, "courseType");
            int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "userKey");
            // Sized to the row count. A user with no events gets an empty list, not null.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Columns are passed to the constructor in the order id, courseId, courseType,
                // userKey.
                _result.add(new RealTimeEventsInfo(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfCourseId), _cursor.getInt(_cursorIndexOfCourseType), _cursor.getString(_cursorIndexOfUserKey)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
