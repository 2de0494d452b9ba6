/*
 * Stores and reads rows of the sessionUserCache table through Room. The constructor builds one
 * insertion adapter and two reusable delete statements on the shared RoomDatabase. insert, clear
 * and deleteBySessionAndPerformance each wrap a single write in a transaction.
 * findBySessionAndPerformance runs a one-row SELECT and maps its fourteen columns back into a
 * SessionUserCache. Deletes and lookups key on the pair sessionId and performanceId, and every
 * method first asserts that it is not inside a suspending transaction.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.session.cache.entity.SessionUserCache;

@SuppressWarnings("unchecked")
public final class SessionUserCacheDaoImpl implements SessionUserCacheDao {
  /**
   * Database used by every method; all transactions, statements and queries run on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once here and reused by insert; each call binds all fourteen columns of one entity.
   */
  private final EntityInsertionAdapter<SessionUserCache> __insertionAdapterOfSessionUserCache;

  /**
   * Compiled on first use and then reused; each acquire must be paired with a release so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SessionUserCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionUserCache = new EntityInsertionAdapter<SessionUserCache>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing one on a key or unique constraint
        // deletes that row and writes the new one instead of failing, so saving under an existing
        // key overwrites it.
        return "INSERT OR REPLACE INTO `sessionUserCache` (`sessionId`,`nextActivityIndex`,`lifeCount`,`nextActivityLeftRetryTimes`,`originalCount`,`recordRewardCount`,`timeRewardCount`,`streakRewardCount`,`streakTimes`,`counters`,`blackList`,`isFirstAnswer`,`performanceId`,`collectedActivityIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionUserCache value) {
        // Placeholders are 1-based and follow the column list above, from sessionId at 1 to
        // collectedActivityIds at 14. Nullable strings go through bindNull because bindString
        // rejects null.
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        stmt.bindLong(2, value.getNextActivityIndex());
        stmt.bindLong(3, value.getLifeCount());
        stmt.bindLong(4, value.getNextActivityLeftRetryTimes());
        stmt.bindLong(5, value.getOriginalCount());
        stmt.bindLong(6, value.getRecordRewardCount());
        stmt.bindLong(7, value.getTimeRewardCount());
        stmt.bindLong(8, value.getStreakRewardCount());
        stmt.bindLong(9, value.getStreakTimes());
        if (value.getCounters() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCounters());
        }
        if (value.getBlackList() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBlackList());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false;
        // findBySessionAndPerformance reverses this when it reads the row.
        _tmp = value.isFirstAnswer() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        stmt.bindLong(13, value.getPerformanceId());
        if (value.getCollectedActivityIds() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCollectedActivityIds());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sessionUserCache";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both keys must match. Because SQL == with NULL is never true, a null sessionId deletes
        // no rows.
        final String _query = "DELETE FROM sessionUserCache WHERE sessionId == ? AND performanceId == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(SessionUserCache cache) {
    // Room throws here if the call is made from inside a suspending transaction, before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction. If the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSessionUserCache.insert(cache);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction, so it is returned for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table, whatever its session or performance.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void deleteBySessionAndPerformance(String sessionId, long performanceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // For example, ("s1", 7) binds s1 to placeholder 1 and 7 to placeholder 2, and removes only
    // rows holding both values.
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    _stmt.bindLong(2, performanceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public SessionUserCache findBySessionAndPerformance(String sessionId, long performanceId) {
    // LIMIT 1 together with moveToFirst means at most one row is mapped; if none matches, the
    // method returns null instead of throwing.
    final String _sql = "SELECT * FROM sessionUserCache WHERE sessionId == ? AND performanceId == ? LIMIT 1";
    // Takes a pooled query object with room for two arguments; it is released in finally together
    // with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, performanceId);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor into memory, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so their order in the table does not matter; a missing
      // column throws instead of a wrong field being read.
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfNextActivityIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "nextActivityIndex");
      final int _cursorIndexOfLifeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lifeCount");
      final int _cursorIndexOfNextActivityLeftRetryTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "nextActivityLeftRetryTimes");
      final int _cursorIndexOfOriginalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "originalCount");
      final int _cursorIndexOfRecordRewardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "recordRewardCount");
      final int _cursorIndexOfTimeRewardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "timeRewardCount");
      final int _cursorIndexOfStreakRewardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "streakRewardCount");
      final int _cursorIndexOfStreakTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "streakTimes");
      final int _cursorIndexOfCounters = CursorUtil.getColumnIndexOrThrow(_cursor, "counters");
      final int _cursorIndexOfBlackList = CursorUtil.getColumnIndexOrThrow(_cursor, "blackList");
      final int _cursorIndexOfIsFirstAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "isFirstAnswer");
      final int _cursorIndexOfPerformanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceId");
      final int _cursorIndexOfCollectedActivityIds = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedActivityIds");
      final SessionUserCache _result;
      if(_cursor.moveToFirst()) {
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final int _tmpNextActivityIndex;
        _tmpNextActivityIndex = _cursor.getInt(_cursorIndexOfNextActivityIndex);
        final int _tmpLifeCount;
        _tmpLifeCount = _cursor.getInt(_cursorIndexOfLifeCount);
        final int _tmpNextActivityLeftRetryTimes;
        _tmpNextActivityLeftRetryTimes = _cursor.getInt(_cursorIndexOfNextActivityLeftRetryTimes);
        final int _tmpOriginalCount;
        _tmpOriginalCount = _cursor.getInt(_cursorIndexOfOriginalCount);
        final int _tmpRecordRewardCount;
        _tmpRecordRewardCount = _cursor.getInt(_cursorIndexOfRecordRewardCount);
        final int _tmpTimeRewardCount;
        _tmpTimeRewardCount = _cursor.getInt(_cursorIndexOfTimeRewardCount);
        final int _tmpStreakRewardCount;
        _tmpStreakRewardCount = _cursor.getInt(_cursorIndexOfStreakRewardCount);
        final int _tmpStreakTimes;
        _tmpStreakTimes = _cursor.getInt(_cursorIndexOfStreakTimes);
        final String _tmpCounters;
        _tmpCounters = _cursor.getString(_cursorIndexOfCounters);
        final String _tmpBlackList;
        _tmpBlackList = _cursor.getString(_cursorIndexOfBlackList);
        final boolean _tmpIsFirstAnswer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFirstAnswer);
        // Any nonzero stored value reads as true, which matches the 1 or 0 written by the
        // insertion adapter.
        _tmpIsFirstAnswer = _tmp != 0;
        final long _tmpPerformanceId;
        _tmpPerformanceId = _cursor.getLong(_cursorIndexOfPerformanceId);
        final String _tmpCollectedActivityIds;
        _tmpCollectedActivityIds = _cursor.getString(_cursorIndexOfCollectedActivityIds);
        _result = new SessionUserCache(_tmpSessionId,_tmpNextActivityIndex,_tmpLifeCount,_tmpNextActivityLeftRetryTimes,_tmpOriginalCount,_tmpRecordRewardCount,_tmpTimeRewardCount,_tmpStreakRewardCount,_tmpStreakTimes,_tmpCounters,_tmpBlackList,_tmpIsFirstAnswer,_tmpPerformanceId,_tmpCollectedActivityIds);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object in finally returns both even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
