/*
 * Stores and queries upload work in SQLite through Room, using three tables: upload items, upload
 * requests, and a link table that pairs an item id with a request id. Each insert method writes
 * one row in its own transaction. The update methods mark an item uploaded, mark a request
 * uploaded (status 1) or failed (status -1 with a reason), or raise an item's error count and
 * stamp its error time. selectRetryableItems pages through items of one type that are not yet
 * uploaded and whose last error is older than a cutoff. Cleanup has three steps that build on each
 * other: old uploaded items are deleted, then links to missing items, then requests that no link
 * still names.
 */
package com.liulishuo.lingouploader;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadDao_Impl implements UploadDao {
  // Each public method first calls assertNotSuspendingTransaction, which Room uses to reject
  // blocking calls made from inside a suspending transaction. It then runs its work in its own
  // transaction on this database.
  private final RoomDatabase __db;

  // Each link row pairs one item id with one request id. The two orphan cleanups read this table
  // to find rows that no longer have a partner.
  private final EntityInsertionAdapter<UploadItemRequestCrossRef> __insertionAdapterOfUploadItemRequestCrossRef;

  private final EntityInsertionAdapter<UploadRequestEntity> __insertionAdapterOfUploadRequestEntity;

  private final EntityInsertionAdapter<UploadItemEntity> __insertionAdapterOfUploadItemEntity;

  // Each SharedSQLiteStatement below compiles its SQL on first acquire and hands the same
  // statement back while it is not in use. Every caller must therefore release it in a finally
  // block.
  private final SharedSQLiteStatement __preparedStmtOfMarkItemUploaded;

  private final SharedSQLiteStatement __preparedStmtOfMarkRequestUploaded;

  private final SharedSQLiteStatement __preparedStmtOfRecordItemError;

  private final SharedSQLiteStatement __preparedStmtOfFailRequest;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUploadedItems;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrphanRequests;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrphanLinks;

  public UploadDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadItemRequestCrossRef = new EntityInsertionAdapter<UploadItemRequestCrossRef>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a row that breaks a table constraint aborts the statement and the error
        // propagates. Because setTransactionSuccessful is then skipped, the caller's
        // endTransaction rolls the transaction back.
        return "INSERT OR ABORT INTO `UploadItem_UploadRequest` (`item_id`,`request_id`,`created_at`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadItemRequestCrossRef value) {
        // bindString does not accept null, so each nullable string column is bound through
        // bindNull instead.
        if (value.getItemId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemId());
        }
        if (value.getRequestId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRequestId());
        }
        stmt.bindLong(3, value.getCreatedAt());
      }
    };
    this.__insertionAdapterOfUploadRequestEntity = new EntityInsertionAdapter<UploadRequestEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `UploadRequest` (`id`,`status`,`created_at`,`error_reason`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadRequestEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Status is stored as a raw number; markRequestUploaded later sets it to 1 and
        // markRequestFailed sets it to -1.
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getCreatedAt());
        if (value.getErrorReason() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getErrorReason());
        }
      }
    };
    this.__insertionAdapterOfUploadItemEntity = new EntityInsertionAdapter<UploadItemEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `UploadItem` (`id`,`type`,`description`,`payload_path`,`payload_length`,`created_at`,`last_error_at`,`upload_success`,`error_count`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadItemEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        if (value.getPayloadPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayloadPath());
        }
        stmt.bindLong(5, value.getPayloadLength());
        stmt.bindLong(6, value.getCreatedAt());
        stmt.bindLong(7, value.getLastErrorAt());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. selectRetryableItems
        // filters on upload_success = 0 and reads any nonzero value back as true.
        _tmp = value.getUploadSuccess() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getErrorCount());
      }
    };
    this.__preparedStmtOfMarkItemUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UploadItem SET upload_success = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkRequestUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE UploadRequest SET status = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRecordItemError = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The counter is incremented inside SQL rather than read and rewritten, so no separate
        // read is needed. Example: with error_count 3 and errorAt 5000, the row ends with
        // error_count 4 and last_error_at 5000.
        final String _query = "UPDATE UploadItem SET error_count = error_count + 1, last_error_at = ? WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfFailRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The reason is placeholder 1 and the id is placeholder 2, which is why markRequestFailed
        // binds them in that order.
        final String _query = "UPDATE UploadRequest SET status = -1, error_reason = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUploadedItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: with a cutoff of 1000, an uploaded item created at 999 is
        // removed but one created at 1000 stays. Items not yet uploaded are never removed here,
        // however old they are.
        final String _query = "DELETE FROM UploadItem where created_at < ? AND upload_success = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphanRequests = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A request survives while any link row names it. Requests whose items were removed by
        // cleanUploadItem therefore only become deletable after deleteOrphanItemRelations has
        // cleared their links.
        final String _query = "DELETE FROM UploadRequest where id NOT IN (SELECT request_id FROM UploadItem_UploadRequest)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphanLinks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This only finds links whose item has already been deleted, for example by
        // cleanUploadItem.
        final String _query = "DELETE FROM UploadItem_UploadRequest where item_id NOT IN (SELECT id FROM UploadItem)";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UploadItemRequestCrossRef itemRef) {
    // The single insert gets its own transaction, so a constraint failure leaves nothing written
    // and the exception reaches the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadItemRequestCrossRef.insert(itemRef);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final UploadRequestEntity request) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadRequestEntity.insert(request);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final UploadItemEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadItemEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markItemUploaded(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in finally after
    // endTransaction, so the next caller reuses it with fresh bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkItemUploaded.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // An id that matches no row updates nothing and raises no error. A null id binds NULL, and
      // because id = NULL is never true in SQL, it also matches nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkItemUploaded.release(_stmt);
    }
  }

  // Only the status column changes; error_reason keeps whatever was inserted with the request.
  @Override
  public void markRequestUploaded(final String requestId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkRequestUploaded.acquire();
    int _argIndex = 1;
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkRequestUploaded.release(_stmt);
    }
  }

  @Override
  public void updateItemError(final String itemId, final long errorAt) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRecordItemError.acquire();
    int _argIndex = 1;
    // errorAt goes to placeholder 1 (last_error_at) and itemId to placeholder 2, following the
    // order of the question marks in the UPDATE.
    _stmt.bindLong(_argIndex, errorAt);
    _argIndex = 2;
    if (itemId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, itemId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRecordItemError.release(_stmt);
    }
  }

  @Override
  public void markRequestFailed(final String requestId, final String reason) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfFailRequest.acquire();
    int _argIndex = 1;
    // A null reason stores NULL in error_reason and still sets status to -1.
    if (reason == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reason);
    }
    _argIndex = 2;
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfFailRequest.release(_stmt);
    }
  }

  // Only item rows are deleted here; their link rows stay until deleteOrphanItemRelations runs.
  @Override
  public void cleanUploadItem(final long timestampStart) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUploadedItems.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestampStart);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUploadedItems.release(_stmt);
    }
  }

  // The request's status is not checked, so any request that no link row names is deleted, whether
  // it succeeded, failed or is still pending.
  @Override
  public void deleteOrphanRequests() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphanRequests.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrphanRequests.release(_stmt);
    }
  }

  @Override
  public void deleteOrphanItemRelations() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphanLinks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrphanLinks.release(_stmt);
    }
  }

  @Override
  public List<UploadItemEntity> selectRetryableItems(final String type, final int offset,
      final int limit, final long errorFilter) {
    // LIMIT ?, ? is SQLite's offset-then-count form: offset 20 with limit 10 returns at most the
    // 21st to 30th matching rows. last_error_at must be strictly below errorFilter, so an item
    // whose last error falls exactly on the cutoff is left for a later call.
    final String _sql = "SELECT * FROM UploadItem WHERE last_error_at < ? AND upload_success = 0 AND type = ? LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, errorFilter);
    _argIndex = 2;
    // A null type binds NULL, and type = NULL is never true in SQL, so the result is then empty.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws instead of
      // reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPayloadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_path");
      final int _cursorIndexOfPayloadLength = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_length");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastErrorAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_at");
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_success");
      final int _cursorIndexOfErrorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "error_count");
      // The list is sized to the row count up front; when no row matches, an empty list is
      // returned, never null.
      final List<UploadItemEntity> _result = new ArrayList<UploadItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadItemEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpPayloadPath;
        _tmpPayloadPath = _cursor.getString(_cursorIndexOfPayloadPath);
        final long _tmpPayloadLength;
        _tmpPayloadLength = _cursor.getLong(_cursorIndexOfPayloadLength);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpLastErrorAt;
        _tmpLastErrorAt = _cursor.getLong(_cursorIndexOfLastErrorAt);
        final boolean _tmpUploadSuccess;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _tmpUploadSuccess = _tmp != 0;
        final int _tmpErrorCount;
        _tmpErrorCount = _cursor.getInt(_cursorIndexOfErrorCount);
        // Arguments must follow the UploadItemEntity constructor order. The long fields (length,
        // created and error times) share a type, so swapping them would still compile but store
        // wrong values.
        _item = new UploadItemEntity(_tmpId,_tmpType,_tmpDescription,_tmpPayloadPath,_tmpPayloadLength,_tmpCreatedAt,_tmpLastErrorAt,_tmpUploadSuccess,_tmpErrorCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
