/*
 * Room-style implementation of DirtyWordbookDao over a RoomDatabase: the constructor builds one
 * insert adapter, one update adapter and two shared delete statements against the dirtyWordbook
 * table, and each DAO method uses one of them or an ad hoc RoomSQLiteQuery. Writes run inside a
 * begin, setTransactionSuccessful, endTransaction sequence, so a throwing statement rolls back.
 * Reads map each cursor row onto a new DirtyWordbookModel column by column. Every acquired
 * statement or cursor is released in a finally block, so the same compiled SQL can serve the next
 * call.
 */
package com.liulishuo.lingodarwin.word.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.word.db.entity.DirtyWordbookModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DirtyWordbookDaoImpl implements DirtyWordbookDao {
  // Database that every adapter and statement below is bound to; all methods open their
  // transactions and queries on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DirtyWordbookModel> __insertionAdapterOfDirtyWordbookModel;

  private final EntityDeletionOrUpdateAdapter<DirtyWordbookModel> __updateAdapterOfDirtyWordbookModel;

  // Reusable compiled statement: acquire hands it out and release gives it back, so each acquire
  // below is paired with a release in finally.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DirtyWordbookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDirtyWordbookModel = new EntityInsertionAdapter<DirtyWordbookModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a model whose id was never set does not
        // write a literal 0 into _id. OR ABORT makes a constraint clash throw instead of silently
        // replacing or skipping the row.
        return "INSERT OR ABORT INTO `dirtyWordbook` (`_id`,`createdAt`,`word`,`prefix`,`dirty`,`removed`,`deletedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DirtyWordbookModel value) {
        // Binding order must match the column list in createQuery: 1 _id, 2 createdAt, 3 word, 4
        // prefix, 5 dirty, 6 removed, 7 deletedAt.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.getCreatedAt());
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
        if (value.getPrefix() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrefix());
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0; getAll and getByWord read
        // them back with != 0.
        final int _tmp;
        _tmp = value.isDirty() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRemoved() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getDeletedAt());
      }
    };
    this.__updateAdapterOfDirtyWordbookModel = new EntityDeletionOrUpdateAdapter<DirtyWordbookModel>(__db) {
      @Override
      public String createQuery() {
        // The row to change is found by the id the model already holds, so a model whose id has no
        // row updates nothing and raises no error.
        return "UPDATE OR ABORT `dirtyWordbook` SET `_id` = ?,`createdAt` = ?,`word` = ?,`prefix` = ?,`dirty` = ?,`removed` = ?,`deletedAt` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DirtyWordbookModel value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.getCreatedAt());
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
        if (value.getPrefix() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrefix());
        }
        final int _tmp;
        _tmp = value.isDirty() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isRemoved() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getDeletedAt());
        // Position 8 fills the WHERE clause with the same id bound at position 1, so the key
        // itself is rewritten to its current value.
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dirtyWordbook WHERE word = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dirtyWordbook";
        return _query;
      }
    };
  }

  @Override
  public void insert(DirtyWordbookModel model) {
    // This is Room's guard before blocking work. The transaction makes the insert all-or-nothing:
    // if the adapter throws before setTransactionSuccessful, endTransaction in finally rolls it
    // back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDirtyWordbookModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(DirtyWordbookModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDirtyWordbookModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String word) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null word binds SQL NULL, and word = NULL is never true in SQL, so a null argument deletes
    // no rows.
    if (word == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, word);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement is given back even when executeUpdateDelete
      // throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DirtyWordbookModel> getAll() {
    final String _sql = "SELECT * FROM dirtyWordbook";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed and the result is not copied (false), so the live cursor
    // must be closed in finally once its rows are mapped.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "removed");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      // getCount presizes the list; an empty table yields an empty list, never null.
      final List<DirtyWordbookModel> _result = new ArrayList<DirtyWordbookModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DirtyWordbookModel _item;
        _item = new DirtyWordbookModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpPrefix;
        _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        _item.setPrefix(_tmpPrefix);
        final boolean _tmpDirty;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        // Any nonzero value counts as true, e.g. a stored 1 gives isDirty() true and a stored 0
        // gives false.
        _tmpDirty = _tmp != 0;
        _item.setDirty(_tmpDirty);
        final boolean _tmpRemoved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRemoved);
        _tmpRemoved = _tmp_1 != 0;
        _item.setRemoved(_tmpRemoved);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _item.setDeletedAt(_tmpDeletedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DirtyWordbookModel getByWord(String word) {
    final String _sql = "SELECT * FROM dirtyWordbook WHERE word = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The same NULL rule as in delete applies: a null word matches no row, and the method returns
    // null.
    if (word == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, word);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "removed");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      final DirtyWordbookModel _result;
      // Only the first row is mapped; if several rows share the word, which one is returned
      // depends on SQLite's row order.
      if(_cursor.moveToFirst()) {
        _result = new DirtyWordbookModel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _result.setWord(_tmpWord);
        final String _tmpPrefix;
        _tmpPrefix = _cursor.getString(_cursorIndexOfPrefix);
        _result.setPrefix(_tmpPrefix);
        final boolean _tmpDirty;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDirty);
        _tmpDirty = _tmp != 0;
        _result.setDirty(_tmpDirty);
        final boolean _tmpRemoved;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRemoved);
        _tmpRemoved = _tmp_1 != 0;
        _result.setRemoved(_tmpRemoved);
        final long _tmpDeletedAt;
        _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
        _result.setDeletedAt(_tmpDeletedAt);
      } else {
        // No matching row gives null rather than an empty model, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
