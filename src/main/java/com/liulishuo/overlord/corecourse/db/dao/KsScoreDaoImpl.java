/*
 * Implements KsScoreDao over a RoomDatabase, storing each KsScore as its score, floor and ceiling
 * columns. The constructor builds an insert adapter and a shared delete statement once, and they
 * are reused on every call. insert and deleteAll each run inside their own transaction. getAll
 * runs a pooled read query and builds a new list from the cursor.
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

import com.liulishuo.overlord.corecourse.db.entity.KsScore;

import java.util.ArrayList;
import java.util.List;

public final class KsScoreDaoImpl implements KsScoreDao {
    private final RoomDatabase __db;
    /**
     * Compiled once and shared. deleteAll acquires it for each call and must release it afterwards
     * so that later calls can take it again.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final EntityInsertionAdapter<KsScore> ksScoreInsertionAdapter;

    public KsScoreDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Binds score, floor and ceiling to slots 1 to 3 in column order. OR REPLACE makes a row
        // that conflicts with a stored one overwrite it instead of failing.
        this.ksScoreInsertionAdapter = new EntityInsertionAdapter<KsScore>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `KsScores` (`score`,`floor`,`ceiling`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, KsScore value) {
                statement.bindDouble(1, value.getScore());
                statement.bindLong(2, value.getFloor());
                statement.bindLong(3, value.getCeiling());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `KsScores`";
            }
        };
    }

    @Override
    public void insert(List<KsScore> list) {
        this.__db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the batch, so a list
        // of 3 scores is stored fully or not at all.
        this.__db.beginTransaction();
        try {
            this.ksScoreInsertionAdapter.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released in finally even when the delete throws, so the shared statement is never
            // left held.
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<KsScore> getAll() {
        List<KsScore> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `KsScores`", 0);
        this.__db.assertNotSuspendingTransaction();
        // The false and null arguments ask for the cursor as returned, with no copy and no
        // cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are looked up once by name before any row is read, so a missing column
            // throws at once.
            int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "floor");
            int _cursorIndexOfCeiling = CursorUtil.getColumnIndexOrThrow(_cursor, "ceiling");
            // Sized to the row count. An empty table yields an empty list, never null.
            _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new KsScore(_cursor.getFloat(_cursorIndexOfScore), _cursor.getInt(_cursorIndexOfFloor), _cursor.getInt(_cursorIndexOfCeiling)));
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query is released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }
}
