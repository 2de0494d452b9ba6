/*
 * Concrete WordBookDB that Room's builder creates. It supplies the open helper that creates,
 * validates and opens the two tables, an invalidation tracker over them, a bulk clear, and lazily
 * built DAO instances. createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite
 * helper factory, and the delegate's createAllTables, onValidateSchema and onOpen run as Room
 * creates, upgrades or opens the file. The identity hash written into room_master_table is
 * compared on open with the one handed to RoomOpenHelper. Both DAOs receive this instance, so they
 * share its connection and tracker.
 */
package com.liulishuo.lingodarwin.word.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.liulishuo.lingodarwin.word.db.dao.DirtyWordbookDao;
import com.liulishuo.lingodarwin.word.db.dao.DirtyWordbookDaoImpl;
import com.liulishuo.lingodarwin.word.db.dao.WordbookDao;
import com.liulishuo.lingodarwin.word.db.dao.WordbookDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordBookDB_Impl extends WordBookDB {
  // Cached DAO. It is volatile so that the unlocked first check in wordbookDao sees an instance
  // fully published by another thread.
  private volatile WordbookDao _wordbookDao;

  // The same lazily built cache for dirtyWordbookDao.
  private volatile DirtyWordbookDao _dirtyWordbookDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and matches version = 1 on WordBookDB. The
    // two hash strings passed after the delegate are what RoomOpenHelper compares with the value
    // kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables share the same seven columns. word and prefix are the only nullable ones,
        // and the dirty and removed flags are stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wordbook` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdAt` INTEGER NOT NULL, `word` TEXT, `prefix` TEXT, `dirty` INTEGER NOT NULL, `removed` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL)");
        // Non-unique index on word, so the schema itself allows several rows with the same word.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_wordbook_word` ON `wordbook` (`word`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dirtyWordbook` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createdAt` INTEGER NOT NULL, `word` TEXT, `prefix` TEXT, `dirty` INTEGER NOT NULL, `removed` INTEGER NOT NULL, `deletedAt` INTEGER NOT NULL)");
        // The same non-unique word index for the dirty queue, which DirtyWordbookRepository looks
        // up by word before each insert.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_dirtyWordbook_word` ON `dirtyWordbook` (`word`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash under the fixed row id 42. INSERT OR REPLACE keeps that
        // single row current.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa32cd5fca2f00a8d30723ea8ec15b5b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used on destructive migration: both tables are dropped, then every registered callback
        // is told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `wordbook`");
        _db.execSQL("DROP TABLE IF EXISTS `dirtyWordbook`");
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
        // The open database is stored and the invalidation tracker is set up on this same
        // connection before user callbacks see it.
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
        // Clears FTS sync triggers before any migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWordbook = new HashMap<String, TableInfo.Column>(7);
        // The third argument marks NOT NULL, and the fourth is the primary-key position: 1 for _id
        // and 0 for every other column.
        _columnsWordbook.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsWordbook.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsWordbook.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, 1));
        _columnsWordbook.put("prefix", new TableInfo.Column("prefix", "TEXT", false, 0, null, 1));
        _columnsWordbook.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, 1));
        _columnsWordbook.put("removed", new TableInfo.Column("removed", "INTEGER", true, 0, null, 1));
        _columnsWordbook.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWordbook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWordbook = new HashSet<TableInfo.Index>(1);
        _indicesWordbook.add(new TableInfo.Index("index_wordbook_word", false, Arrays.asList("word")));
        final TableInfo _infoWordbook = new TableInfo("wordbook", _columnsWordbook, _foreignKeysWordbook, _indicesWordbook);
        final TableInfo _existingWordbook = TableInfo.read(_db, "wordbook");
        if (! _infoWordbook.equals(_existingWordbook)) {
          // The message names the table and its entity class, followed by the expected and found
          // schemas.
          return new RoomOpenHelper.ValidationResult(false, "wordbook(com.liulishuo.lingodarwin.word.db.entity.WordbookModel).\n"
                  + " Expected:\n" + _infoWordbook + "\n"
                  + " Found:\n" + _existingWordbook);
        }
        // dirtyWordbook is checked against the identical column set, under its own table and index
        // names.
        final HashMap<String, TableInfo.Column> _columnsDirtyWordbook = new HashMap<String, TableInfo.Column>(7);
        _columnsDirtyWordbook.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsDirtyWordbook.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsDirtyWordbook.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, 1));
        _columnsDirtyWordbook.put("prefix", new TableInfo.Column("prefix", "TEXT", false, 0, null, 1));
        _columnsDirtyWordbook.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, 1));
        _columnsDirtyWordbook.put("removed", new TableInfo.Column("removed", "INTEGER", true, 0, null, 1));
        _columnsDirtyWordbook.put("deletedAt", new TableInfo.Column("deletedAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDirtyWordbook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDirtyWordbook = new HashSet<TableInfo.Index>(1);
        _indicesDirtyWordbook.add(new TableInfo.Index("index_dirtyWordbook_word", false, Arrays.asList("word")));
        final TableInfo _infoDirtyWordbook = new TableInfo("dirtyWordbook", _columnsDirtyWordbook, _foreignKeysDirtyWordbook, _indicesDirtyWordbook);
        final TableInfo _existingDirtyWordbook = TableInfo.read(_db, "dirtyWordbook");
        if (! _infoDirtyWordbook.equals(_existingDirtyWordbook)) {
          return new RoomOpenHelper.ValidationResult(false, "dirtyWordbook(com.liulishuo.lingodarwin.word.db.entity.DirtyWordbookModel).\n"
                  + " Expected:\n" + _infoDirtyWordbook + "\n"
                  + " Found:\n" + _existingDirtyWordbook);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs doing after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "aa32cd5fca2f00a8d30723ea8ec15b5b", "bc882680633e05b686a51ea980e8ce65");
    // The SQLite helper is built from the configuration's factory with the database name and the
    // RoomOpenHelper callback, so create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names are registered for change tracking. No shadow tables or views exist, hence
    // the empty maps.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wordbook","dirtyWordbook");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deletes both tables' rows in one transaction, so either both are emptied or neither is.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wordbook`");
      _db.execSQL("DELETE FROM `dirtyWordbook`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint and then VACUUM shrink the file. VACUUM runs only when no outer
      // transaction is open, since SQLite rejects it inside one. Because both steps sit in
      // finally, they also run when the deletes fail.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  WordbookDao wordbookDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check under the lock stops two threads from each creating one.
    if (_wordbookDao != null) {
      return _wordbookDao;
    } else {
      synchronized(this) {
        if(_wordbookDao == null) {
          _wordbookDao = new WordbookDaoImpl(this);
        }
        return _wordbookDao;
      }
    }
  }

  @Override
  DirtyWordbookDao dirtyWordbookDao() {
    // The same double-checked creation for the dirty-queue DAO that DirtyWordbookRepository uses.
    if (_dirtyWordbookDao != null) {
      return _dirtyWordbookDao;
    } else {
      synchronized(this) {
        if(_dirtyWordbookDao == null) {
          _dirtyWordbookDao = new DirtyWordbookDaoImpl(this);
        }
        return _dirtyWordbookDao;
      }
    }
  }
}
