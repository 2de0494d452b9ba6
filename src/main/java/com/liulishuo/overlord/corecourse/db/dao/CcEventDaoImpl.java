/*
 * Runs the CCEvent operations against a RoomDatabase by binding each method's arguments into SQL
 * and executing it. insertAll passes the list to an insertion adapter, which writes every
 * CCEventInfo as a 24-column INSERT OR REPLACE. deleteByTypeAndUser borrows one shared prepared
 * statement for each call and hands it back afterwards. queryByTypeAndId reads a cursor one row at
 * a time into new CCEventInfo objects. The two write methods wrap their statement in a transaction
 * on the same database, and each of the three methods first calls assertNotSuspendingTransaction.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.overlord.corecourse.db.entity.CCEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method holds only its own local statement or cursor, so the instance keeps no per-call
 * state apart from the shared prepared delete statement.
 */
@SuppressWarnings("unchecked")
public final class CcEventDaoImpl implements CcEventDao {
  /**
   * The database that owns all statements and transactions used below; the adapter and the shared
   * statement are built against this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Turns one CCEventInfo into one execution of the insert SQL, so insertAll never builds SQL
   * itself.
   */
  private final EntityInsertionAdapter<CCEventInfo> __insertionAdapterOfCCEventEntity;

  /**
   * Compiled once and reused; each call must acquire it before binding and release it afterwards,
   * or later calls cannot get it back for reuse.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTypeAndUser;

  /**
   * Only builds the adapter and the delete statement; no SQL runs until a DAO method is called.
   */
  public CcEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCCEventEntity = new EntityInsertionAdapter<CCEventInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the meaning of each ? position used by bind below,
        // so adding or moving a column means changing both places together. OR REPLACE makes a row
        // whose key clashes with an existing row overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `CCEvent` (`eventId`,`eventsId`,`eventsType`,`preEventId`,`eventType`,`eventAction`,`eventFlag`,`createdAt`,`lessonBlock`,`groupId`,`activityId`,`activityType`,`number`,`opsResult`,`score`,`recordScores`,`sequenceInput`,`sequenceResult`,`dictationInput`,`dictationResult`,`sentenceResult`,`withSrChunk`,`lessonType`,`userKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CCEventInfo value) {
        if (value.getEventId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEventId());
        }
        if (value.getEventsId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventsId());
        }
        // eventsType is a primitive int, so it never needs a null branch and is stored as a long.
        stmt.bindLong(3, value.getEventsType());
        if (value.getPreEventId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPreEventId());
        }
        stmt.bindLong(5, value.getEventType());
        stmt.bindLong(6, value.getEventAction());
        stmt.bindLong(7, value.getEventFlag());
        stmt.bindLong(8, value.getCreatedAt());
        stmt.bindLong(9, value.getLessonBlock());
        if (value.getGroupId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGroupId());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getActivityId());
        }
        stmt.bindLong(12, value.getActivityType());
        stmt.bindLong(13, value.getNumber());
        stmt.bindLong(14, value.getOpsResult());
        // The score is stored as a double; queryByTypeAndId reads it back with getFloat.
        stmt.bindDouble(15, value.getScore());
        if (value.getRecordScores() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRecordScores());
        }
        if (value.getSequenceInput() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSequenceInput());
        }
        // sequenceResult is a boxed Integer, so null is kept as NULL; queryByTypeAndId turns that
        // NULL back into null with an isNull check.
        if (value.getSequenceResult() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getSequenceResult());
        }
        if (value.getDictationInput() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDictationInput());
        }
        if (value.getDictationResult() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getDictationResult());
        }
        if (value.getSentenceResult() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSentenceResult());
        }
        if (value.getWithSrChunk() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getWithSrChunk());
        }
        // lessonType is primitive, so it is always stored as a number.
        stmt.bindLong(23, value.getLessonType());
        // The user key is what deleteByTypeAndUser filters on; rows saved with a null key hold
        // NULL here.
        if (value.getUserKey() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUserKey());
        }
      }
    };
    this.__preparedStmtOfDeleteByTypeAndUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 takes the events type and placeholder 2 takes the user key, matching the
        // binding order in deleteByTypeAndUser.
        String _query = "DELETE FROM `CCEvent` WHERE `eventsType` = ? AND `userKey` = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<CCEventInfo> ccEvents) {
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row already written. An empty list commits an
    // empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCCEventEntity.insert(ccEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTypeAndUser(int type, String userKey) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding, so the argument values are set on the instance
    // this call now holds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTypeAndUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    // A null userKey binds NULL, and in SQL `userKey = NULL` never holds true, so such a call
    // deletes nothing.
    if (userKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userKey);
    }
    __db.beginTransaction();
    try {
      // Removes every row matching both the type and the user.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, and inside finally, so the shared statement is
      // returned even when the delete throws.
      __preparedStmtOfDeleteByTypeAndUser.release(_stmt);
    }
  }

  @Override
  public List<CCEventInfo> queryByTypeAndId(int eventsType, String eventsId) {
    final String _sql = "SELECT * FROM `CCEvent` WHERE `eventsType` = ? AND `eventsId` = ?";
    // Borrows a query object sized for exactly two arguments; it is released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, eventsType);
    _argIndex = 2;
    // A null eventsId binds NULL, which matches no row, so the result is an empty list.
    if (eventsId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventsId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order produced
      // by SELECT * does not matter. A missing column throws here, before any row is read.
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfEventsId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsId");
      final int _cursorIndexOfEventsType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsType");
      final int _cursorIndexOfPreEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "preEventId");
      final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
      final int _cursorIndexOfEventAction = CursorUtil.getColumnIndexOrThrow(_cursor, "eventAction");
      final int _cursorIndexOfEventFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "eventFlag");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfLessonBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonBlock");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfOpsResult = CursorUtil.getColumnIndexOrThrow(_cursor, "opsResult");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfRecordScores = CursorUtil.getColumnIndexOrThrow(_cursor, "recordScores");
      final int _cursorIndexOfSequenceInput = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceInput");
      final int _cursorIndexOfSequenceResult = CursorUtil.getColumnIndexOrThrow(_cursor, "sequenceResult");
      final int _cursorIndexOfDictationInput = CursorUtil.getColumnIndexOrThrow(_cursor, "dictationInput");
      final int _cursorIndexOfDictationResult = CursorUtil.getColumnIndexOrThrow(_cursor, "dictationResult");
      final int _cursorIndexOfSentenceResult = CursorUtil.getColumnIndexOrThrow(_cursor, "sentenceResult");
      final int _cursorIndexOfWithSrChunk = CursorUtil.getColumnIndexOrThrow(_cursor, "withSrChunk");
      final int _cursorIndexOfLessonType = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
      final int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "userKey");
      // The list is presized to the row count; with no matching rows it is returned empty, never
      // null.
      final List<CCEventInfo> _result = new ArrayList<CCEventInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CCEventInfo _item;
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        final String _tmpEventsId;
        _tmpEventsId = _cursor.getString(_cursorIndexOfEventsId);
        final int _tmpEventsType;
        _tmpEventsType = _cursor.getInt(_cursorIndexOfEventsType);
        final String _tmpPreEventId;
        _tmpPreEventId = _cursor.getString(_cursorIndexOfPreEventId);
        final int _tmpEventType;
        _tmpEventType = _cursor.getInt(_cursorIndexOfEventType);
        final int _tmpEventAction;
        _tmpEventAction = _cursor.getInt(_cursorIndexOfEventAction);
        final int _tmpEventFlag;
        _tmpEventFlag = _cursor.getInt(_cursorIndexOfEventFlag);
        final int _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getInt(_cursorIndexOfCreatedAt);
        final int _tmpLessonBlock;
        _tmpLessonBlock = _cursor.getInt(_cursorIndexOfLessonBlock);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final int _tmpActivityType;
        _tmpActivityType = _cursor.getInt(_cursorIndexOfActivityType);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final int _tmpOpsResult;
        _tmpOpsResult = _cursor.getInt(_cursorIndexOfOpsResult);
        final float _tmpScore;
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        final String _tmpRecordScores;
        _tmpRecordScores = _cursor.getString(_cursorIndexOfRecordScores);
        final String _tmpSequenceInput;
        _tmpSequenceInput = _cursor.getString(_cursorIndexOfSequenceInput);
        final Integer _tmpSequenceResult;
        // The isNull check keeps a stored NULL as null instead of reading it as a number, which
        // preserves the difference between missing and zero for this Integer field.
        if (_cursor.isNull(_cursorIndexOfSequenceResult)) {
          _tmpSequenceResult = null;
        } else {
          _tmpSequenceResult = _cursor.getInt(_cursorIndexOfSequenceResult);
        }
        final String _tmpDictationInput;
        _tmpDictationInput = _cursor.getString(_cursorIndexOfDictationInput);
        final Integer _tmpDictationResult;
        if (_cursor.isNull(_cursorIndexOfDictationResult)) {
          _tmpDictationResult = null;
        } else {
          _tmpDictationResult = _cursor.getInt(_cursorIndexOfDictationResult);
        }
        final String _tmpSentenceResult;
        _tmpSentenceResult = _cursor.getString(_cursorIndexOfSentenceResult);
        final Integer _tmpWithSrChunk;
        if (_cursor.isNull(_cursorIndexOfWithSrChunk)) {
          _tmpWithSrChunk = null;
        } else {
          _tmpWithSrChunk = _cursor.getInt(_cursorIndexOfWithSrChunk);
        }
        final int _tmpLessonType;
        _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
        final String _tmpUserKey;
        _tmpUserKey = _cursor.getString(_cursorIndexOfUserKey);
        // Arguments must follow the CCEventInfo constructor order, which is the same order as the
        // column list; two same-typed neighbours that are swapped would compile but put values
        // into the wrong fields.
        _item = new CCEventInfo(_tmpEventId,_tmpEventsId,_tmpEventsType,_tmpPreEventId,_tmpEventType,_tmpEventAction,_tmpEventFlag,_tmpCreatedAt,_tmpLessonBlock,_tmpGroupId,_tmpActivityId,_tmpActivityType,_tmpNumber,_tmpOpsResult,_tmpScore,_tmpRecordScores,_tmpSequenceInput,_tmpSequenceResult,_tmpDictationInput,_tmpDictationResult,_tmpSentenceResult,_tmpWithSrChunk,_tmpLessonType,_tmpUserKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so neither is leaked when a column
      // lookup or the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
