/*
 * Implements the coin DAO over a RoomDatabase with one insertion adapter, two shared UPDATE
 * statements and a pooled SELECT. Every filter pairs performanceId with sessionSearchKey. A null
 * key binds SQL NULL, and because `sessionSearchKey==NULL` is never true in SQL, the updates then
 * change no rows and getCoin returns null. Writes are wrapped in transactions. Reads close their
 * cursor and release the query afterwards.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.liulishuo.lingodarwin.session.cache.entity.Coin2;

public final class CoinDaoImpl
  implements CoinDao
{
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<Coin2> __insertionAdapterOfCoin2;
  private final SharedSQLiteStatement __preparedStmtOfUpdateConsumptionCount;
  private final SharedSQLiteStatement __preparedStmtOfUpdateFreeCount;
  
  public CoinDaoImpl(RoomDatabase database)
  {
    this.__db = database;
    this.__insertionAdapterOfCoin2 = new EntityInsertionAdapter<Coin2>(database)
    {
      @Override
      public void bind(SupportSQLiteStatement statement, Coin2 coin)
      {
        // The id binds first, matching nullif(?, 0) at the front of the VALUES list. A new Coin2
        // with id 0 is stored with a NULL id, so SQLite assigns the next rowid, while id 7 is
        // inserted as 7.
        statement.bindLong(1, coin.getId());
        statement.bindLong(2, coin.getPerformanceId());
        if (coin.getSessionSearchKey() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, coin.getSessionSearchKey());
        }
        statement.bindLong(4, coin.getCoinCount());
        statement.bindLong(5, coin.getCoinType());
        statement.bindLong(6, coin.getCoinSource());
        statement.bindLong(7, coin.getCoinFlag());
      }
      
      @Override
      public String createQuery()
      {
        // With OR ABORT, a constraint violation throws, and the surrounding transaction in insert
        // rolls back.
        return "INSERT OR ABORT INTO `coin` (`id`,`performanceId`,`sessionSearchKey`,`originalCoinCount`,`translationPrice`,`translationConsumptionCount`,`translationFreeCount`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfUpdateConsumptionCount = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        return "UPDATE coin SET translationConsumptionCount = ? WHERE performanceId == ? AND sessionSearchKey==?";
      }
    };
    this.__preparedStmtOfUpdateFreeCount = new SharedSQLiteStatement(database)
    {
      @Override
      public String createQuery()
      {
        return "UPDATE coin SET translationFreeCount = ? WHERE performanceId == ? AND sessionSearchKey==?";
      }
    };
  }
  
  @Override
  public void insert(Coin2 coin)
  {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try
    {
      this.__insertionAdapterOfCoin2.insert(coin);
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
    }
  }
  
  @Override
  public void updateConsumptionCount(long performanceId, String sessionSearchKey, int coinCount)
  {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfUpdateConsumptionCount.acquire();
    // The new count binds to slot 1 because its placeholder comes before the WHERE placeholders.
    // Binding order must follow the SQL text, not the method's parameter order.
    statement.bindLong(1, coinCount);
    statement.bindLong(2, performanceId);
    if (sessionSearchKey == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, sessionSearchKey);
    }
    // Binding happens before the transaction begins. The finally block both ends the transaction
    // and releases the statement, even when the update throws.
    this.__db.beginTransaction();
    try
    {
      // The affected-row count returned here is discarded, so a call that matches no coin row
      // looks the same to the caller as one that updates it.
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateConsumptionCount.release(statement);
    }
  }
  
  @Override
  public void updateFreeCount(long performanceId, String sessionSearchKey, int translationFreeCount)
  {
    this.__db.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = this.__preparedStmtOfUpdateFreeCount.acquire();
    // Same order as updateConsumptionCount: the new free count first, then performanceId, then the
    // key.
    statement.bindLong(1, translationFreeCount);
    statement.bindLong(2, performanceId);
    if (sessionSearchKey == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, sessionSearchKey);
    }
    this.__db.beginTransaction();
    try
    {
      statement.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return;
    }
    finally
    {
      this.__db.endTransaction();
      this.__preparedStmtOfUpdateFreeCount.release(statement);
    }
  }
  
  @Override
  public Coin2 getCoin(long performanceId, String sessionSearchKey)
  {
    // Two bind slots, performanceId first and then sessionSearchKey, in the order of their
    // placeholders.
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM coin WHERE performanceId == ? AND sessionSearchKey==?", 2);
    query.bindLong(1, performanceId);
    if (sessionSearchKey == null) {
      query.bindNull(2);
    } else {
      query.bindString(2, sessionSearchKey);
    }
    this.__db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(this.__db, query, false, null);
    try
    {
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int performanceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "performanceId");
      int sessionSearchKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sessionSearchKey");
      int originalCoinCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "originalCoinCount");
      int translationPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationPrice");
      int translationConsumptionCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationConsumptionCount");
      int translationFreeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translationFreeCount");
      // Only the first matching row is mapped. An empty result returns null, so callers must
      // handle a missing coin.
      if (cursor.moveToFirst())
      {
        long id = cursor.getLong(idIndex);
        long coinPerformanceId = cursor.getLong(performanceIdIndex);
        String coinSessionSearchKey = cursor.getString(sessionSearchKeyIndex);
        int originalCoinCount = cursor.getInt(originalCoinCountIndex);
        int translationPrice = cursor.getInt(translationPriceIndex);
        int translationConsumptionCount = cursor.getInt(translationConsumptionCountIndex);
        int translationFreeCount = cursor.getInt(translationFreeCountIndex);
        Coin2 coin = new Coin2(id, coinPerformanceId, coinSessionSearchKey, originalCoinCount, translationPrice, translationConsumptionCount, translationFreeCount);
        return coin;
      }
      return null;
    }
    finally
    {
      // Runs on both the found and not-found paths, so the cursor is always closed and the pooled
      // query returned.
      cursor.close();
      query.release();
    }
  }
}
