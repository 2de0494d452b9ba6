/*
 * Room's implementation of VideoCourseDB over one table, video_course, at schema version 1.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops, validates and opens the
 * table, and forwards each of these events to the registered callbacks. createInvalidationTracker
 * watches that table, clearAllTables empties it, and videoCourseDao hands out one DAO that is
 * built on the first call and then shared.
 */
package com.liulishuo.overlord.videocourse.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database for the video course's reached activities; the DAO is built lazily on first request
 * and then shared.
 */
public final class VideoCourseDB_Impl extends VideoCourseDB
{
  /**
   * Volatile, so that the unlocked read in videoCourseDao sees a DAO that another thread has fully
   * built.
   */
  private volatile VideoCourseDao videoCourseDaoCache;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
  {
    // On open, RoomOpenHelper compares the two hash strings passed here with the one stored in
    // room_master_table, so a database written with another schema is caught before it is used.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1)
    {
      @Override
      public void createAllTables(SupportSQLiteDatabase database)
      {
        // The key is (lessonId, userId) and does not include planId. There is one row per lesson
        // and user, so saving the same lesson under another plan replaces the earlier row.
        database.execSQL("CREATE TABLE IF NOT EXISTS `video_course` (`planId` TEXT NOT NULL, `lessonId` TEXT NOT NULL, `userId` TEXT NOT NULL, `activityId` TEXT NOT NULL, PRIMARY KEY(`lessonId`, `userId`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b1c0f9e3a7d2c4e8f6a1b3d5c7e9f02')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase database)
      {
        // This runs for a destructive migration, and each callback is then told that the data is
        // gone.
        database.execSQL("DROP TABLE IF EXISTS `video_course`");
        if (VideoCourseDB_Impl.this.mCallbacks != null)
        {
          for (int i = 0, j = VideoCourseDB_Impl.this.mCallbacks.size(); i < j; i++) {
            ((RoomDatabase.Callback)VideoCourseDB_Impl.this.mCallbacks.get(i)).onDestructiveMigration(database);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase database)
      {
        if (VideoCourseDB_Impl.this.mCallbacks != null)
        {
          for (int i = 0, j = VideoCourseDB_Impl.this.mCallbacks.size(); i < j; i++) {
            ((RoomDatabase.Callback)VideoCourseDB_Impl.this.mCallbacks.get(i)).onCreate(database);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase database)
      {
        // The database is stored and invalidation tracking is set up before the callbacks run, so
        // a callback can already query through this instance.
        VideoCourseDB_Impl.this.mDatabase = database;
        VideoCourseDB_Impl.this.internalInitInvalidationTracker(database);
        if (VideoCourseDB_Impl.this.mCallbacks != null)
        {
          for (int i = 0, j = VideoCourseDB_Impl.this.mCallbacks.size(); i < j; i++) {
            ((RoomDatabase.Callback)VideoCourseDB_Impl.this.mCallbacks.get(i)).onOpen(database);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase database) {}

      @Override
      public void onPreMigrate(SupportSQLiteDatabase database)
      {
        DBUtil.dropFtsSyncTriggers(database);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database)
      {
        // The expected columns are rebuilt here and compared with what SQLite reports. The fourth
        // argument is the primary-key position: lessonId is 1, userId is 2, and the other two
        // columns are 0.
        HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
        columns.put("planId", new TableInfo.Column("planId", "TEXT", true, 0, null, 1));
        columns.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 1, null, 1));
        columns.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        columns.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, 1));
        TableInfo expected = new TableInfo("video_course", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        TableInfo found = TableInfo.read(database, "video_course");
        if (!expected.equals(found))
        {
          // A mismatch, such as a table with no activityId column, fails the open, and the message
          // holds both table descriptions.
          return new RoomOpenHelper.ValidationResult(false, "video_course(com.liulishuo.overlord.videocourse.db.VideoCourseModel).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b1c0f9e3a7d2c4e8f6a1b3d5c7e9f02", "0d6e2a8c4f1b3e5a7c9d0f2b4e6a8c1d")).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker()
  {
    // Only video_course is tracked, with no views or shadow tables, so observers hear only about
    // writes to that table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), new String[] { "video_course" });
  }

  @Override
  public void clearAllTables()
  {
    super.assertNotMainThread();
    SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
    try
    {
      super.beginTransaction();
      writableDatabase.execSQL("DELETE FROM `video_course`");
      super.setTransactionSuccessful();
    }
    finally
    {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint and a VACUUM return the freed pages.
      // VACUUM cannot run inside a transaction, which is why inTransaction is checked first.
      writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!writableDatabase.inTransaction()) {
        writableDatabase.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VideoCourseDao videoCourseDao()
  {
    // This fast path takes no lock once the DAO exists. The second null check inside the lock
    // keeps two racing first calls from each building a DAO.
    if (this.videoCourseDaoCache != null) {
      return this.videoCourseDaoCache;
    }
    synchronized (this)
    {
      if (this.videoCourseDaoCache == null) {
        this.videoCourseDaoCache = new VideoCourseDao_Impl(this);
      }
      return this.videoCourseDaoCache;
    }
  }
}
