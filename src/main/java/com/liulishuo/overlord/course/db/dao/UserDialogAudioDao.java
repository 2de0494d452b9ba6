/*
 * Declares the Room operations on the UserDialogAudio table: a replace-on-conflict insert,
 * deletion by id or of every row, and a read of the rows with the smallest ids.
 */
package com.liulishuo.overlord.course.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import com.liulishuo.overlord.course.db.entity.UserDialogAudioInfo;

@Dao
public abstract interface UserDialogAudioDao
{
  @Insert(onConflict=1)
  public abstract void insert(UserDialogAudioInfo audio);
  
  @Query("DELETE FROM `UserDialogAudio` WHERE `id` = :id")
  public abstract void deleteById(long id);
  
  @Query("DELETE FROM `UserDialogAudio`")
  public abstract void deleteAll();
  
  @Query("SELECT * FROM `UserDialogAudio` ORDER BY `id` ASC LIMIT :limit")
  public abstract List<UserDialogAudioInfo> getOldestAudios(int limit);
}
