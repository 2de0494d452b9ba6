/*
 * Declares Room queries over the three upload tables: inserts for items, requests and their links,
 * success and failure updates, a paged lookup of retryable items, and cleanup. Cleanup deletes old
 * uploaded items, then link rows left without an item, then requests left without a link. Two
 * default methods fill in time values through DefaultImpls, and Companion holds the seven-day
 * retention used as cleanUploadItem's cutoff.
 */
package com.liulishuo.lingouploader;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Dao
public abstract interface UploadDao {
   public static final UploadDao.Companion companion = UploadDao.Companion.$$INSTANCE;

   /**
    * Increments error_count and stamps last_error_at in one statement; an unknown id changes no
    * row.
    */
   @Query(
      value = "UPDATE UploadItem SET error_count = error_count + 1, last_error_at = :lastErrorAt WHERE id =:id"
   )
   public abstract void updateItemError(String id, long lastErrorAt);

   @Insert
   public abstract void insert(UploadRequestEntity request);

   @Insert
   public abstract void insert(UploadItemEntity item);

   @Insert
   public abstract void insert(UploadItemRequestCrossRef relation);

   /**
    * status -1 marks failure, as 1 marks success in markRequestUploaded.
    */
   @Query(
      value = "UPDATE UploadRequest SET status = -1, error_reason = :errorReason WHERE id = :requestId"
   )
   public abstract void markRequestFailed(String requestId, String errorReason);

   /**
    * SQLite reads LIMIT x, y as offset x then row count y, so (0, 20) returns at most 20 rows.
    * Only items of the given type not yet uploaded, whose last error is strictly before
    * maxLastErrorAt, qualify.
    */
   @Query(
      value = "SELECT * FROM UploadItem WHERE last_error_at < :maxLastErrorAt AND upload_success = 0 AND type = :type LIMIT :limitStart, :limitEnd"
   )
   public abstract List<UploadItemEntity> selectRetryableItems(String type, int limitStart, int limitEnd, long maxLastErrorAt);

   @Query(
      value = "UPDATE UploadItem SET upload_success = 1 WHERE id = :id"
   )
   public abstract void markItemUploaded(String id);

   @Query(
      value = "UPDATE UploadRequest SET status = 1 WHERE id = :requestId"
   )
   public abstract void markRequestUploaded(String requestId);

   /**
    * Only uploaded items created before the cutoff go; items not yet uploaded stay however old.
    */
   @Query(
      value = "DELETE FROM UploadItem where created_at < :time AND upload_success = 1"
   )
   public abstract void cleanUploadItem(long time);

   /**
    * Requests become orphans only once these link rows are gone, so this has to precede
    * deleteOrphanRequests for their items' deletion to reach them.
    */
   @Query(
      value = "DELETE FROM UploadItem_UploadRequest where item_id NOT IN (SELECT id FROM UploadItem)"
   )
   public abstract void deleteOrphanItemRelations();

   /**
    * Also deletes any request whose link rows have not yet been inserted.
    */
   @Query(
      value = "DELETE FROM UploadRequest where id NOT IN (SELECT request_id FROM UploadItem_UploadRequest)"
   )
   public abstract void deleteOrphanRequests();

   /**
    * Records a failure at the current time (the default that DefaultImpls applies).
    */
   default void updateItemError(String id) {
      // Mask 2 marks the second argument as defaulted, so the 0L becomes
      // System.currentTimeMillis().
      DefaultImpls.updateItemError$default(this, id, 0L, 2, null);
   }

   /**
    * Cleans uploaded items older than the retention period (the default that DefaultImpls applies).
    */
   default void cleanUploadItem() {
      // Mask 1 turns the 0L into now minus retentionMillis, i.e. 604,800,000 ms earlier.
      DefaultImpls.cleanUploadItem$default(this, 0L, 1, null);
   }

   // Bridges for Kotlin default arguments; each bit of the mask marks a parameter left to its default.
   public static final class DefaultImpls {
      public static void updateItemError$default(UploadDao dao, String id, long lastErrorAt, int mask, Object handler) {
         // Both default methods above pass null; a non-null handler throws.
         if(handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateItemError");
         } else {
            if((mask & 2) != 0) {
               lastErrorAt = System.currentTimeMillis();
            }

            dao.updateItemError(id, lastErrorAt);
         }
      }

      public static void cleanUploadItem$default(UploadDao dao, long time, int mask, Object handler) {
         if(handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: cleanUploadItem");
         } else {
            if((mask & 1) != 0) {
               time = System.currentTimeMillis() - UploadDao.companion.getRetentionMillis();
            }

            dao.cleanUploadItem(time);
         }
      }
   }

   public static final class Companion {
      static final Companion $$INSTANCE = new Companion();
      // How long uploaded items are kept before they are cleaned up.
      private static final long retentionMillis;

      private Companion() {
      }

      public final long getRetentionMillis() {
         return retentionMillis;
      }

      static {
         // 7 days = 604,800,000 ms.
         retentionMillis = TimeUnit.DAYS.toMillis(7L);
      }
   }
}
