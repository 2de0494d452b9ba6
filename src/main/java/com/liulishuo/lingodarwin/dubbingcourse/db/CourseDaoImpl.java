/*
 * Implements CourseDao on a Room database, mapping CourseModel fields to the seven dubbing_course
 * columns in both directions. The constructor builds the write statements once. Each write binds
 * its values and runs inside a transaction that is committed only if the statement returns. Null
 * strings are bound as SQL NULL, and the studied flag is stored as 1 or 0, which is read back as
 * true for any nonzero value. Reads build a pooled query for each call, and the Single form runs
 * that query again on each subscription.
 */
package com.liulishuo.lingodarwin.dubbingcourse.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.dubbingcourse.models.CourseModel;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class CourseDaoImpl
  implements CourseDao
{
  /**
   * Database behind every operation here; it supplies the transactions and the cursor queries.
   */
  private final RoomDatabase __db;
  /**
   * Binds a model's seven columns into INSERT OR REPLACE; because the table key is lessonId alone,
   * inserting a model with a stored lessonId replaces that row even when its userId differs.
   */
  private final EntityInsertionAdapter<CourseModel> __insertionAdapterOfCourseModel;
  /**
   * Binds the seven columns and then lessonId again for the WHERE clause, so rows are matched by
   * lessonId only and the bound userId is written, not matched.
   */
  private final EntityDeletionOrUpdateAdapter<CourseModel> __updateAdapterOfCourseModel;
  private final SharedSQLiteStatement __preparedStmtOfDelete;
  /**
   * Shared statement for updateStudied, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStudied;
  
  public CourseDaoImpl(RoomDatabase database)
  {
    this.__db = database;
    this.__insertionAdapterOfCourseModel = new EntityInsertionAdapter<CourseModel>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, CourseModel model)
      {
        // Positions 1 to 7 follow the column list in createQuery, and a null string is bound as
        // NULL rather than skipped, so positions never shift; a null in a NOT NULL column such as
        // lessonTitle makes SQLite reject the row.
        if (model.getLessonId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, model.getLessonId());
        }
        if (model.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, model.getUserId());
        }
        if (model.getPackageUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, model.getPackageUrl());
        }
        if (model.getLessonTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, model.getLessonTitle());
        }
        if (model.getCoverUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, model.getCoverUrl());
        }
        // Booleans are stored as INTEGER 1 or 0.
        statement.bindLong(6, model.isStudied() ? 1L : 0L);
        if (model.getComposeVideoPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, model.getComposeVideoPath());
        }
      }
      
      @Override
      public String createQuery()
      {
        return "INSERT OR REPLACE INTO `dubbing_course` (`lessonId`,`userId`,`packageUrl`,`lessonTitle`,`coverUrl`,`isStudied`,`composeVideoPath`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__updateAdapterOfCourseModel = new EntityDeletionOrUpdateAdapter<CourseModel>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, CourseModel model)
      {
        if (model.getLessonId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, model.getLessonId());
        }
        if (model.getUserId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, model.getUserId());
        }
        if (model.getPackageUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, model.getPackageUrl());
        }
        if (model.getLessonTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, model.getLessonTitle());
        }
        if (model.getCoverUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, model.getCoverUrl());
        }
        statement.bindLong(6, model.isStudied() ? 1L : 0L);
        if (model.getComposeVideoPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, model.getComposeVideoPath());
        }
        // Primary key for the WHERE clause
        if (model.getLessonId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, model.getLessonId());
        }
      }
      
      @Override
      public String createQuery()
      {
        // With OR ABORT, a constraint failure throws out of handle, so update never marks its
        // transaction successful and the change is rolled back.
        return "UPDATE OR ABORT `dubbing_course` SET `lessonId` = ?,`userId` = ?,`packageUrl` = ?,`lessonTitle` = ?,`coverUrl` = ?,`isStudied` = ?,`composeVideoPath` = ? WHERE `lessonId` = ?";
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        return "DELETE FROM dubbing_course WHERE lessonId == ? and userId == ?";
      }
    };
    this.__preparedStmtOfUpdateStudied = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        // Placeholder 1 is the flag, 2 is lessonId and 3 is userId, matching the binding order in
        // updateStudied.
        return "UPDATE `dubbing_course` SET `isStudied` = ? WHERE `lessonId` = ? and userId == ?";
      }
    };
  }
  
  @Override
  public void updateStudied(String lessonId, String userId, boolean isStudied)
  {
    // Throws if a suspending transaction is in progress, because this method opens its own
    // blocking transaction.
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is taken here and handed back in finally so that the next call can
    // reuse it.
    SupportSQLiteStatement statement = this.__preparedStmtOfUpdateStudied.acquire();
    int studiedValue;
    if (isStudied) {
      studiedValue = 1;
    } else {
      studiedValue = 0;
    }
    statement.bindLong(1, studiedValue);
    // A null id binds NULL, and since lessonId = NULL is never true in SQL, such a call updates no
    // rows.
    if (lessonId == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, lessonId);
    }
    if (userId == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, userId);
    }
    this.__db.beginTransaction();
    try
    {
      // Touches at most one row, because lessonId is the key; it touches none when the lesson is
      // absent or is stored under another userId. The affected count is ignored.
      statement.executeUpdateDelete();
      // Reached only if the update returned; if it threw, endTransaction rolls the work back.
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      // Runs on success and on failure; the statement is released only after the transaction has
      // closed.
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateStudied.release(statement);
    }
  }
  
  @Override
  public void insert(CourseModel model)
  {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try
    {
      // The INSERT OR REPLACE statement overwrites a stored lessonId instead of throwing.
      this.__insertionAdapterOfCourseModel.insert(model);
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
    }
  }
  
  @Override
  public void update(CourseModel model)
  {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try
    {
      // Runs the UPDATE keyed on the model's lessonId; a model whose lessonId is not stored
      // changes nothing and inserts nothing.
      this.__updateAdapterOfCourseModel.handle(model);
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
    }
  }
  
  @Override
  public CourseModel getCourse(String lessonId, String userId)
  {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dubbing_course WHERE lessonId == ? and userId == ?", 2);
    if (lessonId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, lessonId);
    }
    if (userId == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, userId);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, query, false, null);
    try
    {
      // Columns are found by name, so a cursor that lacks one of them throws here instead of
      // reading the wrong data.
      int lessonIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lessonId");
      int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
      int packageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageUrl");
      int lessonTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lessonTitle");
      int coverUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
      int isStudiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isStudied");
      int composeVideoPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "composeVideoPath");
      CourseModel model;
      // Only the first row is read, and with lessonId as key there is at most one. No row gives
      // null; for example, asking for a stored lesson with a different userId returns null.
      if (cursor.moveToFirst()) {
        model = new CourseModel(cursor.getString(lessonIdIndex), cursor.getString(userIdIndex), cursor.getString(packageUrlIndex), cursor.getString(lessonTitleIndex), cursor.getString(coverUrlIndex), cursor.getInt(isStudiedIndex) != 0, cursor.getString(composeVideoPathIndex));
      } else {
        model = null;
      }
      return model;
    }
    finally
    {
      cursor.close();
      query.release();
    }
  }
  
  @Override
  public Single<CourseModel> getCourseSingle(String lessonId, String userId)
  {
    // The arguments are bound now, when the method is called, and every subscription to the
    // returned Single reruns this same bound query.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM dubbing_course WHERE lessonId == ? and userId == ?", 2);
    if (lessonId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, lessonId);
    }
    if (userId == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, userId);
    }
    // createSingle invokes the callable on each subscription, and anything it throws, including
    // the empty-result exception below, reaches the subscriber as onError.
    return RxRoom.createSingle(new Callable<CourseModel>()
    {
      @Override
      public CourseModel call()
      throws Exception
      {
        return loadCourse();
      }
      
      public CourseModel loadCourse()
      throws Exception
      {
        // Opens a fresh cursor for each subscription; only the cursor is closed in finally.
        Cursor cursor = DBUtil.query(CourseDaoImpl.this.__db, query, false, null);
        try
        {
          int lessonIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lessonId");
          int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
          int packageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageUrl");
          int lessonTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lessonTitle");
          int coverUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "coverUrl");
          int isStudiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isStudied");
          int composeVideoPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "composeVideoPath");
          CourseModel model;
          if (cursor.moveToFirst())
          {
            String courseLessonId = cursor.getString(lessonIdIndex);
            String courseUserId = cursor.getString(userIdIndex);
            String packageUrl = cursor.getString(packageUrlIndex);
            String lessonTitle = cursor.getString(lessonTitleIndex);
            String coverUrl = cursor.getString(coverUrlIndex);
            boolean isStudied = cursor.getInt(isStudiedIndex) != 0;
            String composeVideoPath = cursor.getString(composeVideoPathIndex);
            model = new CourseModel(courseLessonId, courseUserId, packageUrl, lessonTitle, coverUrl, isStudied, composeVideoPath);
          }
          else
          {
            model = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException
          // carrying the SQL text, unlike getCourse, which returns null.
          if (model == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
          }
          return model;
        }
        finally
        {
          cursor.close();
        }
      }
      
      // The query is shared with every subscription, so it is released only when the callable is collected
      @Override
      protected void finalize()
      {
        query.release();
      }
    });
  }
}
