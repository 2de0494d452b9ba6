/*
 * A single shared instance saves UnitJsonEntity rows and looks them up by unit id, passing each
 * call straight to the unitJsonDao of the shared CCDatabase with no checks or conversion of its
 * own.
 */
package com.liulishuo.overlord.corecourse.eventcache;

import com.liulishuo.overlord.corecourse.db.CCDatabase;
import com.liulishuo.overlord.corecourse.db.entity.UnitJsonEntity;

public class StudyRecordRepository {

  private StudyRecordRepository() {
  }

  public static StudyRecordRepository getInstance() {
    return StudyRecordRepositoryHolder.instance;
  }

  public void saveRecord(
      UnitJsonEntity unit) {
    CCDatabase.Companion.getDb().unitJsonDao().insert(unit);
  }

  public UnitJsonEntity getRecord(String unitId) {
    return CCDatabase.Companion.getDb().unitJsonDao().findByUnitId(unitId);
  }

  private static class StudyRecordRepositoryHolder {
    public static final StudyRecordRepository instance = new StudyRecordRepository();
  }
}
