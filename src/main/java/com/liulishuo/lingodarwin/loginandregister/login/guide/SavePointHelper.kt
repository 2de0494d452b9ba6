/*
 * Stores the current login guide save point and the last reading score report as JSON strings
 * under two fixed keys of SavePoint2.requireInstance(), and logs when an attached screen starts
 * and stops. attach makes this singleton observe a lifecycle, writes the save point at once and
 * keeps only a weak reference to it, so the start and stop logs print null once that object is
 * collected. A save point is stored as its page name plus its guide type's ordinal and comes back
 * as a new anonymous SavePoint. A score report is stored whole.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_START
import androidx.lifecycle.Lifecycle.Event.ON_STOP
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.gson.Gson
import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import com.liulishuo.lingodarwin.loginandregister.LoginLogger
import com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring.ScoreReport
import java.lang.ref.WeakReference

object SavePointHelper : LifecycleObserver {
  private val gson = Gson()
  /**
   * There is one shared reference, and each attach replaces it, so every observed lifecycle logs
   * the save point attached most recently.
   */
  private var savePointRef: WeakReference<SavePoint>? = null

  fun attach(savepoint: SavePoint, lifecycle: Lifecycle) {
    lifecycle.addObserver(this)
    save(savepoint)
    savePointRef = WeakReference(savepoint)
  }

  /** The guide screens' names for [attach]: saves [savepoint] and follows [lifecycle]. */
  fun register(savepoint: SavePoint, lifecycle: Lifecycle) = attach(savepoint, lifecycle)

  /**
   * bind and observe forward to attach unchanged, the same as register.
   */
  fun bind(savepoint: SavePoint, lifecycle: Lifecycle) = attach(savepoint, lifecycle)

  fun observe(savepoint: SavePoint, lifecycle: Lifecycle) = attach(savepoint, lifecycle)

  @OnLifecycleEvent(ON_START)
  private fun savePointVisible() {
    LoginLogger.d(
        "LoginGuideDispatcher",
        "Save point visible, id:${savePointRef?.get()?.pageName}, payload:${savePointRef?.get()
            ?.payload}")
  }

  @OnLifecycleEvent(ON_STOP)
  private fun savePointInvisible() {
    LoginLogger.d(
        "LoginGuideDispatcher",
        "Save point invisible, id:${savePointRef?.get()?.pageName}, payload:${savePointRef?.get()
            ?.payload}")
  }

  /**
   * There is a single key, so each save overwrites the previous save point rather than adding to a
   * history.
   */
  fun save(savepoint: SavePoint) {
    SavePoint2.requireInstance()
        .putString(KEY, gson.toJson(SavePointRecord.fromSavePoint(savepoint)))
  }

  /** The save point in force: the one last saved, null when none is. */
  fun current(): SavePoint? = loadSavePoint()

  /** Makes [savepoint] the save point in force. */
  fun set(savepoint: SavePoint) = save(savepoint)

  /**
   * A missing or empty string returns null; otherwise the stored record is decoded and rebuilt
   * through toSavePoint.
   */
  fun loadSavePoint(): SavePoint? {
    val json = SavePoint2.requireInstance()
        .getString(KEY, null)
    if (json.isNullOrEmpty()) return null
    val record = gson.fromJson(json, SavePointRecord::class.java)
    return SavePointRecord.toSavePoint(record)
  }

  /**
   * A missing or empty string yields a report with all fourteen fields set to zero, so callers
   * never receive null.
   */
  fun loadScoreReport(): ScoreReport {
    val json = SavePoint2.requireInstance()
        .getString(SCORE_REPORT_KEY, null)
    return if (json.isNullOrEmpty()) {
      ScoreReport(0f, 0f, 0f, 0f, 0f, 0f, 0, 0, 0f, 0f, 0, 0, 0f, 0f)
    } else {
      gson.fromJson(json, ScoreReport::class.java)
    }
  }

  /** The score report saved last (all zeros when none is). */
  fun lastScoreReport(): ScoreReport = loadScoreReport()

  fun saveScoreReport(scoreReport: ScoreReport) {
    SavePoint2.requireInstance()
        .putString(SCORE_REPORT_KEY, gson.toJson(scoreReport))
  }

  // Stored form of a save point; the guide type is kept by its ordinal.
  private data class SavePointRecord(
      val savePointId: String,
      val guideTypeOrdinal: Int
  ) : DWRetrofitable {
    companion object {
      /**
       * Only the page name and the ordinal of payload.type are kept.
       */
      fun fromSavePoint(savepoint: SavePoint): SavePointRecord =
          SavePointRecord(savepoint.pageName, savepoint.payload.type.ordinal)

      /**
       * The ordinal is looked up in GuideType.values() on every getPayload call, so a stored
       * ordinal with no matching type throws there rather than during load.
       */
      fun toSavePoint(record: SavePointRecord): SavePoint = object : SavePoint {
        override fun getPageName(): String =
          record.savePointId

        override fun getPayload(): GuidePayload =
          GuidePayload(GuideType.values()[record.guideTypeOrdinal])
      }
    }
  }

  private const val KEY = "key.login.guide.savepoint"
  private const val SCORE_REPORT_KEY = "key.login.guide.score_report"
}
