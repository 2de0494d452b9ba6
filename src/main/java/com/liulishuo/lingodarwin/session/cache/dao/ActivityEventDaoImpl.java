/*
 * Implements the event DAO over a RoomDatabase. Writes bind ActivityEvent fields to a
 * fourteen-parameter INSERT, a shared UPDATE sets the uploaded flag, and a cursor reads pending
 * rows back. The nullable Ext is flattened into the `type` column on write and rebuilt from it on
 * read. A null Ext and an Ext whose type is null both store NULL, and both come back as a null
 * Ext. Writes run in a transaction; reads close the cursor and release the pooled query in
 * finally.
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

import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public final class ActivityEventDaoImpl
  implements ActivityEventDao
{
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<ActivityEvent> __insertionAdapterOfActivityEvent;
  private final SharedSQLiteStatement __preparedStmtOfMarkUploaded;
  
  public ActivityEventDaoImpl(RoomDatabase database)
  {
    this.__db = database;
    this.__insertionAdapterOfActivityEvent = new EntityInsertionAdapter<ActivityEvent>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, ActivityEvent event)
      {
        // Strings bind as NULL when absent. Numeric fields and the 1/0 uploaded flag are always
        // bound.
        if (event.getEventId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, event.getEventId());
        }
        statement.bindLong(2, event.getPerformanceId());
        statement.bindLong(3, event.getEventType());
        statement.bindLong(4, event.getEventAction());
        statement.bindLong(5, event.getEventFlag());
        statement.bindLong(6, event.getCreatedAtUsec());
        if (event.getGroupId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, event.getGroupId());
        }
        if (event.getThreadId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, event.getThreadId());
        }
        if (event.getActivityId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, event.getActivityId());
        }
        statement.bindLong(10, event.getNumber());
        statement.bindLong(11, event.getEventVersion());
        statement.bindLong(12, event.getScore());
        statement.bindLong(13, event.getUploaded() ? 1 : 0);
        // the embedded ext is stored in the `type` column
        ActivityEvent.Ext ext = event.getExt();
        // Each branch binds parameter 14 exactly once before leaving bind.
        if (ext != null)
        {
          if (ext.getType() == null)
          {
            statement.bindNull(14);
            return;
          }
          statement.bindString(14, ext.getType());
          return;
        }
        statement.bindNull(14);
      }
      
      @Override
      public String createQuery()
      {
        // The eventId, not a generated id, comes first, so there is no nullif handling. With OR
        // ABORT, a row that breaks a table constraint throws, and insert's transaction rolls back.
        return "INSERT OR ABORT INTO `activityEvent` (`eventId`,`performanceId`,`eventType`,`eventAction`,`eventFlag`,`createdAtUsec`,`groupId`,`threadId`,`activityId`,`number`,`eventVersion`,`score`,`uploaded`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        return "UPDATE activityEvent SET uploaded = 1 WHERE performanceId == ?";
      }
    };
  }
  
  @Override
  public void insert(ActivityEvent event)
  {
    this.__db.assertNotSuspendingTransaction();
    // Wrapping even a single-row insert lets endTransaction discard it when the adapter throws.
    this.__db.beginTransaction();
    try
    {
      this.__insertionAdapterOfActivityEvent.insert(event);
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
    // Each call acquires the shared statement, binds its performanceId and releases it in finally,
    // even if the update throws.
    SupportSQLiteStatement statement = this.__preparedStmtOfMarkUploaded.acquire();
    statement.bindLong(1, performanceId);
    this.__db.beginTransaction();
    try
    {
      // Every matching row is flagged in one statement. A performanceId with no events changes
      // nothing and raises no error.
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
      this.__preparedStmtOfMarkUploaded.release(statement);
    }
  }
  
  @Override
  public List<ActivityEvent> getUnuploaded(long performanceId)
  {
    // The pooled query holds one bind argument. It must be released in finally to go back to
    // Room's pool.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM activityEvent WHERE uploaded = 0 AND performanceId == ?", 1);
    query.bindLong(1, performanceId);
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, query, false, null);
    try
    {
      // Column indexes are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      int eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
      int performanceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "performanceId");
      int eventTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eventType");
      int eventActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eventAction");
      int eventFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eventFlag");
      int createdAtUsecIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAtUsec");
      int groupIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
      int threadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "threadId");
      int activityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activityId");
      int numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number");
      int eventVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eventVersion");
      int scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "score");
      int uploadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uploaded");
      int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
      // Presized to the row count. No matching rows yields an empty list, never null.
      List<ActivityEvent> events = new ArrayList<>(cursor.getCount());
      for (;;)
      {
        boolean hasNext = cursor.moveToNext();
        if (!hasNext) {
          break;
        }
        String eventId = cursor.getString(eventIdIndex);
        long eventPerformanceId = cursor.getLong(performanceIdIndex);
        int eventType = cursor.getInt(eventTypeIndex);
        int eventAction = cursor.getInt(eventActionIndex);
        int eventFlag = cursor.getInt(eventFlagIndex);
        long createdAtUsec = cursor.getLong(createdAtUsecIndex);
        String groupId = cursor.getString(groupIdIndex);
        String threadId = cursor.getString(threadIdIndex);
        String activityId = cursor.getString(activityIdIndex);
        int number = cursor.getInt(numberIndex);
        int eventVersion = cursor.getInt(eventVersionIndex);
        int score = cursor.getInt(scoreIndex);
        boolean uploaded;
        // Any nonzero stored value reads as true. Because the query filters on uploaded = 0, every
        // returned event comes back with uploaded false.
        if (cursor.getInt(uploadedIndex) != 0) {
          uploaded = true;
        } else {
          uploaded = false;
        }
        ActivityEvent.Ext ext;
        // Checking isNull first means a NULL type yields a null Ext rather than an Ext wrapping
        // null.
        if (!cursor.isNull(typeIndex))
        {
          String type = cursor.getString(typeIndex);
          ext = new ActivityEvent.Ext(type);
        }
        else
        {
          ext = null;
        }
        ActivityEvent event = new ActivityEvent(eventId, eventPerformanceId, eventType, eventAction, eventFlag, createdAtUsec, groupId, threadId, activityId, number, eventVersion, score, uploaded);
        // Ext is not a constructor argument, so it is attached through the setter after
        // construction.
        event.setExt(ext);
        events.add(event);
      }
      return events;
    }
    finally
    {
      cursor.close();
      query.release();
    }
  }
}
