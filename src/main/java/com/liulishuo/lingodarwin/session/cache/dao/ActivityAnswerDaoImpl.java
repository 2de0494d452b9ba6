/*
 * Implements the answer DAO on a RoomDatabase. An insertion adapter binds each ActivityAnswer to a
 * twelve-parameter INSERT, and a shared UPDATE statement sets the uploaded flag for one
 * performanceId. Both writes run inside a database transaction that is marked successful only
 * after the statement completes. Neither method may be called from within a suspending
 * transaction.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer;

import java.util.List;

public final class ActivityAnswerDaoImpl
  implements ActivityAnswerDao
{
  private final RoomDatabase __db;
  /**
   * Built once per DAO instance and used for every call to insert, so the INSERT text is compiled
   * against this database only.
   */
  private final EntityInsertionAdapter<ActivityAnswer> __insertionAdapterOfActivityAnswer;
  /**
   * Acquired per call and released in finally, so later calls can reuse the compiled UPDATE.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkUploaded;
  
  public ActivityAnswerDaoImpl(RoomDatabase database)
  {
    this.__db = database;
    this.__insertionAdapterOfActivityAnswer = new EntityInsertionAdapter<ActivityAnswer>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, ActivityAnswer answer)
      {
        // Parameter positions follow the column order in createQuery. Booleans are stored as 1 or
        // 0, and absent strings as SQL NULL.
        statement.bindLong(1, answer.getPerformanceId());
        statement.bindLong(2, answer.getActivityCategory());
        statement.bindLong(3, answer.getActivityType());
        if (answer.getSessionId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, answer.getSessionId());
        }
        if (answer.getGroupId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, answer.getGroupId());
        }
        statement.bindLong(6, answer.isTimeout() ? 1 : 0);
        if (answer.getActivityId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, answer.getActivityId());
        }
        statement.bindLong(8, answer.getIndexInSession());
        statement.bindLong(9, answer.getUploaded() ? 1 : 0);
        statement.bindLong(10, answer.getTimestampUsec());
        if (answer.getNestedAnswer() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, answer.getNestedAnswer());
        }
        // The id binds last, into nullif(?, 0). An answer with id 0 is stored with a NULL id, so
        // SQLite assigns a new rowid, while an answer with id 12 is inserted as 12.
        statement.bindLong(12, answer.getId());
      }
      
      @Override
      public String createQuery()
      {
        return "INSERT OR ABORT INTO `activityAnswers` (`performanceId`,`activityCategory`,`activityType`,`sessionId`,`groupId`,`isTimeout`,`activityId`,`indexInSession`,`uploaded`,`timestampUsec`,`nestedAnswer`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }
    };
    this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        return "UPDATE activityAnswers SET uploaded = 1 WHERE performanceId == ?";
      }
    };
  }
  
  @Override
  public void insert(List<ActivityAnswer> answers)
  {
    this.__db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any row breaks the OR ABORT rule, the adapter
    // throws, and endTransaction without setTransactionSuccessful rolls back every row of the
    // batch.
    this.__db.beginTransaction();
    try
    {
      this.__insertionAdapterOfActivityAnswer.insert(answers);
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
    }
  }
  
  @Override
  public void markUploaded(long performanceId)
  {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfMarkUploaded.acquire();
    // The value is bound before the transaction opens. The statement is this caller's until it is
    // released.
    statement.bindLong(1, performanceId);
    this.__db.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
      // Release sits in finally, so the statement is returned even when the update throws.
      this.__preparedStmtOfMarkUploaded.release(statement);
    }
  }
}
