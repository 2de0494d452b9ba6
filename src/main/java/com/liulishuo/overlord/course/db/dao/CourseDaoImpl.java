/*
 * Implements CourseDao over a RoomDatabase. Writes bind a CourseInfo's 26 fields to an INSERT OR
 * REPLACE statement, and reads map each cursor row back into a CourseInfo through its 26-argument
 * constructor. The insertion adapter and the delete statement are built once in the constructor
 * and reused on every call. Each query instead takes a pooled RoomSQLiteQuery and hands it back in
 * a finally block. Each write runs in its own transaction, which is marked successful only after
 * the statement completes, so a failure rolls it back. Column order must agree in three places:
 * the INSERT column list, the bind indices and the constructor arguments.
 */
package com.liulishuo.overlord.course.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.overlord.course.db.entity.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public final class CourseDaoImpl implements CourseDao {
    /**
     * Database every method runs against; it supplies the transactions and runs the queries.
     */
    private final RoomDatabase db;
    /**
     * Built once so its compiled INSERT can be reused for each insert call, with bind filling in
     * one entity's values each time.
     */
    private final EntityInsertionAdapter<CourseInfo> insertionAdapter;
    /**
     * Reusable compiled DELETE; each acquire must be paired with a release, as deleteAll does.
     */
    private final SharedSQLiteStatement deleteStatement;

    public CourseDaoImpl(final RoomDatabase __db) {
        this.db = __db;
        // For each entity it writes, the adapter takes the SQL from createQuery and the values
        // from bind.
        this.insertionAdapter = new EntityInsertionAdapter<CourseInfo>(__db) {
            @Override
            public String createQuery() {
                // The 26 columns are listed in the same order as the 1-based bind indices below.
                // Adding a field means adding a column here, a placeholder, a bind call and a
                // constructor argument in both readers, keeping every position aligned. OR REPLACE
                // deletes a row that collides on a unique key and stores the new one instead.
                return "INSERT OR REPLACE INTO `Course` (`id`,`title`,`description`,`copyRightInfo`,`publishedAt`,`translatedTitle`,`coverUrl`,`levelOfDifficulty`,`diamondPrice`,`coinPrice`,`unitsLimit`,`publishUnitsAccount`,`finishedUnitsCount`,`totalLessonsCount`,`finishedLessonsCount`,`trial`,`translatedCategories`,`totalStarsCount`,`gotStarsCount`,`courseExpired`,`difficulty`,`studyUsersCount`,`planetUID`,`planetName`,`recommendation`,`shareImageUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CourseInfo value) {
                // Each nullable String goes through this null check so that a missing value is
                // stored as SQL NULL instead of being passed to bindString; for example, a course
                // with no id binds NULL at index 1.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }

                if (value.getCopyRightInfo() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCopyRightInfo());
                }

                // Numeric fields are bound with bindLong and no null check; the readers treat
                // publishedAt as a long and the other numeric columns as int.
                stmt.bindLong(5, value.getPublishedAt());
                if (value.getTranslatedTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTranslatedTitle());
                }

                if (value.getCoverUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCoverUrl());
                }

                stmt.bindLong(8, value.getLevelOfDifficulty());
                stmt.bindLong(9, value.getDiamondPrice());
                stmt.bindLong(10, value.getCoinPrice());
                stmt.bindLong(11, value.getUnitsLimit());
                stmt.bindLong(12, value.getPublishUnitsAccount());
                stmt.bindLong(13, value.getFinishedUnitsCount());
                stmt.bindLong(14, value.getTotalLessonsCount());
                stmt.bindLong(15, value.getFinishedLessonsCount());
                // trial, and courseExpired below, are stored as integers and read back with
                // getInt, not as booleans.
                stmt.bindLong(16, value.getTrial());
                if (value.getTranslatedCategories() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getTranslatedCategories());
                }

                stmt.bindLong(18, value.getTotalStarsCount());
                stmt.bindLong(19, value.getGotStarsCount());
                stmt.bindLong(20, value.getCourseExpired());
                if (value.getDifficulty() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDifficulty());
                }

                stmt.bindLong(22, value.getStudyUsersCount());
                if (value.getPlanetUID() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getPlanetUID());
                }

                if (value.getPlanetName() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getPlanetName());
                }

                if (value.getRecommendation() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getRecommendation());
                }

                if (value.getShareImageUrl() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getShareImageUrl());
                }

            }
        };
        // Created once: acquire hands out the compiled statement and release returns it for the
        // next deleteAll.
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM `Course`";
                return _query;
            }
        };
    }

    @Override
    public void insert(CourseInfo course) {
        // The guard runs before the transaction opens, so a call from a disallowed context fails
        // before anything is written.
        this.db.assertNotSuspendingTransaction();
        // Begin, mark successful, end: if insertionAdapter.insert throws, setTransactionSuccessful
        // is skipped and endTransaction in the finally block rolls the write back.
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(course);
            this.db.setTransactionSuccessful();
        } finally {
            // Always reached, so the transaction is closed even when the insert fails.
            this.db.endTransaction();
        }

    }

    @Override
    public void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // Acquired before the transaction opens, so the finally block can release it after the
        // transaction ends, whatever the outcome.
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        this.db.beginTransaction();

        try {
            // Removes every row; on an empty table it changes nothing and raises no error.
            _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            // Released last, returning the statement for reuse; skipping this would leave the
            // shared statement marked as in use, so later calls would compile a fresh one.
            this.deleteStatement.release(_stmt);
        }

    }

    @Override
    public CourseInfo getById(String courseId) {
        // Takes a pooled query with room for one argument; the finally block below releases it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Course` WHERE `id` = ?", 1);
        // A null id binds NULL, and since `id = NULL` never holds in SQL, the query then matches
        // no row and the method returns null.
        if (courseId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, courseId);
        }

        this.db.assertNotSuspendingTransaction();
        // Runs the query directly, without copying the cursor and without a cancellation signal;
        // this method owns the cursor and must close it.
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        CourseInfo result;
        try {
            // Column positions are looked up by name once; getColumnIndexOrThrow throws if the
            // result lacks a column, as happens when the table and this mapping disagree.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfCopyRightInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "copyRightInfo");
            int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
            int _cursorIndexOfTranslatedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedTitle");
            int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            int _cursorIndexOfLevelOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "levelOfDifficulty");
            int _cursorIndexOfDiamondPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "diamondPrice");
            int _cursorIndexOfCoinPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "coinPrice");
            int _cursorIndexOfUnitsLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "unitsLimit");
            int _cursorIndexOfPublishUnitsAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "publishUnitsAccount");
            int _cursorIndexOfFinishedUnitsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedUnitsCount");
            int _cursorIndexOfTotalLessonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLessonsCount");
            int _cursorIndexOfFinishedLessonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedLessonsCount");
            int _cursorIndexOfTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "trial");
            int _cursorIndexOfTranslatedCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategories");
            int _cursorIndexOfTotalStarsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStarsCount");
            int _cursorIndexOfGotStarsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "gotStarsCount");
            int _cursorIndexOfCourseExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "courseExpired");
            int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            int _cursorIndexOfStudyUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "studyUsersCount");
            int _cursorIndexOfPlanetUID = CursorUtil.getColumnIndexOrThrow(_cursor, "planetUID");
            int _cursorIndexOfPlanetName = CursorUtil.getColumnIndexOrThrow(_cursor, "planetName");
            int _cursorIndexOfRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendation");
            int _cursorIndexOfShareImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareImageUrl");
            CourseInfo _result;
            // Only the first row is read, so if several rows match, the rest are ignored; no row
            // gives null, for example for an id that was never inserted.
            if (_cursor.moveToFirst()) {
                String id = _cursor.getString(_cursorIndexOfId);
                String title = _cursor.getString(_cursorIndexOfTitle);
                String description = _cursor.getString(_cursorIndexOfDescription);
                String copyRightInfo = _cursor.getString(_cursorIndexOfCopyRightInfo);
                // publishedAt is the only column read with getLong; the other numeric columns use
                // getInt, matching the constructor's parameter types.
                long publishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
                String translatedTitle = _cursor.getString(_cursorIndexOfTranslatedTitle);
                String coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                int levelOfDifficulty = _cursor.getInt(_cursorIndexOfLevelOfDifficulty);
                int diamondPrice = _cursor.getInt(_cursorIndexOfDiamondPrice);
                int coinPrice = _cursor.getInt(_cursorIndexOfCoinPrice);
                int unitsLimit = _cursor.getInt(_cursorIndexOfUnitsLimit);
                int publishUnitsAccount = _cursor.getInt(_cursorIndexOfPublishUnitsAccount);
                int finishedUnitsCount = _cursor.getInt(_cursorIndexOfFinishedUnitsCount);
                int totalLessonsCount = _cursor.getInt(_cursorIndexOfTotalLessonsCount);
                int finishedLessonsCount = _cursor.getInt(_cursorIndexOfFinishedLessonsCount);
                int trial = _cursor.getInt(_cursorIndexOfTrial);
                String translatedCategories = _cursor.getString(_cursorIndexOfTranslatedCategories);
                int totalStarsCount = _cursor.getInt(_cursorIndexOfTotalStarsCount);
                int gotStarsCount = _cursor.getInt(_cursorIndexOfGotStarsCount);
                int courseExpired = _cursor.getInt(_cursorIndexOfCourseExpired);
                String difficulty = _cursor.getString(_cursorIndexOfDifficulty);
                int studyUsersCount = _cursor.getInt(_cursorIndexOfStudyUsersCount);
                String planetUID = _cursor.getString(_cursorIndexOfPlanetUID);
                String planetName = _cursor.getString(_cursorIndexOfPlanetName);
                String recommendation = _cursor.getString(_cursorIndexOfRecommendation);
                String shareImageUrl = _cursor.getString(_cursorIndexOfShareImageUrl);
                // Arguments follow the same 26-column order as the INSERT; swapping two fields of
                // the same type would still compile but would read values into the wrong fields.
                _result = new CourseInfo(id, title, description, copyRightInfo, publishedAt, translatedTitle, coverUrl, levelOfDifficulty, diamondPrice, coinPrice, unitsLimit, publishUnitsAccount, finishedUnitsCount, totalLessonsCount, finishedLessonsCount, trial, translatedCategories, totalStarsCount, gotStarsCount, courseExpired, difficulty, studyUsersCount, planetUID, planetName, recommendation, shareImageUrl);
            } else {
                _result = null;
            }

            result = _result;
        } finally {
            // The cursor is closed and the query released even if mapping throws, so the pooled
            // query always goes back for reuse.
            _cursor.close();
            _statement.release();
        }

        return result;
    }

    @Override
    public List<CourseInfo> getAll() {
        // Zero arguments, because this SQL has no placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `Course`", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);

        List<CourseInfo> result;
        try {
            // Indices are resolved once, before the loop, rather than for each row.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfCopyRightInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "copyRightInfo");
            int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "publishedAt");
            int _cursorIndexOfTranslatedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedTitle");
            int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            int _cursorIndexOfLevelOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "levelOfDifficulty");
            int _cursorIndexOfDiamondPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "diamondPrice");
            int _cursorIndexOfCoinPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "coinPrice");
            int _cursorIndexOfUnitsLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "unitsLimit");
            int _cursorIndexOfPublishUnitsAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "publishUnitsAccount");
            int _cursorIndexOfFinishedUnitsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedUnitsCount");
            int _cursorIndexOfTotalLessonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLessonsCount");
            int _cursorIndexOfFinishedLessonsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedLessonsCount");
            int _cursorIndexOfTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "trial");
            int _cursorIndexOfTranslatedCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategories");
            int _cursorIndexOfTotalStarsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalStarsCount");
            int _cursorIndexOfGotStarsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "gotStarsCount");
            int _cursorIndexOfCourseExpired = CursorUtil.getColumnIndexOrThrow(_cursor, "courseExpired");
            int _cursorIndexOfDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "difficulty");
            int _cursorIndexOfStudyUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "studyUsersCount");
            int _cursorIndexOfPlanetUID = CursorUtil.getColumnIndexOrThrow(_cursor, "planetUID");
            int _cursorIndexOfPlanetName = CursorUtil.getColumnIndexOrThrow(_cursor, "planetName");
            int _cursorIndexOfRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendation");
            int _cursorIndexOfShareImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareImageUrl");
            // getCount sizes the list up front; an empty table gives an empty list, never null.
            List<CourseInfo> _result = new ArrayList<>(_cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits each row exactly once,
            // in cursor order, and returns false after the last.
            while (_cursor.moveToNext()) {
                String id;
                id = _cursor.getString(_cursorIndexOfId);
                String title = _cursor.getString(_cursorIndexOfTitle);
                String description = _cursor.getString(_cursorIndexOfDescription);
                String copyRightInfo = _cursor.getString(_cursorIndexOfCopyRightInfo);
                long publishedAt = _cursor.getLong(_cursorIndexOfPublishedAt);
                String translatedTitle = _cursor.getString(_cursorIndexOfTranslatedTitle);
                String coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                int levelOfDifficulty = _cursor.getInt(_cursorIndexOfLevelOfDifficulty);
                int diamondPrice = _cursor.getInt(_cursorIndexOfDiamondPrice);
                int coinPrice = _cursor.getInt(_cursorIndexOfCoinPrice);
                int unitsLimit = _cursor.getInt(_cursorIndexOfUnitsLimit);
                int publishUnitsAccount = _cursor.getInt(_cursorIndexOfPublishUnitsAccount);
                int finishedUnitsCount = _cursor.getInt(_cursorIndexOfFinishedUnitsCount);
                int totalLessonsCount = _cursor.getInt(_cursorIndexOfTotalLessonsCount);
                int finishedLessonsCount = _cursor.getInt(_cursorIndexOfFinishedLessonsCount);
                int trial = _cursor.getInt(_cursorIndexOfTrial);
                String translatedCategories = _cursor.getString(_cursorIndexOfTranslatedCategories);
                int totalStarsCount = _cursor.getInt(_cursorIndexOfTotalStarsCount);
                int gotStarsCount = _cursor.getInt(_cursorIndexOfGotStarsCount);
                int courseExpired = _cursor.getInt(_cursorIndexOfCourseExpired);
                String difficulty = _cursor.getString(_cursorIndexOfDifficulty);
                int studyUsersCount = _cursor.getInt(_cursorIndexOfStudyUsersCount);
                String planetUID = _cursor.getString(_cursorIndexOfPlanetUID);
                String planetName = _cursor.getString(_cursorIndexOfPlanetName);
                String recommendation = _cursor.getString(_cursorIndexOfRecommendation);
                String shareImageUrl = _cursor.getString(_cursorIndexOfShareImageUrl);
                CourseInfo _item = new CourseInfo(id, title, description, copyRightInfo, publishedAt, translatedTitle, coverUrl, levelOfDifficulty, diamondPrice, coinPrice, unitsLimit, publishUnitsAccount, finishedUnitsCount, totalLessonsCount, finishedLessonsCount, trial, translatedCategories, totalStarsCount, gotStarsCount, courseExpired, difficulty, studyUsersCount, planetUID, planetName, recommendation, shareImageUrl);
                _result.add(_item);
            }

            result = _result;
        } finally {
            // Same cleanup as in getById: the cursor is closed and the pooled query released even
            // when mapping a row fails.
            _cursor.close();
            _statement.release();
        }

        return result;
    }
}
