/*
 * Writes and reads translation rows through Room for TranslationDao. The constructor builds one
 * insertion adapter on the shared RoomDatabase, and insert runs it inside a transaction.
 * findByKeysAndIsVideo binds three keys plus the isVideo flag as a number, runs a SELECT and maps
 * the first matching row back into a Translation, or returns null when none matches.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.session.cache.entity.Translation;

@SuppressWarnings("unchecked")
public final class TranslationDaoImpl implements TranslationDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by insert for each Translation.
   */
  private final EntityInsertionAdapter<Translation> __insertionAdapterOfTranslation;

  public TranslationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTranslation = new EntityInsertionAdapter<Translation>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash throws and undoes the insert. nullif(?, 0) sends an id
        // of 0 as NULL so the database fills in the id, while a nonzero id is kept.
        return "INSERT OR ABORT INTO `translation` (`id`,`performanceId`,`sessionSearchKey`,`resourceId`,`text`,`zhText`,`isVideo`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Translation value) {
        // Placeholder 1 is the id passed to nullif; placeholders 2 to 7 follow the column list in
        // order.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPerformanceId());
        // Nullable strings, text and zhText included, go through bindNull because bindString
        // rejects null.
        if (value.getSessionSearchKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSessionSearchKey());
        }
        if (value.getResourceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getResourceId());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        if (value.getZhText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getZhText());
        }
        final int _tmp;
        // The boolean is written as 1 for true and 0 for false, the same encoding that
        // findByKeysAndIsVideo uses when it queries and reads back.
        _tmp = value.isVideo() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
  }

  @Override
  public void insert(Translation translation) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTranslation.insert(translation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Translation findByKeysAndIsVideo(long performanceId, String sessionSearchKey, String resourceId,
      boolean isVideo) {
    // There is no LIMIT, so when several rows match only the first is mapped. A null string key
    // never matches, because SQL == with NULL is never true.
    final String _sql = "SELECT * FROM translation WHERE performanceId == ? AND sessionSearchKey==? AND resourceId==? AND isVideo==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, performanceId);
    _argIndex = 2;
    if (sessionSearchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionSearchKey);
    }
    _argIndex = 3;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resourceId);
    }
    _argIndex = 4;
    final int _tmp;
    // The flag is compared as a number: true looks for rows that store 1 and false for rows that
    // store 0. For example, (7, "k", "r", true) binds 7, k, r and 1.
    _tmp = isVideo ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // Reads the cursor directly, without copying it and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and a missing column throws instead of a wrong field being
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPerformanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceId");
      final int _cursorIndexOfSessionSearchKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionSearchKey");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfZhText = CursorUtil.getColumnIndexOrThrow(_cursor, "zhText");
      final int _cursorIndexOfIsVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "isVideo");
      final Translation _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpPerformanceId;
        _tmpPerformanceId = _cursor.getLong(_cursorIndexOfPerformanceId);
        final String _tmpSessionSearchKey;
        _tmpSessionSearchKey = _cursor.getString(_cursorIndexOfSessionSearchKey);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpZhText;
        _tmpZhText = _cursor.getString(_cursorIndexOfZhText);
        final boolean _tmpIsVideo;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVideo);
        // Any nonzero stored value reads back as true.
        _tmpIsVideo = _tmp_1 != 0;
        _result = new Translation(_tmpId,_tmpPerformanceId,_tmpSessionSearchKey,_tmpResourceId,_tmpText,_tmpZhText,_tmpIsVideo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
