/*
 * Declares the data-access operations on the CCEvent table: inserting a list of event rows with
 * replace-on-conflict, deleting one user's rows of a given events type, and looking rows up by
 * events type and events id.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.corecourse.db.entity.CCEventInfo;

import java.util.List;

@Dao
public interface CcEventDao {
  // onConflict 1 is REPLACE
  @Insert(onConflict = 1)
  void insertAll(List<CCEventInfo> ccEvents);

  @Query("DELETE FROM `CCEvent` WHERE `eventsType` = :type AND `userKey` = :userKey")
  void deleteByTypeAndUser(int type, String userKey);

  /**
   * A row is returned only when both the type and the id match.
   */
  @Query("SELECT * FROM `CCEvent` WHERE `eventsType` = :eventsType AND `eventsId` = :eventsId")
  List<CCEventInfo> queryByTypeAndId(int eventsType, String eventsId);
}
