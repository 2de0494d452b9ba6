/*
 * Room DAO that inserts a list of activity answers in one call and flags every stored answer of
 * one performance as uploaded.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.lingodarwin.session.cache.entity.ActivityAnswer;

import java.util.List;

@Dao
public abstract interface ActivityAnswerDao
{
  @Insert
  public abstract void insert(List<ActivityAnswer> answers);
  
  @Query("UPDATE activityAnswers SET uploaded = 1 WHERE performanceId == :performanceId")
  public abstract void markUploaded(long performanceId);
}
