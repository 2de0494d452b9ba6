/*
 * A single shared instance saves, updates and looks up StudyLesson rows by passing each call
 * straight to the studyLessonDao of the shared CCDatabase. It adds no checks of its own, so null
 * handling and what an update of a missing row does are left to the DAO.
 */
package com.liulishuo.overlord.corecourse.eventcache;

import com.liulishuo.overlord.corecourse.db.CCDatabase;
import com.liulishuo.overlord.corecourse.db.entity.StudyLesson;

public class StudyLessonRepository {

  private StudyLessonRepository() {
  }

  public static StudyLessonRepository getInstance() {
    return StudyLessonRepositoryHolder.instance;
  }

  private static class StudyLessonRepositoryHolder {
    public static final StudyLessonRepository instance = new StudyLessonRepository();
  }

  public void saveStudyLesson(StudyLesson studyLesson) {
    CCDatabase.Companion.getDb().studyLessonDao().insert(studyLesson);
  }

  public void updateStudyLesson(StudyLesson studyLesson) {
    CCDatabase.Companion.getDb().studyLessonDao().update(studyLesson);
  }

  /**
   * Both arguments are passed unchanged to getByDayAndLessonId in the order given.
   */
  public StudyLesson getStudyTimeByDay(String userId, String name) {
    return CCDatabase.Companion.getDb().studyLessonDao().getByDayAndLessonId(userId, name);
  }
}
