/*
 * Implements the Room database BellDatabase for three tables. It builds the open helper that
 * creates, validates, drops and opens the schema, an invalidation tracker that watches those
 * tables, a bulk clear, and lazily created DAOs. createOpenHelper wraps a RoomOpenHelper.Delegate
 * in the open-helper factory taken from the DatabaseConfiguration. Room then calls that delegate
 * to create tables in a fresh file, drop them during a destructive migration, and check the
 * on-disk schema against the expected columns. The same table names appear in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, so any schema
 * change must update all of them together.
 */
package com.liulishuo.engzo.bell.business.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.liulishuo.engzo.bell.business.room.dao.PhonemePracticeImageDao;
import com.liulishuo.engzo.bell.business.room.dao.PhonemePracticeImageDaoImpl;
import com.liulishuo.engzo.bell.business.room.dao.QiniuAudioItemDao;
import com.liulishuo.engzo.bell.business.room.dao.QiniuAudioItemDaoImpl;
import com.liulishuo.engzo.bell.business.room.dao.UserAnswerDao;
import com.liulishuo.engzo.bell.business.room.dao.UserAnswerDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BellDatabase_Impl extends BellDatabase {
    /**
     * Each DAO field starts null and its getter fills it once; volatile ensures the unsynchronized
     * first read sees a fully constructed instance that another thread published.
     */
    private volatile PhonemePracticeImageDao phonemePracticeDao;
    private volatile QiniuAudioItemDao qiniuAudioDao;
    private volatile UserAnswerDao userAnswerDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is given schema version 8, which Room compares with the version stored in
        // the file to decide whether to create the schema or migrate it.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every statement uses IF NOT EXISTS so it is harmless when the table already
                // exists; the composite key lists userId before audioPath, and onValidateSchema
                // mirrors this with primary-key positions 1 and 2.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `QiniuAudioItem` (`key` TEXT NOT NULL, `audioPath` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`userId`, `audioPath`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_answer` (`login` INTEGER NOT NULL, `lessonId` TEXT NOT NULL, `lessonType` INTEGER NOT NULL, `payloadJson` TEXT NOT NULL, `uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `phoneme_practice_images` (`requestId` TEXT NOT NULL, `imageDirPath` TEXT NOT NULL, `phoneme` TEXT NOT NULL, `activityId` TEXT NOT NULL, `userId` INTEGER NOT NULL, `score` INTEGER NOT NULL, PRIMARY KEY(`requestId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The row with id 42 stores the same identity hash that is passed below as the
                // helper's first hash string; Room reads it back on later opens to detect a schema
                // that no longer matches.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd3951f8be7f05f8d144bec933ef77c0b')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped and room_master_table is kept;
                // registered callbacks are told of the destructive migration only after the drops.
                _db.execSQL("DROP TABLE IF EXISTS `QiniuAudioItem`");
                _db.execSQL("DROP TABLE IF EXISTS `user_answer`");
                _db.execSQL("DROP TABLE IF EXISTS `phoneme_practice_images`");
                // mCallbacks may be null when no callbacks are registered, so every callback loop
                // is guarded; the loop visits the callbacks present when size is read.
                if (BellDatabase_Impl.this.mCallbacks != null) {
                    int size = BellDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BellDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Only notifies callbacks here; RoomOpenHelper creates the tables through
                // createAllTables.
                if (BellDatabase_Impl.this.mCallbacks != null) {
                    int size = BellDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BellDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase and the invalidation tracker are set before any callback's onOpen
                // runs, so callbacks already see both initialized.
                BellDatabase_Impl.this.mDatabase = _db;
                BellDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (BellDatabase_Impl.this.mCallbacks != null) {
                    int size = BellDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        BellDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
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
                // For each table, the expected shape is built here and compared with
                // TableInfo.read from the file. The Column arguments are name, SQL type, not-null,
                // primary-key position (0 when the column is outside the key) and default value;
                // for example, uuid at position 1 is the only key column of user_answer.
                HashMap<String, TableInfo.Column> _columnsQiniuAudioItem = new HashMap<>(3);
                _columnsQiniuAudioItem.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, 1));
                _columnsQiniuAudioItem.put("audioPath", new TableInfo.Column("audioPath", "TEXT", true, 2, null, 1));
                _columnsQiniuAudioItem.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysQiniuAudioItem = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesQiniuAudioItem = new HashSet<>(0);
                TableInfo _infoQiniuAudioItem = new TableInfo("QiniuAudioItem", _columnsQiniuAudioItem, _foreignKeysQiniuAudioItem, _indicesQiniuAudioItem);
                TableInfo _existingQiniuAudioItem = TableInfo.read(_db, "QiniuAudioItem");
                // Validation stops at the first table whose expected and found TableInfo differ
                // and returns a failure listing both; tables after it are not checked in that
                // call.
                if (!_infoQiniuAudioItem.equals(_existingQiniuAudioItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "QiniuAudioItem(com.liulishuo.engzo.bell.business.room.entity.QiniuAudioItem).\n Expected:\n" + _infoQiniuAudioItem + "\n Found:\n" + _existingQiniuAudioItem);
                }
                HashMap<String, TableInfo.Column> _columnsUserAnswer = new HashMap<>(5);
                _columnsUserAnswer.put("login", new TableInfo.Column("login", "INTEGER", true, 0, null, 1));
                _columnsUserAnswer.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 0, null, 1));
                _columnsUserAnswer.put("lessonType", new TableInfo.Column("lessonType", "INTEGER", true, 0, null, 1));
                _columnsUserAnswer.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, 1));
                _columnsUserAnswer.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUserAnswer = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesUserAnswer = new HashSet<>(0);
                TableInfo _infoUserAnswer = new TableInfo("user_answer", _columnsUserAnswer, _foreignKeysUserAnswer, _indicesUserAnswer);
                TableInfo _existingUserAnswer = TableInfo.read(_db, "user_answer");
                if (!_infoUserAnswer.equals(_existingUserAnswer)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_answer(com.liulishuo.engzo.bell.business.room.entity.UserAnswerItem).\n Expected:\n" + _infoUserAnswer + "\n Found:\n" + _existingUserAnswer);
                }
                HashMap<String, TableInfo.Column> _columnsPhonemePracticeImages = new HashMap<>(6);
                _columnsPhonemePracticeImages.put("requestId", new TableInfo.Column("requestId", "TEXT", true, 1, null, 1));
                _columnsPhonemePracticeImages.put("imageDirPath", new TableInfo.Column("imageDirPath", "TEXT", true, 0, null, 1));
                _columnsPhonemePracticeImages.put("phoneme", new TableInfo.Column("phoneme", "TEXT", true, 0, null, 1));
                _columnsPhonemePracticeImages.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, 1));
                _columnsPhonemePracticeImages.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsPhonemePracticeImages.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPhonemePracticeImages = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPhonemePracticeImages = new HashSet<>(0);
                TableInfo _infoPhonemePracticeImages = new TableInfo("phoneme_practice_images", _columnsPhonemePracticeImages, _foreignKeysPhonemePracticeImages, _indicesPhonemePracticeImages);
                TableInfo _existingPhonemePracticeImages = TableInfo.read(_db, "phoneme_practice_images");
                if (!_infoPhonemePracticeImages.equals(_existingPhonemePracticeImages)) {
                    return new RoomOpenHelper.ValidationResult(false, "phoneme_practice_images(com.liulishuo.engzo.bell.business.room.entity.PhonemePracticeCollectItem).\n Expected:\n" + _infoPhonemePracticeImages + "\n Found:\n" + _existingPhonemePracticeImages);
                }
                // Reached only when all three comparisons have passed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d3951f8be7f05f8d144bec933ef77c0b", "b1c6c7181c1cf44a8060d2e39fe7dd91");
        // The delegate-backed RoomOpenHelper becomes the SQLite callback, and the factory, name
        // and context from the configuration decide which helper opens the file.
        SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name).callback(callback);
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty and the tracker watches only
        // the three named tables; a table left out of this list would never invalidate its
        // observers.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "QiniuAudioItem", "user_answer", "phoneme_practice_images");
    }

    @Override
    public void clearAllTables() {
        // Fails fast when called on the main thread, because the deletes, checkpoint and VACUUM
        // below do blocking disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // All three deletes share one transaction, so if a statement throws the transaction ends
        // without being marked successful and no table is emptied.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `QiniuAudioItem`");
            _db.execSQL("DELETE FROM `user_answer`");
            _db.execSQL("DELETE FROM `phoneme_practice_images`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even after a failure, then runs a full WAL
            // checkpoint and closes its cursor so the deletions reach the main database file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open, as when clearAllTables runs inside one; otherwise it
            // shrinks the file after the deletes.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public QiniuAudioItemDao getQiniuAudioDao() {
        // Double-checked locking: after the first call this unsynchronized read returns the cached
        // DAO, and the second null check inside the lock stops two threads from each building an
        // instance; all three getters share the object's lock.
        if (this.qiniuAudioDao != null) {
            return this.qiniuAudioDao;
        }
        synchronized (this) {
            if (this.qiniuAudioDao == null) {
                this.qiniuAudioDao = new QiniuAudioItemDaoImpl(this);
            }
            return this.qiniuAudioDao;
        }
    }

    @Override
    public UserAnswerDao getUserAnswerDao() {
        // Same lazy, once-only creation as getQiniuAudioDao.
        if (this.userAnswerDao != null) {
            return this.userAnswerDao;
        }
        synchronized (this) {
            if (this.userAnswerDao == null) {
                this.userAnswerDao = new UserAnswerDaoImpl(this);
            }
            return this.userAnswerDao;
        }
    }

    @Override
    public PhonemePracticeImageDao getPhonemePracticeDao() {
        // Same lazy, once-only creation as getQiniuAudioDao.
        if (this.phonemePracticeDao != null) {
            return this.phonemePracticeDao;
        }
        synchronized (this) {
            if (this.phonemePracticeDao == null) {
                this.phonemePracticeDao = new PhonemePracticeImageDaoImpl(this);
            }
            return this.phonemePracticeDao;
        }
    }
}
