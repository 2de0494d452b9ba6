/*
 * Persists per-course progress rows in the UserCourse table through Room. The constructor prepares
 * one insert adapter and three reusable update or delete statements, all tied to the same
 * database. Each write method runs inside its own transaction, while getByCourseId reads through a
 * pooled query and maps a single row back into a UserCourseInfo. Callers must not invoke these
 * methods from inside a suspending transaction. A null courseId never matches a row, because SQL's
 * = comparison with NULL is never true.
 */
package com.liulishuo.overlord.course.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.overlord.course.db.entity.UserCourseInfo;

public final class UserCourseDaoImpl implements UserCourseDao {
  /**
   * Database that owns every statement below; every write opens and closes its transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserCourseInfo> userCourseInsertionAdapter;

  private final SharedSQLiteStatement updateLastPlayedStatement;

  private final SharedSQLiteStatement updatePaidStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public UserCourseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE replaces a row that conflicts on a unique key instead of raising an error,
    // so insert also works as an upsert.
    this.userCourseInsertionAdapter = new EntityInsertionAdapter<UserCourseInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserCourse` (`courseId`,`lastPlayedAt`,`finishedUnitsCount`,`finishedLessonsCount`,`paid`,`gotStarsCount`,`removed`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserCourseInfo value) {
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCourseId());
        }
        stmt.bindLong(2, value.getLastPlayedAt());
        stmt.bindLong(3, value.getFinishedUnitsCount());
        stmt.bindLong(4, value.getFinishedLessonsCount());
        stmt.bindLong(5, value.getPaid());
        stmt.bindLong(6, value.getGotStarsCount());
        stmt.bindLong(7, value.getRemoved());
      }
    };
    // Each shared statement is compiled from its query and handed out by acquire; the calling
    // method must hand it back with release so it stays reusable.
    this.updateLastPlayedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `UserCourse` SET `lastPlayedAt` = ? WHERE `courseId` = ?";
        return _query;
      }
    };
    this.updatePaidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `UserCourse` SET `paid` = ? WHERE `courseId` = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `UserCourse`";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserCourseInfo course) {
    // Fails fast if called from inside a suspending transaction context, before any transaction is
    // opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      userCourseInsertionAdapter.insert(course);
      // Marking success is what makes endTransaction commit; if the insert throws, this line is
      // skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLastPlayed(String courseId, long newTime) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction begins: 1 is the new time and 2 the course id,
    // matching the order of the ? marks in the UPDATE.
    final SupportSQLiteStatement _stmt = updateLastPlayedStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newTime);
    _argIndex = 2;
    // With a null id the WHERE clause matches nothing, and an unknown id changes zero rows;
    // neither case creates a row.
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a caller cannot tell whether the course existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, and in finally, so the statement is returned even
      // when the update throws.
      updateLastPlayedStatement.release(_stmt);
    }
  }

  @Override
  public void updatePaid(String courseId, int paid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updatePaidStatement.acquire();
    int _argIndex = 1;
    // The int flag is widened to a long because SQLite binds integers only as 64-bit values.
    _stmt.bindLong(_argIndex, paid);
    _argIndex = 2;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updatePaidStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      // Empties only the UserCourse table; rows in other tables are untouched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public UserCourseInfo getByCourseId(String courseId) {
    final String _sql = "SELECT * FROM `UserCourse` WHERE `courseId` = ?";
    // Pooled query sized for one argument; it is returned to the pool in finally, after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used directly rather than copied first; null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * still maps correctly if the column order changes; a
      // missing column throws.
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLastPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedAt");
      final int _cursorIndexOfFinishedUnitsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedUnitsCount");
      final int _cursorIndexOfFinishedLessonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedLessonsCount");
      final int _cursorIndexOfPaid = CursorUtil.getColumnIndexOrThrow(_cursor, "paid");
      final int _cursorIndexOfGotStarsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "gotStarsCount");
      final int _cursorIndexOfRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "removed");
      final UserCourseInfo _result;
      // Only the first row is mapped and any further rows are ignored; with no match the method
      // returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final long _tmpLastPlayedAt;
        _tmpLastPlayedAt = _cursor.getLong(_cursorIndexOfLastPlayedAt);
        final int _tmpFinishedUnitsCount;
        _tmpFinishedUnitsCount = _cursor.getInt(_cursorIndexOfFinishedUnitsCount);
        final int _tmpFinishedLessonsCount;
        _tmpFinishedLessonsCount = _cursor.getInt(_cursorIndexOfFinishedLessonsCount);
        final int _tmpPaid;
        _tmpPaid = _cursor.getInt(_cursorIndexOfPaid);
        final int _tmpGotStarsCount;
        _tmpGotStarsCount = _cursor.getInt(_cursorIndexOfGotStarsCount);
        final int _tmpRemoved;
        _tmpRemoved = _cursor.getInt(_cursorIndexOfRemoved);
        _result = new UserCourseInfo(_tmpCourseId,_tmpLastPlayedAt,_tmpFinishedUnitsCount,_tmpFinishedLessonsCount,_tmpPaid,_tmpGotStarsCount,_tmpRemoved);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the return path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
