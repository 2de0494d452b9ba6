/*
 * Persists lesson event records in the CCEvents table and reads them back for one course and user
 * through Room. The constructor builds two reusable statements on the shared RoomDatabase: an
 * insert adapter that maps all twenty CCEventsInfo fields to columns, and a delete keyed by user.
 * Each write runs inside its own transaction. Each read acquires a pooled query, walks the cursor
 * into new CCEventsInfo objects, then frees both. Every public method blocks the calling thread
 * and first checks that no suspending transaction is active.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.overlord.corecourse.db.entity.CCEventsInfo;

import java.util.ArrayList;
import java.util.List;

public final class CCEventsDaoImpl implements CcEventsDao {
    /**
     * Every statement here is compiled against this database, and it owns the transactions that
     * insertRecord and deleteByUser open and close.
     */
    private final RoomDatabase __db;
    /**
     * Compiled once and reused by every deleteByUser call. It must be released after each acquire
     * so the next call can take the cached statement again.
     */
    private final SharedSQLiteStatement deleteStatement;
    private final EntityInsertionAdapter<CCEventsInfo> insertionAdapter;

    public CCEventsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<CCEventsInfo>(__db) {
            // Fills the 20 placeholders of createQuery, where position n matches the n-th column
            // in its list. Changing either list alone shifts values into the wrong columns without
            // any error.
            public void bind(SupportSQLiteStatement stmt, CCEventsInfo value) {
                // bindString does not accept null, so each nullable text field falls back to
                // bindNull at the same position.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getCourseId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCourseId());
                }
                if (value.getLevelId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLevelId());
                }
                if (value.getUnitId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUnitId());
                }
                if (value.getVariationId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getVariationId());
                }
                if (value.getLessonId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getLessonId());
                }
                // Integer fields have no null check and go straight to bindLong as 64-bit values.
                stmt.bindLong(7, value.getLessonType());
                stmt.bindLong(8, value.getLessonKind());
                stmt.bindLong(9, value.getStartedAt());
                stmt.bindLong(10, value.getFinishedAt());
                stmt.bindLong(11, value.getCourseType());
                stmt.bindLong(12, value.getEventVersion());
                if (value.getAlgorithmVersion() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAlgorithmVersion());
                }
                // Each score is passed to bindDouble as a double, and queryByCourse reads these
                // columns back with getFloat.
                stmt.bindDouble(14, value.getTotalScore());
                stmt.bindDouble(15, value.getScore());
                stmt.bindDouble(16, value.getSpeakingScore());
                stmt.bindDouble(17, value.getSpeakingTotalScore());
                stmt.bindDouble(18, value.getNonSpeakingScore());
                stmt.bindDouble(19, value.getNonSpeakingTotalScore());
                // userKey is the last column, and it is the value that both deleteByUser and
                // queryByCourse filter on.
                if (value.getUserKey() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getUserKey());
                }
            }

            public String createQuery() {
                // OR REPLACE means that a uniqueness conflict, such as a repeated primary key,
                // deletes the old row and writes the new one instead of failing the insert.
                return "INSERT OR REPLACE INTO `CCEvents` (`id`,`courseId`,`levelId`,`unitId`,`variationId`,`lessonId`,`lessonType`,`lessonKind`,`startedAt`,`finishedAt`,`courseType`,`eventVersion`,`algorithmVersion`,`totalScore`,`score`,`speakingScore`,`speakingTotalScore`,`nonSpeakingScore`,`nonSpeakingTotalScore`,`userKey`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // If userKey is bound as NULL, `userKey = NULL` is never true in SQL, so the
                // statement deletes no rows.
                return "DELETE FROM `CCEvents` WHERE `userKey` = ?";
            }
        };
    }

    /**
     * If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
     * block rolls the write back.
     */
    @Override // com.liulishuo.overlord.corecourse.db.dao.CcEventsDao
    public void insertRecord(CCEventsInfo ccLessonEntity) {
        // This is Room's guard against running a blocking call inside a suspending transaction,
        // and it throws before any work starts.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.insertionAdapter.insert(ccLessonEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.liulishuo.overlord.corecourse.db.dao.CcEventsDao
    public void deleteByUser(String userKey) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens and released in the finally block,
        // so it is returned to the shared slot even when the delete throws.
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        if (userKey == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userKey);
        }
        this.__db.beginTransaction();
        try {
            // The number of affected rows is returned by this call and ignored, so deleting for a
            // user with no events succeeds quietly.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.deleteStatement.release(_stmt);
        }
    }

    /**
     * Returns the user's events for one course with the highest id first. The result is an empty
     * list, never null, when nothing matches, and that includes a null argument, because SQL
     * equality with NULL never holds.
     */
    @Override // com.liulishuo.overlord.corecourse.db.dao.CcEventsDao
    public List<CCEventsInfo> queryByCourse(String courseId, String userKey) {
        // Takes a pooled query with two argument slots. It must be released after use, which the
        // finally block does after closing the cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `CCEvents` WHERE `courseId` = ? AND `userKey` = ? ORDER BY `id` DESC", 2);
        if (courseId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, courseId);
        }
        if (userKey == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userKey);
        }
        this.__db.assertNotSuspendingTransaction();
        // The false argument means the cursor is not copied into memory first. The null argument
        // means no cancellation signal is passed.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are resolved once, before the loop. A missing column throws
            // IllegalArgumentException here, and the finally block still closes the cursor and
            // releases the query.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
            int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
            int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            int _cursorIndexOfVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "variationId");
            int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
            int _cursorIndexOfLessonType = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
            int _cursorIndexOfLessonKind = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonKind");
            int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
            int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedAt");
            int _cursorIndexOfCourseType = CursorUtil.getColumnIndexOrThrow(_cursor, "courseType");
            int _cursorIndexOfEventVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "eventVersion");
            int _cursorIndexOfAlgorithmVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "algorithmVersion");
            int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
            int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            int _cursorIndexOfSpeakingScore = CursorUtil.getColumnIndexOrThrow(_cursor, "speakingScore");
            int _cursorIndexOfSpeakingTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "speakingTotalScore");
            int _cursorIndexOfNonSpeakingScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nonSpeakingScore");
            int _cursorIndexOfNonSpeakingTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "nonSpeakingTotalScore");
            int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "userKey");
            // The list is sized to the row count, so it does not regrow while it fills, and it
            // stays empty when the cursor has no rows.
            List<CCEventsInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpId = _cursor.getString(_cursorIndexOfId);
                String _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                String _tmpLevelId = _cursor.getString(_cursorIndexOfLevelId);
                String _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
                String _tmpVariationId = _cursor.getString(_cursorIndexOfVariationId);
                String _tmpLessonId = _cursor.getString(_cursorIndexOfLessonId);
                int _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
                int _tmpLessonKind = _cursor.getInt(_cursorIndexOfLessonKind);
                int _tmpStartedAt = _cursor.getInt(_cursorIndexOfStartedAt);
                int _tmpFinishedAt = _cursor.getInt(_cursorIndexOfFinishedAt);
                int _tmpCourseType = _cursor.getInt(_cursorIndexOfCourseType);
                int _tmpEventVersion = _cursor.getInt(_cursorIndexOfEventVersion);
                String _tmpAlgorithmVersion = _cursor.getString(_cursorIndexOfAlgorithmVersion);
                float _tmpTotalScore = _cursor.getFloat(_cursorIndexOfTotalScore);
                float _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
                float _tmpSpeakingScore = _cursor.getFloat(_cursorIndexOfSpeakingScore);
                float _tmpSpeakingTotalScore = _cursor.getFloat(_cursorIndexOfSpeakingTotalScore);
                float _tmpNonSpeakingScore = _cursor.getFloat(_cursorIndexOfNonSpeakingScore);
                float _tmpNonSpeakingTotalScore = _cursor.getFloat(_cursorIndexOfNonSpeakingTotalScore);
                String _tmpUserKey = _cursor.getString(_cursorIndexOfUserKey);
                // Arguments must follow the CCEventsInfo constructor order. Several neighbours
                // share a type, so a swap would still compile.
                _result.add(new CCEventsInfo(_tmpId, _tmpCourseId, _tmpLevelId, _tmpUnitId, _tmpVariationId, _tmpLessonId, _tmpLessonType, _tmpLessonKind, _tmpStartedAt, _tmpFinishedAt, _tmpCourseType, _tmpEventVersion, _tmpAlgorithmVersion, _tmpTotalScore, _tmpScore, _tmpSpeakingScore, _tmpSpeakingTotalScore, _tmpNonSpeakingScore, _tmpNonSpeakingTotalScore, _tmpUserKey));
            }
            return _result;
        } finally {
            // These run on success and on any exception, so neither the cursor nor the pooled
            // query is left open.
            _cursor.close();
            _statement.release();
        }
    }
}
