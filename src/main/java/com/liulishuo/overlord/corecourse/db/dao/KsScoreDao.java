/*
 * Declares access to the KsScores table: clear every row, read all rows back, or write a whole
 * list of scores at once.
 */
package com.liulishuo.overlord.corecourse.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.overlord.corecourse.db.entity.KsScore;

import java.util.List;

@Dao
public interface KsScoreDao {
    @Query("DELETE FROM `KsScores`")
    void deleteAll();

    @Query("SELECT * FROM `KsScores`")
    List<KsScore> getAll();

    @Insert(onConflict = 1)
    void insert(List<KsScore> list);
}
