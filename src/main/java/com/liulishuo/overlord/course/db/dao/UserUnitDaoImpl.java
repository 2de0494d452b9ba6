/*
 * Keeps per-unit progress for each course in the UserUnit table. The constructor prepares one
 * insert adapter and a reusable delete-all statement on the shared RoomDatabase. insert, insertAll
 * and deleteAll each run in their own transaction, while the two lookups use pooled queries and
 * map rows to UserUnitInfo. getByCourseId collects every unit of a course into a list, and
 * getByUnitId returns the first matching unit or null.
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

import java.util.ArrayList;
import java.util.List;

import com.liulishuo.overlord.course.db.entity.UserUnitInfo;

public final class UserUnitDaoImpl implements UserUnitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserUnitInfo> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public UserUnitDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<UserUnitInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a second insert that conflicts with a stored unit overwrite that
        // row instead of failing.
        return "INSERT OR REPLACE INTO `UserUnit` (`unitId`,`courseId`,`finishedLessons`,`prepareLessonFinished`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserUnitInfo value) {
        // Positions are 1-based: unitId, courseId and finishedLessons bind NULL when absent, and
        // prepareLessonFinished is bound as a long.
        if (value.getUnitId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUnitId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseId());
        }
        // finishedLessons is held as a single text value, not a separate table, so it is stored
        // and read back as one string.
        if (value.getFinishedLessons() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFinishedLessons());
        }
        stmt.bindLong(4, value.getPrepareLessonFinished());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `UserUnit`";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<UserUnitInfo> userUnits) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter runs the insert once for each element inside this single transaction, so a
      // failure on any element rolls back the whole batch; an empty list writes nothing.
      insertionAdapter.insert(userUnits);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(UserUnitInfo userUnitInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same adapter as insertAll, used for one entity, again in its own transaction.
      insertionAdapter.insert(userUnitInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it can be reused by the next call.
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

  @Override
  public List<UserUnitInfo> getByCourseId(String courseId) {
    final String _sql = "SELECT * FROM `UserUnit` WHERE `courseId` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null courseId matches no row, because = NULL is never true, so the result is an empty
    // list.
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfFinishedLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedLessons");
      final int _cursorIndexOfPrepareLessonFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "prepareLessonFinished");
      // Pre-sized to the row count; the list is never null, only empty when the course has no
      // units.
      final List<UserUnitInfo> _result = new ArrayList<UserUnitInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserUnitInfo _item;
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpFinishedLessons;
        _tmpFinishedLessons = _cursor.getString(_cursorIndexOfFinishedLessons);
        final int _tmpPrepareLessonFinished;
        _tmpPrepareLessonFinished = _cursor.getInt(_cursorIndexOfPrepareLessonFinished);
        // The constructor arguments follow the column order: unitId, courseId, finishedLessons,
        // prepareLessonFinished.
        _item = new UserUnitInfo(_tmpUnitId,_tmpCourseId,_tmpFinishedLessons,_tmpPrepareLessonFinished);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserUnitInfo getByUnitId(String id) {
    final String _sql = "SELECT * FROM `UserUnit` WHERE `unitId` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfFinishedLessons = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedLessons");
      final int _cursorIndexOfPrepareLessonFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "prepareLessonFinished");
      final UserUnitInfo _result;
      // Only the first matching row is mapped; if the unit is absent the method returns null
      // instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpFinishedLessons;
        _tmpFinishedLessons = _cursor.getString(_cursorIndexOfFinishedLessons);
        final int _tmpPrepareLessonFinished;
        _tmpPrepareLessonFinished = _cursor.getInt(_cursorIndexOfPrepareLessonFinished);
        _result = new UserUnitInfo(_tmpUnitId,_tmpCourseId,_tmpFinishedLessons,_tmpPrepareLessonFinished);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor, then returns the pooled query, on both the normal and the exception
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
