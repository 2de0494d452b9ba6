/*
 * Declares Room's insert and its lookup for translation rows. The lookup matches a performance id,
 * two string keys and the isVideo flag, which is stored as 1 or 0.
 */
package com.liulishuo.lingodarwin.session.cache.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.lingodarwin.session.cache.entity.Translation;

@Dao
public interface TranslationDao {
    @Insert
    void insert(Translation translation);

    @Query("SELECT * FROM translation WHERE performanceId == :performanceId AND sessionSearchKey==:sessionSearchKey AND resourceId==:resourceId AND isVideo==:isVideo")
    Translation findByKeysAndIsVideo(long performanceId, String sessionSearchKey, String resourceId, boolean isVideo);

}
