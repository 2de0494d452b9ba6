/*
 * Stores Performance records in the performance table of a Room database and reads them back,
 * along with their related activityEvent and activityAnswers rows. The constructor builds one
 * adapter or shared statement per write up front. Each write method acquires its statement, binds
 * arguments in placeholder order, runs it inside a transaction and releases it in a finally block.
 * Single-row reads bind a pooled RoomSQLiteQuery, map at most the first cursor row into a
 * Performance and return null when nothing matches. getPerformanceSummary reads a performance row
 * and its child rows inside one transaction, using two private helpers that load child rows for a
 * set of performance ids in batches of at most 999.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer;
import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent;
import com.liulishuo.lingodarwin.session.cache.entity.Performance;
import com.liulishuo.lingodarwin.session.cache.result.PerformanceWithRelations;

import java.util.ArrayList;

/**
 * Every field is final and assigned once in the constructor. Each public method calls
 * assertNotSuspendingTransaction before it touches the database, because these calls block the
 * calling thread.
 */
public final class PerformanceDaoImpl implements PerformanceDao {
    /**
     * Database that every statement, cursor and transaction in this class uses. Each adapter and
     * shared statement built in the constructor also receives it, so they compile their SQL
     * against it.
     */
    private final RoomDatabase __db;
    /**
     * Used by insert. Converts one Performance into a bound INSERT OR REPLACE over all thirteen
     * columns.
     */
    private final EntityInsertionAdapter<Performance> __insertionAdapterOfPerformance;
    /**
     * Binds only the entity's id into a DELETE keyed on id. No public method in this class calls
     * it.
     */
    private final EntityDeletionOrUpdateAdapter<Performance> __deletionAdapterOfPerformance;
    /**
     * Rewrites every column of the row whose id equals the entity's id. It takes fourteen
     * bindings: the thirteen column values plus the id again for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<Performance> __updateAdapterOfPerformance;
    /**
     * Shared compiled statement behind updateFinishedAt. It is acquired and released around each
     * call rather than compiled anew.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateFinishedAt;
    /**
     * Shared compiled statement behind clear. It takes no arguments.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Shared compiled statement behind delete(long). It takes a single id argument.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Only builds the SQL holders here; nothing is compiled or executed until a method first
     * acquires or uses one of them.
     */
    public PerformanceDaoImpl(RoomDatabase database) {
        __db = database;
        
        __insertionAdapterOfPerformance = new EntityInsertionAdapter<Performance>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is
                // inserted without an explicit id. OR REPLACE means a row that conflicts on a
                // unique constraint is removed and the new row takes its place instead of the
                // insert failing.
                return "INSERT OR REPLACE INTO `performance` (`id`,`level`,`key`,`sessionId`,`milestoneId`,`sessionType`,`sessionKind`,`startedAtUsec`,`finishedAtUsec`,`eventVersion`,`pfFlag`,`sessionTimestampUsec`,`threadId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Performance value) {
                // Delegates to bindValues so the binding code sits in one place per adapter.
                bindValues(statement, value);
            }

            public void bindValues(SupportSQLiteStatement stmt, Performance value) {
                // Placeholder positions follow the column list in createQuery exactly: id is 1 and
                // threadId is 13. Reordering either one without the other writes values into the
                // wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLevel());
                // Android's bindString rejects a null value, so each nullable text column (key,
                // sessionId, milestoneId, threadId) takes an explicit bindNull branch instead.
                if (value.getKey() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getKey());
                }
                if (value.getSessionId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSessionId());
                }
                if (value.getMilestoneId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMilestoneId());
                }
                // Numeric fields need no null branch; they are bound with bindLong in the same
                // positional order as the column list.
                stmt.bindLong(6, value.getSessionType());
                stmt.bindLong(7, value.getSessionKind());
                stmt.bindLong(8, value.getStartedAtUsec());
                stmt.bindLong(9, value.getFinishedAtUsec());
                stmt.bindLong(10, value.getEventVersion());
                stmt.bindLong(11, value.getPfFlag());
                stmt.bindLong(12, value.getSessionTimestampUsec());
                if (value.getThreadId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getThreadId());
                }
            }
        };
        this.__deletionAdapterOfPerformance = new EntityDeletionOrUpdateAdapter<Performance>(database) {
            @Override
            public String createQuery() {
                // Removes at most the rows whose id equals the bound value. A missing id deletes
                // nothing and raises no error.
                return "DELETE FROM `performance` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Performance value) {
                bindValues(statement, value);
            }

            public void bindValues(SupportSQLiteStatement stmt, Performance value) {
                // Only the id is bound; the rest of the entity is ignored for deletion.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfPerformance = new EntityDeletionOrUpdateAdapter<Performance>(database) {
            @Override
            public String createQuery() {
                // SET lists id too, but the WHERE placeholder is bound to the same id, so the key
                // is written back unchanged. OR ABORT makes a constraint violation fail this
                // statement and undo its own changes.
                return "UPDATE OR ABORT `performance` SET `id` = ?,`level` = ?,`key` = ?,`sessionId` = ?,`milestoneId` = ?,`sessionType` = ?,`sessionKind` = ?,`startedAtUsec` = ?,`finishedAtUsec` = ?,`eventVersion` = ?,`pfFlag` = ?,`sessionTimestampUsec` = ?,`threadId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Performance value) {
                bindValues(statement, value);
            }

            public void bindValues(SupportSQLiteStatement stmt, Performance value) {
                // Positions 1 to 13 mirror the insertion adapter's bindings. Position 14 is the
                // WHERE id.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLevel());
                if (value.getKey() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getKey());
                }
                if (value.getSessionId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSessionId());
                }
                if (value.getMilestoneId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMilestoneId());
                }
                stmt.bindLong(6, value.getSessionType());
                stmt.bindLong(7, value.getSessionKind());
                stmt.bindLong(8, value.getStartedAtUsec());
                stmt.bindLong(9, value.getFinishedAtUsec());
                stmt.bindLong(10, value.getEventVersion());
                stmt.bindLong(11, value.getPfFlag());
                stmt.bindLong(12, value.getSessionTimestampUsec());
                if (value.getThreadId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getThreadId());
                }
                // Binds the id a second time, for the WHERE clause. Without it the update would
                // have an unbound placeholder and match no row.
                stmt.bindLong(14, value.getId());
            }
        };
        this.__preparedStmtOfUpdateFinishedAt = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Changes only finishedAtUsec, and only on a row matching both sessionId and id. A
                // session id that differs from the stored one leaves the row untouched.
                final String _query = "UPDATE performance SET finishedAtUsec = ? WHERE sessionId = ?  AND id == ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Empties the whole performance table. It has no WHERE clause and binds nothing.
                final String _query = "DELETE FROM performance";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes by id alone, without checking the session.
                final String _query = "DELETE FROM performance WHERE id == ?";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces one row in a transaction of its own. If the adapter throws, the
     * transaction ends without being marked successful and the insert is rolled back.
     */
    @Override
    public void insert(Performance performance) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds the entity through bindValues and executes the insert.
            // setTransactionSuccessful on the next line is reached only if this returns normally.
            __insertionAdapterOfPerformance.insert(performance);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when the transaction was marked successful; otherwise it
            // rolls back.
            __db.endTransaction();
        }
    }

    /**
     * Returns how many rows had their finishedAtUsec changed. For example, 0 means no row matched
     * both sessionId and performanceId.
     */
    @Override
    public int updateFinishedAt(String sessionId, long performanceId, long timestamp) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, or a new one if it is already in use.
        // It must be paired with the release in the finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFinishedAt.acquire();
        int _argIndex = 1;
        // Argument order matches the placeholders in the query: timestamp first, then sessionId,
        // then the performance id.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 2;
        // A null sessionId binds SQL NULL. Since NULL = NULL is not true in SQL, the update then
        // matches no row and returns 0.
        if (sessionId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sessionId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, performanceId);
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the count of changed rows. The count is captured before
            // setTransactionSuccessful so it can be returned after the commit.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Released after endTransaction, inside finally, so the shared statement goes back for
            // reuse even when the update throws.
            __preparedStmtOfUpdateFinishedAt.release(_stmt);
        }
    }

    /**
     * Deletes every performance row in one transaction. Rows in other tables are not touched by
     * this statement.
     */
    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The deleted-row count from executeUpdateDelete is discarded; clear returns nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Deletes the row with this id, if any, in its own transaction. An unknown id is a no-op.
     */
    @Override
    public void delete(long performanceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, performanceId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Returns the performance matching both sessionId and id, or null when none does. A null
     * sessionId never matches, because it binds SQL NULL.
     */
    @Override
    public Performance getPerformance(String sessionId, long performanceId) {
        final String _sql = "SELECT * FROM performance WHERE sessionId == ? AND id == ?";
        // Takes a pooled query object sized for two arguments. The release call in finally returns
        // it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (sessionId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sessionId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, performanceId);
        // The check runs after binding but before any database work, so an illegal call fails
        // before the cursor is opened.
        __db.assertNotSuspendingTransaction();
        // Runs the query without a cancellation signal; the cursor is closed in the finally block
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before reading rows. getColumnIndexOrThrow
            // throws if a column is missing from the result.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfMilestoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "milestoneId");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfSessionKind = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionKind");
            final int _cursorIndexOfStartedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAtUsec");
            final int _cursorIndexOfFinishedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedAtUsec");
            final int _cursorIndexOfEventVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersion");
            final int _cursorIndexOfPfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "pfFlag");
            final int _cursorIndexOfSessionTimestampUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTimestampUsec");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
            final Performance _result;
            // moveToFirst returns false on an empty result, which yields null. If several rows
            // matched, only the first is mapped.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpSessionId;
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                final String _tmpMilestoneId;
                _tmpMilestoneId = _cursor.getString(_cursorIndexOfMilestoneId);
                final int _tmpSessionType;
                _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                final int _tmpSessionKind;
                _tmpSessionKind = _cursor.getInt(_cursorIndexOfSessionKind);
                final long _tmpStartedAtUsec;
                _tmpStartedAtUsec = _cursor.getLong(_cursorIndexOfStartedAtUsec);
                final long _tmpFinishedAtUsec;
                _tmpFinishedAtUsec = _cursor.getLong(_cursorIndexOfFinishedAtUsec);
                final int _tmpEventVersion;
                _tmpEventVersion = _cursor.getInt(_cursorIndexOfEventVersion);
                final int _tmpPfFlag;
                _tmpPfFlag = _cursor.getInt(_cursorIndexOfPfFlag);
                final long _tmpSessionTimestampUsec;
                _tmpSessionTimestampUsec = _cursor.getLong(_cursorIndexOfSessionTimestampUsec);
                final String _tmpThreadId;
                _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                // Arguments follow the Performance constructor order (id, level, key, sessionId,
                // ...), which is also the column order used by the insert.
                _result = new Performance(_tmpId,_tmpLevel,_tmpKey,_tmpSessionId,_tmpMilestoneId,_tmpSessionType,_tmpSessionKind,_tmpStartedAtUsec,_tmpFinishedAtUsec,_tmpEventVersion,_tmpPfFlag,_tmpSessionTimestampUsec,_tmpThreadId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closes the cursor before releasing the query object, so the pooled query is not
            // reused while the cursor is still open.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a performance by id alone. It returns null when no row has that id, and the first
     * row if several do.
     */
    @Override
    public Performance getPerformanceById(long performanceId) {
        final String _sql = "SELECT * FROM performance WHERE id == ?";
        // One bound argument: the id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, performanceId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfMilestoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "milestoneId");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfSessionKind = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionKind");
            final int _cursorIndexOfStartedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAtUsec");
            final int _cursorIndexOfFinishedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedAtUsec");
            final int _cursorIndexOfEventVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersion");
            final int _cursorIndexOfPfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "pfFlag");
            final int _cursorIndexOfSessionTimestampUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTimestampUsec");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
            final Performance _result;
            // Same mapping as getPerformance. An empty result gives null rather than an exception.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpSessionId;
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                final String _tmpMilestoneId;
                _tmpMilestoneId = _cursor.getString(_cursorIndexOfMilestoneId);
                final int _tmpSessionType;
                _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                final int _tmpSessionKind;
                _tmpSessionKind = _cursor.getInt(_cursorIndexOfSessionKind);
                final long _tmpStartedAtUsec;
                _tmpStartedAtUsec = _cursor.getLong(_cursorIndexOfStartedAtUsec);
                final long _tmpFinishedAtUsec;
                _tmpFinishedAtUsec = _cursor.getLong(_cursorIndexOfFinishedAtUsec);
                final int _tmpEventVersion;
                _tmpEventVersion = _cursor.getInt(_cursorIndexOfEventVersion);
                final int _tmpPfFlag;
                _tmpPfFlag = _cursor.getInt(_cursorIndexOfPfFlag);
                final long _tmpSessionTimestampUsec;
                _tmpSessionTimestampUsec = _cursor.getLong(_cursorIndexOfSessionTimestampUsec);
                final String _tmpThreadId;
                _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                _result = new Performance(_tmpId,_tmpLevel,_tmpKey,_tmpSessionId,_tmpMilestoneId,_tmpSessionType,_tmpSessionKind,_tmpStartedAtUsec,_tmpFinishedAtUsec,_tmpEventVersion,_tmpPfFlag,_tmpSessionTimestampUsec,_tmpThreadId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row matching both id and key, or null. A null key binds SQL NULL and so matches
     * no row.
     */
    @Override
    public Performance getPerformanceByKey(long performanceId, String key) {
        // key is quoted with backticks because KEY is an SQLite keyword. The unquoted columns need
        // no quoting.
        final String _sql = "SELECT * FROM performance WHERE id == ? AND `key` == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The id goes to placeholder 1 and the key to placeholder 2, the reverse of
        // getPerformance's argument order.
        _statement.bindLong(_argIndex, performanceId);
        _argIndex = 2;
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfMilestoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "milestoneId");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfSessionKind = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionKind");
            final int _cursorIndexOfStartedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAtUsec");
            final int _cursorIndexOfFinishedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedAtUsec");
            final int _cursorIndexOfEventVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersion");
            final int _cursorIndexOfPfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "pfFlag");
            final int _cursorIndexOfSessionTimestampUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTimestampUsec");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
            final Performance _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpSessionId;
                _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                final String _tmpMilestoneId;
                _tmpMilestoneId = _cursor.getString(_cursorIndexOfMilestoneId);
                final int _tmpSessionType;
                _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                final int _tmpSessionKind;
                _tmpSessionKind = _cursor.getInt(_cursorIndexOfSessionKind);
                final long _tmpStartedAtUsec;
                _tmpStartedAtUsec = _cursor.getLong(_cursorIndexOfStartedAtUsec);
                final long _tmpFinishedAtUsec;
                _tmpFinishedAtUsec = _cursor.getLong(_cursorIndexOfFinishedAtUsec);
                final int _tmpEventVersion;
                _tmpEventVersion = _cursor.getInt(_cursorIndexOfEventVersion);
                final int _tmpPfFlag;
                _tmpPfFlag = _cursor.getInt(_cursorIndexOfPfFlag);
                final long _tmpSessionTimestampUsec;
                _tmpSessionTimestampUsec = _cursor.getLong(_cursorIndexOfSessionTimestampUsec);
                final String _tmpThreadId;
                _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                _result = new Performance(_tmpId,_tmpLevel,_tmpKey,_tmpSessionId,_tmpMilestoneId,_tmpSessionType,_tmpSessionKind,_tmpStartedAtUsec,_tmpFinishedAtUsec,_tmpEventVersion,_tmpPfFlag,_tmpSessionTimestampUsec,_tmpThreadId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads one performance with its activity events and answers. It returns null when the id
     * matches no row; otherwise it returns a PerformanceWithRelations whose lists may be empty.
     */
    @Override
    public PerformanceWithRelations getPerformanceSummary( long performanceId) {
        // Names its columns explicitly and in a different order from the table. The code below
        // looks up every index by name, so the order does not affect mapping.
        final String _sql = "SELECT id, `key`, level, milestoneId, sessionId, sessionType, sessionKind, startedAtUsec, finishedAtUsec, eventVersion, pfFlag, sessionTimestampUsec, threadId From performance WHERE id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, performanceId);
        __db.assertNotSuspendingTransaction();
        // Wraps the parent query and both child queries in one transaction, so the performance row
        // and its events and answers are read as one consistent set.
        __db.beginTransaction();
        try {
            // Opened inside the transaction. The cursor is walked twice: once to collect ids, then
            // again after rewinding to build the result.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int _cursorIndexOfMilestoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "milestoneId");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final int _cursorIndexOfSessionKind = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionKind");
            final int _cursorIndexOfStartedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAtUsec");
            final int _cursorIndexOfFinishedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedAtUsec");
            final int _cursorIndexOfEventVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersion");
            final int _cursorIndexOfPfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "pfFlag");
            final int _cursorIndexOfSessionTimestampUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTimestampUsec");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
            // Maps each performance id to the list its events will be appended to. The same list
            // objects later end up in the result.
            final androidx.collection.LongSparseArray<java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent>> _collectionEvents = new androidx.collection.LongSparseArray<java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent>>();
            // Same as the event map, but for answers. Both maps share the same key set.
            final androidx.collection.LongSparseArray<java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer>> _collectionAnswers = new androidx.collection.LongSparseArray<java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer>>();
            // First pass: records every returned id with an empty list, before any child rows are
            // loaded.
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                // A repeated id reuses its existing list instead of replacing it, so children are
                // never split across two lists.
                java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent> _tmpRelation = _collectionEvents.get(_tmpKey);
                if (_tmpRelation == null) {
                    _tmpRelation = new java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent>();
                    _collectionEvents.put(_tmpKey, _tmpRelation);
                }
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer> _tmpRelation_1 = _collectionAnswers.get(_tmpKey_1);
                if (_tmpRelation_1 == null) {
                    _tmpRelation_1 = new java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer>();
                    _collectionAnswers.put(_tmpKey_1, _tmpRelation_1);
                }
            }
            // Rewinds to before the first row so moveToFirst below starts again. The first pass
            // left the cursor after the last row.
            _cursor.moveToPosition(-1);
            // Fills the event lists in place, then the answer lists. Both helpers query through
            // __db inside this method's transaction.
            __fetchRelationshipactivityEventAscomLiulishuoLingodarwinSessionCacheEntityActivityEvent(_collectionEvents);
            __fetchRelationshipactivityAnswersAscomLiulishuoLingodarwinSessionCacheEntityActivityAnswer(_collectionAnswers);
            final PerformanceWithRelations _result;
            // Only the first row becomes the result. With a WHERE on id, further rows would only
            // appear if ids repeat.
            if (_cursor.moveToFirst()) {
                final Performance _tmpPerformance;
                // If every selected column is NULL, the performance is set to null instead of
                // being built from default values. Any non-null column builds it.
                if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfLevel) && _cursor.isNull(_cursorIndexOfMilestoneId) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfSessionType) && _cursor.isNull(_cursorIndexOfSessionKind) && _cursor.isNull(_cursorIndexOfStartedAtUsec) && _cursor.isNull(_cursorIndexOfFinishedAtUsec) && _cursor.isNull(_cursorIndexOfEventVersion) && _cursor.isNull(_cursorIndexOfPfFlag) && _cursor.isNull(_cursorIndexOfSessionTimestampUsec) && _cursor.isNull(_cursorIndexOfThreadId))) {
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpKey_2;
                    _tmpKey_2 = _cursor.getString(_cursorIndexOfKey);
                    final int _tmpLevel;
                    _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                    final String _tmpMilestoneId;
                    _tmpMilestoneId = _cursor.getString(_cursorIndexOfMilestoneId);
                    final String _tmpSessionId;
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                    final int _tmpSessionType;
                    _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
                    final int _tmpSessionKind;
                    _tmpSessionKind = _cursor.getInt(_cursorIndexOfSessionKind);
                    final long _tmpStartedAtUsec;
                    _tmpStartedAtUsec = _cursor.getLong(_cursorIndexOfStartedAtUsec);
                    final long _tmpFinishedAtUsec;
                    _tmpFinishedAtUsec = _cursor.getLong(_cursorIndexOfFinishedAtUsec);
                    final int _tmpEventVersion;
                    _tmpEventVersion = _cursor.getInt(_cursorIndexOfEventVersion);
                    final int _tmpPfFlag;
                    _tmpPfFlag = _cursor.getInt(_cursorIndexOfPfFlag);
                    final long _tmpSessionTimestampUsec;
                    _tmpSessionTimestampUsec = _cursor.getLong(_cursorIndexOfSessionTimestampUsec);
                    final String _tmpThreadId;
                    _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                    _tmpPerformance = new Performance(_tmpId,_tmpLevel,_tmpKey_2,_tmpSessionId,_tmpMilestoneId,_tmpSessionType,_tmpSessionKind,_tmpStartedAtUsec,_tmpFinishedAtUsec,_tmpEventVersion,_tmpPfFlag,_tmpSessionTimestampUsec,_tmpThreadId);
                }  else  {
                    _tmpPerformance = null;
                }
                final java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent> _tmpEventsCollection;
                final long _tmpKey_3;
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                // Uses the list filled by the helper. A fresh empty list is the fallback when the
                // id has no entry, so the result never carries a null event list.
                final java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent> _tmp_2 = _collectionEvents.get(_tmpKey_3);
                if (_tmp_2 != null) {
                    _tmpEventsCollection = _tmp_2;
                } else {
                    _tmpEventsCollection = new java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent>();
                }
                final java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer> _tmpAnswersCollection;
                final long _tmpKey_4;
                _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
                // Same lookup for answers. An id with no answer rows still gets the empty list
                // created in the first pass.
                final java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer> _tmp_3 = _collectionAnswers.get(_tmpKey_4);
                if (_tmp_3 != null) {
                    _tmpAnswersCollection = _tmp_3;
                } else {
                    _tmpAnswersCollection = new java.util.ArrayList<com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer>();
                }
                // Assembles the result. performance is a plain field, while events and answers go
                // through setters.
                _result = new PerformanceWithRelations();
                _result.performance = _tmpPerformance;
                _result.setEvents(_tmpEventsCollection);
                _result.setAnswers(_tmpAnswersCollection);
            } else {
                _result = null;
            }
            // Marked successful only after all three queries and the mapping have finished. Any
            // exception before this point makes endTransaction roll back.
            __db.setTransactionSuccessful();
            return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Appends each activityEvent row to the list stored under its performanceId in _map. Rows for
     * ids that are not keys in _map are ignored. Lists are filled in place and nothing is
     * returned.
     */
    private void __fetchRelationshipactivityEventAscomLiulishuoLingodarwinSessionCacheEntityActivityEvent(final LongSparseArray<ArrayList<ActivityEvent>> _map) {
        // Empty input returns immediately; otherwise the IN () clause would have no placeholders.
        if (_map.isEmpty()) {
            return;
        }
        // split into chunks so the number of bound variables stays within SQLite's limit
        if(_map.size() > 999) {
            // Splits large inputs into batches of at most 999 keys. For example, 2500 keys become
            // recursive calls with 999, 999 and 502 keys; each of those is at most 999, so it goes
            // straight to the query path below.
            LongSparseArray<ArrayList<ActivityEvent>> _tmpInnerMap = new LongSparseArray<ArrayList<ActivityEvent>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Copies the same ArrayList references into the batch map, so rows the recursive
                // call appends land in the caller's lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // When a batch reaches 999 keys it is queried at once and replaced with a new,
                // empty batch map.
                if (_tmpIndex == 999) {
                    __fetchRelationshipactivityEventAscomLiulishuoLingodarwinSessionCacheEntityActivityEvent(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ActivityEvent>>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the leftover partial batch. It is skipped when the key count is an exact
            // multiple of 999, as with 1998.
            if (_tmpIndex > 0) {
                __fetchRelationshipactivityEventAscomLiulishuoLingodarwinSessionCacheEntityActivityEvent(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects every activityEvent column, including type, which feeds the optional Ext object
        // below. The IN list is closed after the placeholders are appended.
        _stringBuilder.append("SELECT `eventId`,`performanceId`,`eventType`,`eventAction`,`eventFlag`,`createdAtUsec`,`groupId`,`threadId`,`activityId`,`number`,`eventVersion`,`score`,`uploaded`,`type` FROM `activityEvent` WHERE `performanceId` IN (");
        final int _inputSize = _map.size();
        // Appends one "?" per key, comma-separated. For example, 3 keys give "?,?,?", matching the
        // 3 arguments the query is acquired with.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the keys in LongSparseArray index order, which is ascending key order. Placeholder
        // i+1 gets keyAt(i).
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex returns -1 rather than throwing when performanceId is absent. In that
            // case no rows are attached and the lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "performanceId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
            final int _cursorIndexOfPerformanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceId");
            final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
            final int _cursorIndexOfEventAction = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAction");
            final int _cursorIndexOfEventFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "eventFlag");
            final int _cursorIndexOfCreatedAtUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAtUsec");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "threadId");
            final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfEventVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersion");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // A performance can own many event rows. Each row is appended to its owner's list in
            // cursor order.
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<ActivityEvent> _tmpRelation = _map.get(_tmpKey);
                // A row whose performanceId is not in this map is skipped. This can happen when
                // the map holds only one 999-key batch.
                if (_tmpRelation != null) {
                    final ActivityEvent _item_1;
                    final String _tmpEventId;
                    _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
                    final long _tmpPerformanceId;
                    _tmpPerformanceId = _cursor.getLong(_cursorIndexOfPerformanceId);
                    final int _tmpEventType;
                    _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
                    final int _tmpEventAction;
                    _tmpEventAction = _cursor.getInt(_cursorIndexOfEventAction);
                    final int _tmpEventFlag;
                    _tmpEventFlag = _cursor.getInt(_cursorIndexOfEventFlag);
                    final long _tmpCreatedAtUsec;
                    _tmpCreatedAtUsec = _cursor.getLong(_cursorIndexOfCreatedAtUsec);
                    final String _tmpGroupId;
                    _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                    final String _tmpThreadId;
                    _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                    final String _tmpActivityId;
                    _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
                    final int _tmpNumber;
                    _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                    final int _tmpEventVersion;
                    _tmpEventVersion = _cursor.getInt(_cursorIndexOfEventVersion);
                    final int _tmpScore;
                    _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                    final boolean _tmpUploaded;
                    // uploaded is stored as an integer: any non-zero value reads as true and 0 as
                    // false.
                    _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
                    _item_1 = new ActivityEvent(_tmpEventId,_tmpPerformanceId,_tmpEventType,_tmpEventAction,_tmpEventFlag,_tmpCreatedAtUsec,_tmpGroupId,_tmpThreadId,_tmpActivityId,_tmpNumber,_tmpEventVersion,_tmpScore,_tmpUploaded);
                    final ActivityEvent.Ext _item_2;
                    // Ext exists only when the type column is non-null. A NULL type leaves the
                    // event's Ext set to null.
                    if (!_cursor.isNull(_cursorIndexOfType)) {
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item_2 = new ActivityEvent.Ext(_tmpType);
                    } else {
                        _item_2 = null;
                    }
                    _item_1.setExt(_item_2);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends each activityAnswers row to the list stored under its performanceId in _map. It
     * follows the same empty check, 999-key batching and in-place filling as the event helper.
     */
    private void __fetchRelationshipactivityAnswersAscomLiulishuoLingodarwinSessionCacheEntityActivityAnswer(final LongSparseArray<ArrayList<ActivityAnswer>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // split into chunks so the number of bound variables stays within SQLite's limit
        if(_map.size() > 999) {
            // Batches answer keys the same way. For example, 1000 keys become one call with 999
            // keys and one with 1.
            LongSparseArray<ArrayList<ActivityAnswer>> _tmpInnerMap = new LongSparseArray<ArrayList<ActivityAnswer>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipactivityAnswersAscomLiulishuoLingodarwinSessionCacheEntityActivityAnswer(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ActivityAnswer>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipactivityAnswersAscomLiulishuoLingodarwinSessionCacheEntityActivityAnswer(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects every activityAnswers column that is mapped below; id comes last in the list.
        _stringBuilder.append("SELECT `performanceId`,`activityCategory`,`activityType`,`sessionId`,`groupId`,`isTimeout`,`activityId`,`indexInSession`,`uploaded`,`timestampUsec`,`nestedAnswer`,`id` FROM `activityAnswers` WHERE `performanceId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "performanceId");
            // Without a performanceId column, rows could not be matched to owners, so the method
            // returns and leaves every list unchanged.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfPerformanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceId");
            final int _cursorIndexOfActivityCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "activityCategory");
            final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfIsTimeout = CursorUtil.getColumnIndexOrThrow(_cursor, "isTimeout");
            final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
            final int _cursorIndexOfIndexInSession = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInSession");
            final int _cursorIndexOfUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded");
            final int _cursorIndexOfTimestampUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "timestampUsec");
            final int _cursorIndexOfNestedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "nestedAnswer");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<ActivityAnswer> _tmpRelation = _map.get(_tmpKey);
                // Rows for performance ids outside this batch are skipped.
                if (_tmpRelation != null) {
                    final ActivityAnswer _item_1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    // Only the id is passed to the constructor. Every other field is assigned
                    // through setters afterwards, in column order.
                    _item_1 = new ActivityAnswer(_tmpId);
                    final long _tmpPerformanceId;
                    _tmpPerformanceId = _cursor.getLong(_cursorIndexOfPerformanceId);
                    _item_1.setPerformanceId(_tmpPerformanceId);
                    final int _tmpActivityCategory;
                    _tmpActivityCategory = _cursor.getInt(_cursorIndexOfActivityCategory);
                    _item_1.setActivityCategory(_tmpActivityCategory);
                    final int _tmpActivityType;
                    _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
                    _item_1.setActivityType(_tmpActivityType);
                    final String _tmpSessionId;
                    _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
                    _item_1.setSessionId(_tmpSessionId);
                    final String _tmpGroupId;
                    _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                    _item_1.setGroupId(_tmpGroupId);
                    final boolean _tmpIsTimeout;
                    // isTimeout, like uploaded, is an integer flag: non-zero means true.
                    _tmpIsTimeout = _cursor.getInt(_cursorIndexOfIsTimeout) != 0;
                    _item_1.setTimeout(_tmpIsTimeout);
                    final String _tmpActivityId;
                    _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
                    _item_1.setActivityId(_tmpActivityId);
                    final int _tmpIndexInSession;
                    _tmpIndexInSession = _cursor.getInt(_cursorIndexOfIndexInSession);
                    _item_1.setIndexInSession(_tmpIndexInSession);
                    final boolean _tmpUploaded;
                    _tmpUploaded = _cursor.getInt(_cursorIndexOfUploaded) != 0;
                    _item_1.setUploaded(_tmpUploaded);
                    final long _tmpTimestampUsec;
                    _tmpTimestampUsec = _cursor.getLong(_cursorIndexOfTimestampUsec);
                    _item_1.setTimestampUsec(_tmpTimestampUsec);
                    final String _tmpNestedAnswer;
                    _tmpNestedAnswer = _cursor.getString(_cursorIndexOfNestedAnswer);
                    _item_1.setNestedAnswer(_tmpNestedAnswer);
                    // The answer joins its owner's list in cursor order. Since the list is shared
                    // with the caller's map, it becomes visible in getPerformanceSummary's result.
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // The cursor is closed in every case, including the early return when the key column
            // is missing.
            _cursor.close();
        }
    }
}
