/*
 * Room DAO for cached session performances keyed by id. It inserts with replacement, looks rows up
 * by id alone or together with session id or key, updates the finish time, and deletes one row or
 * all rows.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.liulishuo.lingodarwin.session.cache.entity.Performance;
import com.liulishuo.lingodarwin.session.cache.result.PerformanceWithRelations;

@Dao
public abstract interface PerformanceDao
{
  @Query("DELETE FROM performance")
  public abstract void clear();
  
  @Query("SELECT * FROM performance WHERE id == :id AND `key` == :key")
  public abstract Performance getPerformanceByKey(long id, String key);
  
  @Query("SELECT id, `key`, level, milestoneId, sessionId, sessionType, sessionKind, startedAtUsec, finishedAtUsec, eventVersion, pfFlag, sessionTimestampUsec, threadId From performance WHERE id == :id")
  @Transaction
  public abstract PerformanceWithRelations getPerformanceSummary(long id);
  
  /**
   * onConflict 1 is Room's REPLACE, so inserting a performance whose id already exists overwrites
   * the stored row.
   */
  @Insert(onConflict=1)
  public abstract void insert(Performance performance);
  
  /**
   * Returns the number of rows changed. A result of 0 means no performance matched both the
   * session id and the id.
   */
  @Query("UPDATE performance SET finishedAtUsec = :finishedAtUSec WHERE sessionId = :sessionId  AND id == :id")
  public abstract int updateFinishedAt(String sessionId, long id, long finishedAtUSec);
  
  @Query("DELETE FROM performance WHERE id == :performanceId")
  public abstract void delete(long performanceId);
  
  @Query("SELECT * FROM performance WHERE id == :id")
  public abstract Performance getPerformanceById(long id);
  
  @Query("SELECT * FROM performance WHERE sessionId == :sessionId AND id == :id")
  public abstract Performance getPerformance(String sessionId, long id);
}
