/*
 * Room-backed implementation of the user answer DAO for the user_answer table. Its constructor
 * prepares an INSERT OR IGNORE adapter for all five columns and a DELETE adapter keyed on uuid.
 * insert and delete run those adapters for any number of items inside one transaction.
 * queryByLogin maps every row for a login id into a list, and queryAndDeleteByLogin wraps the
 * interface's shared logic in a transaction.
 */
package com.liulishuo.engzo.bell.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.engzo.bell.business.room.entity.UserAnswerItem;

import java.util.ArrayList;
import java.util.List;

public final class UserAnswerDaoImpl implements UserAnswerDao {
    /**
     * Shared database handle; every method except queryAndDeleteByLogin first asserts it is not in
     * a suspending transaction.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<UserAnswerItem> userAnswerDeletionAdapter;
    private final EntityInsertionAdapter<UserAnswerItem> userAnswerInsertionAdapter;

    public UserAnswerDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.userAnswerInsertionAdapter = new EntityInsertionAdapter<UserAnswerItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, UserAnswerItem item) {
                // login and lessonType are numeric and always written, while the three string
                // columns bind NULL when absent. Positions 1 to 5 follow the column list in
                // createQuery.
                statement.bindLong(1, item.getLogin());
                if (item.getLessonId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, item.getLessonId());
                }
                statement.bindLong(3, item.getLessonType());
                if (item.getPayloadJson() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, item.getPayloadJson());
                }
                if (item.getUuid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, item.getUuid());
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE skips a row that breaks a uniqueness constraint without failing the
                // other rows of a varargs insert.
                return "INSERT OR IGNORE INTO `user_answer` (`login`,`lessonId`,`lessonType`,`payloadJson`,`uuid`) VALUES (?,?,?,?,?)";
            }
        };
        this.userAnswerDeletionAdapter = new EntityDeletionOrUpdateAdapter<UserAnswerItem>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, UserAnswerItem item) {
                // Deletion matches on uuid alone; because the query compares with =, a null uuid
                // matches nothing.
                if (item.getUuid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, item.getUuid());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `user_answer` WHERE `uuid` = ?";
            }
        };
    }

    @Override
    public List<UserAnswerItem> queryByLogin(long login) {
        // login is a primitive long, so there is no null branch and = is used instead of IS.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM `user_answer` WHERE `login`=?", 1);
        acquire.bindLong(1, login);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "login");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "lessonId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "lessonType");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "payloadJson");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "uuid");
            // Rows are read in cursor order into a list presized to the row count; an unknown
            // login yields an empty list.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                UserAnswerItem userAnswerItem = new UserAnswerItem(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5));
                arrayList.add(userAnswerItem);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // Runs the interface's query-then-delete logic inside a single transaction.
    @Override
    public List<UserAnswerItem> queryAndDeleteByLogin(long login) {
        this.__db.beginTransaction();
        try {
            List<UserAnswerItem> queryAndDeleteByLogin = UserAnswerDao.DefaultImpls.queryAndDeleteByLogin(this, login);
            // This line is reached only if the delegate returns normally; if it throws,
            // endTransaction rolls back any deletion it had already made.
            this.__db.setTransactionSuccessful();
            return queryAndDeleteByLogin;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void insert(UserAnswerItem... userAnswerItemArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The varargs items are inserted one by one within this single transaction; an empty
            // array inserts nothing.
            this.userAnswerInsertionAdapter.insert(userAnswerItemArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(UserAnswerItem... userAnswerItemArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the uuid DELETE for each item, and a failure rolls back the
            // deletions already made in this call.
            this.userAnswerDeletionAdapter.handleMultiple(userAnswerItemArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
