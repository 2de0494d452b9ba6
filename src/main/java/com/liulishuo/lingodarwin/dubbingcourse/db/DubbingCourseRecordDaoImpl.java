/*
 * Reads and writes DubbingCourseRecord rows in the dubbing_course_record table for the
 * DubbingCourseRecordDao interface. Writes run inside a transaction on the RoomDatabase given to
 * the constructor. The delete reuses one pooled statement, while findRecord builds a fresh query
 * on each call and maps the first matching row back to a record.
 */
package com.liulishuo.lingodarwin.dubbingcourse.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseRecord;

public final class DubbingCourseRecordDaoImpl implements DubbingCourseRecordDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the field binding; insert is its only user.
   */
  private final EntityInsertionAdapter<DubbingCourseRecord> __insertionAdapterOfDubbingCourseRecord;

  /**
   * Pooled delete statement; each use is paired with a release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRecordAndUser;

  public DubbingCourseRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDubbingCourseRecord = new EntityInsertionAdapter<DubbingCourseRecord>(__db) {
      @Override
      public String createQuery() {
        // Unlike the course part insert, recordId is bound as given with no nullif step. A row
        // clashing on a unique constraint is replaced, so inserting the same record twice leaves
        // one row.
        return "INSERT OR REPLACE INTO `dubbing_course_record` (`recordId`,`userId`,`score`,`resultPath`,`kpNodeScores`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DubbingCourseRecord value) {
        if (value.getRecordId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRecordId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // score is a nullable Integer. Null is stored as NULL, and any other value is unboxed and
        // bound as a long, e.g. 85 is stored as 85.
        if (value.getScore() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getScore());
        }
        if (value.getResultPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResultPath());
        }
        if (value.getKpNodeScores() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getKpNodeScores());
        }
      }
    };
    this.__preparedStmtOfDeleteByRecordAndUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from dubbing_course_record where `recordId` = ? and userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DubbingCourseRecord record) {
    __db.assertNotSuspendingTransaction();
    // The single insert gets its own transaction, so a failing bind or insert leaves the table
    // unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDubbingCourseRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByRecordAndUser(final String recordId, final String userId) {
    __db.assertNotSuspendingTransaction();
    // Comparing with NULL is never true in SQL, so a null recordId or userId deletes nothing. The
    // statement is released after endTransaction even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRecordAndUser.acquire();
    if (recordId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, recordId);
    }
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByRecordAndUser.release(_stmt);
    }
  }

  @Override
  public DubbingCourseRecord findRecord(final String recordId, final String userId) {
    final String _sql = "SELECT * FROM dubbing_course_record WHERE `recordId` == ? And userId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (recordId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor and the pooled query are both freed in the finally block, on success or on error.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfResultPath = CursorUtil.getColumnIndexOrThrow(_cursor, "resultPath");
      final int _cursorIndexOfKpNodeScores = CursorUtil.getColumnIndexOrThrow(_cursor, "kpNodeScores");
      final DubbingCourseRecord _result;
      // Only the first matching row becomes the result, and no matching row returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpRecordId;
        _tmpRecordId = _cursor.getString(_cursorIndexOfRecordId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final Integer _tmpScore;
        // getInt returns a primitive and cannot express NULL, so checking isNull first keeps a
        // missing score null instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfScore)) {
          _tmpScore = null;
        } else {
          _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        }
        final String _tmpResultPath;
        _tmpResultPath = _cursor.getString(_cursorIndexOfResultPath);
        final String _tmpKpNodeScores;
        _tmpKpNodeScores = _cursor.getString(_cursorIndexOfKpNodeScores);
        _result = new DubbingCourseRecord(_tmpRecordId,_tmpUserId,_tmpScore,_tmpResultPath,_tmpKpNodeScores);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
