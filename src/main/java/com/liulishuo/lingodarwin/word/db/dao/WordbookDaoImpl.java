/*
 * Room-style implementation of WordbookDao against the wordbook table, built the same way as the
 * dirty-table DAO. The constructor prepares the SQL adapters and shared delete statements. Writes
 * run inside a transaction that endTransaction rolls back if a statement throws, and the list and
 * single-row reads map cursor columns onto new WordbookModel objects. The two ordered queries
 * differ from the rest: they hand back a live Cursor instead of mapped models, so ownership of
 * that cursor passes to the caller, which WordBookRepository passes straight through.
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

import com.liulishuo.lingodarwin.word.db.entity.WordbookModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordbookDaoImpl implements WordbookDao {
  // Shared by all adapters and queries; the two cursor methods query it directly without copying
  // results.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WordbookModel> __insertionAdapterOfWordbookModel;

  private final EntityDeletionOrUpdateAdapter<WordbookModel> __updateAdapterOfWordbookModel;

  // Compiled once and reused across delete calls, so acquire and release must stay paired in every
  // caller.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WordbookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWordbookModel = new EntityInsertionAdapter<WordbookModel>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 passes through nullif, so the row is written with a NULL key instead of 0. OR
        // ABORT makes a duplicate or other constraint failure throw, and the caller's transaction
        // then rolls back.
        return "INSERT OR ABORT INTO `wordbook` (`_id`,`createdAt`,`word`,`prefix`,`dirty`,`removed`,`deletedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordbookModel value) {
        // Parameter positions follow the column list in the INSERT text, so adding a column means
        // changing both in step.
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
        // Flags become the integers 1 or 0 because SQLite has no boolean column; reads convert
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
    this.__updateAdapterOfWordbookModel = new EntityDeletionOrUpdateAdapter<WordbookModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `wordbook` SET `_id` = ?,`createdAt` = ?,`word` = ?,`prefix` = ?,`dirty` = ?,`removed` = ?,`deletedAt` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordbookModel value) {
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
        stmt.bindLong(8, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wordbook WHERE word = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wordbook";
        return _query;
      }
    };
  }

  @Override
  public void insert(WordbookModel achievement) {
    // setTransactionSuccessful is reached only if the adapter did not throw, so a failed insert
    // leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWordbookModel.insert(achievement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String word) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // Binding NULL for a null word turns the WHERE clause into word = NULL, which matches nothing,
    // so no rows are removed.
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
      // endTransaction commits or rolls back first; then the shared statement is handed back even
      // if the delete threw.
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Removes every row in one statement; an empty table simply deletes zero rows.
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
  public List<WordbookModel> getAll() {
    final String _sql = "SELECT * FROM wordbook";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // This result cursor is read fully and closed here, unlike the Cursor-returning queries at the
    // end of the class.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "prefix");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "removed");
      final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deletedAt");
      // Presized from getCount; with no rows the loop never runs and an empty list is returned.
      final List<WordbookModel> _result = new ArrayList<WordbookModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordbookModel _item;
        _item = new WordbookModel();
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
        // Any nonzero stored value counts as true: 1 gives isDirty() true, and 0 gives false.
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
  public WordbookModel getByWord(String word) {
    final String _sql = "SELECT * FROM wordbook WHERE word = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null word never equals anything in SQL, so the lookup then returns null.
    // WordBookRepository.addItem relies on a null result to decide that a word is new.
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
      final WordbookModel _result;
      // Maps only the first row; any further rows with the same word are ignored.
      if(_cursor.moveToFirst()) {
        _result = new WordbookModel();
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
        // A null result signals that no row has this word.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getAllByCreatedAtDesc() {
    // Newest first, e.g. rows with createdAt 300, 200 and 100 come back in that order.
    final String _sql = "SELECT * FROM wordbook ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The statement is not released and the cursor is returned open, so the caller must close it
    // when done.
    return __db.query(_statement);
  }

  @Override
  public Cursor getAllByPrefix() {
    // Sorted by the stored prefix only, so words that share a letter come back in no guaranteed
    // order; NULL prefixes sort before all others in SQLite's ascending order.
    final String _sql = "SELECT * FROM wordbook ORDER BY prefix ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same ownership rule as getAllByCreatedAtDesc applies: the caller closes the returned
    // cursor.
    return __db.query(_statement);
  }
}
