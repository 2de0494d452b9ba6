/*
 * Opens and maintains a nine-table SQLite store for course data through Room, and hands out one
 * shared DAO object per table group. The Room runtime calls createOpenHelper and
 * createInvalidationTracker when the database is built. On open, the nested RoomOpenHelper
 * delegate creates the tables on a fresh file, checks every table's actual shape against the
 * expected one, then records the connection and starts change tracking. The DAO getters create
 * their implementations lazily against this instance, and clearAllTables empties every table in
 * one transaction and then compacts the file.
 */
package com.liulishuo.overlord.corecourse.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.liulishuo.overlord.corecourse.db.dao.CcEventDao;
import com.liulishuo.overlord.corecourse.db.dao.CcEventDaoImpl;
import com.liulishuo.overlord.corecourse.db.dao.CcEventsDao;
import com.liulishuo.overlord.corecourse.db.dao.CCEventsDaoImpl;
import com.liulishuo.overlord.corecourse.db.dao.GlossaryUploadDao;
import com.liulishuo.overlord.corecourse.db.dao.GlossaryUploadDaoImpl;
import com.liulishuo.overlord.corecourse.db.dao.LessonUploadDao;
import com.liulishuo.overlord.corecourse.db.dao.LessonUploadDaoImpl;
import com.liulishuo.overlord.corecourse.db.dao.PracticeMistakeUploadDao;
import com.liulishuo.overlord.corecourse.db.dao.PracticeMistakeUploadDaoImpl;
import com.liulishuo.overlord.corecourse.db.dao.StudyLessonDao;
import com.liulishuo.overlord.corecourse.db.dao.StudyLessonDaoImpl;
import com.liulishuo.overlord.corecourse.db.dao.UnitJsonDao;
import com.liulishuo.overlord.corecourse.db.dao.UnitJsonDaoImpl;
import com.liulishuo.overlord.corecourse.db.dao.KsScoreDao;
import com.liulishuo.overlord.corecourse.db.dao.KsScoreDaoImpl;
import com.liulishuo.overlord.corecourse.db.dao.RealTimeEventDao;
import com.liulishuo.overlord.corecourse.db.dao.RealTimeEventDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class: it fixes the table definitions, the schema check and the DAO wiring for
 * CCDatabase. Each DAO field below is filled at most once by its getter using double-checked
 * locking. The fields are volatile so that a thread reading a non-null value outside the lock sees
 * a fully built object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CCDatabase_Impl extends CCDatabase {
  // Holds the shared UnitJsonDao; it stays null until unitJsonDao() is first called, and the same
  // applies to each DAO field that follows.
  private volatile UnitJsonDao _unitJsonDao;

  private volatile KsScoreDao _ksScoreDao;

  private volatile CcEventDao _ccEventDao;

  private volatile CcEventsDao _ccEventsDao;

  private volatile RealTimeEventDao _realTimeEventDao;

  private volatile GlossaryUploadDao _glossaryUploadDao;

  private volatile LessonUploadDao _lessonUploadDao;

  private volatile StudyLessonDao _studyLessonDao;

  private volatile PracticeMistakeUploadDao _practiceMistakeUploadDao;

  // Builds the SQLite open helper whose callback runs creation, validation and open logic for
  // schema version 1. The result goes back to the Room runtime and is later reached through
  // getOpenHelper(), as clearAllTables does.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 1. The first string passed after it must match the
    // value that createAllTables writes into room_master_table. When the file is opened,
    // RoomOpenHelper compares the stored value with it, so editing one string without the other
    // makes an existing file fail that check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only on a brand-new database file; IF NOT EXISTS keeps each statement harmless if a
      // table is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Upload tables use an AUTOINCREMENT integer _id, so a rowid is never reused, even after
        // rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CCGlossaryUploadData` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uploadData` TEXT NOT NULL, `userKey` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CCLessonUploadData` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lessonId` TEXT NOT NULL, `uploadData` TEXT NOT NULL, `userKey` TEXT NOT NULL)");
        // lessonId is INTEGER here but TEXT in CCLessonUploadData, and the schema check below
        // expects these same types.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CCPracticeMistakeUploadData` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lessonId` INTEGER NOT NULL, `uploadData` TEXT NOT NULL, `userKey` TEXT NOT NULL)");
        // Unlike the upload tables, this key column is named id rather than _id; the validation
        // map for CCStudyLesson must use the same name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CCStudyLesson` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day` TEXT NOT NULL, `lessonId` TEXT NOT NULL, `times` INTEGER NOT NULL)");
        // Keyed by the text unitId, so a second insert with the same unitId conflicts with the
        // first row instead of adding a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CCUnitJson` (`unitId` TEXT NOT NULL, `level` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `json` TEXT NOT NULL, `etag` TEXT NOT NULL, PRIMARY KEY(`unitId`))");
        // The REAL column score is the primary key, so each distinct score value can appear in
        // only one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KsScores` (`score` REAL NOT NULL, `floor` INTEGER NOT NULL, `ceiling` INTEGER NOT NULL, PRIMARY KEY(`score`))");
        // Composite primary key: a row is unique by the pair (eventId, eventsId), and the same
        // eventId may repeat under different eventsId values. Only activityId, recordScores,
        // sequenceInput, sequenceResult, dictationInput, dictationResult, sentenceResult and
        // withSrChunk may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CCEvent` (`eventId` TEXT NOT NULL, `eventsId` TEXT NOT NULL, `eventsType` INTEGER NOT NULL, `preEventId` TEXT NOT NULL, `eventType` INTEGER NOT NULL, `eventAction` INTEGER NOT NULL, `eventFlag` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `lessonBlock` INTEGER NOT NULL, `groupId` TEXT NOT NULL, `activityId` TEXT, `activityType` INTEGER NOT NULL, `number` INTEGER NOT NULL, `opsResult` INTEGER NOT NULL, `score` REAL NOT NULL, `recordScores` TEXT, `sequenceInput` TEXT, `sequenceResult` INTEGER, `dictationInput` TEXT, `dictationResult` INTEGER, `sentenceResult` TEXT, `withSrChunk` INTEGER, `lessonType` INTEGER NOT NULL, `userKey` TEXT NOT NULL, PRIMARY KEY(`eventId`, `eventsId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CCEvents` (`id` TEXT NOT NULL, `courseId` TEXT, `levelId` TEXT, `unitId` TEXT, `variationId` TEXT, `lessonId` TEXT, `lessonType` INTEGER NOT NULL, `lessonKind` INTEGER NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER NOT NULL, `courseType` INTEGER NOT NULL, `eventVersion` INTEGER NOT NULL, `algorithmVersion` TEXT, `totalScore` REAL NOT NULL, `score` REAL NOT NULL, `speakingScore` REAL NOT NULL, `speakingTotalScore` REAL NOT NULL, `nonSpeakingScore` REAL NOT NULL, `nonSpeakingTotalScore` REAL NOT NULL, `userKey` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RealTimeEvents` (`id` TEXT NOT NULL, `courseId` TEXT, `courseType` INTEGER NOT NULL, `userKey` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Bookkeeping table for the open helper itself; it is not listed in the invalidation
        // tracker or cleared by clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so re-running creation
        // overwrites the stored value instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13c334f264422b74b4e5b0a057d461cf')");
      }

      // Drops the nine data tables and leaves room_master_table in place; registered callbacks are
      // told afterwards so they can react to the data loss.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CCGlossaryUploadData`");
        _db.execSQL("DROP TABLE IF EXISTS `CCLessonUploadData`");
        _db.execSQL("DROP TABLE IF EXISTS `CCPracticeMistakeUploadData`");
        _db.execSQL("DROP TABLE IF EXISTS `CCStudyLesson`");
        _db.execSQL("DROP TABLE IF EXISTS `CCUnitJson`");
        _db.execSQL("DROP TABLE IF EXISTS `KsScores`");
        _db.execSQL("DROP TABLE IF EXISTS `CCEvent`");
        _db.execSQL("DROP TABLE IF EXISTS `CCEvents`");
        _db.execSQL("DROP TABLE IF EXISTS `RealTimeEvents`");
        // mCallbacks can be null when no callbacks were registered, so each loop over it checks
        // for null first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a fresh file and forwards to every registered callback, in
      // registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called once the file is open and valid. The connection is stored and the change tracker is
      // set up before any callback runs, so callbacks can already query through this database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is the connection that the rest of the database class works with from this
        // point on.
        mDatabase = _db;
        // Prepares the tracker built in createInvalidationTracker on this connection; observers of
        // the nine tables depend on this step.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step and removes FTS sync triggers through DBUtil so that
      // migrations can alter tables freely.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to run after a migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table in turn. An expected TableInfo is built from column maps, the actual one
      // is read from the file with TableInfo.read, and the first mismatch stops the check with a
      // failure naming that table and showing both versions. Example: if
      // CCPracticeMistakeUploadData.lessonId were TEXT on disk, the check would return false at
      // the third table and never look at the rest.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Map capacity equals the column count: three here, matching the three columns in the
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCCGlossaryUploadData = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, SQL type, NOT NULL flag, position in the primary key (0 means
        // not part of it) and default value (none here).
        _columnsCCGlossaryUploadData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCGlossaryUploadData.put("uploadData", new TableInfo.Column("uploadData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCGlossaryUploadData.put("userKey", new TableInfo.Column("userKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are declared, so both sets stay empty; the on-disk table must
        // also have none or the comparison fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCCGlossaryUploadData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCCGlossaryUploadData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCCGlossaryUploadData = new TableInfo("CCGlossaryUploadData", _columnsCCGlossaryUploadData, _foreignKeysCCGlossaryUploadData, _indicesCCGlossaryUploadData);
        // Reads the real column, key and index layout of the table from the open file.
        final TableInfo _existingCCGlossaryUploadData = TableInfo.read(_db, "CCGlossaryUploadData");
        // TableInfo equality compares names, columns, foreign keys and indices, so any drift
        // between the CREATE statement and these maps shows up here.
        if (! _infoCCGlossaryUploadData.equals(_existingCCGlossaryUploadData)) {
          return new RoomOpenHelper.ValidationResult(false, "CCGlossaryUploadData(com.liulishuo.overlord.corecourse.db.entity.CCGlossaryUploadData).\n"
                  + " Expected:\n" + _infoCCGlossaryUploadData + "\n"
                  + " Found:\n" + _existingCCGlossaryUploadData);
        }
        // CCLessonUploadData: four columns, with lessonId as a non-null TEXT column.
        final HashMap<String, TableInfo.Column> _columnsCCLessonUploadData = new HashMap<String, TableInfo.Column>(4);
        _columnsCCLessonUploadData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCLessonUploadData.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCLessonUploadData.put("uploadData", new TableInfo.Column("uploadData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCLessonUploadData.put("userKey", new TableInfo.Column("userKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCCLessonUploadData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCCLessonUploadData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCCLessonUploadData = new TableInfo("CCLessonUploadData", _columnsCCLessonUploadData, _foreignKeysCCLessonUploadData, _indicesCCLessonUploadData);
        final TableInfo _existingCCLessonUploadData = TableInfo.read(_db, "CCLessonUploadData");
        if (! _infoCCLessonUploadData.equals(_existingCCLessonUploadData)) {
          return new RoomOpenHelper.ValidationResult(false, "CCLessonUploadData(com.liulishuo.overlord.corecourse.db.entity.CCLessonUploadData).\n"
                  + " Expected:\n" + _infoCCLessonUploadData + "\n"
                  + " Found:\n" + _existingCCLessonUploadData);
        }
        // CCPracticeMistakeUploadData: same layout as the lesson uploads except that lessonId is
        // INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCCPracticeMistakeUploadData = new HashMap<String, TableInfo.Column>(4);
        _columnsCCPracticeMistakeUploadData.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCPracticeMistakeUploadData.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCPracticeMistakeUploadData.put("uploadData", new TableInfo.Column("uploadData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCPracticeMistakeUploadData.put("userKey", new TableInfo.Column("userKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCCPracticeMistakeUploadData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCCPracticeMistakeUploadData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCCPracticeMistakeUploadData = new TableInfo("CCPracticeMistakeUploadData", _columnsCCPracticeMistakeUploadData, _foreignKeysCCPracticeMistakeUploadData, _indicesCCPracticeMistakeUploadData);
        final TableInfo _existingCCPracticeMistakeUploadData = TableInfo.read(_db, "CCPracticeMistakeUploadData");
        if (! _infoCCPracticeMistakeUploadData.equals(_existingCCPracticeMistakeUploadData)) {
          return new RoomOpenHelper.ValidationResult(false, "CCPracticeMistakeUploadData(com.liulishuo.overlord.corecourse.db.entity.CCPracticeMistakeUploadData).\n"
                  + " Expected:\n" + _infoCCPracticeMistakeUploadData + "\n"
                  + " Found:\n" + _existingCCPracticeMistakeUploadData);
        }
        // CCStudyLesson: the key column is id, and times is a non-null INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCCStudyLesson = new HashMap<String, TableInfo.Column>(4);
        _columnsCCStudyLesson.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCStudyLesson.put("day", new TableInfo.Column("day", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCStudyLesson.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCStudyLesson.put("times", new TableInfo.Column("times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCCStudyLesson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCCStudyLesson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCCStudyLesson = new TableInfo("CCStudyLesson", _columnsCCStudyLesson, _foreignKeysCCStudyLesson, _indicesCCStudyLesson);
        final TableInfo _existingCCStudyLesson = TableInfo.read(_db, "CCStudyLesson");
        if (! _infoCCStudyLesson.equals(_existingCCStudyLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "CCStudyLesson(com.liulishuo.overlord.corecourse.db.entity.CCStudyLesson).\n"
                  + " Expected:\n" + _infoCCStudyLesson + "\n"
                  + " Found:\n" + _existingCCStudyLesson);
        }
        // CCUnitJson: unitId is the only key column (position 1), and all five columns are
        // non-null.
        final HashMap<String, TableInfo.Column> _columnsCCUnitJson = new HashMap<String, TableInfo.Column>(5);
        _columnsCCUnitJson.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCUnitJson.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCUnitJson.put("unit", new TableInfo.Column("unit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCUnitJson.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCUnitJson.put("etag", new TableInfo.Column("etag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCCUnitJson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCCUnitJson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCCUnitJson = new TableInfo("CCUnitJson", _columnsCCUnitJson, _foreignKeysCCUnitJson, _indicesCCUnitJson);
        final TableInfo _existingCCUnitJson = TableInfo.read(_db, "CCUnitJson");
        if (! _infoCCUnitJson.equals(_existingCCUnitJson)) {
          return new RoomOpenHelper.ValidationResult(false, "CCUnitJson(com.liulishuo.overlord.corecourse.db.entity.CCUnitJson).\n"
                  + " Expected:\n" + _infoCCUnitJson + "\n"
                  + " Found:\n" + _existingCCUnitJson);
        }
        // KsScores: score is a REAL key; floor and ceiling are non-null INTEGERs.
        final HashMap<String, TableInfo.Column> _columnsKsScores = new HashMap<String, TableInfo.Column>(3);
        _columnsKsScores.put("score", new TableInfo.Column("score", "REAL", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKsScores.put("floor", new TableInfo.Column("floor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKsScores.put("ceiling", new TableInfo.Column("ceiling", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKsScores = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKsScores = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKsScores = new TableInfo("KsScores", _columnsKsScores, _foreignKeysKsScores, _indicesKsScores);
        final TableInfo _existingKsScores = TableInfo.read(_db, "KsScores");
        if (! _infoKsScores.equals(_existingKsScores)) {
          // The text in parentheses names the entity type for this table (KsScoresInfo); it only
          // feeds the failure message.
          return new RoomOpenHelper.ValidationResult(false, "KsScores(com.liulishuo.overlord.corecourse.db.entity.KsScoresInfo).\n"
                  + " Expected:\n" + _infoKsScores + "\n"
                  + " Found:\n" + _existingKsScores);
        }
        // CCEvent has 24 columns, hence the map capacity of 24.
        final HashMap<String, TableInfo.Column> _columnsCCEvent = new HashMap<String, TableInfo.Column>(24);
        // Key positions 1 and 2 on eventId and eventsId mirror the PRIMARY KEY(eventId, eventsId)
        // order; swapping them would make validation fail.
        _columnsCCEvent.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("eventsId", new TableInfo.Column("eventsId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("eventsType", new TableInfo.Column("eventsType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("preEventId", new TableInfo.Column("preEventId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("eventAction", new TableInfo.Column("eventAction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("eventFlag", new TableInfo.Column("eventFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("lessonBlock", new TableInfo.Column("lessonBlock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false marks a nullable column, matching activityId having no NOT NULL in the CREATE
        // statement.
        _columnsCCEvent.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("activityType", new TableInfo.Column("activityType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("opsResult", new TableInfo.Column("opsResult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("recordScores", new TableInfo.Column("recordScores", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("sequenceInput", new TableInfo.Column("sequenceInput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("sequenceResult", new TableInfo.Column("sequenceResult", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("dictationInput", new TableInfo.Column("dictationInput", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("dictationResult", new TableInfo.Column("dictationResult", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("sentenceResult", new TableInfo.Column("sentenceResult", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("withSrChunk", new TableInfo.Column("withSrChunk", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("lessonType", new TableInfo.Column("lessonType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvent.put("userKey", new TableInfo.Column("userKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCCEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCCEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCCEvent = new TableInfo("CCEvent", _columnsCCEvent, _foreignKeysCCEvent, _indicesCCEvent);
        final TableInfo _existingCCEvent = TableInfo.read(_db, "CCEvent");
        if (! _infoCCEvent.equals(_existingCCEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "CCEvent(com.liulishuo.overlord.corecourse.db.entity.CCEventInfo).\n"
                  + " Expected:\n" + _infoCCEvent + "\n"
                  + " Found:\n" + _existingCCEvent);
        }
        // CCEvents: 20 columns with the text id as the only key; course, level, unit, variation,
        // lesson and algorithmVersion fields may be null.
        final HashMap<String, TableInfo.Column> _columnsCCEvents = new HashMap<String, TableInfo.Column>(20);
        _columnsCCEvents.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("levelId", new TableInfo.Column("levelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("unitId", new TableInfo.Column("unitId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("variationId", new TableInfo.Column("variationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("lessonId", new TableInfo.Column("lessonId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("lessonType", new TableInfo.Column("lessonType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("lessonKind", new TableInfo.Column("lessonKind", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("startedAt", new TableInfo.Column("startedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("finishedAt", new TableInfo.Column("finishedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("courseType", new TableInfo.Column("courseType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("eventVersion", new TableInfo.Column("eventVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("algorithmVersion", new TableInfo.Column("algorithmVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("totalScore", new TableInfo.Column("totalScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("score", new TableInfo.Column("score", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("speakingScore", new TableInfo.Column("speakingScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("speakingTotalScore", new TableInfo.Column("speakingTotalScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("nonSpeakingScore", new TableInfo.Column("nonSpeakingScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("nonSpeakingTotalScore", new TableInfo.Column("nonSpeakingTotalScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCCEvents.put("userKey", new TableInfo.Column("userKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCCEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCCEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCCEvents = new TableInfo("CCEvents", _columnsCCEvents, _foreignKeysCCEvents, _indicesCCEvents);
        final TableInfo _existingCCEvents = TableInfo.read(_db, "CCEvents");
        if (! _infoCCEvents.equals(_existingCCEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "CCEvents(com.liulishuo.overlord.corecourse.db.entity.CCEventsInfo).\n"
                  + " Expected:\n" + _infoCCEvents + "\n"
                  + " Found:\n" + _existingCCEvents);
        }
        // RealTimeEvents: four columns keyed by text id, where only courseId may be null.
        final HashMap<String, TableInfo.Column> _columnsRealTimeEvents = new HashMap<String, TableInfo.Column>(4);
        _columnsRealTimeEvents.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvents.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvents.put("courseType", new TableInfo.Column("courseType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRealTimeEvents.put("userKey", new TableInfo.Column("userKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRealTimeEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRealTimeEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRealTimeEvents = new TableInfo("RealTimeEvents", _columnsRealTimeEvents, _foreignKeysRealTimeEvents, _indicesRealTimeEvents);
        final TableInfo _existingRealTimeEvents = TableInfo.read(_db, "RealTimeEvents");
        if (! _infoRealTimeEvents.equals(_existingRealTimeEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "RealTimeEvents(com.liulishuo.overlord.corecourse.db.entity.RealTimeEventsInfo).\n"
                  + " Expected:\n" + _infoRealTimeEvents + "\n"
                  + " Found:\n" + _existingRealTimeEvents);
        }
        // Reached only when all nine tables matched, so the open can go on to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "13c334f264422b74b4e5b0a057d461cf", "f760ffc87dab80021821facdf76a8e10");
    // Wraps the callback into a SQLite configuration that uses the context and file name taken
    // from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite backend is chosen by whoever built
    // the database, not by this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Creates the tracker that reports writes to the listed tables to observers.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table here has a shadow table and no views are defined.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only tables named here are observed; a new table also needs its name added here, or queries
    // observing it will not refresh after writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CCGlossaryUploadData","CCLessonUploadData","CCPracticeMistakeUploadData","CCStudyLesson","CCUnitJson","KsScores","CCEvent","CCEvents","RealTimeEvents");
  }

  // Deletes all rows from the nine data tables in a single transaction, then checkpoints and
  // vacuums the file. Deleting rows does not reset the AUTOINCREMENT counters, so ids on the
  // upload and study tables keep rising afterwards.
  @Override
  public void clearAllTables() {
    // Fails fast on the main thread, because the deletes and the VACUUM block while they touch the
    // disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the database class rather than _db directly, so its
      // transaction state stays consistent with the DAOs.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CCGlossaryUploadData`");
      _db.execSQL("DELETE FROM `CCLessonUploadData`");
      _db.execSQL("DELETE FROM `CCPracticeMistakeUploadData`");
      _db.execSQL("DELETE FROM `CCStudyLesson`");
      _db.execSQL("DELETE FROM `CCUnitJson`");
      _db.execSQL("DELETE FROM `KsScores`");
      _db.execSQL("DELETE FROM `CCEvent`");
      _db.execSQL("DELETE FROM `CCEvents`");
      _db.execSQL("DELETE FROM `RealTimeEvents`");
      // Only reached if every DELETE succeeded; if any DELETE throws, endTransaction rolls all
      // nine back.
      super.setTransactionSuccessful();
    } finally {
      // The steps in finally run even after a failed DELETE, so the checkpoint and VACUUM still
      // happen on the rolled-back state.
      super.endTransaction();
      // A FULL checkpoint copies pending write-ahead-log pages into the main file; the returned
      // cursor is closed at once because its rows are not used.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when the caller is not in an
      // outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Returns the single UnitJsonDaoImpl for this database. The first check skips the lock once the
  // object exists, and the second check inside the lock stops two racing threads from each
  // building one. The other DAO getters below follow the same pattern.
  @Override
  public UnitJsonDao unitJsonDao() {
    // Fast path: reading the volatile field without locking is enough once it is non-null.
    if (_unitJsonDao != null) {
      return _unitJsonDao;
    } else {
      // Locks on the database instance, so every DAO getter shares one lock.
      synchronized(this) {
        // Checked again because another thread may have filled the field while this one waited for
        // the lock.
        if(_unitJsonDao == null) {
          _unitJsonDao = new UnitJsonDaoImpl(this);
        }
        return _unitJsonDao;
      }
    }
  }

  // The method is named ksScoresDao but returns the KsScoreDao held in _ksScoreDao.
  @Override
  public KsScoreDao ksScoresDao() {
    if (_ksScoreDao != null) {
      return _ksScoreDao;
    } else {
      synchronized(this) {
        if(_ksScoreDao == null) {
          _ksScoreDao = new KsScoreDaoImpl(this);
        }
        return _ksScoreDao;
      }
    }
  }

  @Override
  public CcEventDao ccEventDao() {
    if (_ccEventDao != null) {
      return _ccEventDao;
    } else {
      synchronized(this) {
        if(_ccEventDao == null) {
          _ccEventDao = new CcEventDaoImpl(this);
        }
        return _ccEventDao;
      }
    }
  }

  // The interface CcEventsDao is backed by the class CCEventsDaoImpl, which is built lazily on
  // first call like the others.
  @Override
  public CcEventsDao ccEventsDao() {
    if (_ccEventsDao != null) {
      return _ccEventsDao;
    } else {
      synchronized(this) {
        if(_ccEventsDao == null) {
          _ccEventsDao = new CCEventsDaoImpl(this);
        }
        return _ccEventsDao;
      }
    }
  }

  // Returns the RealTimeEventDao; the method name realTimeEventsDao is what callers of CCDatabase
  // use.
  @Override
  public RealTimeEventDao realTimeEventsDao() {
    if (_realTimeEventDao != null) {
      return _realTimeEventDao;
    } else {
      synchronized(this) {
        if(_realTimeEventDao == null) {
          _realTimeEventDao = new RealTimeEventDaoImpl(this);
        }
        return _realTimeEventDao;
      }
    }
  }

  // Same lazy, lock-on-this creation, here for GlossaryUploadDaoImpl.
  @Override
  public GlossaryUploadDao glossaryUploadDao() {
    if (_glossaryUploadDao != null) {
      return _glossaryUploadDao;
    } else {
      synchronized(this) {
        if(_glossaryUploadDao == null) {
          _glossaryUploadDao = new GlossaryUploadDaoImpl(this);
        }
        return _glossaryUploadDao;
      }
    }
  }

  // Same lazy, lock-on-this creation, here for LessonUploadDaoImpl.
  @Override
  public LessonUploadDao lessonUploadDao() {
    if (_lessonUploadDao != null) {
      return _lessonUploadDao;
    } else {
      synchronized(this) {
        if(_lessonUploadDao == null) {
          _lessonUploadDao = new LessonUploadDaoImpl(this);
        }
        return _lessonUploadDao;
      }
    }
  }

  // Same lazy, lock-on-this creation, here for StudyLessonDaoImpl.
  @Override
  public StudyLessonDao studyLessonDao() {
    if (_studyLessonDao != null) {
      return _studyLessonDao;
    } else {
      synchronized(this) {
        if(_studyLessonDao == null) {
          _studyLessonDao = new StudyLessonDaoImpl(this);
        }
        return _studyLessonDao;
      }
    }
  }

  // Last of the getters; PracticeMistakeUploadDaoImpl is created once, and every later call
  // returns the same object.
  @Override
  public PracticeMistakeUploadDao practiceMistakeUploadDao() {
    if (_practiceMistakeUploadDao != null) {
      return _practiceMistakeUploadDao;
    } else {
      synchronized(this) {
        if(_practiceMistakeUploadDao == null) {
          _practiceMistakeUploadDao = new PracticeMistakeUploadDaoImpl(this);
        }
        return _practiceMistakeUploadDao;
      }
    }
  }
}
