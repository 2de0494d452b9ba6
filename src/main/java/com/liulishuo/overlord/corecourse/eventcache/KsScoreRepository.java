/*
 * A single shared instance stores and loads score bands through the ksScoresDao of the shared
 * CCDatabase, converting between the KsScores.ScoreBand model and the KsScore entity. saveScores
 * maps each band to an entity and inserts them all as one list. getAllScores maps each stored
 * entity back to a new band, and clearScores deletes all stored rows.
 */
package com.liulishuo.overlord.corecourse.eventcache;

import com.liulishuo.overlord.corecourse.db.CCDatabase;
import com.liulishuo.overlord.corecourse.db.entity.KsScore;
import com.liulishuo.overlord.corecourse.model.KsScores;

import java.util.ArrayList;
import java.util.List;

public class KsScoreRepository {

  private KsScoreRepository() {
  }

  public static KsScoreRepository getInstance() {
    return KsScoreRepositoryHolder.instance;
  }

  public void clearScores() {
    CCDatabase.Companion.getDb().ksScoresDao().deleteAll();
  }

  public void saveScores(KsScores scores) {
    // A null KsScores, a null band list or an empty band list returns at once and leaves the
    // stored scores unchanged.
    if (scores == null || scores.ksScores == null || scores.ksScores.size() <= 0) {
      return;
    }
    List<KsScore> list = new ArrayList<>();
    for (KsScores.ScoreBand ksScore : scores.ksScores) {
      list.add(toEntity(ksScore));
    }
    CCDatabase.Companion.getDb().ksScoresDao().insert(list);
  }

  public List<KsScores.ScoreBand> getAllScores() {
    List<KsScores.ScoreBand> list = new ArrayList<>();
    // Builds fresh ScoreBand objects, so callers can change the returned list without affecting
    // the stored rows.
    for (KsScore entity : CCDatabase.Companion.getDb().ksScoresDao().getAll()) {
      list.add(toScore(entity));
    }
    return list;
  }

  /**
   * Argument order here must match the KsScore constructor: score, floor, ceiling.
   */
  private KsScore toEntity(KsScores.ScoreBand score) {
    return new KsScore(score.score, score.floor, score.ceiling);
  }

  private KsScores.ScoreBand toScore(KsScore entity) {
    KsScores.ScoreBand ksScore = new KsScores.ScoreBand();
    ksScore.score = entity.getScore();
    ksScore.floor = entity.getFloor();
    ksScore.ceiling = entity.getCeiling();
    return ksScore;
  }

  /**
   * The instance is created when this holder class is first initialized, which happens on the
   * first getInstance call.
   */
  private static class KsScoreRepositoryHolder {
    public static final KsScoreRepository instance = new KsScoreRepository();
  }
}
