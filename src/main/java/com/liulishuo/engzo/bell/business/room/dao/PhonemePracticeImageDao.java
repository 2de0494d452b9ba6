/*
 * Declares Room queries for the phoneme_practice_images table: fetch one row by request id, insert
 * with replace, and delete the given items.
 */
package com.liulishuo.engzo.bell.business.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.engzo.bell.business.room.entity.PhonemePracticeCollectItem;

@Dao
public interface PhonemePracticeImageDao {
    @Delete
    void delete(PhonemePracticeCollectItem... phonemePracticeItemArr);

    @Query("SELECT * FROM PHONEME_PRACTICE_IMAGES WHERE requestId is:requestId")
    PhonemePracticeCollectItem findByRequestId(String requestId);

    /**
     * Strategy 1 is Room's REPLACE, so inserting a row that clashes with an existing one
     * overwrites it.
     */
    @Insert(onConflict = 1)
    void insert(PhonemePracticeCollectItem phonemePracticeItem);
}
