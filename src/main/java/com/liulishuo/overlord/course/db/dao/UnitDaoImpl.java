/*
 * Carries out UnitDao against the Unit table. insert and clearAll each run one statement in its
 * own transaction, and both finders turn rows into PlanetInfo through readUnit. String fields go
 * through bindString, so a null field is stored as NULL rather than bound as a string. Each method
 * first asserts that the thread is not inside a suspending Room transaction.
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

import com.liulishuo.overlord.course.db.entity.PlanetInfo;

import java.util.ArrayList;
import java.util.List;

public final class UnitDaoImpl implements UnitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlanetInfo> unitInsertionAdapter;

  private final SharedSQLiteStatement clearAllStatement;

  public UnitDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the seven fields to positions 1 to 7, in createQuery's column order; INSERT OR REPLACE
    // replaces a row that clashes on a unique key.
    this.unitInsertionAdapter = new EntityInsertionAdapter<PlanetInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Unit` (`id`,`title`,`translatedTitle`,`description`,`coverUrl`,`courseId`,`trial`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanetInfo value) {
        bindString(stmt, 1, value.getId());
        bindString(stmt, 2, value.getTitle());
        bindString(stmt, 3, value.getTranslatedTitle());
        bindString(stmt, 4, value.getDescription());
        bindString(stmt, 5, value.getCoverUrl());
        bindString(stmt, 6, value.getCourseId());
        // trial is bound as a long and read back with getInt in readUnit.
        stmt.bindLong(7, value.getTrial());
      }
    };
    // Created once and shared; clearAll acquires and releases it around each use.
    this.clearAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM `Unit`";
        return _query;
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(PlanetInfo unit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      unitInsertionAdapter.insert(unit);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlanetInfo> findUnitsByCourseId(String courseId) {
    final String _sql = "SELECT * FROM `Unit` WHERE `courseId` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null courseId binds NULL, which = never matches in SQL, so the result is an empty list.
    if (courseId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, courseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count; readUnit reads the row the cursor is on.
      final List<PlanetInfo> _result = new ArrayList<PlanetInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readUnit(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PlanetInfo findUnitById(String id) {
    final String _sql = "SELECT * FROM `Unit` WHERE `id` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id likewise matches no row, so null is returned.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is read; no row gives null.
      return _cursor.moveToFirst() ? readUnit(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether the delete succeeded or not.
      clearAllStatement.release(_stmt);
    }
  }

  /**
   * Column indices are looked up by name on each call, so every row repeats the lookups; a missing
   * column throws. getString gives null for a NULL column.
   */
  private static PlanetInfo readUnit(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfTranslatedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedTitle");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
    final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
    final int _cursorIndexOfTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "trial");
    return new PlanetInfo(
        _cursor.getString(_cursorIndexOfId),
        _cursor.getString(_cursorIndexOfTitle),
        _cursor.getString(_cursorIndexOfTranslatedTitle),
        _cursor.getString(_cursorIndexOfDescription),
        _cursor.getString(_cursorIndexOfCoverUrl),
        _cursor.getString(_cursorIndexOfCourseId),
        _cursor.getInt(_cursorIndexOfTrial));
  }
}
