/*
 * Writes and reads translationCoinConsumption rows through Room for TranslationCoinConsumptionDao.
 * The constructor builds one insertion adapter on the shared RoomDatabase, and insert runs it
 * inside a transaction. findByKeys binds four key values, runs a SELECT and maps the first
 * matching row back into a TranslationCoinConsumption, or returns null when no row matches.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption;

@SuppressWarnings("unchecked")
public final class TranslationCoinConsumptionDaoImpl implements TranslationCoinConsumptionDao {
  private final RoomDatabase __db;

  /**
   * Insertion adapter created once in the constructor and reused by insert for each entity.
   */
  private final EntityInsertionAdapter<TranslationCoinConsumption> __insertionAdapterOfTranslationCoinConfirmationCache;

  public TranslationCoinConsumptionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTranslationCoinConfirmationCache = new EntityInsertionAdapter<TranslationCoinConsumption>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash throws and undoes the insert. nullif(?, 0) sends an id
        // of 0 as NULL so the database fills in the id; a nonzero id is written as given.
        return "INSERT OR ABORT INTO `translationCoinConsumption` (`id`,`performanceId`,`sessionSearchKey`,`resourceId`,`activityID`,`coinCount`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationCoinConsumption value) {
        // Placeholder 1 feeds the nullif above, and placeholders 2 to 6 follow the column list in
        // order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPerformanceId());
        // Nullable strings go through bindNull, because bindString rejects null.
        if (value.getSessionSearchKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionSearchKey());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResourceId());
        }
        if (value.getActivityID() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getActivityID());
        }
        stmt.bindLong(6, value.getCoinCount());
      }
    };
  }

  @Override
  public void insert(TranslationCoinConsumption consumption) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTranslationCoinConfirmationCache.insert(consumption);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TranslationCoinConsumption findByKeys(long performanceId, String sessionSearchKey, String resourceId,
      String activityId) {
    // The query has no LIMIT, but only the first row is mapped when several match. A null key
    // never matches, because SQL == with NULL is never true.
    final String _sql = "SELECT * FROM translationCoinConsumption WHERE performanceId == ? AND sessionSearchKey==? AND resourceId==? AND activityID==?";
    // The pooled query is sized for four arguments, bound in WHERE order. For example, (7, "k",
    // "r", "a") binds 7, k, r and a to placeholders 1 to 4.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, performanceId);
    _argIndex = 2;
    if (sessionSearchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionSearchKey);
    }
    _argIndex = 3;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    _argIndex = 4;
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityId);
    }
    __db.assertNotSuspendingTransaction();
    // Reads the cursor directly, without copying it and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and a missing column throws instead of a wrong field being
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPerformanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceId");
      final int _cursorIndexOfSessionSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionSearchKey");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfActivityID = CursorUtil.getColumnIndexOrThrow(_cursor, "activityID");
      final int _cursorIndexOfCoinCount = CursorUtil.getColumnIndexOrThrow(_cursor, "coinCount");
      final TranslationCoinConsumption _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPerformanceId;
        _tmpPerformanceId = _cursor.getLong(_cursorIndexOfPerformanceId);
        final String _tmpSessionSearchKey;
        _tmpSessionSearchKey = _cursor.getString(_cursorIndexOfSessionSearchKey);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        final String _tmpActivityID;
        _tmpActivityID = _cursor.getString(_cursorIndexOfActivityID);
        final int _tmpCoinCount;
        _tmpCoinCount = _cursor.getInt(_cursorIndexOfCoinCount);
        _result = new TranslationCoinConsumption(_tmpId,_tmpPerformanceId,_tmpSessionSearchKey,_tmpResourceId,_tmpActivityID,_tmpCoinCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
