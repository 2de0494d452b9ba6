/*
 * Records to one fixed WAV path under AlixPath.TMP and reports the saved path and duration, or an
 * error, through a callback. AlixPath.init must run before startRecord so that TMP is set.
 */
package com.liulishuo.alix.recorder

import android.text.format.DateUtils
import com.liulishuo.alix.constant.AlixPath
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.TimerProcessor
import com.liulishuo.lingodarwin.app.AppLog
import java.io.File

class AudioRecorderHelper {

  private val TAG = "AudioRecorderHelper"
  private var recorder: LingoRecorder? = LingoRecorder()
  private var lastFilePath: String? = null
  private val timerName = "timer"

  init {
    // DateUtils.SECOND_IN_MILLIS * 5 gives 5000 ms for the timer processor stored under timerName.
    recorder?.put(timerName, TimerProcessor(DateUtils.SECOND_IN_MILLIS * 5))
  }

  fun startRecord(completeCallback: RecorderCallback) {
    // Calling this during a recording only stops that recording, so the caller must call
    // startRecord again to begin a new one.
    if (recorder?.isRecording() == true) {
      stopRecord()
      AppLog.e(TAG, "start recorder when recorder is recording")
      return
    }
    val filePath = AlixPath.TMP + File.separator + "record.wav"
    // Each start replaces the stop listener, so only the latest callback receives the result.
    recorder?.setOnRecordStopListener { error, result ->
      if (error == null) {
        AppLog.d(TAG, "filePath = %s duration = %s"
            .format(filePath, result.durationInMills.toString()))
        // The duration is in milliseconds and is narrowed to Int.
        completeCallback.onRecordSaved(filePath, result.durationInMills.toInt())
        lastFilePath = filePath
      } else {
        lastFilePath = null
        completeCallback.onRecordError(error)
      }
    }
    recorder?.start(filePath)
  }

  fun stopRecord() {
    recorder?.stop()
  }

  interface RecorderCallback {
    fun onRecordSaved(path: String, duration: Int)
    fun onRecordError(error: Throwable?)
  }
}
