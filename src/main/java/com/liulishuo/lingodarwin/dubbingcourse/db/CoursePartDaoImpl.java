/*
 * Stores and reads dubbing course parts in the dubbing_course_part table through the RoomDatabase
 * given to the constructor. The constructor builds two entity adapters and two shared statements
 * once, and later calls reuse them, binding one value per ? in the order the SQL text lists them.
 * Each write runs between beginTransaction and endTransaction, so a statement that throws leaves
 * no partial change, and pooled statements are released in finally blocks. Reads map each cursor
 * row to a CoursePartModel by column name and turn the stored isComposed integer back into a
 * boolean. getPartsSingle waits to run its query until the returned Single is subscribed.
 */
package com.liulishuo.lingodarwin.dubbingcourse.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CoursePartDaoImpl implements CoursePartDao {
  /**
   * Database that every statement below is compiled against and that every transaction is opened
   * on.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole models; insertAll is its only user.
   */
  private final EntityInsertionAdapter<CoursePartModel> __insertionAdapterOfCoursePartModel;

  /**
   * Rewrites every column of a row found by id; update is its only user.
   */
  private final EntityDeletionOrUpdateAdapter<CoursePartModel> __updateAdapterOfCoursePartModel;

  /**
   * Compiled once and handed out by acquire; each caller must release it so the next caller can
   * reuse the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLesson;

  /**
   * Pooled the same way as the delete statement and used only by updateComposed.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateComposed;

  public CoursePartDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoursePartModel = new EntityInsertionAdapter<CoursePartModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL when the model's id is 0 and the id itself otherwise, e.g. 0
        // becomes NULL while 7 stays 7. Under OR REPLACE, a row that clashes with the new one on a
        // unique constraint is deleted first, so inserting a part whose id already exists
        // overwrites that row.
        return "INSERT OR REPLACE INTO `dubbing_course_part` (`id`,`lessonId`,`userId`,`partId`,`packageUrl`,`lessonTitle`,`coverUrl`,`isComposed`,`composeVideoPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursePartModel value) {
        // Index 1 is the id column; the indexes 1 to 9 follow the column list in the INSERT text,
        // so reordering one side without the other would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable string field is bound with bindNull when absent, so the column holds SQL
        // NULL; the same pattern repeats for every string column below.
        if (value.getLessonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLessonId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getPartId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPartId());
        }
        if (value.getPackageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageUrl());
        }
        if (value.getLessonTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLessonTitle());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCoverUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0, and the readers treat
        // any non-zero value as true.
        _tmp = value.isComposed() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getComposeVideoPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getComposeVideoPath());
        }
      }
    };
    this.__updateAdapterOfCoursePartModel = new EntityDeletionOrUpdateAdapter<CoursePartModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an error instead of
        // deleting the clashing row, unlike the insert above.
        return "UPDATE OR ABORT `dubbing_course_part` SET `id` = ?,`lessonId` = ?,`userId` = ?,`partId` = ?,`packageUrl` = ?,`lessonTitle` = ?,`coverUrl` = ?,`isComposed` = ?,`composeVideoPath` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursePartModel value) {
        // Parameters 1 to 9 set every column, including id itself, in the same order as the insert
        // binding.
        stmt.bindLong(1, value.getId());
        if (value.getLessonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLessonId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getPartId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPartId());
        }
        if (value.getPackageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPackageUrl());
        }
        if (value.getLessonTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLessonTitle());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCoverUrl());
        }
        final int _tmp;
        _tmp = value.isComposed() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getComposeVideoPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getComposeVideoPath());
        }
        // Parameter 10 fills the WHERE clause with the same id as parameter 1, so the key never
        // changes. For example, a model with id 12 rewrites row 12 only, and an id that matches no
        // row changes nothing.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByLesson = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Comparing with NULL is never true in SQL, so a null lessonId or userId matches and
        // deletes no rows.
        final String _query = "DELETE FROM dubbing_course_part WHERE lessonId == ? and userId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateComposed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on all parts of the lesson for that user at once, not on a single part.
        final String _query = "UPDATE `dubbing_course_part` SET `isComposed` = ? WHERE `lessonId` = ? and userId == ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<CoursePartModel> coursePartModels) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any row throws, endTransaction runs without
    // setTransactionSuccessful, so no row from the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoursePartModel.insert(coursePartModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CoursePartModel part) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that count is dropped here, so an id that
      // matches no row passes silently.
      __updateAdapterOfCoursePartModel.handle(part);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByLesson(final String lessonId, final String userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and is released in finally after
    // endTransaction, so it goes back to the pool even when executeUpdateDelete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLesson.acquire();
    if (lessonId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, lessonId);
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
      __preparedStmtOfDeleteByLesson.release(_stmt);
    }
  }

  @Override
  public void updateComposed(final String lessonId, final String userId, final boolean isComposed) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateComposed.acquire();
    // Parameter 1 is the new flag and parameters 2 and 3 are the filters, matching the order of
    // the ? marks in the UPDATE text.
    int _argIndex = 1;
    final int _tmp;
    _tmp = isComposed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (lessonId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lessonId);
    }
    _argIndex = 3;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateComposed.release(_stmt);
    }
  }

  @Override
  public CoursePartModel getPart(final String lessonId, final String partId, final String userId) {
    final String _sql = "SELECT * FROM dubbing_course_part WHERE lessonId == ? and partId == ? and userId == ?";
    // Takes a pooled query sized for three arguments. The finally block releases it after closing
    // the cursor, so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (lessonId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lessonId);
    }
    _argIndex = 2;
    if (partId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before any row is read; a missing column
      // throws here instead of reading the wrong index later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "partId");
      final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
      final int _cursorIndexOfLessonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonTitle");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfIsComposed = CursorUtil.getColumnIndexOrThrow(_cursor, "isComposed");
      final int _cursorIndexOfComposeVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "composeVideoPath");
      final CoursePartModel _result;
      // Only the first matching row is read. Any further rows with the same lessonId, partId and
      // userId are ignored, and an empty result returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLessonId;
        _tmpLessonId = _cursor.getString(_cursorIndexOfLessonId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpPartId;
        _tmpPartId = _cursor.getString(_cursorIndexOfPartId);
        final String _tmpPackageUrl;
        _tmpPackageUrl = _cursor.getString(_cursorIndexOfPackageUrl);
        final String _tmpLessonTitle;
        _tmpLessonTitle = _cursor.getString(_cursorIndexOfLessonTitle);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final boolean _tmpIsComposed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComposed);
        _tmpIsComposed = _tmp != 0;
        final String _tmpComposeVideoPath;
        _tmpComposeVideoPath = _cursor.getString(_cursorIndexOfComposeVideoPath);
        _result = new CoursePartModel(_tmpId,_tmpLessonId,_tmpUserId,_tmpPartId,_tmpPackageUrl,_tmpLessonTitle,_tmpCoverUrl,_tmpIsComposed,_tmpComposeVideoPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CoursePartModel> getParts(final String lessonId, final String userId) {
    // Rows come back in ascending id order. With nullable filters, a null lessonId or userId gives
    // an empty list, because NULL never compares equal.
    final String _sql = "SELECT * FROM dubbing_course_part WHERE lessonId == ? and userId == ? order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (lessonId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lessonId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "partId");
      final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
      final int _cursorIndexOfLessonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonTitle");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfIsComposed = CursorUtil.getColumnIndexOrThrow(_cursor, "isComposed");
      final int _cursorIndexOfComposeVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "composeVideoPath");
      // Sized from the row count, so no matches gives an empty list, never null.
      final List<CoursePartModel> _result = new ArrayList<CoursePartModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursePartModel _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpLessonId;
        _tmpLessonId = _cursor.getString(_cursorIndexOfLessonId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpPartId;
        _tmpPartId = _cursor.getString(_cursorIndexOfPartId);
        final String _tmpPackageUrl;
        _tmpPackageUrl = _cursor.getString(_cursorIndexOfPackageUrl);
        final String _tmpLessonTitle;
        _tmpLessonTitle = _cursor.getString(_cursorIndexOfLessonTitle);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final boolean _tmpIsComposed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComposed);
        _tmpIsComposed = _tmp != 0;
        final String _tmpComposeVideoPath;
        _tmpComposeVideoPath = _cursor.getString(_cursorIndexOfComposeVideoPath);
        _item = new CoursePartModel(_tmpId,_tmpLessonId,_tmpUserId,_tmpPartId,_tmpPackageUrl,_tmpLessonTitle,_tmpCoverUrl,_tmpIsComposed,_tmpComposeVideoPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<CoursePartModel>> getPartsSingle(final String lessonId, final String userId) {
    final String _sql = "SELECT * FROM dubbing_course_part WHERE lessonId == ? and userId == ? order by id";
    // The arguments are bound once, when the Single is built, and that one bound statement serves
    // every later subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (lessonId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lessonId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Nothing touches the database until the Single is subscribed. Each subscription calls call()
    // again, so the query repeats and emits either a fresh list or the exception it throws.
    return RxRoom.createSingle(new Callable<List<CoursePartModel>>() {
      @Override
      public List<CoursePartModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfPartId = CursorUtil.getColumnIndexOrThrow(_cursor, "partId");
          final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
          final int _cursorIndexOfLessonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonTitle");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfIsComposed = CursorUtil.getColumnIndexOrThrow(_cursor, "isComposed");
          final int _cursorIndexOfComposeVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "composeVideoPath");
          final List<CoursePartModel> _result = new ArrayList<CoursePartModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoursePartModel _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLessonId;
            _tmpLessonId = _cursor.getString(_cursorIndexOfLessonId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpPartId;
            _tmpPartId = _cursor.getString(_cursorIndexOfPartId);
            final String _tmpPackageUrl;
            _tmpPackageUrl = _cursor.getString(_cursorIndexOfPackageUrl);
            final String _tmpLessonTitle;
            _tmpLessonTitle = _cursor.getString(_cursorIndexOfLessonTitle);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            final boolean _tmpIsComposed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsComposed);
            _tmpIsComposed = _tmp != 0;
            final String _tmpComposeVideoPath;
            _tmpComposeVideoPath = _cursor.getString(_cursorIndexOfComposeVideoPath);
            _item = new CoursePartModel(_tmpId,_tmpLessonId,_tmpUserId,_tmpPartId,_tmpPackageUrl,_tmpLessonTitle,_tmpCoverUrl,_tmpIsComposed,_tmpComposeVideoPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays bound so a later subscription
          // can run it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this Callable is garbage-collected, because
        // the Single may be subscribed any number of times before then.
        _statement.release();
      }
    });
  }
}
