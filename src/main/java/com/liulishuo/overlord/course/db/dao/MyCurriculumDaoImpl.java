/*
 * Stores and reads curriculum records in the SQLite table `MyCurriculumTable` through Room. It
 * offers whole-entity insert-or-replace and update, one- and two-column updates keyed by `_id`,
 * delete by id, and a lookup by id. The constructor creates one adapter or shared statement per
 * write against the shared RoomDatabase. Each write method binds its arguments, runs inside a
 * transaction that commits only once setTransactionSuccessful is reached, and hands pooled
 * statements back in finally. The read maps one cursor row back into a MyCurriculum using column
 * indexes found by name. In every statement, the order of the positional binds must match the
 * order of the SQL placeholders.
 */
package com.liulishuo.overlord.course.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.overlord.course.db.entity.MyCurriculum;

/**
 * Every method runs synchronously on the calling thread and blocks on database I/O until the
 * statement finishes.
 */
public final class MyCurriculumDaoImpl implements MyCurriculumDao {
  /**
   * Shared database handle: every adapter and statement below is tied to it, and it owns the
   * transactions the write methods open.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole MyCurriculum with INSERT OR REPLACE, so a row that conflicts on a unique key is
   * deleted and replaced instead of raising an error.
   */
  private final EntityInsertionAdapter<MyCurriculum> __insertionAdapterOfMyCurriculum;

  /**
   * Rewrites every column of the row whose `_id` equals the entity's id; OR ABORT makes a
   * constraint violation throw and undo the statement.
   */
  private final EntityDeletionOrUpdateAdapter<MyCurriculum> __updateAdapterOfMyCurriculum;

  /**
   * Each SharedSQLiteStatement holds one compiled statement that acquire hands out and release
   * returns, so it is reused across calls rather than compiled again each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAvgScore;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastPlayedTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCourseContent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateVideoCourseEntered;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePronCourse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and statement up front, but none of the SQL is compiled here; each string
   * is compiled on first use through the adapter or acquire.
   */
  public MyCurriculumDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyCurriculum = new EntityInsertionAdapter<MyCurriculum>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: 35 columns, 35
        // placeholders, with `_id` at position 32.
        return "INSERT OR REPLACE INTO `MyCurriculumTable` (`courseId`,`status`,`courseContent`,`courseGotStarsCount`,`courseFinishedUnitsCount`,`courseFinishedLessonsCount`,`avgScore`,`klassId`,`klassContent`,`klassTotalSessionsCount`,`klassFinishedSessionsCount`,`klassUpcomingSession`,`videoCourseId`,`videoCourseStatus`,`videoCourseContent`,`videoCourseUpdateAt`,`videoCoursePublishedLessonsCount`,`videoCourseGotStarsCount`,`videoCourseTotalStarsCount`,`videoCourseCompleted`,`videoCourseIsNew`,`videoCourseFinishedLessonsCount`,`videoCourseEntered`,`pronCourseId`,`pronCourseContent`,`recommendCCId`,`recommendCCContent`,`readingCourseId`,`readingCourseContent`,`businessEnglishCourseId`,`businessEnglishCourseContent`,`_id`,`type`,`lastPlayedTime`,`lastCreatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCurriculum value) {
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCourseId());
        }
        stmt.bindLong(2, value.getStatus());
        if (value.getCourseContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseContent());
        }
        stmt.bindLong(4, value.getCourseGotStarsCount());
        stmt.bindLong(5, value.getCourseFinishedUnitsCount());
        stmt.bindLong(6, value.getCourseFinishedLessonsCount());
        stmt.bindLong(7, value.getAvgScore());
        if (value.getKlassId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKlassId());
        }
        if (value.getKlassContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKlassContent());
        }
        stmt.bindLong(10, value.getKlassTotalSessionsCount());
        stmt.bindLong(11, value.getKlassFinishedSessionsCount());
        if (value.getKlassUpcomingSession() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKlassUpcomingSession());
        }
        if (value.getVideoCourseId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoCourseId());
        }
        stmt.bindLong(14, value.getVideoCourseStatus());
        if (value.getVideoCourseContent() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoCourseContent());
        }
        // videoCourseUpdateAt is read back with getLong, so its full 64-bit range survives the
        // round trip; the int fields bound nearby come back through getInt.
        stmt.bindLong(16, value.getVideoCourseUpdateAt());
        stmt.bindLong(17, value.getVideoCoursePublishedLessonsCount());
        stmt.bindLong(18, value.getVideoCourseGotStarsCount());
        stmt.bindLong(19, value.getVideoCourseTotalStarsCount());
        stmt.bindLong(20, value.getVideoCourseCompleted());
        stmt.bindLong(21, value.getVideoCourseIsNew());
        stmt.bindLong(22, value.getVideoCourseFinishedLessonsCount());
        stmt.bindLong(23, value.getVideoCourseEntered());
        if (value.getPronCourseId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPronCourseId());
        }
        if (value.getPronCourseContent() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPronCourseContent());
        }
        if (value.getRecommendCCId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRecommendCCId());
        }
        if (value.getRecommendCCContent() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRecommendCCContent());
        }
        if (value.getReadingCourseId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getReadingCourseId());
        }
        if (value.getReadingCourseContent() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getReadingCourseContent());
        }
        if (value.getBusinessEnglishCourseId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getBusinessEnglishCourseId());
        }
        if (value.getBusinessEnglishCourseContent() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getBusinessEnglishCourseContent());
        }
        // `_id` is bound like any other column; if it carries a unique or primary key constraint,
        // an existing row with this id is replaced instead of being duplicated.
        if (value.getId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getId());
        }
        stmt.bindLong(33, value.getType());
        stmt.bindLong(34, value.getLastPlayedTime());
        stmt.bindLong(35, value.getLastCreatedAt());
      }
    };
    this.__updateAdapterOfMyCurriculum = new EntityDeletionOrUpdateAdapter<MyCurriculum>(__db) {
      @Override
      public String createQuery() {
        // SET lists the same 35 columns in the same order as the insert, plus a 36th placeholder
        // for the WHERE clause.
        return "UPDATE OR ABORT `MyCurriculumTable` SET `courseId` = ?,`status` = ?,`courseContent` = ?,`courseGotStarsCount` = ?,`courseFinishedUnitsCount` = ?,`courseFinishedLessonsCount` = ?,`avgScore` = ?,`klassId` = ?,`klassContent` = ?,`klassTotalSessionsCount` = ?,`klassFinishedSessionsCount` = ?,`klassUpcomingSession` = ?,`videoCourseId` = ?,`videoCourseStatus` = ?,`videoCourseContent` = ?,`videoCourseUpdateAt` = ?,`videoCoursePublishedLessonsCount` = ?,`videoCourseGotStarsCount` = ?,`videoCourseTotalStarsCount` = ?,`videoCourseCompleted` = ?,`videoCourseIsNew` = ?,`videoCourseFinishedLessonsCount` = ?,`videoCourseEntered` = ?,`pronCourseId` = ?,`pronCourseContent` = ?,`recommendCCId` = ?,`recommendCCContent` = ?,`readingCourseId` = ?,`readingCourseContent` = ?,`businessEnglishCourseId` = ?,`businessEnglishCourseContent` = ?,`_id` = ?,`type` = ?,`lastPlayedTime` = ?,`lastCreatedAt` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyCurriculum value) {
        if (value.getCourseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCourseId());
        }
        stmt.bindLong(2, value.getStatus());
        if (value.getCourseContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseContent());
        }
        stmt.bindLong(4, value.getCourseGotStarsCount());
        stmt.bindLong(5, value.getCourseFinishedUnitsCount());
        stmt.bindLong(6, value.getCourseFinishedLessonsCount());
        stmt.bindLong(7, value.getAvgScore());
        if (value.getKlassId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getKlassId());
        }
        if (value.getKlassContent() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getKlassContent());
        }
        stmt.bindLong(10, value.getKlassTotalSessionsCount());
        stmt.bindLong(11, value.getKlassFinishedSessionsCount());
        if (value.getKlassUpcomingSession() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getKlassUpcomingSession());
        }
        if (value.getVideoCourseId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getVideoCourseId());
        }
        stmt.bindLong(14, value.getVideoCourseStatus());
        if (value.getVideoCourseContent() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVideoCourseContent());
        }
        stmt.bindLong(16, value.getVideoCourseUpdateAt());
        stmt.bindLong(17, value.getVideoCoursePublishedLessonsCount());
        stmt.bindLong(18, value.getVideoCourseGotStarsCount());
        stmt.bindLong(19, value.getVideoCourseTotalStarsCount());
        stmt.bindLong(20, value.getVideoCourseCompleted());
        stmt.bindLong(21, value.getVideoCourseIsNew());
        stmt.bindLong(22, value.getVideoCourseFinishedLessonsCount());
        stmt.bindLong(23, value.getVideoCourseEntered());
        if (value.getPronCourseId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPronCourseId());
        }
        if (value.getPronCourseContent() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPronCourseContent());
        }
        if (value.getRecommendCCId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getRecommendCCId());
        }
        if (value.getRecommendCCContent() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRecommendCCContent());
        }
        if (value.getReadingCourseId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getReadingCourseId());
        }
        if (value.getReadingCourseContent() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getReadingCourseContent());
        }
        if (value.getBusinessEnglishCourseId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getBusinessEnglishCourseId());
        }
        if (value.getBusinessEnglishCourseContent() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getBusinessEnglishCourseContent());
        }
        if (value.getId() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getId());
        }
        stmt.bindLong(33, value.getType());
        stmt.bindLong(34, value.getLastPlayedTime());
        stmt.bindLong(35, value.getLastCreatedAt());
        // The id is bound a second time for WHERE, so the update targets the row with the entity's
        // current id. If the id was changed on the object, no row matches and nothing is written;
        // a null id compares as NULL and also matches no row.
        if (value.getId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null id, the comparison `_id = NULL` is never true, so nothing is deleted.
        final String query = "DELETE FROM `MyCurriculumTable` WHERE `_id` = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateAvgScore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the score and 2 is the id, which fixes the bind order used in
        // updateAvgScore.
        final String query = "UPDATE `MyCurriculumTable` SET `avgScore` = ? WHERE `_id` = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateLastPlayedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The time comes first in the SQL even though updateLastPlayedTime takes the id as its
        // first parameter.
        final String query = "UPDATE `MyCurriculumTable` SET `lastPlayedTime` = ? WHERE `_id` = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateCourseContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes courseId and courseContent together in one statement; other course columns such
        // as the star and finished counts keep their old values.
        final String query = "UPDATE `MyCurriculumTable` SET `courseId` = ?, `courseContent` = ? WHERE `_id` = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdateVideoCourseEntered = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE `MyCurriculumTable` SET `videoCourseEntered` = ? WHERE `_id` = ?";
        return query;
      }
    };
    this.__preparedStmtOfUpdatePronCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "UPDATE `MyCurriculumTable` SET `pronCourseId` = ?, `pronCourseContent` = ? WHERE `_id` = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: this clears every row in the table.
        final String query = "DELETE FROM `MyCurriculumTable`";
        return query;
      }
    };
  }

  @Override
  public void insert(final MyCurriculum myCurriculum) {
    // Throws if the calling thread is running a suspending Room transaction, which this blocking
    // call must not run within.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyCurriculum.insert(myCurriculum);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MyCurriculum myCurriculum) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMyCurriculum.handle(myCurriculum);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Acquire comes before binding and release happens in finally; a statement never released
    // stays marked in use, so later calls would have to compile fresh ones.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Arguments are bound before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // The number of affected rows is ignored, so deleting an id that is not present is a silent
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void updateAvgScore(final int avgScore, final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAvgScore.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, avgScore);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAvgScore.release(_stmt);
    }
  }

  @Override
  public void updateLastPlayedTime(final String id, final long lastPlayedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastPlayedTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastPlayedTime);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastPlayedTime.release(_stmt);
    }
  }

  @Override
  public void updateCourseContent(final String id, final String courseId,
      final String courseContent) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourseContent.acquire();
    int _argIndex = 1;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (courseContent == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseContent);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCourseContent.release(_stmt);
    }
  }

  @Override
  public MyCurriculum findById(final String id) {
    final String _sql = "SELECT * FROM `MyCurriculumTable` WHERE `_id` = ?";
    // Takes a pooled query object sized for one argument; it returns to the pool in the finally
    // block and must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as it is rather than a copy, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before any row is read; a missing column throws
      // IllegalArgumentException, so renaming a column breaks this lookup.
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCourseContent = CursorUtil.getColumnIndexOrThrow(_cursor, "courseContent");
      final int _cursorIndexOfCourseGotStarsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "courseGotStarsCount");
      final int _cursorIndexOfCourseFinishedUnitsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "courseFinishedUnitsCount");
      final int _cursorIndexOfCourseFinishedLessonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "courseFinishedLessonsCount");
      final int _cursorIndexOfAvgScore = CursorUtil.getColumnIndexOrThrow(_cursor, "avgScore");
      final int _cursorIndexOfKlassId = CursorUtil.getColumnIndexOrThrow(_cursor, "klassId");
      final int _cursorIndexOfKlassContent = CursorUtil.getColumnIndexOrThrow(_cursor, "klassContent");
      final int _cursorIndexOfKlassTotalSessionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "klassTotalSessionsCount");
      final int _cursorIndexOfKlassFinishedSessionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "klassFinishedSessionsCount");
      final int _cursorIndexOfKlassUpcomingSession = CursorUtil.getColumnIndexOrThrow(_cursor, "klassUpcomingSession");
      final int _cursorIndexOfVideoCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseId");
      final int _cursorIndexOfVideoCourseStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseStatus");
      final int _cursorIndexOfVideoCourseContent = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseContent");
      final int _cursorIndexOfVideoCourseUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseUpdateAt");
      final int _cursorIndexOfVideoCoursePublishedLessonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCoursePublishedLessonsCount");
      final int _cursorIndexOfVideoCourseGotStarsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseGotStarsCount");
      final int _cursorIndexOfVideoCourseTotalStarsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseTotalStarsCount");
      final int _cursorIndexOfVideoCourseCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseCompleted");
      final int _cursorIndexOfVideoCourseIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseIsNew");
      final int _cursorIndexOfVideoCourseFinishedLessonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseFinishedLessonsCount");
      final int _cursorIndexOfVideoCourseEntered = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCourseEntered");
      final int _cursorIndexOfPronCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "pronCourseId");
      final int _cursorIndexOfPronCourseContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pronCourseContent");
      final int _cursorIndexOfRecommendCCId = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendCCId");
      final int _cursorIndexOfRecommendCCContent = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendCCContent");
      final int _cursorIndexOfReadingCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "readingCourseId");
      final int _cursorIndexOfReadingCourseContent = CursorUtil.getColumnIndexOrThrow(_cursor, "readingCourseContent");
      final int _cursorIndexOfBusinessEnglishCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessEnglishCourseId");
      final int _cursorIndexOfBusinessEnglishCourseContent = CursorUtil.getColumnIndexOrThrow(_cursor, "businessEnglishCourseContent");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLastPlayedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayedTime");
      final int _cursorIndexOfLastCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCreatedAt");
      final MyCurriculum _result;
      // moveToFirst returns false on an empty result, which is the not-found case.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final long _tmpLastPlayedTime;
        _tmpLastPlayedTime = _cursor.getLong(_cursorIndexOfLastPlayedTime);
        final long _tmpLastCreatedAt;
        _tmpLastCreatedAt = _cursor.getLong(_cursorIndexOfLastCreatedAt);
        // The four constructor arguments come from the id, type and two time columns; every other
        // field is filled through setters afterwards.
        _result = new MyCurriculum(_tmpId,_tmpType,_tmpLastPlayedTime,_tmpLastCreatedAt);
        _result.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
        // On Android, getInt and getLong return 0 for a NULL column, so NULL numeric columns read
        // back as 0 while NULL text columns come back as null.
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setCourseContent(_cursor.getString(_cursorIndexOfCourseContent));
        _result.setCourseGotStarsCount(_cursor.getInt(_cursorIndexOfCourseGotStarsCount));
        _result.setCourseFinishedUnitsCount(_cursor.getInt(_cursorIndexOfCourseFinishedUnitsCount));
        _result.setCourseFinishedLessonsCount(_cursor.getInt(_cursorIndexOfCourseFinishedLessonsCount));
        _result.setAvgScore(_cursor.getInt(_cursorIndexOfAvgScore));
        _result.setKlassId(_cursor.getString(_cursorIndexOfKlassId));
        _result.setKlassContent(_cursor.getString(_cursorIndexOfKlassContent));
        _result.setKlassTotalSessionsCount(_cursor.getInt(_cursorIndexOfKlassTotalSessionsCount));
        _result.setKlassFinishedSessionsCount(_cursor.getInt(_cursorIndexOfKlassFinishedSessionsCount));
        _result.setKlassUpcomingSession(_cursor.getString(_cursorIndexOfKlassUpcomingSession));
        _result.setVideoCourseId(_cursor.getString(_cursorIndexOfVideoCourseId));
        _result.setVideoCourseStatus(_cursor.getInt(_cursorIndexOfVideoCourseStatus));
        _result.setVideoCourseContent(_cursor.getString(_cursorIndexOfVideoCourseContent));
        _result.setVideoCourseUpdateAt(_cursor.getLong(_cursorIndexOfVideoCourseUpdateAt));
        _result.setVideoCoursePublishedLessonsCount(_cursor.getInt(_cursorIndexOfVideoCoursePublishedLessonsCount));
        _result.setVideoCourseGotStarsCount(_cursor.getInt(_cursorIndexOfVideoCourseGotStarsCount));
        _result.setVideoCourseTotalStarsCount(_cursor.getInt(_cursorIndexOfVideoCourseTotalStarsCount));
        _result.setVideoCourseCompleted(_cursor.getInt(_cursorIndexOfVideoCourseCompleted));
        _result.setVideoCourseIsNew(_cursor.getInt(_cursorIndexOfVideoCourseIsNew));
        _result.setVideoCourseFinishedLessonsCount(_cursor.getInt(_cursorIndexOfVideoCourseFinishedLessonsCount));
        _result.setVideoCourseEntered(_cursor.getInt(_cursorIndexOfVideoCourseEntered));
        _result.setPronCourseId(_cursor.getString(_cursorIndexOfPronCourseId));
        _result.setPronCourseContent(_cursor.getString(_cursorIndexOfPronCourseContent));
        _result.setRecommendCCId(_cursor.getString(_cursorIndexOfRecommendCCId));
        _result.setRecommendCCContent(_cursor.getString(_cursorIndexOfRecommendCCContent));
        _result.setReadingCourseId(_cursor.getString(_cursorIndexOfReadingCourseId));
        _result.setReadingCourseContent(_cursor.getString(_cursorIndexOfReadingCourseContent));
        _result.setBusinessEnglishCourseId(_cursor.getString(_cursorIndexOfBusinessEnglishCourseId));
        _result.setBusinessEnglishCourseContent(_cursor.getString(_cursorIndexOfBusinessEnglishCourseContent));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both run even if a column lookup or getter
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
