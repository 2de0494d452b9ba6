/*
 * Caches session API responses in the sessionApiCache table together with their activity
 * introductions in activityIntroduce, and reads them back as one combined object. Writes go
 * through replace-on-conflict insert adapters or shared delete statements, each in its own
 * transaction, and insertSession wraps the superclass's combined insert in one transaction.
 * getSession reads at most one cache row by session id and performance id. It gathers that row's
 * session id into a map, lets fillActivityIntroduces fill the map's lists, and then builds the
 * result from the row and its list. All of these reads happen inside one transaction.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.session.cache.entity.ActivityIntroduce;
import com.liulishuo.lingodarwin.session.cache.entity.SessionApiCache;
import com.liulishuo.lingodarwin.session.cache.result.SessionApiCacheWithIntros;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SessionApiCacheDaoImpl extends SessionApiCacheDao {
  private final RoomDatabase db;
  
  /**
   * Both insert adapters use OR REPLACE, so a row whose key matches an existing row replaces it
   * instead of failing.
   */
  private final EntityInsertionAdapter<SessionApiCache> sessionApiCacheInsertAdapter;
  
  private final EntityInsertionAdapter<ActivityIntroduce> activityIntroduceInsertAdapter;
  
  private final SharedSQLiteStatement clearStatement;
  
  private final SharedSQLiteStatement deleteStatement;
  
  public SessionApiCacheDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.sessionApiCacheInsertAdapter = new EntityInsertionAdapter<SessionApiCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sessionApiCache` (`milestoneId`,`key`,`sessionId`,`kind`,`sessionType`,`audiosDurationSec`,`sessionTimestampUsec`,`sessionDurationSec`,`pbString`,`createdAt`,`updatedAt`,`life`,`explanationType`,`sessionModule`,`isZeroBasicContent`,`expiresInSec`,`performanceId`,`srChunkingPbString`,`coinAmounts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind positions follow the nineteen-column list in createQuery in order; changing either
      // side alone writes values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, SessionApiCache value) {
        if (value.getMilestoneId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMilestoneId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionId());
        }
        stmt.bindLong(4, value.getKind());
        stmt.bindLong(5, value.getSessionType());
        stmt.bindLong(6, value.getAudiosDurationSec());
        stmt.bindLong(7, value.getSessionTimestampUsec());
        stmt.bindLong(8, value.getSessionDurationSec());
        if (value.getPbString() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPbString());
        }
        stmt.bindLong(10, value.getCreatedAt());
        stmt.bindLong(11, value.getUpdatedAt());
        stmt.bindLong(12, value.getLife());
        stmt.bindLong(13, value.getExplanationType());
        stmt.bindLong(14, value.getSessionModule());
        // isZeroBasicContent is stored as whatever number the getter returns, with no boolean
        // conversion here.
        stmt.bindLong(15, value.isZeroBasicContent());
        stmt.bindLong(16, value.getExpiresInSec());
        stmt.bindLong(17, value.getPerformanceId());
        if (value.getSrChunkingPbString() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getSrChunkingPbString());
        }
        stmt.bindLong(19, value.getCoinAmounts());
      }
    };
    this.activityIntroduceInsertAdapter = new EntityInsertionAdapter<ActivityIntroduce>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `activityIntroduce` (`activityId`,`milestoneId`,`intro`,`subIntro`,`imageURL`,`sessionId`,`performanceId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityIntroduce value) {
        if (value.getActivityId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getActivityId());
        }
        if (value.getMilestoneId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMilestoneId());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIntro());
        }
        if (value.getSubIntro() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubIntro());
        }
        if (value.getImageURL() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageURL());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSessionId());
        }
        // performanceId is a primitive long, so it is always bound and never NULL.
        stmt.bindLong(7, value.getPerformanceId());
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sessionApiCache";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The delete matches on both keys, so rows with the same session id but a different
        // performance id are left in place.
        final String _query = "DELETE FROM sessionApiCache WHERE sessionId == ? AND performanceId == ?";
        return _query;
      }
    };
  }

  @Override
  public void insertApiCache(final SessionApiCache session) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.sessionApiCacheInsertAdapter.insert(session);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insertEvents(final List<ActivityIntroduce> events) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if the insert fails partway none of the
      // list's rows remain; an empty list writes nothing.
      this.activityIntroduceInsertAdapter.insert(events);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insertSession(final SessionApiCacheWithIntros sessionWithIntros) {
    this.db.beginTransaction();
    try {
      // Any rows the superclass method writes on this database commit together when it returns
      // normally, and all are rolled back if it throws.
      super.insertSession(sessionWithIntros);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = this.clearStatement.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.clearStatement.release(_stmt);
    }
  }

  @Override
  public void deleteSession(final String sessionId, final long performanceId) {
    this.db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    // A null session id is bound as NULL, and because NULL == NULL is not true in SQL, the delete
    // then removes no rows.
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    _stmt.bindLong(2, performanceId);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteStatement.release(_stmt);
    }
  }

  @Override
  public SessionApiCacheWithIntros getSession(final String sessionId, final long performanceId) {
    final String _sql = "SELECT * FROM sessionApiCache WHERE sessionId == ? AND performanceId == ? LIMIT 1";
    // Takes a query object with two bind slots from Room's pool; the inner finally releases it
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null session id binds NULL, which the == comparison never matches, so the lookup then
    // finds no row and returns null.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, performanceId);
    this.db.assertNotSuspendingTransaction();
    // The cache row and its introductions are read in one transaction, so a concurrent write
    // cannot land between the two queries.
    this.db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, true, null);
      try {
        // Column indexes are looked up by name, so SELECT * works whatever the table's column
        // order is; a missing column throws.
        final int _cursorIndexOfMilestoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "milestoneId");
        final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
        final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
        final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
        final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
        final int _cursorIndexOfAudiosDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "audiosDurationSec");
        final int _cursorIndexOfSessionTimestampUsec = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionTimestampUsec");
        final int _cursorIndexOfSessionDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionDurationSec");
        final int _cursorIndexOfPbString = CursorUtil.getColumnIndexOrThrow(_cursor, "pbString");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
        final int _cursorIndexOfLife = CursorUtil.getColumnIndexOrThrow(_cursor, "life");
        final int _cursorIndexOfExplanationType = CursorUtil.getColumnIndexOrThrow(_cursor, "explanationType");
        final int _cursorIndexOfSessionModule = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionModule");
        final int _cursorIndexOfIsZeroBasicContent = CursorUtil.getColumnIndexOrThrow(_cursor, "isZeroBasicContent");
        final int _cursorIndexOfExpiresInSec = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresInSec");
        final int _cursorIndexOfPerformanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceId");
        final int _cursorIndexOfSrChunkingPbString = CursorUtil.getColumnIndexOrThrow(_cursor, "srChunkingPbString");
        final int _cursorIndexOfCoinAmounts = CursorUtil.getColumnIndexOrThrow(_cursor, "coinAmounts");
        // Maps each session id found in the result to the list that will receive its
        // introductions; with LIMIT 1 it holds at most one key.
        final ArrayMap<String, ArrayList<ActivityIntroduce>> _collectionActivityIntros = new ArrayMap<String, ArrayList<ActivityIntroduce>>();
        // The first pass only registers keys, and rows that share a session id share one list.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfSessionId);
          ArrayList<ActivityIntroduce> _tmpActivityIntrosRelation = _collectionActivityIntros.get(_tmpKey);
          if (_tmpActivityIntrosRelation == null) {
            _tmpActivityIntrosRelation = new ArrayList<ActivityIntroduce>();
            _collectionActivityIntros.put(_tmpKey, _tmpActivityIntrosRelation);
          }
        }
        // Rewinds the cursor because the first pass read it to the end.
        _cursor.moveToPosition(-1);
        // Fills the lists in place; the map values are the same list objects that are read back
        // below.
        fillActivityIntroduces(_collectionActivityIntros);
        final SessionApiCacheWithIntros _result;
        if(_cursor.moveToFirst()) {
          final SessionApiCache _tmpSessionApiCache;
          // The entity is null only when every column of the row is NULL; a row with even one
          // value set is built in full.
          if (!(_cursor.isNull(_cursorIndexOfMilestoneId) && _cursor.isNull(_cursorIndexOfKey) && _cursor.isNull(_cursorIndexOfSessionId) && _cursor.isNull(_cursorIndexOfKind) && _cursor.isNull(_cursorIndexOfSessionType) && _cursor.isNull(_cursorIndexOfAudiosDurationSec) && _cursor.isNull(_cursorIndexOfSessionTimestampUsec) && _cursor.isNull(_cursorIndexOfSessionDurationSec) && _cursor.isNull(_cursorIndexOfPbString) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUpdatedAt) && _cursor.isNull(_cursorIndexOfLife) && _cursor.isNull(_cursorIndexOfExplanationType) && _cursor.isNull(_cursorIndexOfSessionModule) && _cursor.isNull(_cursorIndexOfIsZeroBasicContent) && _cursor.isNull(_cursorIndexOfExpiresInSec) && _cursor.isNull(_cursorIndexOfPerformanceId) && _cursor.isNull(_cursorIndexOfSrChunkingPbString) && _cursor.isNull(_cursorIndexOfCoinAmounts))) {
            final String _tmpMilestoneId;
            _tmpMilestoneId = _cursor.getString(_cursorIndexOfMilestoneId);
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfKey);
            final String _tmpSessionId;
            _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            final int _tmpKind;
            _tmpKind = _cursor.getInt(_cursorIndexOfKind);
            final int _tmpSessionType;
            _tmpSessionType = _cursor.getInt(_cursorIndexOfSessionType);
            final int _tmpAudiosDurationSec;
            _tmpAudiosDurationSec = _cursor.getInt(_cursorIndexOfAudiosDurationSec);
            final long _tmpSessionTimestampUsec;
            _tmpSessionTimestampUsec = _cursor.getLong(_cursorIndexOfSessionTimestampUsec);
            final int _tmpSessionDurationSec;
            _tmpSessionDurationSec = _cursor.getInt(_cursorIndexOfSessionDurationSec);
            final String _tmpPbString;
            _tmpPbString = _cursor.getString(_cursorIndexOfPbString);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final int _tmpLife;
            _tmpLife = _cursor.getInt(_cursorIndexOfLife);
            final int _tmpExplanationType;
            _tmpExplanationType = _cursor.getInt(_cursorIndexOfExplanationType);
            final int _tmpSessionModule;
            _tmpSessionModule = _cursor.getInt(_cursorIndexOfSessionModule);
            final int _tmpIsZeroBasicContent;
            _tmpIsZeroBasicContent = _cursor.getInt(_cursorIndexOfIsZeroBasicContent);
            final int _tmpExpiresInSec;
            _tmpExpiresInSec = _cursor.getInt(_cursorIndexOfExpiresInSec);
            final long _tmpPerformanceId;
            _tmpPerformanceId = _cursor.getLong(_cursorIndexOfPerformanceId);
            final String _tmpSrChunkingPbString;
            _tmpSrChunkingPbString = _cursor.getString(_cursorIndexOfSrChunkingPbString);
            final int _tmpCoinAmounts;
            _tmpCoinAmounts = _cursor.getInt(_cursorIndexOfCoinAmounts);
            _tmpSessionApiCache = new SessionApiCache(_tmpMilestoneId,_tmpKey_1,_tmpSessionId,_tmpKind,_tmpSessionType,_tmpAudiosDurationSec,_tmpSessionTimestampUsec,_tmpSessionDurationSec,_tmpPbString,_tmpCreatedAt,_tmpUpdatedAt,_tmpLife,_tmpExplanationType,_tmpSessionModule,_tmpIsZeroBasicContent,_tmpExpiresInSec,_tmpPerformanceId,_tmpSrChunkingPbString,_tmpCoinAmounts);
          }  else  {
            _tmpSessionApiCache = null;
          }
          final ArrayList<ActivityIntroduce> _tmpActivityIntros;
          final String _tmpKey_2;
          _tmpKey_2 = _cursor.getString(_cursorIndexOfSessionId);
          _tmpActivityIntros = _collectionActivityIntros.get(_tmpKey_2);
          final ArrayList<ActivityIntroduce> _tmpActivityIntros1;
          // A session with no stored introductions still gets an empty list, so activityIntros is
          // never set to null.
          if(_tmpActivityIntros == null) {
            _tmpActivityIntros1 = new ArrayList<ActivityIntroduce>();
          } else {
            _tmpActivityIntros1 = _tmpActivityIntros;
          }
          _result = new SessionApiCacheWithIntros();
          _result.sessionApiCache = _tmpSessionApiCache;
          _result.setActivityIntros(_tmpActivityIntros1);
        } else {
          // When no row matches the pair the method returns null, not an empty wrapper.
          _result = null;
        }
        // Marked successful only after the result is built; if reading throws, this is skipped and
        // endTransaction rolls back.
        this.db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Looks up every activityIntroduce row whose sessionId is one of the map's keys and appends it
   * to that key's list. The map is changed in place and nothing is returned.
   */
  private void fillActivityIntroduces(final ArrayMap<String, ArrayList<ActivityIntroduce>> map) {
    Set<String> __mapKeySet = map.keySet();
    // An empty map returns at once and runs no query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are split into chunks so each query stays within SQLite's bind parameter limit.
    if(map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT)  {
      // Each chunk is a new map that holds the same list objects as the original, so rows added
      // while filling a chunk show up in the caller's map. For example, with 2,100 keys and a
      // limit of 999, the method calls itself with 999, then 999, then 102 keys.
      ArrayMap<String, ArrayList<ActivityIntroduce>> __tmpInnerMap = new ArrayMap<String, ArrayList<ActivityIntroduce>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int __tmpIndex = 0;
      int __mapIndex = 0;
      final int __limit = map.size();
      while (__mapIndex < __limit) {
        __tmpInnerMap.put(map.keyAt(__mapIndex), map.valueAt(__mapIndex));
        __mapIndex++;
        // __tmpIndex counts the keys in the current chunk; when it reaches the limit the chunk is
        // filled and a fresh one is started.
        if (++__tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          fillActivityIntroduces(__tmpInnerMap);
          __tmpInnerMap = new ArrayMap<String, ArrayList<ActivityIntroduce>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          __tmpIndex = 0;
        }
      }
      // Handles the last partial chunk, which does not exist when the key count is an exact
      // multiple of the limit.
      if (__tmpIndex > 0) {
        fillActivityIntroduces(__tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `activityId`,`milestoneId`,`intro`,`subIntro`,`imageURL`,`sessionId`,`performanceId` FROM `activityIntroduce` WHERE `sessionId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one ? placeholder per key, so three keys give "IN (?,?,?)" and the bind count equals
    // the key count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      // A null key is bound as NULL, which an IN list never matches, so that key's list stays
      // empty.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Opens no transaction itself; when called from getSession it runs inside that method's
    // transaction.
    final Cursor _cursor = DBUtil.query(db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sessionId");
      // If the result has no sessionId column the lists are left as they are.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfMilestoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "milestoneId");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfSubIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "subIntro");
      final int _cursorIndexOfImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "imageURL");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfPerformanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceId");
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        ArrayList<ActivityIntroduce> _tmpRelation = map.get(_tmpKey);
        // Rows whose sessionId is not a key of this map are skipped, and each list gets its rows
        // in the order the cursor returns them, which the query does not fix.
        if (_tmpRelation != null) {
          final ActivityIntroduce _item_1;
          final String _tmpActivityId;
          _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
          final String _tmpMilestoneId;
          _tmpMilestoneId = _cursor.getString(_cursorIndexOfMilestoneId);
          final String _tmpIntro;
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
          final String _tmpSubIntro;
          _tmpSubIntro = _cursor.getString(_cursorIndexOfSubIntro);
          final String _tmpImageURL;
          _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
          final String _tmpSessionId;
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
          final long _tmpPerformanceId;
          _tmpPerformanceId = _cursor.getLong(_cursorIndexOfPerformanceId);
          _item_1 = new ActivityIntroduce(_tmpActivityId,_tmpMilestoneId,_tmpIntro,_tmpSubIntro,_tmpImageURL,_tmpSessionId,_tmpPerformanceId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
