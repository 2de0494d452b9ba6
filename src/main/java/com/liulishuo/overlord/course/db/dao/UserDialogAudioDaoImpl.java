/*
 * Stores recorded dialog audio entries in the UserDialogAudio table and reads them back
 * oldest-first by id. The constructor builds one insert adapter and two reusable delete statements
 * against the same RoomDatabase. insert and both deletes each open their own transaction, while
 * getOldestAudios runs a pooled query and maps every returned row to a UserDialogAudioInfo.
 * Together, getOldestAudios and deleteById let a caller fetch the earliest entries and then remove
 * them one by one.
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

import com.liulishuo.overlord.course.db.entity.UserDialogAudioInfo;

public final class UserDialogAudioDaoImpl implements UserDialogAudioDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserDialogAudioInfo> insertionAdapter;

  private final SharedSQLiteStatement deleteByIdStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public UserDialogAudioDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<UserDialogAudioInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is still 0 is
        // inserted without an explicit id; an id of 7 binds 7 and replaces any row that conflicts
        // with it.
        return "INSERT OR REPLACE INTO `UserDialogAudio` (`id`,`activityId`,`details`,`score`,`audioUrl`,`audioScore`,`playedAt`,`courseId`,`unitId`,`lessonId`,`audioPath`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDialogAudioInfo value) {
        // The id is bound unchanged; the check for 0 happens in the SQL, so 0 still ends up as
        // NULL.
        stmt.bindLong(1, value.getId());
        if (value.getActivityId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getActivityId());
        }
        if (value.getDetails() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDetails());
        }
        stmt.bindLong(4, value.getScore());
        if (value.getAudioUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAudioUrl());
        }
        stmt.bindLong(6, value.getAudioScore());
        stmt.bindLong(7, value.getPlayedAt());
        if (value.getCourseId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCourseId());
        }
        if (value.getUnitId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUnitId());
        }
        if (value.getLessonId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLessonId());
        }
        if (value.getAudioPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAudioPath());
        }
        stmt.bindLong(12, value.getType());
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `UserDialogAudio` WHERE `id` = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `UserDialogAudio`";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserDialogAudioInfo audio) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs in its own transaction: if the insert throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      insertionAdapter.insert(audio);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    // An id with no matching row deletes nothing and raises no error; the affected count is
    // discarded.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returned in finally, after endTransaction, so the shared statement stays reusable even if
      // the delete throws.
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      // Clears every audio row in one statement inside a transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<UserDialogAudioInfo> getOldestAudios(int limit) {
    // The limit is a bound parameter. With ids 4, 9 and 2 stored, limit 2 returns rows 2 and 4;
    // limit 0 returns an empty list, and SQLite treats a negative limit as no limit at all.
    final String _sql = "SELECT * FROM `UserDialogAudio` ORDER BY `id` ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly without a copy, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by column name before the loop; a missing column throws before
      // any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfAudioUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "audioUrl");
      final int _cursorIndexOfAudioScore = CursorUtil.getColumnIndexOrThrow(_cursor, "audioScore");
      final int _cursorIndexOfPlayedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "playedAt");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfAudioPath = CursorUtil.getColumnIndexOrThrow(_cursor, "audioPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Pre-sized to the row count so the list never grows; the result is never null, only empty
      // when there are no rows.
      final List<UserDialogAudioInfo> _result = new ArrayList<UserDialogAudioInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in id order.
      while(_cursor.moveToNext()) {
        final UserDialogAudioInfo _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final String _tmpDetails;
        _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpAudioUrl;
        _tmpAudioUrl = _cursor.getString(_cursorIndexOfAudioUrl);
        final int _tmpAudioScore;
        _tmpAudioScore = _cursor.getInt(_cursorIndexOfAudioScore);
        final long _tmpPlayedAt;
        _tmpPlayedAt = _cursor.getLong(_cursorIndexOfPlayedAt);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        final String _tmpLessonId;
        _tmpLessonId = _cursor.getString(_cursorIndexOfLessonId);
        final String _tmpAudioPath;
        _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The constructor arguments must follow the entity's field order, which here matches the
        // column order of the insert.
        _item = new UserDialogAudioInfo(_tmpId,_tmpActivityId,_tmpDetails,_tmpScore,_tmpAudioUrl,_tmpAudioScore,_tmpPlayedAt,_tmpCourseId,_tmpUnitId,_tmpLessonId,_tmpAudioPath,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
