/*
 * Persists UnitJsonEntity records in CCUnitJson through a RoomDatabase, each row holding unitId,
 * level, unit, the JSON text and an etag. insert binds the five columns through an adapter built
 * once in the constructor and writes inside a transaction, replacing a conflicting row.
 * findByUnitId binds the id into a pooled query and reads at most one row back into a new entity
 * through its setters.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.overlord.corecourse.db.entity.UnitJsonEntity;

public final class UnitJsonDaoImpl implements UnitJsonDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<UnitJsonEntity> unitJsonInsertionAdapter;

    public UnitJsonDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.unitJsonInsertionAdapter = new EntityInsertionAdapter<UnitJsonEntity>(database) {
            @Override
            public String createQuery() {
                // The column order sets the bind slots below: unitId 1, level 2, unit 3, json 4,
                // etag 5. OR REPLACE lets a new insert overwrite a row it conflicts with instead
                // of failing.
                return "INSERT OR REPLACE INTO `CCUnitJson` (`unitId`,`level`,`unit`,`json`,`etag`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UnitJsonEntity value) {
                // String fields bind NULL when they are missing. level and unit are primitives, so
                // they are always bound as numbers.
                if (value.getUnitId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUnitId());
                }
                statement.bindLong(2, value.getLevel());
                statement.bindLong(3, value.getUnit());
                // The entity's unitJson value goes into the json column, and findByUnitId maps
                // that column back through setUnitJson.
                if (value.getUnitJson() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getUnitJson());
                }
                if (value.getEtag() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getEtag());
                }
            }
        };
    }

    @Override
    public void insert(UnitJsonEntity entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // If binding or writing throws, the transaction is never marked successful and
            // endTransaction rolls the insert back.
            this.unitJsonInsertionAdapter.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public UnitJsonEntity findByUnitId(String unitId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `CCUnitJson` WHERE `unitId` = ?", 1);
        // A null unitId binds SQL NULL. Because unitId = NULL never matches, such a lookup returns
        // null.
        if (unitId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, unitId);
        }
        this.__db.assertNotSuspendingTransaction();
        UnitJsonEntity unitJsonEntity = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Each index is resolved by name before reading, so a renamed or missing column throws
            // at once.
            int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
            int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
            int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            // Only the first row is mapped. When nothing matches, the method returns null rather
            // than an empty entity.
            if (_cursor.moveToFirst()) {
                UnitJsonEntity _result = new UnitJsonEntity();
                _result.setUnitId(_cursor.getString(_cursorIndexOfUnitId));
                _result.setLevel(_cursor.getInt(_cursorIndexOfLevel));
                _result.setUnit(_cursor.getInt(_cursorIndexOfUnit));
                _result.setUnitJson(_cursor.getString(_cursorIndexOfJson));
                _result.setEtag(_cursor.getString(_cursorIndexOfEtag));
                unitJsonEntity = _result;
            }
            return unitJsonEntity;
        } finally {
            // The cursor is closed and the pooled query is released even if a setter or a column
            // read throws.
            _cursor.close();
            _statement.release();
        }
    }
}
