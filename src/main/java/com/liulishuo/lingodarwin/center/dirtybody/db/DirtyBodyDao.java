/*
 * Declares the Room operations on the DirtyBody table. There is a single-row insert that replaces
 * on conflict, deletion by a list of rows or by resource, type and method, and two reads ordered
 * by id with a limit: one skips three types and the other selects one type.
 */
package com.liulishuo.lingodarwin.center.dirtybody.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DirtyBodyDao {
    /**
     * Conflict strategy 1 is why the insert SQL in DirtyBodyDaoImpl reads INSERT OR REPLACE, so
     * inserting a row whose id already exists overwrites that row.
     */
    @Insert(onConflict = 1)
    public abstract void insert(DirtyBodyInfo dirtyBodyInfo);

    @Delete
    public abstract void deleteBatch(List<DirtyBodyInfo> infos);

    @Query(value = "DELETE FROM `DirtyBody` WHERE `resourceId` = :resourceId AND `type` = :type AND `httpMethod` = :httpMethod")
    public abstract void deleteByResourceAndType(String resourceId, String type, int httpMethod);

    @Query(value = "SELECT * FROM `DirtyBody` WHERE `type` != :recordAudioType AND `type` != :playAudioType AND `type` != :audioCourseUserQuizType ORDER BY `id` ASC LIMIT :limit")
    public abstract List<DirtyBodyInfo> queryExcludingTypes(String recordAudioType, String playAudioType,
                                                            String audioCourseUserQuizType, int limit);

    @Query(value = "SELECT * FROM `DirtyBody` WHERE `type` = :type ORDER BY `id` ASC LIMIT :limit")
    public abstract List<DirtyBodyInfo> queryByType(String type, int limit);
}
