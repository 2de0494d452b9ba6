/*
 * Declares Room's insert and its lookup for translationCoinConsumption rows;
 * TranslationCoinConsumptionDaoImpl implements both.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.lingodarwin.session.cache.entity.TranslationCoinConsumption;

@Dao
public interface TranslationCoinConsumptionDao {
    @Insert
    void insert(TranslationCoinConsumption consumption);

    /**
     * All four keys must match, and a null string key matches nothing, because SQL == with NULL is
     * never true.
     */
    @Query("SELECT * FROM translationCoinConsumption WHERE performanceId == :performanceId AND sessionSearchKey==:sessionSearchKey AND resourceId==:resourceId AND activityID==:activityId")
    TranslationCoinConsumption findByKeys(long performanceId, String sessionSearchKey,String resourceId,String activityId);
}
