/*
 * Room DAO for a coin row keyed by performanceId together with sessionSearchKey. It inserts the
 * row, looks it up, and overwrites its translation consumption count or free count in place. The
 * lookup returns a single Coin2, so if several rows match only one is returned.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.lingodarwin.session.cache.entity.Coin2;

@Dao
public abstract interface CoinDao
{
  @Insert
  public abstract void insert(Coin2 coin);
  
  @Query("SELECT * FROM coin WHERE performanceId == :performanceId AND sessionSearchKey==:sessionSearchKey")
  public abstract Coin2 getCoin(long performanceId, String sessionSearchKey);
  
  @Query("UPDATE coin SET translationConsumptionCount = :coinCount WHERE performanceId == :performanceId AND sessionSearchKey==:sessionSearchKey")
  public abstract void updateConsumptionCount(long performanceId, String sessionSearchKey, int coinCount);
  
  @Query("UPDATE coin SET translationFreeCount = :translationFreeCount WHERE performanceId == :performanceId AND sessionSearchKey==:sessionSearchKey")
  public abstract void updateFreeCount(long performanceId, String sessionSearchKey, int translationFreeCount);
}
