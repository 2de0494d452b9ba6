/*
 * Room DAO that stores real-time events tagged with a performance id and deletes them either for
 * one performance or all at once.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.lingodarwin.session.cache.entity.RealTimeEvent;

@Dao
public abstract interface RealTimeEventDao
{
  @Query("DELETE FROM realTimeEvent")
  public abstract void clear();
  
  @Insert
  public abstract void insert(RealTimeEvent event);
  
  @Query("DELETE FROM realTimeEvent WHERE performanceId == :performanceId")
  public abstract void delete(long performanceId);
}
