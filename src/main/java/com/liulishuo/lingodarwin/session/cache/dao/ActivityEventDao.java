/*
 * Room DAO for activity events of a performance. It inserts one event, lists the events of a
 * performance still flagged as not uploaded, and flags all of them uploaded once they have been
 * sent.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.lingodarwin.session.cache.entity.ActivityEvent;

import java.util.List;

@Dao
public abstract interface ActivityEventDao
{
  @Insert
  public abstract void insert(ActivityEvent event);
  
  @Query("UPDATE activityEvent SET uploaded = 1 WHERE performanceId == :performanceId")
  public abstract void markUploaded(long performanceId);
  
  @Query("SELECT * FROM activityEvent WHERE uploaded = 0 AND performanceId == :performanceId")
  public abstract List<ActivityEvent> getUnuploaded(long performanceId);
}
