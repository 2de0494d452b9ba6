/*
 * Room database implementation for a single table, StudyTimeTable, at schema version 1.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops, validates and opens the
 * schema and forwards lifecycle events to registered callbacks. The invalidation tracker watches
 * that table, and dao() lazily hands out one shared StudyTimeDaoImpl. clearAllTables empties the
 * table and then checkpoints and compacts the file.
 */
package com.liulishuo.studytimestat.store;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StudyTimeStatDataBase_Impl extends StudyTimeStatDataBase {
  // Volatile, so a DAO published inside the synchronized block is fully visible to threads taking
  // the unlocked fast path in dao().
  private volatile StudyTimeDao _studyTimeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper checks the version given here, and the identity strings passed after the
    // delegate, against what is stored in the database file to decide whether to create, migrate
    // or validate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is the primary key and every column is NOT NULL; the composite index covers the
        // three equality columns of the DAO query, in the same order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StudyTimeTable` (`uid` TEXT NOT NULL, `userLogin` INTEGER NOT NULL, `skuTypeValue` INTEGER NOT NULL, `actionTypeValue` INTEGER NOT NULL, `eventPbStr` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_StudyTimeTable_userLogin_skuTypeValue_actionTypeValue` ON `StudyTimeTable` (`userLogin`, `skuTypeValue`, `actionTypeValue`)");
        // room_master_table keeps the schema identity string written on the next line, so a later
        // open can compare it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3ecc9754c027b58e2804d7b443be93cd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Destructive migration drops the table and then notifies each registered callback.
        _db.execSQL("DROP TABLE IF EXISTS `StudyTimeTable`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle and initializes the invalidation tracker before the registered
        // callbacks run, so the callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected schema: each column's name, SQL type, not-null flag and primary-key
        // position (1 for uid, 0 for the others), with no foreign keys and one non-unique index.
        // Any difference from what TableInfo.read finds on disk fails validation, and the message
        // carries both descriptions.
        final HashMap<String, TableInfo.Column> _columnsStudyTimeTable = new HashMap<String, TableInfo.Column>(5);
        _columnsStudyTimeTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyTimeTable.put("userLogin", new TableInfo.Column("userLogin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyTimeTable.put("skuTypeValue", new TableInfo.Column("skuTypeValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyTimeTable.put("actionTypeValue", new TableInfo.Column("actionTypeValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStudyTimeTable.put("eventPbStr", new TableInfo.Column("eventPbStr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyTimeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyTimeTable = new HashSet<TableInfo.Index>(1);
        _indicesStudyTimeTable.add(new TableInfo.Index("index_StudyTimeTable_userLogin_skuTypeValue_actionTypeValue", false, Arrays.asList("userLogin","skuTypeValue","actionTypeValue")));
        final TableInfo _infoStudyTimeTable = new TableInfo("StudyTimeTable", _columnsStudyTimeTable, _foreignKeysStudyTimeTable, _indicesStudyTimeTable);
        final TableInfo _existingStudyTimeTable = TableInfo.read(_db, "StudyTimeTable");
        if (! _infoStudyTimeTable.equals(_existingStudyTimeTable)) {
          return new RoomOpenHelper.ValidationResult(false, "StudyTimeTable(com.liulishuo.studytimestat.store.StudyTimeTable).\n"
                  + " Expected:\n" + _infoStudyTimeTable + "\n"
                  + " Found:\n" + _existingStudyTimeTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3ecc9754c027b58e2804d7b443be93cd", "282e275d9a5ff7725cb620f400e07554");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views; only StudyTimeTable is observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "StudyTimeTable");
  }

  @Override
  public void clearAllTables() {
    // Under Room's default settings, this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The DELETE runs in a transaction. The WAL checkpoint and VACUUM run in finally after that
      // transaction ends, and VACUUM runs only when no outer transaction is still open, because
      // SQLite cannot VACUUM inside a transaction.
      _db.execSQL("DELETE FROM `StudyTimeTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StudyTimeDao dao() {
    // Double-checked locking: the fast path skips the lock, and the re-check inside the lock
    // ensures that concurrent first callers create only one instance.
    if (_studyTimeDao != null) {
      return _studyTimeDao;
    } else {
      synchronized(this) {
        if(_studyTimeDao == null) {
          _studyTimeDao = new StudyTimeDaoImpl(this);
        }
        return _studyTimeDao;
      }
    }
  }
}
