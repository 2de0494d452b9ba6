/*
 * Declares Room access to stored audio items: list by user id, fetch one by key, insert while
 * ignoring conflicts, and delete an item. A default-argument helper fills in the signed-in user's
 * id before listing.
 */
package com.liulishuo.engzo.bell.business.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.liulishuo.engzo.bell.business.room.entity.QiniuAudioItem;
import com.liulishuo.lingodarwin.center.util.UserSession;

import java.util.List;

@Dao
public interface QiniuAudioItemDao {
    @Delete
    void delete(QiniuAudioItem qiniuAudioItem);

    @Query("SELECT * from QiniuAudioItem where userId is:userId")
    List<QiniuAudioItem> findByUserId(String userId);

    @Query("SELECT * FROM QiniuAudioItem WHERE `key` is:urlKey")
    QiniuAudioItem findByKey(String urlKey);

    /**
     * Strategy 5 is Room's IGNORE, so a clashing insert leaves the stored row unchanged and raises
     * no error.
     */
    @Insert(onConflict = 5)
    void insert(QiniuAudioItem qiniuAudioItem);

    final class QiniuAudioItemDaoDefaultImpls {
        // Default-argument bridge: when bit 0 of the mask is set, the current user's id is used.
        public static List allAudios$default(QiniuAudioItemDao qiniuAudioItemDao, String userId, int mask, Object handler) {
            // A non-null handler marks an unsupported super call, so it is rejected before any
            // query runs.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: allAudios");
            } else if ((mask & 1) != 0) {
                userId = UserSession.instance.getUserId();
                // A missing user id becomes an empty string so the lookup still runs; through IS
                // it then matches only rows storing that empty id, not rows with a NULL userId.
                if (userId == null) {
                    userId = "";
                }
            }
            return qiniuAudioItemDao.findByUserId(userId);
        }
    }
}
