/*
 * ThanosApiImpl turns log, crash and metric calls into protobuf records and hands their encoded
 * bytes to ThanosHandler through postBytesBlock. Each record travels inside a Thanos envelope
 * alongside a CommonProperty that buildCommonProperty creates from the shared
 * commonPropertyBuilder and clientMetaBuilder. bindContext should run early: it records the user
 * id, sets the login fields in client_meta and fetches remote config, and a successful fetch saves
 * that config and starts the report timer. Foreground and background switches notify the
 * registered listeners and trigger log uploads through the handler.
 */
package com.liulishuo.thanossdk.api

import android.content.Context
import android.os.Looper
import android.os.Process
import com.liulishuo.thanossdk.ConfigReader
import com.liulishuo.thanossdk.Features
import com.liulishuo.thanossdk.PreferenceStore
import com.liulishuo.thanossdk.ThanosHandler
import com.liulishuo.thanossdk.UserChangeReceiver
import com.liulishuo.thanossdk.callback.ApplicationStateListener
import com.liulishuo.thanossdk.callback.LogFilter
import com.liulishuo.thanossdk.model.PagePerformanceStrategy
import com.liulishuo.thanossdk.network.NetworkReportHandler
import com.liulishuo.thanossdk.network.ThanosNetwork
import com.liulishuo.thanossdk.network.report.NetworkDiagnoser
import com.liulishuo.thanossdk.network.report.NetworkReportError
import com.liulishuo.thanossdk.network.report.ReportListener
import com.liulishuo.thanossdk.utils.FileIo
import com.liulishuo.thanossdk.utils.MessageEncoder
import com.liulishuo.thanossdk.utils.PermissionChecker
import com.liulishuo.thanossdk.utils.StoragePaths
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.TimeZone
import java.util.UUID
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.ByteString
import thanos.ClientCustomPerformanceMetrics
import thanos.ClientError
import thanos.ClientLog
import thanos.ClientMeta
import thanos.CommonProperty
import thanos.Thanos

class ThanosApiImpl(
  val config: PreferenceStore,
  private val handler: ThanosHandler,
  private val clientMetaBuilder: ClientMeta.Builder,
  private val network: ThanosNetwork
) : ThanosApi, ThanosLogger {
  private var logFilter: LogFilter? = null
  private val reportTimer = NetworkReportHandler(config)
  /**
   * Starts true; updateUserStorage sets it false outside the main process, which stops
   * scheduleReport and makes bindContext read the user id from the shared file.
   */
  private var permissionGranted = true

  /**
   * Listeners are notified in registration order, and a listener added twice is notified twice.
   */
  private val stateListeners = mutableListOf<ApplicationStateListener>()
  
  override var isEnabled = false
  override var isForeground = true
  override val featureMap = hashMapOf<String, Boolean>()

  private val commonPropertyBuilder = CommonProperty.Builder()
  private var performanceStrategy = PagePerformanceStrategy.DEFAULT
  override fun setPerformanceStrategy(strategy: PagePerformanceStrategy) { performanceStrategy = strategy }
  override fun getPerformanceStrategy(): PagePerformanceStrategy? = performanceStrategy

  val reportListeners: List<ReportListener> = ArrayList()

  /**
   * Both config values are multiplied by 1000 and then get the extra delay added only if positive;
   * e.g. config 10 and 60 with delay 5000 give 15000 and 65000, while a config 0 stays 0 whatever
   * the delay. The Number casts throw if a stored value is not numeric.
   */
  fun scheduleReport(delay: Long) {
    if (!permissionGranted) {
      return
    }
    var initialDelay = (ConfigReader.read(config, ConfigReader.reportDelayKey) as Number).toLong() * 1000
    var period = (ConfigReader.read(config, ConfigReader.reportPeriodKey) as Number).toLong() * 1000

    // a non-positive value from the config disables the corresponding timer
    if (initialDelay > 0) {
      initialDelay += delay
    } else {
      initialDelay = 0L
    }
    if (period > 0) {
      period += delay
    } else {
      period = 0L
    }

    reportTimer.scheduleReport(1000, initialDelay, period)
  }

  /**
   * Bind uid to logger. This uid will be included in the log message
   */
  override fun bindContext(context: Context, userId: Long?) {
    // Runs first so that permissionGranted reflects this process before the user id is chosen
    // below.
    updateUserStorage(context, userId)
    var usedUserId = userId
    // Outside the main process the caller's userId is ignored in favour of the file the main
    // process wrote; an empty file makes toLong throw, which is logged and yields null, i.e.
    // logged out.
    if (!permissionGranted) {
      usedUserId = try {
        readUserId(context)?.toLong()
      } catch (e: NumberFormatException) {
        ThanosSelfLog.error("ThanosApi") { e.message }
        null
      }
    }
    // The fetch is asynchronous, so the client_meta update below happens before the config
    // response is handled.
    network.fetchConfig(usedUserId?.toString(), object : Callback {
      @Throws(IOException::class)
      override fun onResponse(call: Call?, response: Response?) {
        // On success the body is read and saved, then reporting is scheduled with an extra 5000;
        // otherwise only the body is closed so the connection is released.
        if (response != null && response.isSuccessful) {
          ThanosSelfLog.debug("ThanosApi") { "getConfig is success" }
          ConfigReader.saveResponse(config, response.body()?.string())
          scheduleReport(5000L)
        } else {
          response?.body()?.close()
        }
      }

      // Failures are only logged; nothing retries the fetch.
      override fun onFailure(call: Call?, e: IOException?) {
        ThanosSelfLog.debug("ThanosApi") { "getConfig is failure" }
        if (e is SocketTimeoutException) {
          ThanosSelfLog.debug("InitedApi") { "Socket Time out. Please try again." }
        }
      }
    })

    // write uid & login info
    commonPropertyBuilder.client_meta(
      clientMetaBuilder
        .user_login(formatUserLogin(usedUserId))
        .user_logged(usedUserId != null)
        .build()
    )
  }

  private fun updateUserStorage(context: Context, userId: Long?) {
    // Only the main process writes the user id file; other processes register UserChangeReceiver
    // instead and read the file later.
    if (PermissionChecker.isMainProcess(context)) {
      permissionGranted = true
      writeUserId(context, userId)
      UserChangeReceiver.unregister(context)
    } else {
      permissionGranted = false
      UserChangeReceiver.register(context)
    }
  }

  private fun writeUserId(context: Context, userId: Long?) {
    val file = StoragePaths.getThanosInfoFile(context)
    val strUserId = userId?.toString()
    if (strUserId == null) {
      // File.delete also returns false when the file does not exist, in which case an empty file
      // is written; readers then get empty text rather than an id.
      if (!file.delete()) {
        FileIo.writeText(file, "")
      }
    } else {
      FileIo.writeText(file, strUserId)
    }
  }

  /**
   * Returns the raw file text; bindContext does the numeric conversion and handles bad content.
   */
  override fun readUserId(context: Context): String? {
    val file = StoragePaths.getThanosInfoFile(context)
    return FileIo.readText(file)
  }

  /**
   * Build a [CommonProperty] to `ThanosLogger`.
   */
  private fun buildCommonProperty(): CommonProperty {
    // The timestamp and time zone are read outside the lock; only the builder mutation and build
    // are serialized.
    val timestampUsec = ThanosConfig.getMicroSecondTime()
    val tz = TimeZone.getDefault()

    // Holding the builder's monitor keeps concurrent log calls from interleaving their setter
    // calls before build; each record gets a new UUID. tm_gmtoff is in seconds, e.g. an offset of
    // 28800000 ms becomes 28800.
    return synchronized(commonPropertyBuilder) {
      commonPropertyBuilder
        .client_meta(clientMetaBuilder.build())
        .uuid(UUID.randomUUID().toString())
        .platform(CommonProperty.Platform.CLIENT)
        .log_struct_created_timestamp_usec(timestampUsec)
        .tm_gmtoff(tz.getOffset(System.currentTimeMillis()) / 1000)
        .build()
    }
  }

  /**
   * Encode the log message as `Thanos` and post it to the handler.
   *
   * @param line line number
   * @param fileName filename
   * @param funcName function name
   */
  fun log(
    level: Int,
    originMessage: String,
    tag: String,
    line: Int,
    fileName: String,
    funcName: String,
    threadId: Int? = null,
    mainThreadId: Int? = null
  ) {
    // This global switch is checked first, so when it is off even the local print below is
    // skipped.
    if (!ThanosConfig.isLogEnabled()) {
      return
    }
    // Local printing happens only for calls without thread ids, such as the report methods below.
    if (threadId == null && mainThreadId == null) {
      ThanosSelfLog.print(level, tag, originMessage)
    }
    // When disabled, messages may still be printed locally but no record is built or posted.
    if (!isEnabled) return
    val commonProperty = buildCommonProperty()
    // Only a filter that returns true drops the record; a null filter or false lets it through.
    if (logFilter?.shouldFilter(
        commonProperty.client_meta.app_id,
        commonProperty.client_meta.device_id,
        commonProperty.client_meta.app_version,
        commonProperty.client_meta.os_type,
        commonProperty.client_meta.os_version,
        commonProperty.client_meta.device_model,
        commonProperty.client_meta.user_login,
        level,
        originMessage,
        commonProperty.tm_gmtoff,
        line,
        tag,
        fileName,
        funcName
      ) == true) {
      return
    }
    val timestampUsec = ThanosConfig.getMicroSecondTime()
    val tid = (threadId ?: Process.myTid()).toLong()
    // With mainThreadId given, the supplied or current tid is compared to it; otherwise the
    // calling thread is compared to the main looper's thread, even if a threadId was passed.
    val isMainThread = if (mainThreadId != null) {
      tid == mainThreadId.toLong()
    } else {
      Thread.currentThread() == Looper.getMainLooper().thread
    }
    ThanosSelfLog.debug("ThanosApi") { "threadId = $tid isMainThread = $isMainThread" }
    
    val clientLog = ClientLog.Builder()
      .log_level(ClientLog.LogLevel.fromValue(level))
      .message_body(MessageEncoder.truncate(originMessage))
      .log_printed_timestamp_usec(timestampUsec)
      .pid(Process.myPid().toLong())
      .tid(tid)
      .is_main_thread(isMainThread)
      .line(line)
      .tag(tag)
      .filename(fileName)
      .func_name(funcName)
      .build()

    // The block only wraps and encodes; commonProperty and clientLog were built on the calling
    // thread, so their values are fixed at call time.
    handler.postBytesBlock {
      Thanos.Builder()
        .common_property(commonProperty)
        .message_name("ClientLog")
        .message_bytes(ByteString.of(*clientLog.encode()))
        .build()
        .encode()
    }
  }

  /**
   * The report methods map to fixed levels 1 (error) to 5 (trace) and replace any null text
   * argument with "unknown".
   */
  override fun reportError(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?) {
    log(1, message ?: "unknown", tag ?: "unknown", line, fileName ?: "unknown", funcName ?: "unknown")
  }

  override fun reportWarning(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?) {
    log(2, message ?: "unknown", tag ?: "unknown", line, fileName ?: "unknown", funcName ?: "unknown")
  }

  override fun reportInfo(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?) {
    log(3, message ?: "unknown", tag ?: "unknown", line, fileName ?: "unknown", funcName ?: "unknown")
  }

  override fun reportDebug(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?) {
    log(4, message ?: "unknown", tag ?: "unknown", line, fileName ?: "unknown", funcName ?: "unknown")
  }

  override fun reportTrace(tag: String?, message: String?, line: Int, fileName: String?, funcName: String?) {
    log(5, message ?: "unknown", tag ?: "unknown", line, fileName ?: "unknown", funcName ?: "unknown")
  }

  // The ThanosApi log calls: domain is the tag, action the message, code the line.
  override fun v(domain: String?, action: String?, code: Int, description: String?, extra: String?) = reportTrace(domain, action, code, description, extra)
  /**
   * Passed positionally, description ends up as fileName and extra as funcName.
   */
  override fun d(domain: String?, action: String?, code: Int, description: String?, extra: String?) = reportDebug(domain, action, code, description, extra)
  override fun i(domain: String?, action: String?, code: Int, description: String?, extra: String?) = reportInfo(domain, action, code, description, extra)
  override fun w(domain: String?, action: String?, code: Int, description: String?, extra: String?) = reportWarning(domain, action, code, description, extra)
  override fun e(domain: String?, action: String?, code: Int, description: String?, extra: String?) = reportError(domain, action, code, description, extra)

  /**
   * Gated by the crash switch alone; isEnabled is not consulted here.
   */
  override fun reportCrash(domain: String, code: Int, originErrorDescription: String) {
    if (!ThanosConfig.isCrashEnabled()) {
      return
    }
    val commonProperty = buildCommonProperty()
    if (logFilter?.shouldFilter(
        commonProperty.client_meta.app_id,
        commonProperty.client_meta.device_id,
        commonProperty.client_meta.app_version,
        commonProperty.client_meta.os_type,
        commonProperty.client_meta.os_version,
        commonProperty.client_meta.device_model,
        commonProperty.client_meta.user_login,
        domain,
        code,
        originErrorDescription
      ) == true) {
      return
    }
    // Truncation happens after filtering, so the filter sees the full description.
    val errorDescription = MessageEncoder.truncate(originErrorDescription)

    val error = ClientError.Builder()
      .domain(domain)
      .code(code)
      .error_description(errorDescription)
      .build()
    
    handler.postBytesBlock {
      Thanos.Builder()
        .common_property(commonProperty)
        .message_name("ClientError")
        .message_bytes(ByteString.of(*error.encode()))
        .build()
        .encode()
    }
  }

  override fun reportMetric(domain: String, action: String, value: Double, attributes: Map<String, String>) {
    if (!ThanosConfig.isMetricEnabled()) {
      return
    }

    val commonProperty = buildCommonProperty()
    // Milliseconds times 1000 give microseconds, e.g. 1500 ms becomes 1500000; this uses the
    // system clock rather than ThanosConfig.getMicroSecondTime.
    val timestamp = System.currentTimeMillis() * 1000
    if (logFilter?.shouldFilter(
        commonProperty.client_meta.app_id,
        commonProperty.client_meta.device_id,
        commonProperty.client_meta.app_version,
        commonProperty.client_meta.os_type,
        commonProperty.client_meta.os_version,
        commonProperty.client_meta.device_model,
        commonProperty.client_meta.user_login,
        domain,
        action,
        value,
        timestamp,
        attributes
      ) == true) {
      return
    }

    val metrics = ClientCustomPerformanceMetrics.Builder()
      .domain(domain)
      .action(action)
      .value(value)
      .timestamp_usec(timestamp)
      .attributes(attributes)
      .build()

    handler.postBytesBlock {
      Thanos.Builder()
        .common_property(commonProperty)
        .message_name("ClientCustomPerformanceMetrics")
        .message_bytes(ByteString.of(*metrics.encode()))
        .build()
        .encode()
    }
  }

  /**
   * The callback runs inside the handler's block, and the bytes it returns are what the handler
   * receives; nothing happens while disabled.
   */
  override fun setPropertyProvider(callback: (CommonProperty) -> ByteArray) {
    if (isEnabled) {
      handler.postBytesBlock {
        val commonProperty = buildCommonProperty()
        callback(commonProperty)
      }
    }
  }

  /**
   * Unlike setPropertyProvider, the callback runs immediately on the caller's thread.
   */
  override fun setPropertyListener(callback: (CommonProperty) -> Unit) {
    if (isEnabled) {
      val commonProperty = buildCommonProperty()
      callback(commonProperty)
    }
  }

  /**
   * Marks the app as foreground, tells listeners, then asks the handler for both a timer-driven
   * upload and a proactive upload flagged true.
   */
  override fun stopMonitoring() {
    isForeground = true
    stateListeners.forEach {
      it.onForegroundChanged(true)
    }
    handler.uploadLogFileByTimer()
    handler.uploadLogFileProactive(true)
    ThanosSelfLog.debug("ThanosApi") { "applicationInForeground is called" }
  }

  /**
   * Marks the app as background, tells listeners, and requests only the proactive upload flagged
   * false.
   */
  override fun startMonitoring() {
    isForeground = false
    stateListeners.forEach {
      it.onForegroundChanged(false)
    }
    ThanosSelfLog.debug("ThanosApi") { "applicationInBackground is called" }
    handler.uploadLogFileProactive(false)
  }

  override fun isApplicationForeground(): Boolean = isForeground

  override fun addApplicationStateListener(applicationStateListener: ApplicationStateListener) {
    stateListeners.add(applicationStateListener)
  }

  /**
   * Repeats the login update from the end of bindContext without fetching config or touching the
   * user id file.
   */
  override fun setUserLogin(context: Context, userId: Long?) {
    commonPropertyBuilder.client_meta(
      clientMetaBuilder
        .user_login(formatUserLogin(userId))
        .user_logged(userId != null)
        .build()
    )
  }

  /**
   * Each call starts a new NetworkDiagnoser, passing false as its last argument.
   */
  override fun registerNetworkReporter(
    onProgress: ((Int) -> Unit)?,
    onError: ((NetworkReportError) -> Unit)?,
    onComplete: (() -> Unit)?
  ) = NetworkDiagnoser().startDiagnosis(onProgress, onError, onComplete, false)

  /**
   * Copies each Features entry's config value, looked up by its key, into featureMap under the
   * entry's name and overwrites earlier values.
   */
  fun loadFeatures() {
    Features.values().forEach {
      featureMap[it.name] = ConfigReader.read(config, it.key)
    }
  }
}
