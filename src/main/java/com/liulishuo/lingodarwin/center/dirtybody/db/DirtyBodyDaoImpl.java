/*
 * Carries out every DirtyBodyDao operation against one RoomDatabase. The constructor prepares an
 * insert-or-replace adapter, a delete-by-id adapter and a reusable delete statement, and each
 * method binds its arguments before running SQL. Each of the three writes runs in a transaction
 * that is marked successful only after the statement returns, so an exception rolls it back and
 * propagates to the caller. Both queries map rows the same way: resolve column indexes by name,
 * walk the cursor, and build one DirtyBodyInfo per row from the 13 columns. They order by id
 * ascending, so the lowest ids come back first, up to the limit.
 */
package com.liulishuo.lingodarwin.center.dirtybody.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DirtyBodyDaoImpl implements DirtyBodyDao {
    // Shared by every method for transactions, queries and the guard against running inside a
    // suspending transaction.
    private final RoomDatabase __db;

    // Turns one DirtyBodyInfo into the 13 bound values of the INSERT OR REPLACE below.
    private final EntityInsertionAdapter<DirtyBodyInfo> __insertionAdapterOfDirtyBodyInfo;

    // Deletes by primary key only, so every field of the passed object except id is ignored.
    private final EntityDeletionOrUpdateAdapter<DirtyBodyInfo> __deletionAdapterOfDirtyBodyInfo;

    // One DELETE statement reused across calls; each acquire must be matched by a release, which
    // deleteByResourceAndType does in its finally block.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByResourceAndType;

    public DirtyBodyDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDirtyBodyInfo = new EntityInsertionAdapter<DirtyBodyInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, which makes AUTOINCREMENT assign the
                // next id. For example, an id of 0 inserts a new row, while an id of 7 replaces
                // row 7 if it exists. The column order here must match bind positions 1 to 13.
                return "INSERT OR REPLACE INTO `DirtyBody` (`id`,`type`,`resourceId`,`keyField`,`supportBatch`,`batchKeyField`,`body`,`httpUrl`,`httpMethod`,`userAudioMeta`,`playAudioMeta`,`userQuizMeta`,`pageDurationMeta`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DirtyBodyInfo value) {
                // A null string binds SQL NULL. In the table created by DirtyBodyDatabase_Impl
                // every column except body is NOT NULL, so SQLite rejects such a row and insert
                // throws.
                stmt.bindLong(1, value.getId());
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                if (value.getResourceId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getResourceId());
                }
                if (value.getKeyField() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getKeyField());
                }
                // The int fields supportBatch and httpMethod are widened to long for binding.
                stmt.bindLong(5, value.getSupportBatch());
                if (value.getBatchKeyField() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBatchKeyField());
                }
                if (value.getBody() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBody());
                }
                if (value.getHttpUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHttpUrl());
                }
                stmt.bindLong(9, value.getHttpMethod());
                if (value.getUserAudioMeta() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUserAudioMeta());
                }
                if (value.getPlayAudioMeta() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPlayAudioMeta());
                }
                if (value.getUserQuizMeta() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getUserQuizMeta());
                }
                if (value.getPageDurationMeta() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPageDurationMeta());
                }
            }
        };
        this.__deletionAdapterOfDirtyBodyInfo = new EntityDeletionOrUpdateAdapter<DirtyBodyInfo>(__db) {
            @Override
            public String createQuery() {
                // Matches only on id; a list element whose id is not in the table deletes nothing.
                return "DELETE FROM `DirtyBody` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DirtyBodyInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfDeleteByResourceAndType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 3 are resourceId, type and httpMethod, in that order.
                final String _query = "DELETE FROM `DirtyBody` WHERE `resourceId` = ? AND `type` = ? AND `httpMethod` = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final DirtyBodyInfo dirtyBodyInfo) {
        // Room's check that this blocking call is not made while a suspending transaction is
        // active; every method here makes it before touching the database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped, so endTransaction rolls back
            // and the exception reaches the caller.
            __insertionAdapterOfDirtyBodyInfo.insert(dirtyBodyInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteBatch(final List<DirtyBodyInfo> infos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete once per element inside this single transaction, so a failure on any
            // element undoes the earlier deletes. An empty list deletes nothing.
            __deletionAdapterOfDirtyBodyInfo.handleMultiple(infos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByResourceAndType(final String resourceId, final String type,
                                        final int httpMethod) {
        __db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction begins. The statement is released only after
        // endTransaction, in the finally block, so it returns for reuse even when the delete
        // fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByResourceAndType.acquire();
        // SQL `= NULL` is never true, so a null resourceId or type deletes no rows.
        if (resourceId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, resourceId);
        }
        if (type == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, type);
        }
        _stmt.bindLong(3, httpMethod);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByResourceAndType.release(_stmt);
        }
    }

    @Override
    public List<DirtyBodyInfo> queryExcludingTypes(final String recordAudioType,
                                                   final String playAudioType,
                                                   final String audioCourseUserQuizType,
                                                   final int limit) {
        final String _sql = "SELECT * FROM `DirtyBody` WHERE `type` != ? AND `type` != ? AND `type` != ? ORDER BY `id` ASC LIMIT ?";
        // Four placeholders: three excluded types and the limit. The query object is released in
        // the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // `type != NULL` yields NULL in SQL, so passing null for any of the three excluded types
        // makes the WHERE clause false for every row and returns an empty list.
        if (recordAudioType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, recordAudioType);
        }
        _argIndex = 2;
        if (playAudioType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, playAudioType);
        }
        _argIndex = 3;
        if (audioCourseUserQuizType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, audioCourseUserQuizType);
        }
        _argIndex = 4;
        // SQLite treats a negative LIMIT as no limit and LIMIT 0 as no rows. With a limit of 50,
        // at most the 50 lowest-id rows that are not excluded come back.
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means there is no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name once, before the loop, so each row is read by
            // position. A column missing from the result makes getColumnIndexOrThrow throw.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
            final int _cursorIndexOfKeyField = CursorUtil.getColumnIndexOrThrow(_cursor, "keyField");
            final int _cursorIndexOfSupportBatch = CursorUtil.getColumnIndexOrThrow(_cursor, "supportBatch");
            final int _cursorIndexOfBatchKeyField = CursorUtil.getColumnIndexOrThrow(_cursor, "batchKeyField");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfHttpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "httpUrl");
            final int _cursorIndexOfHttpMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "httpMethod");
            final int _cursorIndexOfUserAudioMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "userAudioMeta");
            final int _cursorIndexOfPlayAudioMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "playAudioMeta");
            final int _cursorIndexOfUserQuizMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "userQuizMeta");
            final int _cursorIndexOfPageDurationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "pageDurationMeta");
            // Sized from the row count so the list does not grow while rows are added.
            final List<DirtyBodyInfo> _result = new ArrayList<DirtyBodyInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DirtyBodyInfo _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpType;
                // getString returns null for a NULL value; by the table schema only body can hold
                // NULL.
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpResourceId;
                _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
                final String _tmpKeyField;
                _tmpKeyField = _cursor.getString(_cursorIndexOfKeyField);
                final int _tmpSupportBatch;
                _tmpSupportBatch = _cursor.getInt(_cursorIndexOfSupportBatch);
                final String _tmpBatchKeyField;
                _tmpBatchKeyField = _cursor.getString(_cursorIndexOfBatchKeyField);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final String _tmpHttpUrl;
                _tmpHttpUrl = _cursor.getString(_cursorIndexOfHttpUrl);
                final int _tmpHttpMethod;
                _tmpHttpMethod = _cursor.getInt(_cursorIndexOfHttpMethod);
                final String _tmpUserAudioMeta;
                _tmpUserAudioMeta = _cursor.getString(_cursorIndexOfUserAudioMeta);
                final String _tmpPlayAudioMeta;
                _tmpPlayAudioMeta = _cursor.getString(_cursorIndexOfPlayAudioMeta);
                final String _tmpUserQuizMeta;
                _tmpUserQuizMeta = _cursor.getString(_cursorIndexOfUserQuizMeta);
                final String _tmpPageDurationMeta;
                _tmpPageDurationMeta = _cursor.getString(_cursorIndexOfPageDurationMeta);
                // The argument order must match the DirtyBodyInfo constructor, which is the
                // table's column order.
                _item = new DirtyBodyInfo(_tmpId, _tmpType, _tmpResourceId, _tmpKeyField, _tmpSupportBatch, _tmpBatchKeyField, _tmpBody, _tmpHttpUrl, _tmpHttpMethod, _tmpUserAudioMeta, _tmpPlayAudioMeta, _tmpUserQuizMeta, _tmpPageDurationMeta);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws, so neither
            // leaks.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DirtyBodyInfo> queryByType(final String type, final int limit) {
        // Same row mapping and LIMIT rules as queryExcludingTypes; a null type matches no rows
        // because `= NULL` is never true.
        final String _sql = "SELECT * FROM `DirtyBody` WHERE `type` = ? ORDER BY `id` ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
            final int _cursorIndexOfKeyField = CursorUtil.getColumnIndexOrThrow(_cursor, "keyField");
            final int _cursorIndexOfSupportBatch = CursorUtil.getColumnIndexOrThrow(_cursor, "supportBatch");
            final int _cursorIndexOfBatchKeyField = CursorUtil.getColumnIndexOrThrow(_cursor, "batchKeyField");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
            final int _cursorIndexOfHttpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "httpUrl");
            final int _cursorIndexOfHttpMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "httpMethod");
            final int _cursorIndexOfUserAudioMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "userAudioMeta");
            final int _cursorIndexOfPlayAudioMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "playAudioMeta");
            final int _cursorIndexOfUserQuizMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "userQuizMeta");
            final int _cursorIndexOfPageDurationMeta = CursorUtil.getColumnIndexOrThrow(_cursor, "pageDurationMeta");
            final List<DirtyBodyInfo> _result = new ArrayList<DirtyBodyInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DirtyBodyInfo _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                final String _tmpResourceId;
                _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
                final String _tmpKeyField;
                _tmpKeyField = _cursor.getString(_cursorIndexOfKeyField);
                final int _tmpSupportBatch;
                _tmpSupportBatch = _cursor.getInt(_cursorIndexOfSupportBatch);
                final String _tmpBatchKeyField;
                _tmpBatchKeyField = _cursor.getString(_cursorIndexOfBatchKeyField);
                final String _tmpBody;
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
                final String _tmpHttpUrl;
                _tmpHttpUrl = _cursor.getString(_cursorIndexOfHttpUrl);
                final int _tmpHttpMethod;
                _tmpHttpMethod = _cursor.getInt(_cursorIndexOfHttpMethod);
                final String _tmpUserAudioMeta;
                _tmpUserAudioMeta = _cursor.getString(_cursorIndexOfUserAudioMeta);
                final String _tmpPlayAudioMeta;
                _tmpPlayAudioMeta = _cursor.getString(_cursorIndexOfPlayAudioMeta);
                final String _tmpUserQuizMeta;
                _tmpUserQuizMeta = _cursor.getString(_cursorIndexOfUserQuizMeta);
                final String _tmpPageDurationMeta;
                _tmpPageDurationMeta = _cursor.getString(_cursorIndexOfPageDurationMeta);
                _item = new DirtyBodyInfo(_tmpId, _tmpType, _tmpResourceId, _tmpKeyField, _tmpSupportBatch, _tmpBatchKeyField, _tmpBody, _tmpHttpUrl, _tmpHttpMethod, _tmpUserAudioMeta, _tmpPlayAudioMeta, _tmpUserQuizMeta, _tmpPageDurationMeta);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
