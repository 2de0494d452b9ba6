/*
 * A single shared instance passes lesson record saves, deletions by event type, and lookups by
 * user key straight to the lessonUploadDao of the shared CCDatabase, adding no checks or
 * conversion of its own.
 */
package com.liulishuo.overlord.corecourse.eventcache;

import com.liulishuo.overlord.corecourse.db.CCDatabase;
import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;

import java.util.List;

public class LessonEventRepository {

  private LessonEventRepository() {
  }

  public static LessonEventRepository getInstance() {
    return LessonEventRepositoryHolder.instance;
  }

  public void saveEvent(CCRecordEntity ccRecordEntity) {
    CCDatabase.Companion.getDb().lessonUploadDao().insert(ccRecordEntity);
  }

  public void deleteEvents(int ccEventType) {
    CCDatabase.Companion.getDb().lessonUploadDao().deleteById(ccEventType);
  }

  /**
   * Returns exactly what the DAO returns for this user key; nothing is filtered or sorted here.
   */
  public List<CCRecordEntity> queryEvents(String userKey) {
    return CCDatabase.Companion.getDb().lessonUploadDao().getByUserKey(userKey);
  }

  private static class LessonEventRepositoryHolder {
    public static final LessonEventRepository instance = new LessonEventRepository();
  }
}
