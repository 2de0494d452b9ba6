/*
 * Implements StudyTimeDao over a RoomDatabase. Two statement adapters are built once in the
 * constructor and reused for insert and delete, each of which is wrapped in a transaction. The
 * query binds four arguments and maps cursor rows back into StudyTimeTable objects. Every method
 * runs synchronously on the calling thread and first asserts that it is not inside a suspending
 * transaction.
 */
package com.liulishuo.studytimestat.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StudyTimeDaoImpl implements StudyTimeDao {
    // The database that owns the transactions and statements used by every method here.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<StudyTimeTable> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<StudyTimeTable> deletionAdapter;

    public StudyTimeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<StudyTimeTable>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a row whose uid already exists fail with a constraint
                // error instead of replacing it; because insert never reaches
                // setTransactionSuccessful in that case, the whole batch is rolled back.
                return "INSERT OR ABORT INTO `StudyTimeTable` (`uid`,`userLogin`,`skuTypeValue`,`actionTypeValue`,`eventPbStr`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyTimeTable value) {
                // Indexes are 1-based and follow the column order in the INSERT text; a null uid
                // or event text is bound as SQL NULL.
                if (value.getUid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUid());
                }
                stmt.bindLong(2, value.getUserLogin());
                stmt.bindLong(3, value.getSkuTypeValue());
                stmt.bindLong(4, value.getActionTypeValue());
                if (value.getEventPbStr() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEventPbStr());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<StudyTimeTable>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched only by uid, so the other properties of the passed objects play
                // no part in a delete.
                return "DELETE FROM `StudyTimeTable` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyTimeTable value) {
                if (value.getUid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUid());
                }
            }
        };
    }

    @Override
    public void insert(final List<StudyTimeTable> studyTimes) {
        __db.assertNotSuspendingTransaction();
        // The whole list goes in under one transaction, so either all rows are stored or none are;
        // endTransaction in finally commits only if setTransactionSuccessful was reached.
        __db.beginTransaction();
        try {
            insertionAdapter.insert(studyTimes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final List<StudyTimeTable> studyTimes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The delete statement runs once for each entity; a uid with no matching row simply
            // deletes nothing.
            deletionAdapter.handleMultiple(studyTimes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<StudyTimeTable> queryByUserAndAction(long userLogin, int type, int actionType,
                                                      int limit) {
        final String _sql = "SELECT * FROM StudyTimeTable WHERE userLogin = ? AND skuTypeValue = ? AND actionTypeValue = ? LIMIT ?";
        // Takes a pooled statement sized for four arguments; it must be released in the finally
        // block to return it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userLogin);
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        _argIndex = 3;
        _statement.bindLong(_argIndex, actionType);
        _argIndex = 4;
        // The limit is bound as a parameter, so 0 yields an empty list, and in SQLite a negative
        // LIMIT means no upper bound.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        // Runs the query directly, with no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name, and the lookup throws if a column is
            // missing, so the code does not depend on the column order of SELECT *.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfUserLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "userLogin");
            final int _cursorIndexOfSkuTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "skuTypeValue");
            final int _cursorIndexOfActionTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "actionTypeValue");
            final int _cursorIndexOfEventPbStr = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPbStr");
            final List<StudyTimeTable> _result = new ArrayList<StudyTimeTable>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _tmpUid;
                _tmpUid = _cursor.getString(_cursorIndexOfUid);
                final long _tmpUserLogin;
                _tmpUserLogin = _cursor.getLong(_cursorIndexOfUserLogin);
                final int _tmpSkuTypeValue;
                _tmpSkuTypeValue = _cursor.getInt(_cursorIndexOfSkuTypeValue);
                final int _tmpActionTypeValue;
                _tmpActionTypeValue = _cursor.getInt(_cursorIndexOfActionTypeValue);
                final String _tmpEventPbStr;
                _tmpEventPbStr = _cursor.getString(_cursorIndexOfEventPbStr);
                // Builds each row in constructor order: uid, userLogin, skuTypeValue,
                // actionTypeValue, eventPbStr.
                _result.add(new StudyTimeTable(_tmpUid,_tmpUserLogin,_tmpSkuTypeValue,_tmpActionTypeValue,_tmpEventPbStr));
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
