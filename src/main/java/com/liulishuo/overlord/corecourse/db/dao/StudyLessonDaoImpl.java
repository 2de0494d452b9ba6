/*
 * Stores and reads StudyLesson rows in the CCStudyLesson table through a RoomDatabase. insert and
 * update each make one adapter call inside a transaction, so a failing write is rolled back.
 * getByDayAndLessonId finds a row by the pair of day and lessonId and fills a new StudyLesson
 * through its setters. Both write adapters bind the same four fields in the same order, and the
 * update adds the id once more as its WHERE key.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.overlord.corecourse.db.entity.StudyLesson;

public final class StudyLessonDaoImpl implements StudyLessonDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<StudyLesson> studyLessonInsertionAdapter;
    private final EntityDeletionOrUpdateAdapter<StudyLesson> studyLessonUpdateAdapter;

    public StudyLessonDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.studyLessonInsertionAdapter = new EntityInsertionAdapter<StudyLesson>(database) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so a lesson whose id is still 0 is
                // inserted without an explicit id value. A lesson with id 5 is written with 5. OR
                // REPLACE overwrites a conflicting row.
                return "INSERT OR REPLACE INTO `CCStudyLesson` (`id`,`day`,`lessonId`,`times`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StudyLesson value) {
                // This id feeds the nullif in slot 1, so 0 here has a special meaning.
                statement.bindLong(1, value.getId());
                if (value.getDay() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getDay());
                }
                if (value.getLessonId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getLessonId());
                }
                statement.bindLong(4, value.getTimes());
            }
        };
        this.studyLessonUpdateAdapter = new EntityDeletionOrUpdateAdapter<StudyLesson>(database) {
            @Override
            public String createQuery() {
                // The row to change is found by its current id. UPDATE OR ABORT stops this
                // statement on a constraint conflict. A lesson whose id matches no row changes
                // nothing.
                return "UPDATE OR ABORT `CCStudyLesson` SET `id` = ?,`day` = ?,`lessonId` = ?,`times` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, StudyLesson value) {
                statement.bindLong(1, value.getId());
                if (value.getDay() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getDay());
                }
                if (value.getLessonId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getLessonId());
                }
                statement.bindLong(4, value.getTimes());
                // Slot 5 is the WHERE key and repeats the id from slot 1, so update rewrites a row
                // in place and never moves it to another id.
                statement.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public void insert(StudyLesson lesson) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.studyLessonInsertionAdapter.insert(lesson);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(StudyLesson lesson) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the count of changed rows, which this method drops. An update that
            // matches no row therefore passes silently.
            this.studyLessonUpdateAdapter.handle(lesson);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public StudyLesson getByDayAndLessonId(String day, String lessonId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `CCStudyLesson` WHERE `day` = ? AND `lessonId` = ?", 2);
        // Both arguments bind NULL when null. Since = NULL never matches in SQL, a null day or
        // lessonId makes the method return null.
        if (day == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, day);
        }
        if (lessonId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, lessonId);
        }
        this.__db.assertNotSuspendingTransaction();
        StudyLesson studyLesson = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are resolved by name once, and a missing column throws before any row is
            // read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
            int _cursorIndexOfTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "times");
            // Only the first matching row is mapped, and any further rows with the same day and
            // lessonId are ignored. With no match, the method returns null.
            if (_cursor.moveToFirst()) {
                StudyLesson _result = new StudyLesson();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setDay(_cursor.getString(_cursorIndexOfDay));
                _result.setLessonId(_cursor.getString(_cursorIndexOfLessonId));
                _result.setTimes(_cursor.getInt(_cursorIndexOfTimes));
                studyLesson = _result;
            }
            return studyLesson;
        } finally {
            // The cursor and the pooled query are freed even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
