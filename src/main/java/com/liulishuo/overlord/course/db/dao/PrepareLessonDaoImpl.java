/*
 * Maps PrepareLesson rows to and from the table. insert and deleteAll each wrap one statement in
 * its own transaction, and findByUnitId reads rows back by column name. Each method first asserts
 * that the thread is not inside a suspending Room transaction.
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

import com.liulishuo.overlord.course.db.entity.PrepareLesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed implementation of PrepareLessonDao, over the PrepareLesson table of CourseDatabase_Impl's
 * schema.
 */
@SuppressWarnings("unchecked")
public final class PrepareLessonDaoImpl implements PrepareLessonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PrepareLesson> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public PrepareLessonDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the six fields to positions 1 to 6, in createQuery's column order; INSERT OR REPLACE
    // replaces a row that clashes on a unique key instead of failing.
    this.insertionAdapter = new EntityInsertionAdapter<PrepareLesson>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PrepareLesson` (`id`,`title`,`translatedTitle`,`packageurl`,`courseId`,`unitId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrepareLesson value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getTitle());
        stmt.bindString(3, value.getTranslatedTitle());
        stmt.bindString(4, value.getPackageurl());
        stmt.bindString(5, value.getCourseId());
        stmt.bindString(6, value.getUnitId());
      }
    };
    // Created once and shared; deleteAll acquires and releases it around each use.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PrepareLesson`";
      }
    };
  }

  @Override
  public void insert(PrepareLesson lesson) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertionAdapter.insert(lesson);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PrepareLesson> findByUnitId(String unitId) {
    final String _sql = "SELECT * FROM `PrepareLesson` WHERE `unitId` = ?";
    // Taken from Room's pool with one argument and released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null unitId binds NULL, and `unitId` = NULL is never true in SQL, so the result is an
    // empty list.
    if (unitId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, unitId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name, so the table's column order does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTranslatedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedTitle");
      final int _cursorIndexOfPackageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "packageurl");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      // Sized to the row count; no matching rows give an empty list, not null.
      final List<PrepareLesson> _result = new ArrayList<PrepareLesson>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new PrepareLesson(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfTitle),
            _cursor.getString(_cursorIndexOfTranslatedTitle), _cursor.getString(_cursorIndexOfPackageurl),
            _cursor.getString(_cursorIndexOfCourseId), _cursor.getString(_cursorIndexOfUnitId)));
      }
      return _result;
    } finally {
      // Both run even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether the delete succeeded or not.
      deleteAllStatement.release(_stmt);
    }
  }
}
