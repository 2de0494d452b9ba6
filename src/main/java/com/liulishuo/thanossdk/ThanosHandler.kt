/*
 * Drives native logging and upload scheduling through messages. Public methods pass work to a
 * single-thread executor, which obtains messages and enqueues them on a handler bound to this
 * instance's own HandlerThread, and handleMessage runs them there. Init checks the log directory
 * and its free space, calls native init, reports the result to the api callback and, on success,
 * starts a proactive upload and the heartbeat timer. Upload messages depend on the offline flag
 * and on the callback allowing uploads, and wait for ApiCallCounter's idle callback while api
 * calls are in flight. Destroy ends native state and quits the thread.
 */
package com.liulishuo.thanossdk

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.network.ThanosNetwork
import com.liulishuo.thanossdk.thanosnative.ThanosNative
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs native log work on one HandlerThread. Callers go through a single-thread executor, so
 * posting never runs handler work on the calling thread.
 */
class ThanosHandler(private val config: PreferenceStore, private val network: ThanosNetwork) : Handler.Callback {
  /**
   * Codes 1000 to 1007 drive init, writing, uploading and deletion; the two 2000-range codes only
   * forward to the native simulate calls.
   */
  companion object {
    const val MSG_WHAT_INIT = 1000
    const val MSG_WHAT_WRITE_LOG = 1001
    const val MSG_WHAT_UPLOAD_LOG_FILE_PROACTIVE = 1002
    const val MSG_WHAT_UPLOAD_LOG_FILE_BY_TIMER = 1003
    const val MSG_WHAT_NO_DELAY_UPLOAD_LOG = 1004
    const val MSG_WHAT_DESTROY = 1005
    const val MSG_WHAT_DELETE_FILE = 1006
    const val MSG_WHAT_DELETE_ALL_FILE = 1007
    const val MSG_WHAT_SIMULATE_GOOD_FETCH = 2000
    const val MSG_WHAT_SIMULATE_BAD_FETCH = 2001
  }

  private val TAG = "ThanosHandler"

  /**
   * The thread is started in the constructor, so it runs from creation until MSG_WHAT_DESTROY
   * quits it.
   */
  private val mHandlerThread: HandlerThread = HandlerThread("thanos-${hashCode()}").apply { start() }
  /**
   * Created on first use; the looper is ready because the thread was already started.
   */
  private val mHandler: Handler by lazy { Handler(mHandlerThread.looper, this) }
  private val mExecutorService: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

  private fun obtainMessageWithObj(what: Int, obj: Any? = null): Message = mHandler.obtainMessage(what).apply {
    this.obj = obj
  }

  /**
   * The message is obtained and sent on the executor thread, so posts reach the queue in the order
   * they were made.
   */
  fun postMessage(what: Int, obj: Any? = null) = mExecutorService.execute {
    val message = obtainMessageWithObj(what, obj)
    mHandler.sendMessage(message)
  }

  /**
   * The block is kept as the message obj and only invoked on the handler thread, so the bytes are
   * built there, after the messages queued before it.
   */
  fun postBytesBlock(bytesBlock: () -> ByteArray?) = mExecutorService.execute {
    val message = obtainMessageWithObj(MSG_WHAT_WRITE_LOG, bytesBlock)
    mHandler.sendMessage(message)
  }

  /**
   * Seconds become milliseconds: a heartbeat of 60 is sent with a 60000 ms delay, and 0 is sent at
   * once.
   */
  private fun sendMessageDelayedWithSeconds(what: Int, delaySecond: Long) {
    ThanosSelfLog.instance.d(TAG) {
      "sendMessageDelayedWithSeconds is called, msg what = $what, delaySecond = $delaySecond"
    }
    mExecutorService.execute {
      val message = obtainMessageWithObj(what)
      mHandler.sendMessageDelayed(message, delaySecond * 1000)
    }
  }

  override fun handleMessage(msg: Message?): Boolean {
    ThanosSelfLog.instance.d(TAG) {
      "handleMessage is called, msg what = ${msg?.what?.toString() ?: "null"}"
    }
    when (msg?.what) {
      MSG_WHAT_INIT -> {
        @Suppress("UNCHECKED_CAST")
        val initInfoPair: Pair<String?, Int> = msg.obj as Pair<String?, Int>
        val dirPath = initInfoPair.first
        val initResult = if (dirPath != null) {
          try {
              // Native init is tried only if the directory exists and has more than 104857600
              // bytes (100 MiB) usable; an exception from these checks or from native init counts
              // as failure.
              if (File(dirPath).exists() && File(dirPath).usableSpace > 100 * 1024 * 1024) {
          val size = initInfoPair.second
          val initLevel = (config[ConfigReader.initLevelKey()] as Number).toInt()
          val nativeInitResult = ThanosNative.thanosInit(dirPath, size, initLevel)
          // Native init reports success with 0.
          if (nativeInitResult == 0) true else false
        } else {
                  false
              }
          } catch (e: Exception) {
              false
          }
        } else {
          false
        }
        ThanosApi2.apiCallback?.setInitResult(initResult)
        ThanosSelfLog.instance.d(TAG) {
          "thanos init result = $initResult, dirPath = $dirPath"
        }
        // Reads success back from the callback rather than from initResult; on success an
        // immediate proactive upload is scheduled and the heartbeat timer is armed.
        ThanosApi2.apiCallback?.also { initCallback ->
          if (initCallback.isInitSuccess()) {
            uploadLogFileProactive(true)
            uploadLogFileByTimerNoVerify()
          }
        }
      }
      MSG_WHAT_WRITE_LOG -> {
        // A null result from the block writes nothing.
        msg.obj.let {
          @Suppress("UNCHECKED_CAST")
          val block = msg.obj as () -> ByteArray?
          val data = block.invoke()
          data?.let { ThanosNative.writeMessageData(data, data.size) }
        }
      }
      MSG_WHAT_UPLOAD_LOG_FILE_PROACTIVE -> {
        // This path checks only the offline flag and the callback, not the debug flag or init
        // success.
        if ((config[ConfigReader.offlineKey()] as Boolean).not()) {
          ThanosApi2.apiCallback?.also { apiCallback ->
            if (apiCallback.isUploadAllowed()) {
              // While api calls are counted, the upload is deferred: idleCallback is registered
              // and the method returns early, leaving queued messages in place.
              if (ApiCallCounter.isZero().not()) {
                //当有接口调用时，什么也不做，挂了个回调
                ThanosSelfLog.instance.d(TAG) { "delay upload once" }
                ApiCallCounter.setIdleCallback(idleCallback)
                return false
              }
              // Pending proactive and no-delay messages are dropped, so this one upload stands for
              // them.
              mHandler.removeMessages(MSG_WHAT_UPLOAD_LOG_FILE_PROACTIVE)
              mHandler.removeMessages(MSG_WHAT_NO_DELAY_UPLOAD_LOG)
              network.notifyUploadListeners()
            }
          }
        }
      }
      // Timer and no-delay uploads share this path and also need debug off and a successful init.
      MSG_WHAT_UPLOAD_LOG_FILE_BY_TIMER, MSG_WHAT_NO_DELAY_UPLOAD_LOG -> {
        if (!(config[ConfigReader.offlineKey()] as Boolean) && !(config[ConfigReader.debugKey()] as Boolean)) {
          if (ThanosApi2.apiCallback?.isInitSuccess() == true) {
            ThanosApi2.apiCallback?.also { apiCallback ->
              if (apiCallback.isUploadAllowed()) {
                if (ApiCallCounter.isZero().not()) {
                  //当有接口调用时，什么也不做，挂了个回调
                  ThanosSelfLog.instance.d(TAG) { "delay upload once" }
                  ApiCallCounter.setIdleCallback(idleCallback)
                  return false
                }
                // After dropping pending timer messages, the timer is re-armed, so one heartbeat
                // upload follows each interval.
                mHandler.removeMessages(MSG_WHAT_NO_DELAY_UPLOAD_LOG)
                mHandler.removeMessages(MSG_WHAT_UPLOAD_LOG_FILE_BY_TIMER)
                uploadLogFileByTimerNoVerify()
                network.notifyUploadListeners()
              }
            }
          }
        }
      }
      MSG_WHAT_DELETE_FILE -> {
        val filePath = msg.obj as String
        ThanosNative.deleteLogFile(filePath)
      }
      MSG_WHAT_DELETE_ALL_FILE -> {
        ThanosNative.deleteAllLogFile()
      }
      MSG_WHAT_DESTROY -> {
        // Native state is torn down before the thread quits; quitSafely (API 18+) still delivers
        // messages already due, while quit drops all pending ones.
        ThanosNative.destroy()
        quit()
      }
      MSG_WHAT_SIMULATE_GOOD_FETCH -> {
        ThanosNative.simulateGoodFetchLogFile()
      }
      MSG_WHAT_SIMULATE_BAD_FETCH -> {
        ThanosNative.simulateBadFetchLogFile()
      }
    }
    return false
  }

  private fun quit() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      mHandlerThread.quitSafely()
    } else {
      mHandlerThread.quit()
    }
  }

  private fun uploadLogFileByTimerNoVerify() {
    // The interval is read in seconds from config and must be a Number.
    val heartbeatInterval = (config[ConfigReader.heartbeatIntervalKey()] as Number).toInt().toLong()
    ThanosSelfLog.instance.d(TAG) {
      "uploadLogFileByTimerNoVerify is called, heartbeatInterval = $heartbeatInterval"
    }
    sendMessageDelayedWithSeconds(MSG_WHAT_UPLOAD_LOG_FILE_BY_TIMER, heartbeatInterval)
  }

  /**
   * Arms the timer only when online, not in debug, and the callback allows uploads; without a
   * callback nothing happens.
   */
  fun uploadLogFileByTimer() {
    if (!(config[ConfigReader.offlineKey()] as Boolean) && !(config[ConfigReader.debugKey()] as Boolean)) {
      ThanosApi2.apiCallback?.also { apiCallback ->
        if (apiCallback.isUploadAllowed()) {
          uploadLogFileByTimerNoVerify()
        }
      }
    }
  }

  private fun uploadLogFileProactiveNoVerify(immediately: Boolean) {
    // A non-immediate upload waits 5 seconds.
    val delayTime = if (immediately) 0L else 5L
    ThanosSelfLog.instance.d(TAG) {
      "uploadLogFileProactiveNoVerify is called, delayTime = $delayTime"
    }
    sendMessageDelayedWithSeconds(MSG_WHAT_UPLOAD_LOG_FILE_PROACTIVE, delayTime)
  }

  fun uploadLogFileProactive(immediately: Boolean) {
    if (!(config[ConfigReader.offlineKey()] as Boolean)) {
      ThanosApi2.apiCallback?.also { apiCallback ->
        if (apiCallback.isUploadAllowed()) {
          uploadLogFileProactiveNoVerify(immediately)
        }
      }
    }
  }

  /**
   * Clears itself before posting, so each deferral fires once; the no-delay message then runs the
   * timer path.
   */
  private val idleCallback = Runnable {
    ApiCallCounter.setIdleCallback(null)
    postMessage(MSG_WHAT_NO_DELAY_UPLOAD_LOG)
  }
}
