/*
 * Room's implementation of VideoCourseDao over the video_course table. insert binds a model's four
 * fields to an INSERT OR REPLACE statement and runs it inside a transaction. findByPlanLessonUser
 * binds its three arguments to a pooled query and returns a Single whose Callable reads at most
 * one row into a VideoCourseModel.
 */
package com.liulishuo.overlord.videocourse.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * Room DAO for video_course; every write runs in its own transaction.
 */
public final class VideoCourseDao_Impl
  implements VideoCourseDao
{
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<VideoCourseModel> __insertionAdapterOfVideoCourseModel;

  public VideoCourseDao_Impl(RoomDatabase database)
  {
    this.__db = database;
    // The adapter compiles the statement from createQuery and calls bind once for each model it
    // inserts.
    this.__insertionAdapterOfVideoCourseModel = new EntityInsertionAdapter<VideoCourseModel>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, VideoCourseModel model)
      {
        // Bind positions 1 to 4 follow the column order in createQuery. Reordering only one side
        // would store values in the wrong columns.
        statement.bindString(1, model.getPlanId());
        statement.bindString(2, model.getLessonId());
        statement.bindString(3, model.getUserId());
        statement.bindString(4, model.getActivityId());
      }

      @Override
      public String createQuery()
      {
        return "INSERT OR REPLACE INTO `video_course` (`planId`,`lessonId`,`userId`,`activityId`) VALUES (?,?,?,?)";
      }
    };
  }

  @Override
  public void insert(VideoCourseModel model)
  {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try
    {
      this.__insertionAdapterOfVideoCourseModel.insert(model);
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
    }
  }

  @Override
  public Single<VideoCourseModel> findByPlanLessonUser(String planId, String lessonId, String userId)
  {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM video_course WHERE planId == ? and lessonId == ? and userId == ?", 3);
    query.bindString(1, planId);
    query.bindString(2, lessonId);
    query.bindString(3, userId);
    // The query runs on each subscription, not when this method is called.
    return RxRoom.createSingle(new Callable<VideoCourseModel>()
    {
      @Override
      public VideoCourseModel call()
      throws Exception
      {
        Cursor cursor = DBUtil.query(VideoCourseDao_Impl.this.__db, query, false, null);
        try
        {
          // Columns are looked up by name, so the order in which SELECT * returns them does not
          // matter.
          int planIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "planId");
          int lessonIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lessonId");
          int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
          int activityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activityId");
          VideoCourseModel model = null;
          // Only the first row is read. The key is (lessonId, userId) and all three fields are
          // matched by equality, so there is at most one row.
          if (cursor.moveToFirst())
          {
            model = new VideoCourseModel(cursor.getString(planIdIndex), cursor.getString(lessonIdIndex),
                cursor.getString(userIdIndex), cursor.getString(activityIdIndex));
          }
          // RxRoom.createSingle turns a null result into EmptyResultSetException.
          return model;
        }
        finally
        {
          cursor.close();
        }
      }

      @Override
      protected void finalize()
      {
        // The query bound above serves every subscription, and it goes back to Room's pool only
        // when this Callable is garbage-collected.
        query.release();
      }
    });
  }
}
