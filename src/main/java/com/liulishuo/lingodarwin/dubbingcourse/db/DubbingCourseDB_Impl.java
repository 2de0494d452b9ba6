/*
 * Builds the Room database that holds three tables for dubbing course records, course parts and
 * courses, at schema version 3. createOpenHelper wires in a delegate that creates or drops the
 * tables, forwards lifecycle events to the registered callbacks, and checks that each table's
 * actual layout matches the expected one. Each DAO accessor hands out a single instance created
 * lazily, and clearAllTables empties every table in one transaction before compacting the file.
 */
package com.liulishuo.lingodarwin.dubbingcourse.db;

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

public final class DubbingCourseDB_Impl extends DubbingCourseDB
{
  /**
   * Each DAO is built at most once; volatile lets the unlocked first check in its accessor see a
   * fully constructed instance.
   */
  private volatile DubbingCourseRecordDao recordDaoCache;
  private volatile CoursePartDao coursePartDaoCache;
  private volatile CourseDao courseDaoCache;
  
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
  {
    // The delegate carries version 3; the first hash passed at the end is the same value that
    // createAllTables writes into room_master_table, and Room compares the two when the database
    // opens.
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3)
    {
      @Override
      public void createAllTables(SupportSQLiteDatabase database)
      {
        // Records have a composite key, so the same recordId can be stored once for each userId.
        database.execSQL("CREATE TABLE IF NOT EXISTS `dubbing_course_record` (`recordId` TEXT NOT NULL, `userId` TEXT NOT NULL, `score` INTEGER, `resultPath` TEXT, `kpNodeScores` TEXT, PRIMARY KEY(`recordId`, `userId`))");
        // SQLite assigns an id that grows with each new row; lessonId, userId and partId carry no
        // uniqueness, so the same part can be stored more than once.
        database.execSQL("CREATE TABLE IF NOT EXISTS `dubbing_course_part` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lessonId` TEXT NOT NULL, `userId` TEXT NOT NULL, `partId` TEXT NOT NULL, `packageUrl` TEXT NOT NULL, `lessonTitle` TEXT NOT NULL, `coverUrl` TEXT, `isComposed` INTEGER NOT NULL, `composeVideoPath` TEXT)");
        // The key is lessonId alone, so the table holds at most one row per lesson whatever the
        // userId.
        database.execSQL("CREATE TABLE IF NOT EXISTS `dubbing_course` (`lessonId` TEXT NOT NULL, `userId` TEXT NOT NULL, `packageUrl` TEXT NOT NULL, `lessonTitle` TEXT NOT NULL, `coverUrl` TEXT, `isStudied` INTEGER NOT NULL, `composeVideoPath` TEXT, PRIMARY KEY(`lessonId`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash is kept in the fixed row id 42, and REPLACE keeps that as the only
        // row.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b63105f2c739ecc95be0525a435efe82')");
      }
      
      @Override
      public void dropAllTables(SupportSQLiteDatabase database)
      {
        // Only the three entity tables are dropped; room_master_table stays and is overwritten
        // when createAllTables runs again.
        database.execSQL("DROP TABLE IF EXISTS `dubbing_course_record`");
        database.execSQL("DROP TABLE IF EXISTS `dubbing_course_part`");
        database.execSQL("DROP TABLE IF EXISTS `dubbing_course`");
        // Callbacks hear of the destructive migration only after the tables are gone; a null list
        // means none were registered.
        if (DubbingCourseDB_Impl.this.mCallbacks != null)
        {
          int i = 0;
          int j = DubbingCourseDB_Impl.this.mCallbacks.size();
          while (i < j)
          {
            ((RoomDatabase.Callback)DubbingCourseDB_Impl.this.mCallbacks.get(i)).onDestructiveMigration(database);
            i += 1;
          }
        }
      }
      
      @Override
      protected void onCreate(SupportSQLiteDatabase database)
      {
        if (DubbingCourseDB_Impl.this.mCallbacks != null)
        {
          int i = 0;
          int j = DubbingCourseDB_Impl.this.mCallbacks.size();
          while (i < j)
          {
            ((RoomDatabase.Callback)DubbingCourseDB_Impl.this.mCallbacks.get(i)).onCreate(database);
            i += 1;
          }
        }
      }
      
      @Override
      public void onOpen(SupportSQLiteDatabase database)
      {
        // mDatabase is set before the invalidation tracker is initialised and before user
        // callbacks run, so both of them work on the open database.
        DubbingCourseDB_Impl.this.mDatabase = database;
        DubbingCourseDB_Impl.this.internalInitInvalidationTracker(database);
        if (DubbingCourseDB_Impl.this.mCallbacks != null)
        {
          int i = 0;
          int j = DubbingCourseDB_Impl.this.mCallbacks.size();
          while (i < j)
          {
            ((RoomDatabase.Callback)DubbingCourseDB_Impl.this.mCallbacks.get(i)).onOpen(database);
            i += 1;
          }
        }
      }
      
      @Override
      public void onPostMigrate(SupportSQLiteDatabase database) {}
      
      @Override
      public void onPreMigrate(SupportSQLiteDatabase database)
      {
        // Clears any FTS sync triggers before a migration; none of the three tables here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(database);
      }
      
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database)
      {
        HashMap<String, TableInfo.Column> recordColumns = new HashMap<>(5);
        // The arguments are name, type, NOT NULL, key position (0 when not a key), default and
        // origin; recordId at 1 and userId at 2 match PRIMARY KEY(recordId, userId).
        recordColumns.put("recordId", new TableInfo.Column("recordId", "TEXT", true, 1, null, 1));
        recordColumns.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
        recordColumns.put("score", new TableInfo.Column("score", "INTEGER", false, 0, null, 1));
        recordColumns.put("resultPath", new TableInfo.Column("resultPath", "TEXT", false, 0, null, 1));
        recordColumns.put("kpNodeScores", new TableInfo.Column("kpNodeScores", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> recordForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> recordIndices = new HashSet<>(0);
        TableInfo recordExpected = new TableInfo("dubbing_course_record", recordColumns, recordForeignKeys, recordIndices);
        TableInfo recordFound = TableInfo.read(database, "dubbing_course_record");
        // The first table whose found layout differs ends the validation with a message showing
        // the expected and the found layout, so later tables are not checked.
        if (!recordExpected.equals(recordFound))
        {
          StringBuilder message = new StringBuilder();
          message.append("dubbing_course_record(com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseRecord).\n Expected:\n");
          message.append(recordExpected);
          message.append("\n Found:\n");
          message.append(recordFound);
          return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        HashMap<String, TableInfo.Column> partColumns = new HashMap<>(9);
        // id is the only key column at position 1; every other part column uses 0.
        partColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        partColumns.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 0, null, 1));
        partColumns.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        partColumns.put("partId", new TableInfo.Column("partId", "TEXT", true, 0, null, 1));
        partColumns.put("packageUrl", new TableInfo.Column("packageUrl", "TEXT", true, 0, null, 1));
        partColumns.put("lessonTitle", new TableInfo.Column("lessonTitle", "TEXT", true, 0, null, 1));
        partColumns.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, 1));
        partColumns.put("isComposed", new TableInfo.Column("isComposed", "INTEGER", true, 0, null, 1));
        partColumns.put("composeVideoPath", new TableInfo.Column("composeVideoPath", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> partForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> partIndices = new HashSet<>(0);
        TableInfo partExpected = new TableInfo("dubbing_course_part", partColumns, partForeignKeys, partIndices);
        TableInfo partFound = TableInfo.read(database, "dubbing_course_part");
        if (!partExpected.equals(partFound))
        {
          StringBuilder message = new StringBuilder();
          message.append("dubbing_course_part(com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartModel).\n Expected:\n");
          message.append(partExpected);
          message.append("\n Found:\n");
          message.append(partFound);
          return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        HashMap<String, TableInfo.Column> courseColumns = new HashMap<>(7);
        // Only lessonId has key position 1; userId has 0, matching PRIMARY KEY(lessonId).
        courseColumns.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 1, null, 1));
        courseColumns.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        courseColumns.put("packageUrl", new TableInfo.Column("packageUrl", "TEXT", true, 0, null, 1));
        courseColumns.put("lessonTitle", new TableInfo.Column("lessonTitle", "TEXT", true, 0, null, 1));
        courseColumns.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, 1));
        courseColumns.put("isStudied", new TableInfo.Column("isStudied", "INTEGER", true, 0, null, 1));
        courseColumns.put("composeVideoPath", new TableInfo.Column("composeVideoPath", "TEXT", false, 0, null, 1));
        HashSet<TableInfo.ForeignKey> courseForeignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> courseIndices = new HashSet<>(0);
        TableInfo courseExpected = new TableInfo("dubbing_course", courseColumns, courseForeignKeys, courseIndices);
        TableInfo courseFound = TableInfo.read(database, "dubbing_course");
        if (!courseExpected.equals(courseFound))
        {
          StringBuilder message = new StringBuilder();
          message.append("dubbing_course(com.liulishuo.lingodarwin.dubbingcourse.models.CourseModel).\n Expected:\n");
          message.append(courseExpected);
          message.append("\n Found:\n");
          message.append(courseFound);
          return new RoomOpenHelper.ValidationResult(false, message.toString());
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b63105f2c739ecc95be0525a435efe82", "a1349624961a58c0065d253d4a687c40")).build());
  }
  
  @Override
  protected InvalidationTracker createInvalidationTracker()
  {
    // Tracks all three tables and maps no views or shadow tables, so a write to any of them
    // notifies the observers registered on that table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), new String[] { "dubbing_course_record", "dubbing_course_part", "dubbing_course" });
  }
  
  @Override
  public void clearAllTables()
  {
    // Throws on the main thread, since the deletes, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
    try
    {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      writableDatabase.execSQL("DELETE FROM `dubbing_course_record`");
      writableDatabase.execSQL("DELETE FROM `dubbing_course_part`");
      writableDatabase.execSQL("DELETE FROM `dubbing_course`");
      super.setTransactionSuccessful();
      return;
    }
    finally
    {
      super.endTransaction();
      // Runs after the transaction ends: the FULL checkpoint writes the write-ahead log back into
      // the main file, then VACUUM shrinks it, but only when no outer transaction is still open,
      // because SQLite refuses VACUUM inside one.
      writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!writableDatabase.inTransaction()) {
        writableDatabase.execSQL("VACUUM");
      }
    }
  }
  
  @Override
  public CourseDao courseDao()
  {
    // Double-checked locking: once the DAO exists, the fast path skips the lock, and the second
    // check under the lock stops two threads from building two instances.
    if (this.courseDaoCache != null) {
      return this.courseDaoCache;
    }
    synchronized (this)
    {
      if (this.courseDaoCache == null) {
        this.courseDaoCache = new CourseDaoImpl(this);
      }
      CourseDao cached = this.courseDaoCache;
      return cached;
    }
  }
  
  @Override
  public CoursePartDao coursePartDao()
  {
    // Same lazy, build-once pattern as courseDao.
    if (this.coursePartDaoCache != null) {
      return this.coursePartDaoCache;
    }
    synchronized (this)
    {
      if (this.coursePartDaoCache == null) {
        this.coursePartDaoCache = new CoursePartDaoImpl(this);
      }
      CoursePartDao cached = this.coursePartDaoCache;
      return cached;
    }
  }
  
  @Override
  public DubbingCourseRecordDao recordDao()
  {
    // Same pattern for the record DAO.
    if (this.recordDaoCache != null) {
      return this.recordDaoCache;
    }
    synchronized (this)
    {
      if (this.recordDaoCache == null) {
        this.recordDaoCache = new DubbingCourseRecordDaoImpl(this);
      }
      DubbingCourseRecordDao cached = this.recordDaoCache;
      return cached;
    }
  }
}
