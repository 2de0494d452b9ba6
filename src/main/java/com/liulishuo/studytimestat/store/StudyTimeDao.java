/*
 * Declares the Room data-access operations on StudyTimeTable rows: batch insert, batch delete, and
 * a row-limited lookup filtered by user, sku type value and action type value.
 */
package com.liulishuo.studytimestat.store;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StudyTimeDao {
      @Insert
      void insert(List<StudyTimeTable> entities);

      @Delete
      void delete(List<StudyTimeTable> entities);

      @Query(
              value = "SELECT * FROM StudyTimeTable WHERE userLogin = :userLogin AND skuTypeValue = :skuTypeValue AND actionTypeValue = :actionTypeValue LIMIT :limit"
      )
      List<StudyTimeTable> queryByUserAndAction(
              long userLogin, int skuTypeValue, int actionTypeValue, int limit);
}
