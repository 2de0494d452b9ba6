/*
 * Opens and checks the SQLite database that holds the DirtyBody table and hands out its DAO.
 * createOpenHelper gives a RoomOpenHelper a delegate for schema version 1. The delegate creates
 * the table and records the identity hash, checks the table on disk against the expected columns,
 * and forwards create, open and destructive-migration events to registered callbacks. The
 * invalidation tracker watches DirtyBody. clearAllTables empties the table and then compacts the
 * file. dirtyBodyDao builds one DirtyBodyDaoImpl per database and returns it to every caller.
 */
package com.liulishuo.lingodarwin.center.dirtybody.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DirtyBodyDatabase_Impl extends DirtyBodyDatabase {
    // volatile so the unlocked read in dirtyBodyDao sees a fully built instance published by
    // another thread.
    private volatile DirtyBodyDao _dirtyBodyDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's 1 is the schema version. The first hash passed after the delegate is the
        // same string that createAllTables writes into room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL except body, and id autoincrements, which is what
                // nullif(?, 0) in the insert relies on.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DirtyBody` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `keyField` TEXT NOT NULL, `supportBatch` INTEGER NOT NULL, `batchKeyField` TEXT NOT NULL, `body` TEXT, `httpUrl` TEXT NOT NULL, `httpMethod` INTEGER NOT NULL, `userAudioMeta` TEXT NOT NULL, `playAudioMeta` TEXT NOT NULL, `userQuizMeta` TEXT NOT NULL, `pageDurationMeta` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Storing the identity hash lets later opens compare the file's schema identity
                // with the one this code expects.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6ae9f4f4136cf8f5cb5c431862ba5fa1')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // After dropping the table, every registered callback is told a destructive
                // migration took place.
                _db.execSQL("DROP TABLE IF EXISTS `DirtyBody`");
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
                // mDatabase is set and the invalidation tracker initialized before user callbacks
                // run, so the callbacks can already use the database.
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
                // Expected shape of the table. The boolean is NOT NULL, and body is the only
                // column where it is false. The 1 marks id as the first primary-key column, and 0
                // means the column is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsDirtyBody = new HashMap<String, TableInfo.Column>(13);
                _columnsDirtyBody.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("keyField", new TableInfo.Column("keyField", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("supportBatch", new TableInfo.Column("supportBatch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("batchKeyField", new TableInfo.Column("batchKeyField", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("httpUrl", new TableInfo.Column("httpUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("httpMethod", new TableInfo.Column("httpMethod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("userAudioMeta", new TableInfo.Column("userAudioMeta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("playAudioMeta", new TableInfo.Column("playAudioMeta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("userQuizMeta", new TableInfo.Column("userQuizMeta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDirtyBody.put("pageDurationMeta", new TableInfo.Column("pageDurationMeta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDirtyBody = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDirtyBody = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDirtyBody = new TableInfo("DirtyBody", _columnsDirtyBody, _foreignKeysDirtyBody, _indicesDirtyBody);
                final TableInfo _existingDirtyBody = TableInfo.read(_db, "DirtyBody");
                // Any difference in columns, foreign keys or indices fails validation, with both
                // descriptions in the message.
                if (!_infoDirtyBody.equals(_existingDirtyBody)) {
                    return new RoomOpenHelper.ValidationResult(false, "DirtyBody(com.liulishuo.lingodarwin.center.dirtybody.db.DirtyBodyInfo).\n"
                            + " Expected:\n" + _infoDirtyBody + "\n"
                            + " Found:\n" + _existingDirtyBody);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6ae9f4f4136cf8f5cb5c431862ba5fa1", "04d22232af921e7104844af288969ed0");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the configuration's factory, under the configured name and with
        // the callback above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Tracks only DirtyBody, with no shadow or view tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DirtyBody");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DirtyBody`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction so the checkpoint sees the committed delete. VACUUM is
            // skipped when an outer transaction is still open, because SQLite refuses VACUUM
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DirtyBodyDao dirtyBodyDao() {
        // Fast path with no lock. The synchronized recheck stops two threads from each creating a
        // DAO.
        if (_dirtyBodyDao != null) {
            return _dirtyBodyDao;
        } else {
            synchronized(this) {
                if(_dirtyBodyDao == null) {
                    _dirtyBodyDao = new DirtyBodyDaoImpl(this);
                }
                return _dirtyBodyDao;
            }
        }
    }
}
