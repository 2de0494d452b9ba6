/*
 * Defines the session cache as ten SQLite tables and gives out one data-access object for each
 * kind of access. createOpenHelper plugs a RoomOpenHelper delegate into the configured open-helper
 * factory. That delegate creates every table and index, drops them on a destructive migration,
 * checks the live schema table by table, and on each open turns on foreign-key enforcement and
 * starts invalidation tracking. Six tables cascade-delete from performance rows and one from
 * sessionApiCache rows, so those deletes depend on enforcement being on. clearAllTables empties
 * all ten tables in one transaction and then compacts the file. Each accessor builds its
 * data-access object on first use and returns that same object afterwards.
 */
package com.liulishuo.lingodarwin.session.cache;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.liulishuo.lingodarwin.session.cache.dao.ActivityAnswerDao;
import com.liulishuo.lingodarwin.session.cache.dao.ActivityAnswerDaoImpl;
import com.liulishuo.lingodarwin.session.cache.dao.ActivityEventDao;
import com.liulishuo.lingodarwin.session.cache.dao.ActivityEventDaoImpl;
import com.liulishuo.lingodarwin.session.cache.dao.CoinDao;
import com.liulishuo.lingodarwin.session.cache.dao.CoinDaoImpl;
import com.liulishuo.lingodarwin.session.cache.dao.PerformanceDao;
import com.liulishuo.lingodarwin.session.cache.dao.PerformanceDaoImpl;
import com.liulishuo.lingodarwin.session.cache.dao.RealTimeEventDao;
import com.liulishuo.lingodarwin.session.cache.dao.RealTimeEventDaoImpl;
import com.liulishuo.lingodarwin.session.cache.dao.SessionApiCacheDao;
import com.liulishuo.lingodarwin.session.cache.dao.SessionApiCacheDaoImpl;
import com.liulishuo.lingodarwin.session.cache.dao.SessionUserCacheDao;
import com.liulishuo.lingodarwin.session.cache.dao.SessionUserCacheDaoImpl;
import com.liulishuo.lingodarwin.session.cache.dao.TranslationCoinConsumptionDao;
import com.liulishuo.lingodarwin.session.cache.dao.TranslationCoinConsumptionDaoImpl;
import com.liulishuo.lingodarwin.session.cache.dao.TranslationDao;
import com.liulishuo.lingodarwin.session.cache.dao.TranslationDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Subclass of SessionDatabase that fills in the schema, invalidation tracking, bulk clearing and
 * the data-access accessors. Most SQL statements and table names appear several times, in
 * creation, drop, validation, tracking and clearing; any change to a table has to be made in all
 * of those places or validation will fail.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDatabase_Impl extends SessionDatabase {
  // Holds one lazily built object per accessor, starting as null. The fields are volatile so that
  // a thread taking the unlocked fast path in an accessor sees a fully constructed object rather
  // than a partly published reference.
  private volatile RealTimeEventDao realTimeEventDao;

  private volatile PerformanceDao performanceDao;

  private volatile ActivityEventDao activityEventDao;

  private volatile ActivityAnswerDao activityAnswerDao;

  private volatile SessionUserCacheDao sessionUserCacheDao;

  private volatile SessionApiCacheDao sessionApiCacheDao;

  private volatile TranslationDao translationDao;

  private volatile TranslationCoinConsumptionDao translationCoinConsumptionDao;

  private volatile CoinDao coinDao;

  // Builds the open helper that owns the database file. Nothing is opened here; the callback built
  // below runs only when a readable or writable database is first requested from the returned
  // helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate reports schema version 12. The two strings after the delegate are the identity
    // hash and the legacy hash the helper checks against the file. The first string must equal the
    // value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // eventId is a text primary key, so inserting a second event with the same id conflicts.
        // performanceId must name an existing performance row once enforcement is on, and deleting
        // that performance row deletes its events.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `realTimeEvent` (`eventType` INTEGER NOT NULL, `eventAction` INTEGER NOT NULL, `eventFlag` INTEGER NOT NULL, `createdAtUsec` INTEGER NOT NULL, `lessonBlock` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `activityId` TEXT NOT NULL, `number` INTEGER NOT NULL, `threadId` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, `eventVersion` INTEGER NOT NULL, `performanceId` INTEGER NOT NULL, `eventId` TEXT NOT NULL, PRIMARY KEY(`eventId`), FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the child side of the foreign key, so the cascade that follows a performance
        // delete, and lookups by performanceId, do not scan the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_realTimeEvent_performanceId` ON `realTimeEvent` (`performanceId`)");
        // Parent of six tables. It is created after realTimeEvent, which refers to it; SQLite only
        // resolves a foreign-key target when rows are written, so this creation order is accepted.
        // id autoincrements, so ids of deleted rows are not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `performance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `level` INTEGER NOT NULL, `key` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `milestoneId` TEXT NOT NULL, `sessionType` INTEGER NOT NULL, `sessionKind` INTEGER NOT NULL, `startedAtUsec` INTEGER NOT NULL, `finishedAtUsec` INTEGER NOT NULL, `eventVersion` INTEGER NOT NULL, `pfFlag` INTEGER NOT NULL, `sessionTimestampUsec` INTEGER NOT NULL, `threadId` TEXT NOT NULL)");
        // Unlike the event tables, answers carry their own autoincrement id, so several answers
        // for the same activity and performance can coexist. nestedAnswer is text and must be
        // non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activityAnswers` (`performanceId` INTEGER NOT NULL, `activityCategory` INTEGER NOT NULL, `activityType` INTEGER NOT NULL, `sessionId` TEXT NOT NULL, `groupId` TEXT NOT NULL, `isTimeout` INTEGER NOT NULL, `activityId` TEXT NOT NULL, `indexInSession` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `timestampUsec` INTEGER NOT NULL, `nestedAnswer` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_activityAnswers_performanceId` ON `activityAnswers` (`performanceId`)");
        // Same primary-key and cascade layout as realTimeEvent. type is the only column among
        // these three child tables without NOT NULL, and validation below expects it to stay
        // nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activityEvent` (`eventId` TEXT NOT NULL, `performanceId` INTEGER NOT NULL, `eventType` INTEGER NOT NULL, `eventAction` INTEGER NOT NULL, `eventFlag` INTEGER NOT NULL, `createdAtUsec` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `threadId` TEXT NOT NULL, `activityId` TEXT NOT NULL, `number` INTEGER NOT NULL, `eventVersion` INTEGER NOT NULL, `score` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `type` TEXT, PRIMARY KEY(`eventId`), FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_activityEvent_performanceId` ON `activityEvent` (`performanceId`)");
        // Its primary key is the pair (sessionId, performanceId), so one session can hold one row
        // per performance. There is no foreign key, so deleting a performance row leaves these
        // rows behind.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessionUserCache` (`sessionId` TEXT NOT NULL, `nextActivityIndex` INTEGER NOT NULL, `lifeCount` INTEGER NOT NULL, `nextActivityLeftRetryTimes` INTEGER NOT NULL, `originalCount` INTEGER NOT NULL, `recordRewardCount` INTEGER NOT NULL, `timeRewardCount` INTEGER NOT NULL, `streakRewardCount` INTEGER NOT NULL, `streakTimes` INTEGER NOT NULL, `counters` TEXT NOT NULL, `blackList` TEXT NOT NULL, `isFirstAnswer` INTEGER NOT NULL, `performanceId` INTEGER NOT NULL, `collectedActivityIds` TEXT NOT NULL, PRIMARY KEY(`sessionId`, `performanceId`))");
        // Also keyed by the pair (sessionId, performanceId), with no foreign key to performance.
        // pbString and srChunkingPbString are the only nullable columns. This primary key is the
        // parent key that activityIntroduce refers to.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sessionApiCache` (`milestoneId` TEXT NOT NULL, `key` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `kind` INTEGER NOT NULL, `sessionType` INTEGER NOT NULL, `audiosDurationSec` INTEGER NOT NULL, `sessionTimestampUsec` INTEGER NOT NULL, `sessionDurationSec` INTEGER NOT NULL, `pbString` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `life` INTEGER NOT NULL, `explanationType` INTEGER NOT NULL, `sessionModule` INTEGER NOT NULL, `isZeroBasicContent` INTEGER NOT NULL, `expiresInSec` INTEGER NOT NULL, `performanceId` INTEGER NOT NULL, `srChunkingPbString` TEXT, `coinAmounts` INTEGER NOT NULL, PRIMARY KEY(`sessionId`, `performanceId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sessionApiCache_sessionId` ON `sessionApiCache` (`sessionId`)");
        // References sessionApiCache through both key columns in the same order as that table's
        // primary key, which SQLite needs in order to treat them as a unique parent key. Deleting
        // a performance row does not cascade here, because sessionApiCache itself has no link to
        // performance.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activityIntroduce` (`activityId` TEXT NOT NULL, `milestoneId` TEXT NOT NULL, `intro` TEXT NOT NULL, `subIntro` TEXT NOT NULL, `imageURL` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `performanceId` INTEGER NOT NULL, PRIMARY KEY(`activityId`), FOREIGN KEY(`sessionId`, `performanceId`) REFERENCES `sessionApiCache`(`sessionId`, `performanceId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_activityIntroduce_activityId` ON `activityIntroduce` (`activityId`)");
        // Cascades from performance. The three indexes support lookups by performance, by
        // sessionSearchKey and by resourceId; none of them is unique, so duplicate keys are
        // allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `translation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `performanceId` INTEGER NOT NULL, `sessionSearchKey` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `text` TEXT NOT NULL, `zhText` TEXT NOT NULL, `isVideo` INTEGER NOT NULL, FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_translation_performanceId` ON `translation` (`performanceId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_translation_sessionSearchKey` ON `translation` (`sessionSearchKey`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_translation_resourceId` ON `translation` (`resourceId`)");
        // Cascades from performance, with one non-unique index per lookup column. Note the
        // spelling activityID, which validation below compares exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `translationCoinConsumption` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `performanceId` INTEGER NOT NULL, `sessionSearchKey` TEXT NOT NULL, `resourceId` TEXT NOT NULL, `activityID` TEXT NOT NULL, `coinCount` INTEGER NOT NULL, FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_translationCoinConsumption_performanceId` ON `translationCoinConsumption` (`performanceId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_translationCoinConsumption_sessionSearchKey` ON `translationCoinConsumption` (`sessionSearchKey`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_translationCoinConsumption_resourceId` ON `translationCoinConsumption` (`resourceId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_translationCoinConsumption_activityID` ON `translationCoinConsumption` (`activityID`)");
        // Cascades from performance and is indexed by performanceId and sessionSearchKey. Nothing
        // here limits a performance to a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `performanceId` INTEGER NOT NULL, `sessionSearchKey` TEXT NOT NULL, `originalCoinCount` INTEGER NOT NULL, `translationPrice` INTEGER NOT NULL, `translationConsumptionCount` INTEGER NOT NULL, `translationFreeCount` INTEGER NOT NULL, FOREIGN KEY(`performanceId`) REFERENCES `performance`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_coin_performanceId` ON `coin` (`performanceId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_coin_sessionSearchKey` ON `coin` (`sessionSearchKey`)");
        // Records the identity string inside the file so later opens can check that the file was
        // built from this same schema. The inserted string must stay identical to the first string
        // passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a7cbca1ae06d17916819c68968c79300')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `realTimeEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `performance`");
        _db.execSQL("DROP TABLE IF EXISTS `activityAnswers`");
        _db.execSQL("DROP TABLE IF EXISTS `activityEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `sessionUserCache`");
        _db.execSQL("DROP TABLE IF EXISTS `sessionApiCache`");
        _db.execSQL("DROP TABLE IF EXISTS `activityIntroduce`");
        _db.execSQL("DROP TABLE IF EXISTS `translation`");
        _db.execSQL("DROP TABLE IF EXISTS `translationCoinConsumption`");
        _db.execSQL("DROP TABLE IF EXISTS `coin`");
        // mCallbacks is null when no callbacks were registered, so the loop is skipped. The
        // indexed loop visits callbacks in registration order.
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
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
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
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // means not part of it), default value and origin. Here only eventId has position 1,
        // matching PRIMARY KEY(eventId).
        final HashMap<String, TableInfo.Column> _columnsRealTimeEvent = new HashMap<String, TableInfo.Column>(13);
        _columnsRealTimeEvent.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("eventAction", new TableInfo.Column("eventAction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("eventFlag", new TableInfo.Column("eventFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("createdAtUsec", new TableInfo.Column("createdAtUsec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("lessonBlock", new TableInfo.Column("lessonBlock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("threadId", new TableInfo.Column("threadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("eventVersion", new TableInfo.Column("eventVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvent.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRealTimeEvent = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. This must mirror the clause in the CREATE statement for
        // equals to succeed.
        _foreignKeysRealTimeEvent.add(new TableInfo.ForeignKey("performance", "CASCADE", "NO ACTION",Arrays.asList("performanceId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRealTimeEvent = new HashSet<TableInfo.Index>(1);
        // A non-unique index on performanceId. Both its name and its column list must match the
        // CREATE INDEX statement above.
        _indicesRealTimeEvent.add(new TableInfo.Index("index_realTimeEvent_performanceId", false, Arrays.asList("performanceId")));
        final TableInfo _infoRealTimeEvent = new TableInfo("realTimeEvent", _columnsRealTimeEvent, _foreignKeysRealTimeEvent, _indicesRealTimeEvent);
        // Reads the live columns, foreign keys and indexes of the table from the open file. A
        // missing table yields an empty description, so the comparison fails rather than throwing.
        final TableInfo _existingRealTimeEvent = TableInfo.read(_db, "realTimeEvent");
        if (! _infoRealTimeEvent.equals(_existingRealTimeEvent)) {
          // The failure text names the table and its entity class and prints both shapes, which
          // makes a drifted column or index easy to spot.
          return new RoomOpenHelper.ValidationResult(false, "realTimeEvent(com.liulishuo.lingodarwin.session.cache.entity.RealTimeEvent).\n"
                  + " Expected:\n" + _infoRealTimeEvent + "\n"
                  + " Found:\n" + _existingRealTimeEvent);
        }
        // performance has no foreign keys or indexes of its own, so empty sets are compared. An
        // extra index added to the file by hand would make this check fail.
        final HashMap<String, TableInfo.Column> _columnsPerformance = new HashMap<String, TableInfo.Column>(13);
        _columnsPerformance.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("milestoneId", new TableInfo.Column("milestoneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("sessionKind", new TableInfo.Column("sessionKind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("startedAtUsec", new TableInfo.Column("startedAtUsec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("finishedAtUsec", new TableInfo.Column("finishedAtUsec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("eventVersion", new TableInfo.Column("eventVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("pfFlag", new TableInfo.Column("pfFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("sessionTimestampUsec", new TableInfo.Column("sessionTimestampUsec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPerformance.put("threadId", new TableInfo.Column("threadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPerformance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPerformance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPerformance = new TableInfo("performance", _columnsPerformance, _foreignKeysPerformance, _indicesPerformance);
        final TableInfo _existingPerformance = TableInfo.read(_db, "performance");
        if (! _infoPerformance.equals(_existingPerformance)) {
          return new RoomOpenHelper.ValidationResult(false, "performance(com.liulishuo.lingodarwin.session.cache.entity.Performance).\n"
                  + " Expected:\n" + _infoPerformance + "\n"
                  + " Found:\n" + _existingPerformance);
        }
        // id sits last among the columns here but still has primary-key position 1; comparison is
        // by column name, not by the order of the columns in the map.
        final HashMap<String, TableInfo.Column> _columnsActivityAnswers = new HashMap<String, TableInfo.Column>(12);
        _columnsActivityAnswers.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("activityCategory", new TableInfo.Column("activityCategory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("activityType", new TableInfo.Column("activityType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("isTimeout", new TableInfo.Column("isTimeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("indexInSession", new TableInfo.Column("indexInSession", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("timestampUsec", new TableInfo.Column("timestampUsec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("nestedAnswer", new TableInfo.Column("nestedAnswer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityAnswers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityAnswers = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysActivityAnswers.add(new TableInfo.ForeignKey("performance", "CASCADE", "NO ACTION",Arrays.asList("performanceId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesActivityAnswers = new HashSet<TableInfo.Index>(1);
        _indicesActivityAnswers.add(new TableInfo.Index("index_activityAnswers_performanceId", false, Arrays.asList("performanceId")));
        final TableInfo _infoActivityAnswers = new TableInfo("activityAnswers", _columnsActivityAnswers, _foreignKeysActivityAnswers, _indicesActivityAnswers);
        final TableInfo _existingActivityAnswers = TableInfo.read(_db, "activityAnswers");
        if (! _infoActivityAnswers.equals(_existingActivityAnswers)) {
          return new RoomOpenHelper.ValidationResult(false, "activityAnswers(com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer).\n"
                  + " Expected:\n" + _infoActivityAnswers + "\n"
                  + " Found:\n" + _existingActivityAnswers);
        }
        // type is the one column in this table registered with a not-null flag of false, matching
        // its CREATE clause, which has no NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsActivityEvent = new HashMap<String, TableInfo.Column>(14);
        _columnsActivityEvent.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("eventAction", new TableInfo.Column("eventAction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("eventFlag", new TableInfo.Column("eventFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("createdAtUsec", new TableInfo.Column("createdAtUsec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("threadId", new TableInfo.Column("threadId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("eventVersion", new TableInfo.Column("eventVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("uploaded", new TableInfo.Column("uploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityEvent.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityEvent = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysActivityEvent.add(new TableInfo.ForeignKey("performance", "CASCADE", "NO ACTION",Arrays.asList("performanceId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesActivityEvent = new HashSet<TableInfo.Index>(1);
        _indicesActivityEvent.add(new TableInfo.Index("index_activityEvent_performanceId", false, Arrays.asList("performanceId")));
        final TableInfo _infoActivityEvent = new TableInfo("activityEvent", _columnsActivityEvent, _foreignKeysActivityEvent, _indicesActivityEvent);
        final TableInfo _existingActivityEvent = TableInfo.read(_db, "activityEvent");
        if (! _infoActivityEvent.equals(_existingActivityEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "activityEvent(com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent).\n"
                  + " Expected:\n" + _infoActivityEvent + "\n"
                  + " Found:\n" + _existingActivityEvent);
        }
        // The primary-key positions 1 for sessionId and 2 for performanceId encode the order of
        // the composite key; swapping them would no longer match PRIMARY KEY(sessionId,
        // performanceId).
        final HashMap<String, TableInfo.Column> _columnsSessionUserCache = new HashMap<String, TableInfo.Column>(14);
        _columnsSessionUserCache.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("nextActivityIndex", new TableInfo.Column("nextActivityIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("lifeCount", new TableInfo.Column("lifeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("nextActivityLeftRetryTimes", new TableInfo.Column("nextActivityLeftRetryTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("originalCount", new TableInfo.Column("originalCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("recordRewardCount", new TableInfo.Column("recordRewardCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("timeRewardCount", new TableInfo.Column("timeRewardCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("streakRewardCount", new TableInfo.Column("streakRewardCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("streakTimes", new TableInfo.Column("streakTimes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("counters", new TableInfo.Column("counters", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("blackList", new TableInfo.Column("blackList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("isFirstAnswer", new TableInfo.Column("isFirstAnswer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionUserCache.put("collectedActivityIds", new TableInfo.Column("collectedActivityIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionUserCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSessionUserCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSessionUserCache = new TableInfo("sessionUserCache", _columnsSessionUserCache, _foreignKeysSessionUserCache, _indicesSessionUserCache);
        final TableInfo _existingSessionUserCache = TableInfo.read(_db, "sessionUserCache");
        if (! _infoSessionUserCache.equals(_existingSessionUserCache)) {
          return new RoomOpenHelper.ValidationResult(false, "sessionUserCache(com.liulishuo.lingodarwin.session.cache.entity.SessionUserCache).\n"
                  + " Expected:\n" + _infoSessionUserCache + "\n"
                  + " Found:\n" + _existingSessionUserCache);
        }
        // Nineteen columns, with positions 1 and 2 on sessionId and performanceId for the
        // composite key. pbString and srChunkingPbString are registered as nullable.
        final HashMap<String, TableInfo.Column> _columnsSessionApiCache = new HashMap<String, TableInfo.Column>(19);
        _columnsSessionApiCache.put("milestoneId", new TableInfo.Column("milestoneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("kind", new TableInfo.Column("kind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("sessionType", new TableInfo.Column("sessionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("audiosDurationSec", new TableInfo.Column("audiosDurationSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("sessionTimestampUsec", new TableInfo.Column("sessionTimestampUsec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("sessionDurationSec", new TableInfo.Column("sessionDurationSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("pbString", new TableInfo.Column("pbString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("life", new TableInfo.Column("life", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("explanationType", new TableInfo.Column("explanationType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("sessionModule", new TableInfo.Column("sessionModule", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("isZeroBasicContent", new TableInfo.Column("isZeroBasicContent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("expiresInSec", new TableInfo.Column("expiresInSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("srChunkingPbString", new TableInfo.Column("srChunkingPbString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessionApiCache.put("coinAmounts", new TableInfo.Column("coinAmounts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSessionApiCache = new HashSet<TableInfo.ForeignKey>(0);
        // The separate sessionId index is checked on top of the composite key's own index, so it
        // has to exist in the file under exactly this name.
        final HashSet<TableInfo.Index> _indicesSessionApiCache = new HashSet<TableInfo.Index>(1);
        _indicesSessionApiCache.add(new TableInfo.Index("index_sessionApiCache_sessionId", false, Arrays.asList("sessionId")));
        final TableInfo _infoSessionApiCache = new TableInfo("sessionApiCache", _columnsSessionApiCache, _foreignKeysSessionApiCache, _indicesSessionApiCache);
        final TableInfo _existingSessionApiCache = TableInfo.read(_db, "sessionApiCache");
        if (! _infoSessionApiCache.equals(_existingSessionApiCache)) {
          return new RoomOpenHelper.ValidationResult(false, "sessionApiCache(com.liulishuo.lingodarwin.session.cache.entity.SessionApiCache).\n"
                  + " Expected:\n" + _infoSessionApiCache + "\n"
                  + " Found:\n" + _existingSessionApiCache);
        }
        // Seven columns keyed by activityId alone.
        final HashMap<String, TableInfo.Column> _columnsActivityIntroduce = new HashMap<String, TableInfo.Column>(7);
        _columnsActivityIntroduce.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityIntroduce.put("milestoneId", new TableInfo.Column("milestoneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityIntroduce.put("intro", new TableInfo.Column("intro", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityIntroduce.put("subIntro", new TableInfo.Column("subIntro", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityIntroduce.put("imageURL", new TableInfo.Column("imageURL", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityIntroduce.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityIntroduce.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityIntroduce = new HashSet<TableInfo.ForeignKey>(1);
        // A two-column foreign key. Both column lists must keep the order sessionId, performanceId
        // on each side, or comparison with the live schema fails.
        _foreignKeysActivityIntroduce.add(new TableInfo.ForeignKey("sessionApiCache", "CASCADE", "NO ACTION",Arrays.asList("sessionId", "performanceId"), Arrays.asList("sessionId", "performanceId")));
        final HashSet<TableInfo.Index> _indicesActivityIntroduce = new HashSet<TableInfo.Index>(1);
        _indicesActivityIntroduce.add(new TableInfo.Index("index_activityIntroduce_activityId", false, Arrays.asList("activityId")));
        final TableInfo _infoActivityIntroduce = new TableInfo("activityIntroduce", _columnsActivityIntroduce, _foreignKeysActivityIntroduce, _indicesActivityIntroduce);
        final TableInfo _existingActivityIntroduce = TableInfo.read(_db, "activityIntroduce");
        if (! _infoActivityIntroduce.equals(_existingActivityIntroduce)) {
          return new RoomOpenHelper.ValidationResult(false, "activityIntroduce(com.liulishuo.lingodarwin.session.cache.entity.ActivityIntroduce).\n"
                  + " Expected:\n" + _infoActivityIntroduce + "\n"
                  + " Found:\n" + _existingActivityIntroduce);
        }
        // The same pattern as the other performance children, with three indexes expected.
        final HashMap<String, TableInfo.Column> _columnsTranslation = new HashMap<String, TableInfo.Column>(7);
        _columnsTranslation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslation.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslation.put("sessionSearchKey", new TableInfo.Column("sessionSearchKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslation.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslation.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslation.put("zhText", new TableInfo.Column("zhText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslation.put("isVideo", new TableInfo.Column("isVideo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslation = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTranslation.add(new TableInfo.ForeignKey("performance", "CASCADE", "NO ACTION",Arrays.asList("performanceId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTranslation = new HashSet<TableInfo.Index>(3);
        _indicesTranslation.add(new TableInfo.Index("index_translation_performanceId", false, Arrays.asList("performanceId")));
        _indicesTranslation.add(new TableInfo.Index("index_translation_sessionSearchKey", false, Arrays.asList("sessionSearchKey")));
        _indicesTranslation.add(new TableInfo.Index("index_translation_resourceId", false, Arrays.asList("resourceId")));
        final TableInfo _infoTranslation = new TableInfo("translation", _columnsTranslation, _foreignKeysTranslation, _indicesTranslation);
        final TableInfo _existingTranslation = TableInfo.read(_db, "translation");
        if (! _infoTranslation.equals(_existingTranslation)) {
          return new RoomOpenHelper.ValidationResult(false, "translation(com.liulishuo.lingodarwin.session.cache.entity.Translation).\n"
                  + " Expected:\n" + _infoTranslation + "\n"
                  + " Found:\n" + _existingTranslation);
        }
        // Six columns, and four indexes must all be present for a match.
        final HashMap<String, TableInfo.Column> _columnsTranslationCoinConsumption = new HashMap<String, TableInfo.Column>(6);
        _columnsTranslationCoinConsumption.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCoinConsumption.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCoinConsumption.put("sessionSearchKey", new TableInfo.Column("sessionSearchKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCoinConsumption.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCoinConsumption.put("activityID", new TableInfo.Column("activityID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranslationCoinConsumption.put("coinCount", new TableInfo.Column("coinCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranslationCoinConsumption = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTranslationCoinConsumption.add(new TableInfo.ForeignKey("performance", "CASCADE", "NO ACTION",Arrays.asList("performanceId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTranslationCoinConsumption = new HashSet<TableInfo.Index>(4);
        _indicesTranslationCoinConsumption.add(new TableInfo.Index("index_translationCoinConsumption_performanceId", false, Arrays.asList("performanceId")));
        _indicesTranslationCoinConsumption.add(new TableInfo.Index("index_translationCoinConsumption_sessionSearchKey", false, Arrays.asList("sessionSearchKey")));
        _indicesTranslationCoinConsumption.add(new TableInfo.Index("index_translationCoinConsumption_resourceId", false, Arrays.asList("resourceId")));
        _indicesTranslationCoinConsumption.add(new TableInfo.Index("index_translationCoinConsumption_activityID", false, Arrays.asList("activityID")));
        final TableInfo _infoTranslationCoinConsumption = new TableInfo("translationCoinConsumption", _columnsTranslationCoinConsumption, _foreignKeysTranslationCoinConsumption, _indicesTranslationCoinConsumption);
        final TableInfo _existingTranslationCoinConsumption = TableInfo.read(_db, "translationCoinConsumption");
        if (! _infoTranslationCoinConsumption.equals(_existingTranslationCoinConsumption)) {
          return new RoomOpenHelper.ValidationResult(false, "translationCoinConsumption(com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption).\n"
                  + " Expected:\n" + _infoTranslationCoinConsumption + "\n"
                  + " Found:\n" + _existingTranslationCoinConsumption);
        }
        // Seven columns and two indexes, cascading from performance.
        final HashMap<String, TableInfo.Column> _columnsCoin = new HashMap<String, TableInfo.Column>(7);
        _columnsCoin.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoin.put("performanceId", new TableInfo.Column("performanceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoin.put("sessionSearchKey", new TableInfo.Column("sessionSearchKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoin.put("originalCoinCount", new TableInfo.Column("originalCoinCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoin.put("translationPrice", new TableInfo.Column("translationPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoin.put("translationConsumptionCount", new TableInfo.Column("translationConsumptionCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoin.put("translationFreeCount", new TableInfo.Column("translationFreeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoin = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCoin.add(new TableInfo.ForeignKey("performance", "CASCADE", "NO ACTION",Arrays.asList("performanceId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCoin = new HashSet<TableInfo.Index>(2);
        _indicesCoin.add(new TableInfo.Index("index_coin_performanceId", false, Arrays.asList("performanceId")));
        _indicesCoin.add(new TableInfo.Index("index_coin_sessionSearchKey", false, Arrays.asList("sessionSearchKey")));
        final TableInfo _infoCoin = new TableInfo("coin", _columnsCoin, _foreignKeysCoin, _indicesCoin);
        final TableInfo _existingCoin = TableInfo.read(_db, "coin");
        if (! _infoCoin.equals(_existingCoin)) {
          return new RoomOpenHelper.ValidationResult(false, "coin(com.liulishuo.lingodarwin.session.cache.entity.Coin).\n"
                  + " Expected:\n" + _infoCoin + "\n"
                  + " Found:\n" + _existingCoin);
        }
        // Reached only when all ten tables matched their expected shapes; no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "a7cbca1ae06d17916819c68968c79300", "8e3c153e3285e12ef396228b161ba89f");
    // Passes the context, file name and the callback above to the open-helper configuration; name
    // is taken from the database configuration unchanged.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses whichever factory the database configuration was built with, so the returned helper may
    // come from the platform SQLite or from another implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "realTimeEvent","performance","activityAnswers","activityEvent","sessionUserCache","sessionApiCache","activityIntroduce","translation","translationCoinConsumption","coin");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless main-thread queries were allowed for this
    // database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On SDK levels from LOLLIPOP onward, foreign-key checks are deferred inside the transaction.
    // Below that, enforcement is switched off around the whole clear instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferral holds constraint checks until commit, so a partly cleared state cannot abort a
        // DELETE. By commit every table is empty, so no check can fail.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With enforcement on, deleting performance rows also removes matching child rows, and
      // sessionApiCache deletes reach activityIntroduce. With enforcement off, nothing cascades,
      // but every table is still deleted explicitly, so the end state is the same either way.
      _db.execSQL("DELETE FROM `realTimeEvent`");
      _db.execSQL("DELETE FROM `performance`");
      _db.execSQL("DELETE FROM `activityAnswers`");
      _db.execSQL("DELETE FROM `activityEvent`");
      _db.execSQL("DELETE FROM `sessionUserCache`");
      _db.execSQL("DELETE FROM `sessionApiCache`");
      _db.execSQL("DELETE FROM `activityIntroduce`");
      _db.execSQL("DELETE FROM `translation`");
      _db.execSQL("DELETE FROM `translationCoinConsumption`");
      _db.execSQL("DELETE FROM `coin`");
      // Marks the transaction for commit. If any DELETE throws, this is skipped and endTransaction
      // rolls everything back, leaving all tables as they were.
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure, so the transaction is always closed and, on older SDKs, enforcement
      // is switched back on.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller still holds an outer transaction,
      // compaction is skipped rather than raising an error.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RealTimeEventDao realTimeEventDao() {
    if (realTimeEventDao != null) {
      return realTimeEventDao;
    } else {
      synchronized(this) {
        if(realTimeEventDao == null) {
          realTimeEventDao = new RealTimeEventDaoImpl(this);
        }
        return realTimeEventDao;
      }
    }
  }

  @Override
  public PerformanceDao performanceDao() {
    if (performanceDao != null) {
      return performanceDao;
    } else {
      synchronized(this) {
        if(performanceDao == null) {
          performanceDao = new PerformanceDaoImpl(this);
        }
        return performanceDao;
      }
    }
  }

  @Override
  public ActivityEventDao activityEventDao() {
    if (activityEventDao != null) {
      return activityEventDao;
    } else {
      synchronized(this) {
        if(activityEventDao == null) {
          activityEventDao = new ActivityEventDaoImpl(this);
        }
        return activityEventDao;
      }
    }
  }

  @Override
  public ActivityAnswerDao activityAnswerDao() {
    if (activityAnswerDao != null) {
      return activityAnswerDao;
    } else {
      synchronized(this) {
        if(activityAnswerDao == null) {
          activityAnswerDao = new ActivityAnswerDaoImpl(this);
        }
        return activityAnswerDao;
      }
    }
  }

  @Override
  public SessionUserCacheDao sessionUserCacheDao() {
    if (sessionUserCacheDao != null) {
      return sessionUserCacheDao;
    } else {
      synchronized(this) {
        if(sessionUserCacheDao == null) {
          sessionUserCacheDao = new SessionUserCacheDaoImpl(this);
        }
        return sessionUserCacheDao;
      }
    }
  }

  @Override
  public SessionApiCacheDao sessionApiCacheDao() {
    if (sessionApiCacheDao != null) {
      return sessionApiCacheDao;
    } else {
      synchronized(this) {
        if(sessionApiCacheDao == null) {
          sessionApiCacheDao = new SessionApiCacheDaoImpl(this);
        }
        return sessionApiCacheDao;
      }
    }
  }

  @Override
  public TranslationDao translationDao() {
    if (translationDao != null) {
      return translationDao;
    } else {
      synchronized(this) {
        if(translationDao == null) {
          translationDao = new TranslationDaoImpl(this);
        }
        return translationDao;
      }
    }
  }

  @Override
  public TranslationCoinConsumptionDao translationCoinConsumptionDao() {
    if (translationCoinConsumptionDao != null) {
      return translationCoinConsumptionDao;
    } else {
      synchronized(this) {
        if(translationCoinConsumptionDao == null) {
          translationCoinConsumptionDao = new TranslationCoinConsumptionDaoImpl(this);
        }
        return translationCoinConsumptionDao;
      }
    }
  }

  @Override
  public CoinDao coinDao() {
    if (coinDao != null) {
      return coinDao;
    } else {
      synchronized(this) {
        if(coinDao == null) {
          coinDao = new CoinDaoImpl(this);
        }
        return coinDao;
      }
    }
  }
}
