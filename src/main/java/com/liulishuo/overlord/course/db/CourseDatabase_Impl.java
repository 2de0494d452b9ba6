/*
 * Implements the course database on Room over nine tables: Course, Lesson, PrepareLesson, Unit,
 * UserActivity, UserCourse, UserDialogAudio, UserUnit and MyCurriculumTable. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops and validates exactly these tables.
 * createInvalidationTracker names the same nine tables for change observation. clearAllTables
 * empties them in one transaction. The DAO getters hand out one lazily built implementation per
 * interface, each constructed with this database. The delegate's onOpen stores the opened
 * connection in the inherited mDatabase and starts the tracker, so any table list, CREATE
 * statement or validation entry changed here has to be changed in all three places together.
 */
package com.liulishuo.overlord.course.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.liulishuo.overlord.course.db.dao.CourseDao;
import com.liulishuo.overlord.course.db.dao.CourseDaoImpl;
import com.liulishuo.overlord.course.db.dao.LessonDao;
import com.liulishuo.overlord.course.db.dao.LessonDaoImpl;
import com.liulishuo.overlord.course.db.dao.MyCurriculumDao;
import com.liulishuo.overlord.course.db.dao.MyCurriculumDaoImpl;
import com.liulishuo.overlord.course.db.dao.PrepareLessonDao;
import com.liulishuo.overlord.course.db.dao.PrepareLessonDaoImpl;
import com.liulishuo.overlord.course.db.dao.UnitDao;
import com.liulishuo.overlord.course.db.dao.UnitDaoImpl;
import com.liulishuo.overlord.course.db.dao.UserActivityDao;
import com.liulishuo.overlord.course.db.dao.UserActivityDaoImpl;
import com.liulishuo.overlord.course.db.dao.UserCourseDao;
import com.liulishuo.overlord.course.db.dao.UserCourseDaoImpl;
import com.liulishuo.overlord.course.db.dao.UserDialogAudioDao;
import com.liulishuo.overlord.course.db.dao.UserDialogAudioDaoImpl;
import com.liulishuo.overlord.course.db.dao.UserUnitDao;
import com.liulishuo.overlord.course.db.dao.UserUnitDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class; each of its nine DAO fields stays null until its getter is first called
 * and then keeps that one instance for the life of this database object.
 */
@SuppressWarnings("unchecked")
public final class CourseDatabase_Impl extends CourseDatabase {
  /**
   * volatile lets the getters read these fields without a lock, so a thread that sees a non-null
   * value also sees a fully constructed DAO published under the lock.
   */
  private volatile CourseDao _courseDao;

  private volatile LessonDao _lessonDao;

  private volatile PrepareLessonDao _prepareLessonDao;

  private volatile UnitDao _unitDao;

  private volatile UserActivityDao _userActivityDao;

  private volatile UserCourseDao _userCourseDao;

  private volatile UserDialogAudioDao _userDialogAudioDao;

  private volatile UserUnitDao _userUnitDao;

  /**
   * Backs getMyCurriculumDao and follows the same null-until-first-use rule as the other DAO
   * fields.
   */
  private volatile MyCurriculumDao _myCurriculumDao;

  /**
   * Builds the low-level open helper: the RoomOpenHelper callback below decides on each open
   * whether to create, migrate or validate the schema, and the factory from the configuration
   * turns it into the actual helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate reports schema version 1, and the two hash strings passed after it are what
    // RoomOpenHelper checks against the database file on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Course is keyed on the text id; the first 22 columns are NOT NULL and the last four
        // (planetUID, planetName, recommendation, shareImageUrl) may hold NULL, which
        // onValidateSchema mirrors with notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Course` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `copyRightInfo` TEXT NOT NULL, `publishedAt` INTEGER NOT NULL, `translatedTitle` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `levelOfDifficulty` INTEGER NOT NULL, `diamondPrice` INTEGER NOT NULL, `coinPrice` INTEGER NOT NULL, `unitsLimit` INTEGER NOT NULL, `publishUnitsAccount` INTEGER NOT NULL, `finishedUnitsCount` INTEGER NOT NULL, `totalLessonsCount` INTEGER NOT NULL, `finishedLessonsCount` INTEGER NOT NULL, `trial` INTEGER NOT NULL, `translatedCategories` TEXT NOT NULL, `totalStarsCount` INTEGER NOT NULL, `gotStarsCount` INTEGER NOT NULL, `courseExpired` INTEGER NOT NULL, `difficulty` TEXT NOT NULL, `studyUsersCount` INTEGER NOT NULL, `planetUID` TEXT, `planetName` TEXT, `recommendation` TEXT, `shareImageUrl` TEXT, PRIMARY KEY(`id`))");
        // IF NOT EXISTS keeps each statement from failing when the table is already present, for
        // example when a create is run against a partly built file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Lesson` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `translatedTitle` TEXT NOT NULL, `description` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `shareImage` TEXT NOT NULL, `backgroundImage` TEXT NOT NULL, `packageUrl` TEXT NOT NULL, `activitiesCount` INTEGER NOT NULL, `sentenceCount` INTEGER NOT NULL, `unitId` TEXT NOT NULL, `courseId` TEXT NOT NULL, `loadingTips` TEXT NOT NULL, `keyWords` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrepareLesson` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `translatedTitle` TEXT NOT NULL, `packageurl` TEXT NOT NULL, `courseId` TEXT NOT NULL, `unitId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Unit` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `translatedTitle` TEXT NOT NULL, `description` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `courseId` TEXT NOT NULL, `trial` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // UserActivity is keyed by lessonId alone, so it holds at most one row per lesson and a
        // second row with the same lessonId collides on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserActivity` (`lessonId` TEXT NOT NULL, `activityId` TEXT NOT NULL, `practiceContent` TEXT NOT NULL, `quizContent` TEXT NOT NULL, PRIMARY KEY(`lessonId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserCourse` (`courseId` TEXT NOT NULL, `lastPlayedAt` INTEGER NOT NULL, `finishedUnitsCount` INTEGER NOT NULL, `finishedLessonsCount` INTEGER NOT NULL, `paid` INTEGER NOT NULL, `gotStarsCount` INTEGER NOT NULL, `removed` INTEGER NOT NULL, PRIMARY KEY(`courseId`))");
        // AUTOINCREMENT makes SQLite hand out increasing ids and not reuse the id of a deleted
        // row; because of this id key, many rows may share the same activityId, lessonId or
        // courseId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserDialogAudio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activityId` TEXT NOT NULL, `details` TEXT NOT NULL, `score` INTEGER NOT NULL, `audioUrl` TEXT NOT NULL, `audioScore` INTEGER NOT NULL, `playedAt` INTEGER NOT NULL, `courseId` TEXT NOT NULL, `unitId` TEXT NOT NULL, `lessonId` TEXT NOT NULL, `audioPath` TEXT NOT NULL, `type` INTEGER NOT NULL)");
        // UserUnit holds one row per unitId; finishedLessons is stored as a single TEXT value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserUnit` (`unitId` TEXT NOT NULL, `courseId` TEXT NOT NULL, `finishedLessons` TEXT NOT NULL, `prepareLessonFinished` INTEGER NOT NULL, PRIMARY KEY(`unitId`))");
        // MyCurriculumTable is keyed by the text `_id`, not by courseId, which is nullable here,
        // as are the other optional id and content columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyCurriculumTable` (`courseId` TEXT, `status` INTEGER NOT NULL, `courseContent` TEXT, `courseGotStarsCount` INTEGER NOT NULL, `courseFinishedUnitsCount` INTEGER NOT NULL, `courseFinishedLessonsCount` INTEGER NOT NULL, `avgScore` INTEGER NOT NULL, `klassId` TEXT, `klassContent` TEXT, `klassTotalSessionsCount` INTEGER NOT NULL, `klassFinishedSessionsCount` INTEGER NOT NULL, `klassUpcomingSession` TEXT, `videoCourseId` TEXT, `videoCourseStatus` INTEGER NOT NULL, `videoCourseContent` TEXT, `videoCourseUpdateAt` INTEGER NOT NULL, `videoCoursePublishedLessonsCount` INTEGER NOT NULL, `videoCourseGotStarsCount` INTEGER NOT NULL, `videoCourseTotalStarsCount` INTEGER NOT NULL, `videoCourseCompleted` INTEGER NOT NULL, `videoCourseIsNew` INTEGER NOT NULL, `videoCourseFinishedLessonsCount` INTEGER NOT NULL, `videoCourseEntered` INTEGER NOT NULL, `pronCourseId` TEXT, `pronCourseContent` TEXT, `recommendCCId` TEXT, `recommendCCContent` TEXT, `readingCourseId` TEXT, `readingCourseContent` TEXT, `businessEnglishCourseId` TEXT, `businessEnglishCourseContent` TEXT, `_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `lastPlayedTime` INTEGER NOT NULL, `lastCreatedAt` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // room_master_table holds the schema identity that RoomOpenHelper reads back on later
        // opens to decide whether the file matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this key, so creating again overwrites the
        // stored hash instead of adding a row; the string written is the same identity hash passed
        // to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03b983ffa760c9f5ec1c24586a70fb12')");
      }

      // Destructive path: drops all nine tables, then tells every registered callback about it.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Course`");
        _db.execSQL("DROP TABLE IF EXISTS `Lesson`");
        _db.execSQL("DROP TABLE IF EXISTS `PrepareLesson`");
        _db.execSQL("DROP TABLE IF EXISTS `Unit`");
        _db.execSQL("DROP TABLE IF EXISTS `UserActivity`");
        _db.execSQL("DROP TABLE IF EXISTS `UserCourse`");
        _db.execSQL("DROP TABLE IF EXISTS `UserDialogAudio`");
        _db.execSQL("DROP TABLE IF EXISTS `UserUnit`");
        _db.execSQL("DROP TABLE IF EXISTS `MyCurriculumTable`");
        // mCallbacks is null when the builder registered no callbacks, so the null check skips
        // notification in that case.
        if (mCallbacks != null) {
          // Callbacks are notified in list order, each receiving the same connection that just
          // lost its tables.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper runs this after createAllTables on a brand-new file, so callbacks see the
      // tables already in place; it is not called when an existing file is opened.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, new or existing file.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first, and the tracker is set up before callbacks run, so a callback
        // that uses this database finds both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's FTS content-sync triggers before any migration runs; this schema declares
      // no FTS tables, which the empty shadow-table map in createInvalidationTracker also shows.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each of the nine tables in turn by building the expected TableInfo and comparing it
      // with what TableInfo.read finds in the file. It returns at the first mismatch with a
      // message naming the table and its entity class. Only when all nine compare equal does it
      // return a valid result; RoomOpenHelper treats an invalid result as a fatal schema mismatch.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // TableInfo.Column takes name, SQL type, notNull, primary-key position, default value and
        // origin. Position 1 marks the only key column and 0 marks a column outside the key. For
        // example "id" is ("TEXT", true, 1) and "title" is ("TEXT", true, 0). The map capacity of
        // 26 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsCourse = new HashMap<String, TableInfo.Column>(26);
        _columnsCourse.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("copyRightInfo", new TableInfo.Column("copyRightInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("publishedAt", new TableInfo.Column("publishedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("translatedTitle", new TableInfo.Column("translatedTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("levelOfDifficulty", new TableInfo.Column("levelOfDifficulty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("diamondPrice", new TableInfo.Column("diamondPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("coinPrice", new TableInfo.Column("coinPrice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("unitsLimit", new TableInfo.Column("unitsLimit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("publishUnitsAccount", new TableInfo.Column("publishUnitsAccount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("finishedUnitsCount", new TableInfo.Column("finishedUnitsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("totalLessonsCount", new TableInfo.Column("totalLessonsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("finishedLessonsCount", new TableInfo.Column("finishedLessonsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("trial", new TableInfo.Column("trial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("translatedCategories", new TableInfo.Column("translatedCategories", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("totalStarsCount", new TableInfo.Column("totalStarsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("gotStarsCount", new TableInfo.Column("gotStarsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("courseExpired", new TableInfo.Column("courseExpired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("difficulty", new TableInfo.Column("difficulty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("studyUsersCount", new TableInfo.Column("studyUsersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The four nullable Course columns carry notNull false here to match their missing NOT
        // NULL in createAllTables; flipping either side alone makes validation fail.
        _columnsCourse.put("planetUID", new TableInfo.Column("planetUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("planetName", new TableInfo.Column("planetName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("recommendation", new TableInfo.Column("recommendation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("shareImageUrl", new TableInfo.Column("shareImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected Course table has no foreign keys and no indices, so adding one to the
        // CREATE statement also needs an entry here.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourse = new TableInfo("Course", _columnsCourse, _foreignKeysCourse, _indicesCourse);
        final TableInfo _existingCourse = TableInfo.read(_db, "Course");
        if (! _infoCourse.equals(_existingCourse)) {
          // The message gives the table, the entity class, then "Expected:" and "Found:" blocks,
          // so both schemas can be compared column by column when opening fails.
          return new RoomOpenHelper.ValidationResult(false, "Course(com.liulishuo.overlord.course.db.entity.CourseInfo).\n"
                  + " Expected:\n" + _infoCourse + "\n"
                  + " Found:\n" + _existingCourse);
        }
        // All 14 Lesson columns are NOT NULL, and only id has a key position.
        final HashMap<String, TableInfo.Column> _columnsLesson = new HashMap<String, TableInfo.Column>(14);
        _columnsLesson.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("translatedTitle", new TableInfo.Column("translatedTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("shareImage", new TableInfo.Column("shareImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("backgroundImage", new TableInfo.Column("backgroundImage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("packageUrl", new TableInfo.Column("packageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("activitiesCount", new TableInfo.Column("activitiesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("sentenceCount", new TableInfo.Column("sentenceCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("loadingTips", new TableInfo.Column("loadingTips", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLesson.put("keyWords", new TableInfo.Column("keyWords", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLesson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLesson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLesson = new TableInfo("Lesson", _columnsLesson, _foreignKeysLesson, _indicesLesson);
        final TableInfo _existingLesson = TableInfo.read(_db, "Lesson");
        if (! _infoLesson.equals(_existingLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "Lesson(com.liulishuo.overlord.course.db.entity.LessonInfo).\n"
                  + " Expected:\n" + _infoLesson + "\n"
                  + " Found:\n" + _existingLesson);
        }
        // The column key here is "packageurl", spelled exactly as in the PrepareLesson CREATE
        // statement and unlike Lesson's "packageUrl"; the key must keep the spelling of the
        // created column.
        final HashMap<String, TableInfo.Column> _columnsPrepareLesson = new HashMap<String, TableInfo.Column>(6);
        _columnsPrepareLesson.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrepareLesson.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrepareLesson.put("translatedTitle", new TableInfo.Column("translatedTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrepareLesson.put("packageurl", new TableInfo.Column("packageurl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrepareLesson.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrepareLesson.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrepareLesson = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrepareLesson = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrepareLesson = new TableInfo("PrepareLesson", _columnsPrepareLesson, _foreignKeysPrepareLesson, _indicesPrepareLesson);
        final TableInfo _existingPrepareLesson = TableInfo.read(_db, "PrepareLesson");
        if (! _infoPrepareLesson.equals(_existingPrepareLesson)) {
          return new RoomOpenHelper.ValidationResult(false, "PrepareLesson(com.liulishuo.overlord.course.db.entity.PrepareLessonInfo).\n"
                  + " Expected:\n" + _infoPrepareLesson + "\n"
                  + " Found:\n" + _existingPrepareLesson);
        }
        // Unit has seven columns, all NOT NULL, with trial stored as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsUnit = new HashMap<String, TableInfo.Column>(7);
        _columnsUnit.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnit.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnit.put("translatedTitle", new TableInfo.Column("translatedTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnit.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnit.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnit.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnit.put("trial", new TableInfo.Column("trial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnit = new TableInfo("Unit", _columnsUnit, _foreignKeysUnit, _indicesUnit);
        final TableInfo _existingUnit = TableInfo.read(_db, "Unit");
        if (! _infoUnit.equals(_existingUnit)) {
          return new RoomOpenHelper.ValidationResult(false, "Unit(com.liulishuo.overlord.course.db.entity.UnitInfo).\n"
                  + " Expected:\n" + _infoUnit + "\n"
                  + " Found:\n" + _existingUnit);
        }
        // lessonId carries key position 1 here, matching PRIMARY KEY(`lessonId`) in the create
        // statement.
        final HashMap<String, TableInfo.Column> _columnsUserActivity = new HashMap<String, TableInfo.Column>(4);
        _columnsUserActivity.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActivity.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActivity.put("practiceContent", new TableInfo.Column("practiceContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserActivity.put("quizContent", new TableInfo.Column("quizContent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserActivity = new TableInfo("UserActivity", _columnsUserActivity, _foreignKeysUserActivity, _indicesUserActivity);
        final TableInfo _existingUserActivity = TableInfo.read(_db, "UserActivity");
        if (! _infoUserActivity.equals(_existingUserActivity)) {
          return new RoomOpenHelper.ValidationResult(false, "UserActivity(com.liulishuo.overlord.course.db.entity.UserActivityInfo).\n"
                  + " Expected:\n" + _infoUserActivity + "\n"
                  + " Found:\n" + _existingUserActivity);
        }
        // UserCourse is keyed by courseId, and its six other columns are all NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsUserCourse = new HashMap<String, TableInfo.Column>(7);
        _columnsUserCourse.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourse.put("lastPlayedAt", new TableInfo.Column("lastPlayedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourse.put("finishedUnitsCount", new TableInfo.Column("finishedUnitsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourse.put("finishedLessonsCount", new TableInfo.Column("finishedLessonsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourse.put("paid", new TableInfo.Column("paid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourse.put("gotStarsCount", new TableInfo.Column("gotStarsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserCourse.put("removed", new TableInfo.Column("removed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserCourse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserCourse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserCourse = new TableInfo("UserCourse", _columnsUserCourse, _foreignKeysUserCourse, _indicesUserCourse);
        final TableInfo _existingUserCourse = TableInfo.read(_db, "UserCourse");
        if (! _infoUserCourse.equals(_existingUserCourse)) {
          return new RoomOpenHelper.ValidationResult(false, "UserCourse(com.liulishuo.overlord.course.db.entity.UserCourseInfo).\n"
                  + " Expected:\n" + _infoUserCourse + "\n"
                  + " Found:\n" + _existingUserCourse);
        }
        // The column description records type, nullability and key position but not AUTOINCREMENT,
        // so id validates simply as a NOT NULL INTEGER key.
        final HashMap<String, TableInfo.Column> _columnsUserDialogAudio = new HashMap<String, TableInfo.Column>(12);
        _columnsUserDialogAudio.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("audioUrl", new TableInfo.Column("audioUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("audioScore", new TableInfo.Column("audioScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("playedAt", new TableInfo.Column("playedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("audioPath", new TableInfo.Column("audioPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDialogAudio.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDialogAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDialogAudio = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDialogAudio = new TableInfo("UserDialogAudio", _columnsUserDialogAudio, _foreignKeysUserDialogAudio, _indicesUserDialogAudio);
        final TableInfo _existingUserDialogAudio = TableInfo.read(_db, "UserDialogAudio");
        if (! _infoUserDialogAudio.equals(_existingUserDialogAudio)) {
          return new RoomOpenHelper.ValidationResult(false, "UserDialogAudio(com.liulishuo.overlord.course.db.entity.UserDialogAudioInfo).\n"
                  + " Expected:\n" + _infoUserDialogAudio + "\n"
                  + " Found:\n" + _existingUserDialogAudio);
        }
        // UserUnit has four columns keyed by unitId, matching its create statement.
        final HashMap<String, TableInfo.Column> _columnsUserUnit = new HashMap<String, TableInfo.Column>(4);
        _columnsUserUnit.put("unitId", new TableInfo.Column("unitId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserUnit.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserUnit.put("finishedLessons", new TableInfo.Column("finishedLessons", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserUnit.put("prepareLessonFinished", new TableInfo.Column("prepareLessonFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserUnit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserUnit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserUnit = new TableInfo("UserUnit", _columnsUserUnit, _foreignKeysUserUnit, _indicesUserUnit);
        final TableInfo _existingUserUnit = TableInfo.read(_db, "UserUnit");
        if (! _infoUserUnit.equals(_existingUserUnit)) {
          return new RoomOpenHelper.ValidationResult(false, "UserUnit(com.liulishuo.overlord.course.db.entity.UserUnitInfo).\n"
                  + " Expected:\n" + _infoUserUnit + "\n"
                  + " Found:\n" + _existingUserUnit);
        }
        // Capacity 35 equals the number of MyCurriculumTable columns; the key column `_id` is
        // added near the end, since key position, not map order, marks the primary key.
        final HashMap<String, TableInfo.Column> _columnsMyCurriculumTable = new HashMap<String, TableInfo.Column>(35);
        // courseId is nullable here (notNull false), unlike the courseId columns of the other
        // tables.
        _columnsMyCurriculumTable.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("courseContent", new TableInfo.Column("courseContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("courseGotStarsCount", new TableInfo.Column("courseGotStarsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("courseFinishedUnitsCount", new TableInfo.Column("courseFinishedUnitsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("courseFinishedLessonsCount", new TableInfo.Column("courseFinishedLessonsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("avgScore", new TableInfo.Column("avgScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("klassId", new TableInfo.Column("klassId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("klassContent", new TableInfo.Column("klassContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("klassTotalSessionsCount", new TableInfo.Column("klassTotalSessionsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("klassFinishedSessionsCount", new TableInfo.Column("klassFinishedSessionsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("klassUpcomingSession", new TableInfo.Column("klassUpcomingSession", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseId", new TableInfo.Column("videoCourseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseStatus", new TableInfo.Column("videoCourseStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseContent", new TableInfo.Column("videoCourseContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseUpdateAt", new TableInfo.Column("videoCourseUpdateAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCoursePublishedLessonsCount", new TableInfo.Column("videoCoursePublishedLessonsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseGotStarsCount", new TableInfo.Column("videoCourseGotStarsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseTotalStarsCount", new TableInfo.Column("videoCourseTotalStarsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseCompleted", new TableInfo.Column("videoCourseCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseIsNew", new TableInfo.Column("videoCourseIsNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseFinishedLessonsCount", new TableInfo.Column("videoCourseFinishedLessonsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("videoCourseEntered", new TableInfo.Column("videoCourseEntered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("pronCourseId", new TableInfo.Column("pronCourseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("pronCourseContent", new TableInfo.Column("pronCourseContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("recommendCCId", new TableInfo.Column("recommendCCId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("recommendCCContent", new TableInfo.Column("recommendCCContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("readingCourseId", new TableInfo.Column("readingCourseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("readingCourseContent", new TableInfo.Column("readingCourseContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("businessEnglishCourseId", new TableInfo.Column("businessEnglishCourseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("businessEnglishCourseContent", new TableInfo.Column("businessEnglishCourseContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `_id` is the sole key column (position 1), as in PRIMARY KEY(`_id`).
        _columnsMyCurriculumTable.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("lastPlayedTime", new TableInfo.Column("lastPlayedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMyCurriculumTable.put("lastCreatedAt", new TableInfo.Column("lastCreatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyCurriculumTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyCurriculumTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyCurriculumTable = new TableInfo("MyCurriculumTable", _columnsMyCurriculumTable, _foreignKeysMyCurriculumTable, _indicesMyCurriculumTable);
        final TableInfo _existingMyCurriculumTable = TableInfo.read(_db, "MyCurriculumTable");
        if (! _infoMyCurriculumTable.equals(_existingMyCurriculumTable)) {
          return new RoomOpenHelper.ValidationResult(false, "MyCurriculumTable(com.liulishuo.overlord.course.db.entity.MyCurriculumInfo).\n"
                  + " Expected:\n" + _infoMyCurriculumTable + "\n"
                  + " Found:\n" + _existingMyCurriculumTable);
        }
        // Reached only after all nine comparisons pass.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing runs after a migration; with no FTS tables there are no sync triggers to recreate
      // after those dropped in onPreMigrate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "03b983ffa760c9f5ec1c24586a70fb12", "cf32023b2dbadddc7e3626f9b4da19d7");
    // The database name from the configuration becomes the file name; SupportSQLiteOpenHelper
    // treats a null name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the helper that Room later asks for connections.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Only the nine tables listed here report changes to observers, so a table added to the schema
   * must also be added to this list.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Course","Lesson","PrepareLesson","Unit","UserActivity","UserCourse","UserDialogAudio","UserUnit","MyCurriculumTable");
  }

  /**
   * Deletes every row of all nine tables without dropping them, then shrinks the file.
   */
  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the database was built to allow main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Using super.beginTransaction instead of calling the connection directly also runs
    // RoomDatabase's own transaction hooks.
    try {
      super.beginTransaction();
      // Every DELETE runs inside the one transaction, so if any statement throws, endTransaction
      // rolls all of them back and no table is left half cleared.
      _db.execSQL("DELETE FROM `Course`");
      _db.execSQL("DELETE FROM `Lesson`");
      _db.execSQL("DELETE FROM `PrepareLesson`");
      _db.execSQL("DELETE FROM `Unit`");
      _db.execSQL("DELETE FROM `UserActivity`");
      _db.execSQL("DELETE FROM `UserCourse`");
      _db.execSQL("DELETE FROM `UserDialogAudio`");
      _db.execSQL("DELETE FROM `UserUnit`");
      _db.execSQL("DELETE FROM `MyCurriculumTable`");
      // Without this mark, endTransaction in the finally block would roll back all nine deletes.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure, which keeps the transaction count balanced.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log content into the main file before VACUUM; the
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; when the caller's own outer transaction is
      // still open, endTransaction only closed the inner level, so VACUUM is skipped rather than
      // failing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read covers the common case once the DAO exists,
   * and only the first callers take the lock.
   */
  @Override
  public CourseDao getCourseDao() {
    if (_courseDao != null) {
      return _courseDao;
    } else {
      // Locking on this database object serializes creation of all nine DAOs, not just this one.
      synchronized(this) {
        // The second null check matters when two threads both saw null: the first creates the
        // CourseDaoImpl, and the second finds it set and returns the same instance.
        if(_courseDao == null) {
          _courseDao = new CourseDaoImpl(this);
        }
        return _courseDao;
      }
    }
  }

  /**
   * Returns the single LessonDaoImpl of this database, created on first call under the same lock
   * as the other getters.
   */
  @Override
  public LessonDao getLessonDao() {
    if (_lessonDao != null) {
      return _lessonDao;
    } else {
      synchronized(this) {
        if(_lessonDao == null) {
          _lessonDao = new LessonDaoImpl(this);
        }
        return _lessonDao;
      }
    }
  }

  /**
   * Returns the single PrepareLessonDaoImpl, built lazily with this database as its constructor
   * argument.
   */
  @Override
  public PrepareLessonDao getPrepareLessonDao() {
    if (_prepareLessonDao != null) {
      return _prepareLessonDao;
    } else {
      synchronized(this) {
        if(_prepareLessonDao == null) {
          _prepareLessonDao = new PrepareLessonDaoImpl(this);
        }
        return _prepareLessonDao;
      }
    }
  }

  /**
   * Same lazy single-instance rule, kept in _unitDao.
   */
  @Override
  public UnitDao getUnitDao() {
    if (_unitDao != null) {
      return _unitDao;
    } else {
      synchronized(this) {
        if(_unitDao == null) {
          _unitDao = new UnitDaoImpl(this);
        }
        return _unitDao;
      }
    }
  }

  /**
   * First call builds UserActivityDaoImpl under the lock; later calls return it without locking.
   */
  @Override
  public UserActivityDao getUserActivityDao() {
    if (_userActivityDao != null) {
      return _userActivityDao;
    } else {
      synchronized(this) {
        if(_userActivityDao == null) {
          _userActivityDao = new UserActivityDaoImpl(this);
        }
        return _userActivityDao;
      }
    }
  }

  /**
   * Returns the cached UserCourseDaoImpl, creating it once if no thread has yet.
   */
  @Override
  public UserCourseDao getUserCourseDao() {
    if (_userCourseDao != null) {
      return _userCourseDao;
    } else {
      synchronized(this) {
        if(_userCourseDao == null) {
          _userCourseDao = new UserCourseDaoImpl(this);
        }
        return _userCourseDao;
      }
    }
  }

  /**
   * Lazily creates and caches the UserDialogAudioDaoImpl for this database.
   */
  @Override
  public UserDialogAudioDao getUserDialogAudioDao() {
    if (_userDialogAudioDao != null) {
      return _userDialogAudioDao;
    } else {
      synchronized(this) {
        if(_userDialogAudioDao == null) {
          _userDialogAudioDao = new UserDialogAudioDaoImpl(this);
        }
        return _userDialogAudioDao;
      }
    }
  }

  /**
   * The re-check inside the lock keeps a race between two first callers from producing two
   * UserUnitDaoImpl objects.
   */
  @Override
  public UserUnitDao getUserUnitDao() {
    if (_userUnitDao != null) {
      return _userUnitDao;
    } else {
      synchronized(this) {
        if(_userUnitDao == null) {
          _userUnitDao = new UserUnitDaoImpl(this);
        }
        return _userUnitDao;
      }
    }
  }

  /**
   * Returns the one MyCurriculumDaoImpl of this database, built on first call and cached in the
   * volatile field.
   */
  @Override
  public MyCurriculumDao getMyCurriculumDao() {
    if (_myCurriculumDao != null) {
      return _myCurriculumDao;
    } else {
      synchronized(this) {
        if(_myCurriculumDao == null) {
          _myCurriculumDao = new MyCurriculumDaoImpl(this);
        }
        return _myCurriculumDao;
      }
    }
  }
}
