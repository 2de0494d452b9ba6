/*
 * Builds the Room database over three tables: upload items, upload requests, and a table linking
 * items to requests. createOpenHelper wires a RoomOpenHelper whose delegate creates, drops and
 * validates those tables at schema version 2. On open, the delegate stores the database in
 * mDatabase and starts the invalidation tracker, which createInvalidationTracker sets to watch the
 * same three tables. clearAllTables empties them in one transaction. uploadDao lazily creates one
 * shared UploadDao_Impl bound to this database, and registered callbacks are told of create, open
 * and destructive migration.
 */
package com.liulishuo.lingouploader;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Set on the first call to uploadDao; volatile so a thread reading it outside the lock sees a
  // fully built instance.
  private volatile UploadDao _uploadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares version 2 with the file's stored version to decide whether migrations run. The
    // first hash string passed after the delegate equals the one createAllTables writes into
    // room_master_table, and on open RoomOpenHelper rejects a stored hash that matches neither
    // string.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets creation run again harmlessly. Every column except description is NOT
        // NULL, so each inserted item must supply those values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadItem` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `description` TEXT, `payload_path` TEXT NOT NULL, `payload_length` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `last_error_at` INTEGER NOT NULL, `upload_success` INTEGER NOT NULL, `error_count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadRequest` (`id` TEXT NOT NULL, `status` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `error_reason` TEXT, PRIMARY KEY(`id`))");
        // The composite key on (item_id, request_id) lets one item join several requests but
        // allows each pair only once. With no foreign keys, link rows can outlive their item or
        // request until the DAO's orphan deletes run.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadItem_UploadRequest` (`item_id` TEXT NOT NULL, `request_id` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`item_id`, `request_id`))");
        // INSERT OR REPLACE on fixed id 42 keeps a single identity row in Room's bookkeeping
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd74d5828fb732c310b797247db5b7e71')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays and its row is replaced when
        // the tables are recreated.
        _db.execSQL("DROP TABLE IF EXISTS `UploadItem`");
        _db.execSQL("DROP TABLE IF EXISTS `UploadRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `UploadItem_UploadRequest`");
        // mCallbacks is null when no callbacks were registered, hence the guard before iterating.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is published first so that tracker setup and the callbacks below work on this
        // opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // No FTS tables are declared, so this only clears leftover FTS sync triggers before a
        // migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table's expected TableInfo is compared with what TableInfo.read finds in the file.
        // The first mismatch returns an invalid result whose message prints both versions, which
        // RoomOpenHelper reports as a failure.
        final HashMap<String, TableInfo.Column> _columnsUploadItem = new HashMap<String, TableInfo.Column>(9);
        // Arguments are name, type affinity, NOT NULL, primary-key position (1 = first key column,
        // 0 = not in the key), default value and origin. They must agree with the CREATE TABLE
        // above.
        _columnsUploadItem.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItem.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItem.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItem.put("payload_path", new TableInfo.Column("payload_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItem.put("payload_length", new TableInfo.Column("payload_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItem.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItem.put("last_error_at", new TableInfo.Column("last_error_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItem.put("upload_success", new TableInfo.Column("upload_success", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItem.put("error_count", new TableInfo.Column("error_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean any foreign key or index found in the file makes equals fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadItem = new TableInfo("UploadItem", _columnsUploadItem, _foreignKeysUploadItem, _indicesUploadItem);
        final TableInfo _existingUploadItem = TableInfo.read(_db, "UploadItem");
        if (!_infoUploadItem.equals(_existingUploadItem)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadItem(com.liulishuo.lingouploader.UploadItemRecord).\n"
                  + " Expected:\n" + _infoUploadItem + "\n"
                  + " Found:\n" + _existingUploadItem);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadRequest = new HashMap<String, TableInfo.Column>(4);
        _columnsUploadRequest.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadRequest.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadRequest.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadRequest.put("error_reason", new TableInfo.Column("error_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadRequest = new TableInfo("UploadRequest", _columnsUploadRequest, _foreignKeysUploadRequest, _indicesUploadRequest);
        final TableInfo _existingUploadRequest = TableInfo.read(_db, "UploadRequest");
        if (!_infoUploadRequest.equals(_existingUploadRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadRequest(com.liulishuo.lingouploader.UploadRequestRecord).\n"
                  + " Expected:\n" + _infoUploadRequest + "\n"
                  + " Found:\n" + _existingUploadRequest);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadItemUploadRequest = new HashMap<String, TableInfo.Column>(3);
        _columnsUploadItemUploadRequest.put("item_id", new TableInfo.Column("item_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 makes request_id the second key column, matching PRIMARY KEY(item_id,
        // request_id).
        _columnsUploadItemUploadRequest.put("request_id", new TableInfo.Column("request_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadItemUploadRequest.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadItemUploadRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadItemUploadRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadItemUploadRequest = new TableInfo("UploadItem_UploadRequest", _columnsUploadItemUploadRequest, _foreignKeysUploadItemUploadRequest, _indicesUploadItemUploadRequest);
        final TableInfo _existingUploadItemUploadRequest = TableInfo.read(_db, "UploadItem_UploadRequest");
        if (!_infoUploadItemUploadRequest.equals(_existingUploadItemUploadRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "UploadItem_UploadRequest(com.liulishuo.lingouploader.UploadItemAndUploadRequest).\n"
                  + " Expected:\n" + _infoUploadItemUploadRequest + "\n"
                  + " Found:\n" + _existingUploadItemUploadRequest);
        }
        // Reached only after all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "d74d5828fb732c310b797247db5b7e71", "8728dd4816daa6d879bd20638ed5d8dd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // configuration.sqliteOpenHelperFactory chooses the SQLite implementation; the helper opens
    // the configured name with the callback above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views; the listed names are the tables whose writes notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UploadItem","UploadRequest","UploadItem_UploadRequest");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit or roll back together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UploadItem`");
      _db.execSQL("DELETE FROM `UploadRequest`");
      _db.execSQL("DELETE FROM `UploadItem_UploadRequest`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if a delete throws. The full checkpoint moves WAL contents into the main file
      // before VACUUM reclaims freed pages.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an enclosing transaction is
      // still open, for example when clearAllTables is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UploadDao uploadDao() {
    // The unlocked read skips synchronization once the DAO exists. The second check under the lock
    // stops two racing threads from each creating one.
    if (_uploadDao != null) {
      return _uploadDao;
    } else {
      synchronized(this) {
        if(_uploadDao == null) {
          _uploadDao = new UploadDao_Impl(this);
        }
        return _uploadDao;
      }
    }
  }
}
