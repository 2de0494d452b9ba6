/*
 * Stores and removes real-time event rows in the realTimeEvent table through Room. The constructor
 * prepares two insert adapters that bind the same thirteen columns under different conflict rules,
 * plus three reusable statements that work by performance id or on the whole table. Each public
 * write opens its own transaction, runs one statement, marks success and ends the transaction in a
 * finally block, so a thrown exception rolls that write back.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.session.cache.entity.RealTimeEvent;

@SuppressWarnings("unchecked")
public final class RealTimeEventDaoImpl implements RealTimeEventDao {
  private final RoomDatabase db;
  
  /**
   * Binds exactly like the abort adapter, but with OR IGNORE a row that breaks a table constraint
   * is skipped silently instead of raising an error.
   */
  private final EntityInsertionAdapter<RealTimeEvent> insertIgnoreAdapter;
  
  private final EntityInsertionAdapter<RealTimeEvent> insertAbortAdapter;
  
  /**
   * Sets uploaded to 1 on every row of the given performance; 1 is the value bind writes for a
   * true uploaded flag.
   */
  private final SharedSQLiteStatement markUploadedStatement;
  
  /**
   * Shared statements compile their SQL once and lend one statement object at a time, so every
   * acquire must be matched by a release.
   */
  private final SharedSQLiteStatement clearStatement;
  
  private final SharedSQLiteStatement deleteStatement;
  
  public RealTimeEventDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertIgnoreAdapter = new EntityInsertionAdapter<RealTimeEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `realTimeEvent` (`eventType`,`eventAction`,`eventFlag`,`createdAtUsec`,`lessonBlock`,`groupId`,`activityId`,`number`,`threadId`,`uploaded`,`eventVersion`,`performanceId`,`eventId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RealTimeEvent value) {
        // Bind positions follow the column list in createQuery: position n fills the nth named
        // column, so eventId, named thirteenth, is bound at 13. Reordering one side alone puts
        // values in the wrong columns.
        stmt.bindLong(1, value.getEventType());
        stmt.bindLong(2, value.getEventAction());
        stmt.bindLong(3, value.getEventFlag());
        stmt.bindLong(4, value.getCreatedAtUsec());
        stmt.bindLong(5, value.getLessonBlock());
        // Nullable string fields are bound as SQL NULL rather than passed to bindString.
        if (value.getGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupId());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActivityId());
        }
        stmt.bindLong(8, value.getNumber());
        if (value.getThreadId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThreadId());
        }
        final int _tmp;
        // SQLite has no boolean type, so the uploaded flag is stored as 1 for true and 0 for
        // false.
        _tmp = value.getUploaded() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getEventVersion());
        stmt.bindLong(12, value.getPerformanceId());
        if (value.getEventId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEventId());
        }
      }
    };
    this.insertAbortAdapter = new EntityInsertionAdapter<RealTimeEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `realTimeEvent` (`eventType`,`eventAction`,`eventFlag`,`createdAtUsec`,`lessonBlock`,`groupId`,`activityId`,`number`,`threadId`,`uploaded`,`eventVersion`,`performanceId`,`eventId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RealTimeEvent value) {
        stmt.bindLong(1, value.getEventType());
        stmt.bindLong(2, value.getEventAction());
        stmt.bindLong(3, value.getEventFlag());
        stmt.bindLong(4, value.getCreatedAtUsec());
        stmt.bindLong(5, value.getLessonBlock());
        if (value.getGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupId());
        }
        if (value.getActivityId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getActivityId());
        }
        stmt.bindLong(8, value.getNumber());
        if (value.getThreadId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThreadId());
        }
        final int _tmp;
        _tmp = value.getUploaded() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.getEventVersion());
        stmt.bindLong(12, value.getPerformanceId());
        if (value.getEventId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEventId());
        }
      }
    };
    this.markUploadedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE realTimeEvent SET uploaded = 1 WHERE performanceId == ?";
        return _query;
      }
    };
    this.clearStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM realTimeEvent";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM realTimeEvent WHERE performanceId == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RealTimeEvent event) {
    // Stops the call if it is made as a blocking call inside a Room suspending transaction.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // With OR ABORT a conflicting row makes insert throw; setTransactionSuccessful is then
      // skipped and endTransaction rolls the write back.
      this.insertAbortAdapter.insert(event);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it goes back for reuse even when the delete throws.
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
  public void delete(final long performanceId) {
    this.db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    // A performance id that matches no rows deletes nothing and raises no error.
    _stmt.bindLong(1, performanceId);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.deleteStatement.release(_stmt);
    }
  }
}
