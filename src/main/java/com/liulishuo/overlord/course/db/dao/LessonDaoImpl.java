/*
 * Stores and reads lesson rows in the `Lesson` table for the `LessonDao` contract, mapping each
 * row to a `LessonEntity` with fourteen columns. Writes go through two objects built once in the
 * constructor and reused: an insertion adapter that upserts a whole list, and a shared delete
 * statement. Reads build a one-argument query, match the result columns by name and turn each row
 * into a `LessonEntity`. Every method first asserts it is not inside a suspending transaction,
 * then wraps its work so the cursor, statement and transaction are always closed or ended, even
 * when an exception is thrown.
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

import com.liulishuo.overlord.course.db.entity.LessonEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LessonDaoImpl implements LessonDao {
  /**
   * Database that owns the connection and transactions; both statement holders below are bound to
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every `insertAll` call, so the insert SQL is compiled once per
   * database rather than per call.
   */
  private final EntityInsertionAdapter<LessonEntity> insertionAdapter;

  /**
   * Reused across `deleteAll` calls; it must be acquired before use and released afterwards so the
   * next caller can take it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public LessonDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<LessonEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes this an upsert: a row that clashes on a unique or primary key is
        // deleted and the new values written, so inserting the same lesson twice leaves one row.
        return "INSERT OR REPLACE INTO `Lesson` (`id`,`title`,`translatedTitle`,`description`,`coverUrl`,`shareImage`,`backgroundImage`,`packageUrl`,`activitiesCount`,`sentenceCount`,`unitId`,`courseId`,`loadingTips`,`keyWords`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonEntity value) {
        // Placeholder positions follow the column list in `createQuery` exactly (1 = id, 9 =
        // activitiesCount, 14 = keyWords), so a column added there needs a matching bind here at
        // the same index. Null strings are stored as SQL NULL instead of being skipped, because a
        // placeholder left unbound would keep the value from the previous entity.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getTranslatedTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTranslatedTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverUrl());
        }
        if (value.getShareImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShareImage());
        }
        if (value.getBackgroundImage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBackgroundImage());
        }
        if (value.getPackageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPackageUrl());
        }
        // Both counts are primitive ints and can never be null, so they are bound directly with no
        // null branch.
        stmt.bindLong(9, value.getActivitiesCount());
        stmt.bindLong(10, value.getSentenceCount());
        if (value.getUnitId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUnitId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCourseId());
        }
        if (value.getLoadingTips() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLoadingTips());
        }
        if (value.getKeyWords() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getKeyWords());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `Lesson`";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<LessonEntity> feedEntities) {
    // Throws if the caller is inside a suspending transaction, since this blocking call would run
    // outside it.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any row fails, `setTransactionSuccessful` is
    // skipped and `endTransaction` rolls back every row of the call. An empty list commits a
    // transaction that changes nothing.
    __db.beginTransaction();
    try {
      insertionAdapter.insert(feedEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so it goes back to the holder on both success and failure.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      // Clears every row in the table. The count of deleted rows is thrown away.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<LessonEntity> getByUnitId(String unitId) {
    // Matches rows by unit. If `unitId` is null it is bound as NULL, and `= NULL` is never true in
    // SQL, so a null argument gives an empty list.
    final String _sql = "SELECT * FROM `Lesson` WHERE `unitId` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (unitId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, unitId);
    }
    __db.assertNotSuspendingTransaction();
    // The two trailing arguments ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the order `SELECT *` returns them in does not matter. A
      // missing column throws instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTranslatedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedTitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "shareImage");
      final int _cursorIndexOfBackgroundImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
      final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
      final int _cursorIndexOfActivitiesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesCount");
      final int _cursorIndexOfSentenceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCount");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLoadingTips = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingTips");
      final int _cursorIndexOfKeyWords = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWords");
      // Sized from the row count. No matches gives an empty list, never null.
      final List<LessonEntity> _result = new ArrayList<LessonEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LessonEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpTranslatedTitle;
        _tmpTranslatedTitle = _cursor.getString(_cursorIndexOfTranslatedTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final String _tmpShareImage;
        _tmpShareImage = _cursor.getString(_cursorIndexOfShareImage);
        final String _tmpBackgroundImage;
        _tmpBackgroundImage = _cursor.getString(_cursorIndexOfBackgroundImage);
        final String _tmpPackageUrl;
        _tmpPackageUrl = _cursor.getString(_cursorIndexOfPackageUrl);
        final int _tmpActivitiesCount;
        // Read as int to fit the entity's count fields.
        _tmpActivitiesCount = _cursor.getInt(_cursorIndexOfActivitiesCount);
        final int _tmpSentenceCount;
        _tmpSentenceCount = _cursor.getInt(_cursorIndexOfSentenceCount);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpLoadingTips;
        _tmpLoadingTips = _cursor.getString(_cursorIndexOfLoadingTips);
        final String _tmpKeyWords;
        _tmpKeyWords = _cursor.getString(_cursorIndexOfKeyWords);
        _item = new LessonEntity(_tmpId,_tmpTitle,_tmpTranslatedTitle,_tmpDescription,_tmpCoverUrl,_tmpShareImage,_tmpBackgroundImage,_tmpPackageUrl,_tmpActivitiesCount,_tmpSentenceCount,_tmpUnitId,_tmpCourseId,_tmpLoadingTips,_tmpKeyWords);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to its shared pool. It must not be used after this call.
      _statement.release();
    }
  }

  @Override
  public LessonEntity getById(String id) {
    // Same binding and null behaviour as `getByUnitId`: a null `id` matches nothing.
    final String _sql = "SELECT * FROM `Lesson` WHERE `id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTranslatedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedTitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfShareImage = CursorUtil.getColumnIndexOrThrow(_cursor, "shareImage");
      final int _cursorIndexOfBackgroundImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundImage");
      final int _cursorIndexOfPackageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageUrl");
      final int _cursorIndexOfActivitiesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "activitiesCount");
      final int _cursorIndexOfSentenceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceCount");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLoadingTips = CursorUtil.getColumnIndexOrThrow(_cursor, "loadingTips");
      final int _cursorIndexOfKeyWords = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWords");
      final LessonEntity _result;
      // Reads only the first row. Further matches are ignored, and no match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpTranslatedTitle;
        _tmpTranslatedTitle = _cursor.getString(_cursorIndexOfTranslatedTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final String _tmpShareImage;
        _tmpShareImage = _cursor.getString(_cursorIndexOfShareImage);
        final String _tmpBackgroundImage;
        _tmpBackgroundImage = _cursor.getString(_cursorIndexOfBackgroundImage);
        final String _tmpPackageUrl;
        _tmpPackageUrl = _cursor.getString(_cursorIndexOfPackageUrl);
        final int _tmpActivitiesCount;
        _tmpActivitiesCount = _cursor.getInt(_cursorIndexOfActivitiesCount);
        final int _tmpSentenceCount;
        _tmpSentenceCount = _cursor.getInt(_cursorIndexOfSentenceCount);
        final String _tmpUnitId;
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        final String _tmpLoadingTips;
        _tmpLoadingTips = _cursor.getString(_cursorIndexOfLoadingTips);
        final String _tmpKeyWords;
        _tmpKeyWords = _cursor.getString(_cursorIndexOfKeyWords);
        _result = new LessonEntity(_tmpId,_tmpTitle,_tmpTranslatedTitle,_tmpDescription,_tmpCoverUrl,_tmpShareImage,_tmpBackgroundImage,_tmpPackageUrl,_tmpActivitiesCount,_tmpSentenceCount,_tmpUnitId,_tmpCourseId,_tmpLoadingTips,_tmpKeyWords);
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
