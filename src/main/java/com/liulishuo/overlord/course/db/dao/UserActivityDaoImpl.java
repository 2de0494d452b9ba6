/*
 * Implements UserActivityDao directly against a RoomDatabase. Write statements are built once in
 * the constructor and reused, while each read acquires a pooled RoomSQLiteQuery. Every write runs
 * in its own transaction that is ended in a finally block, so a failing statement leaves no
 * transaction open. Each acquired statement or cursor is released or closed afterwards. Null
 * strings are bound as SQL NULL through bindString.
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

import com.liulishuo.overlord.course.db.entity.UserActivityInfo;

public final class UserActivityDaoImpl implements UserActivityDao {
  /**
   * Database that all statements here are bound to; every call first asserts it is not inside a
   * suspending transaction before touching it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserActivityInfo> userActivityInsertionAdapter;

  private final SharedSQLiteStatement updatePracticeContentStatement;

  private final SharedSQLiteStatement updateQuizContentStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public UserActivityDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the four values in the order of the INSERT's column list, so reordering either side
    // stores fields in the wrong columns.
    this.userActivityInsertionAdapter = new EntityInsertionAdapter<UserActivityInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserActivity` (`lessonId`,`activityId`,`practiceContent`,`quizContent`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserActivityInfo value) {
        bindString(stmt, 1, value.getLessonId());
        bindString(stmt, 2, value.getActivityId());
        bindString(stmt, 3, value.getPracticeContent());
        bindString(stmt, 4, value.getQuizContent());
      }
    };
    // SharedSQLiteStatement compiles its query once and hands out the same statement on acquire,
    // so every user must release it afterwards.
    this.updatePracticeContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `UserActivity` SET `activityId` = ?, `practiceContent` = ? WHERE `lessonId` = ?";
        return _query;
      }
    };
    this.updateQuizContentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE `UserActivity` SET `activityId` = ?, `quizContent` = ? WHERE `lessonId` = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `UserActivity`";
        return _query;
      }
    };
  }

  /**
   * Routes null to bindNull so that no caller repeats the check; a null field is stored as NULL,
   * not as an empty string.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(UserActivityInfo userActivity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      userActivityInsertionAdapter.insert(userActivity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserActivityInfo getByLessonId(String lessonId) {
    final String _sql = "SELECT * FROM `UserActivity` WHERE `lessonId` = ?";
    // Takes a query object from Room's shared pool sized for one argument; the release in finally
    // returns it, so it must not be kept past this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (lessonId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, lessonId);
    }
    __db.assertNotSuspendingTransaction();
    // Passes no cancellation signal, and false asks DBUtil not to copy the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No matching row gives null rather than an empty info, so callers must check for null; if
      // several rows match, only the first is read.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Columns are looked up by name, so the table's column order does not matter; a missing
      // column throws instead of yielding null.
      return new UserActivityInfo(
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "activityId")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "practiceContent")),
          _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "quizContent")));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByLessonId(String lessonId) {
    final String _sql = "SELECT COUNT(*) FROM `UserActivity` WHERE `lessonId` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (lessonId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, lessonId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) without GROUP BY yields exactly one row, so the 0 fallback only covers an empty
      // cursor; for example, a lessonId with one saved row gives 1.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updatePracticeContent(String lessonId, String activityId, String content) {
    update(updatePracticeContentStatement, lessonId, activityId, content);
  }

  @Override
  public void updateQuizContent(String lessonId, String activityId, String content) {
    update(updateQuizContentStatement, lessonId, activityId, content);
  }

  /**
   * Shared body of both update methods. The bind order follows the three placeholders (activityId,
   * content, lessonId), not the parameter order. For example, updateQuizContent(lesson, activity,
   * json) binds activity first, then json, then lesson.
   */
  private void update(SharedSQLiteStatement statement, String lessonId, String activityId, String content) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    bindString(_stmt, 1, activityId);
    bindString(_stmt, 2, content);
    bindString(_stmt, 3, lessonId);
    __db.beginTransaction();
    try {
      // The changed-row count is ignored, so updating a lessonId with no row is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the shared statement goes back even
      // when execution throws.
      statement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Deletes every row in one transaction; the table stays in place but empty.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }
}
