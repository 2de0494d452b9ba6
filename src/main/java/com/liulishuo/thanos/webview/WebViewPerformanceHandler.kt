/*
 * Collects timing, error, network and resource-origin data for one WebView page visit into a
 * shared protobuf builder, then sends it when the page finishes. onInit and onInitFinished stamp
 * initialization. onPageStart resets the per-visit flags and records the first URL. The content,
 * error, kernel and resource methods then fill the builder. onPageFinish parses the page's JSON
 * performance string, encodes the message, hands it to the Thanos API and starts a new builder.
 * Every call reads and writes the same plain vars of this singleton, and the two maps keep
 * resource origins by URL until a report clears them.
 */
package com.liulishuo.thanos.webview

import android.webkit.URLUtil
import com.liulishuo.lingoweb.cache.PreFetchManager
import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.callback.ApplicationStateListener
import com.liulishuo.thanossdk.utils.DebugFlags
import com.liulishuo.thanossdk.utils.NetworkState
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import thanos.Thanos
import thanos.WebViewPagePerformance
import thanos.WebViewPerformancePaintMetrics
import thanos.WebViewPerformanceResourceMetrics
import thanos.WebViewPerformanceResourceMetrics.ResourceFromType
import thanos.WebViewPerformanceTimingMetrics

/**
 * As an ApplicationStateListener it keeps app_on_background in the current builder in step with
 * later foreground changes.
 */
internal object WebViewPerformanceHandler : ApplicationStateListener {
  /**
   * Replaced by a fresh builder after each report, so values stamped before a report do not reach
   * the next one.
   */
  private var performanceBuilder = createPerformanceBuilder()
  /**
   * Lets only the first onContentArriving after onPageStart stamp the content time.
   */
  private var hasContentArrived = false
  /**
   * Stays false between onPageStart and onPageFinish, so later starts in the same visit keep the
   * first URL as originalUrl; both exits of onPageFinish set it back to true.
   */
  private var shouldRecordOriginalUrl = true
  private const val sTAG = "WebViewPerformanceHandler"
  /**
   * Copied into has_init at page start; onPageFinish clears it, so only the first visit after an
   * onInit reports true.
   */
  private var isInit = false
  /**
   * Keeps the listener from being added twice when onInit runs more than once.
   */
  private var isListenerRegistered = false
  /**
   * Origin per resource URL, filled by setSystemResource and setCacheResource, looked up by name
   * in parseResource and cleared after each report.
   */
  private val systemResourceTypes = hashMapOf<String, ResourceFromType>()
  private val cacheResourceTypes = hashMapOf<String, ResourceFromType>()

  // Only one report is sent per page visit; reset in onPageStart().
  private var isCanSendMessage = true
  /**
   * Most recorders return early when this is false; onInit, onInitFinished and
   * onAppForegroundChanged do not check it.
   */
  private var isEnabled = DebugFlags.isWebViewPagePerformanceDisabled

  override fun onAppForegroundChanged(isForeground: Boolean) {
    performanceBuilder.app_on_background = !isForeground
  }

  fun onInit() {
    // Stamped whatever isEnabled is, since onInit has no gate.
    performanceBuilder.init_timestamp_usec(ThanosConfig.currentTimestampUsec())
    if (!isListenerRegistered) {
      isListenerRegistered = true
      ThanosApi2.getApiInstance().addApplicationStateListener(this)
    }

    isInit = true
  }

  fun onInitFinished() {
    performanceBuilder.init_finished_timestamp_usec(ThanosConfig.currentTimestampUsec())
  }

  fun onPageStart(originalUrl: String?) {
    // The flag may change at runtime, so it is read again for every page.
    isEnabled = DebugFlags.isWebViewPagePerformanceDisabled

    if (!isEnabled) {
      return
    }

    ThanosSelfLog.d(sTAG) { "start$originalUrl" }

    performanceBuilder.has_init = isInit
    performanceBuilder.navigation_request_timestamp_usec = ThanosConfig.currentTimestampUsec()
    if (shouldRecordOriginalUrl) {
      performanceBuilder.originalUrl = originalUrl.normalizeUrl()
    }

    // The load counts as finished until onError sets it false for this visit.
    setLoadFinished(true)
    hasContentArrived = false
    shouldRecordOriginalUrl = false
    // Re-arms sending so the next onPageFinish may report.
    isCanSendMessage = true
  }

  fun onContentArriving() {
    if (!isEnabled || hasContentArrived) {
      return
    }
    performanceBuilder.content_arriving_main_frame_timestamp_usec = ThanosConfig.currentTimestampUsec()
    hasContentArrived = true
  }

  fun onError(desc: Int?, failingUrl: String?) {
    if (!isEnabled) {
      return
    }
    // A null desc is stored as the text "null", while a null failingUrl becomes "unknown"; note
    // that the URL goes into error_description.
    performanceBuilder.error_code = desc.toString()
    performanceBuilder.error_description = failingUrl.nullToUnknown()
    setLoadFinished(false)
  }

  private fun setLoadFinished(loadFinished: Boolean) {
    if (!isEnabled) {
      return
    }
    performanceBuilder.is_finished_load = loadFinished
  }

  fun onPageFinish(msec: Long, lastUrl: String?, performanceTiming: String?) {
    if (!isEnabled) {
      return
    }

    ThanosSelfLog.d(sTAG) { "onPageFinish$lastUrl" }

    val h5Url = lastUrl.normalizeUrl()

    // If sending is disarmed or either URL fails URLUtil.isValidUrl, nothing is sent and only the
    // visit flags are reset.
    if (!isCanSendMessage
      || !URLUtil.isValidUrl(h5Url)
      || !URLUtil.isValidUrl(performanceBuilder.originalUrl)) {
      ThanosSelfLog.d(sTAG) {
        "failed send webview performance and isCanSendMessage = $isCanSendMessage" +
          " lastUrl = $h5Url originUrl${performanceBuilder.originalUrl}"
      }

      // Both exits reset these, so the next onPageStart records a new originalUrl and has_init
      // needs a fresh onInit.
      shouldRecordOriginalUrl = true
      isInit = false
      return
    }

    performanceBuilder.navigation_complete_timestamp_usec = msec

    if (h5Url != performanceBuilder.originalUrl) {
      performanceBuilder.redirectUrl = h5Url
    }

    fillNetworkInfo()

    // The text must hold a JSON array with resources at index 0, paints at 1 and navigation timing
    // at 2; a parse failure gives null and skips all three.
    val array = performanceTiming.parseJsonArray()

    if (array != null) {
      addResources(array.getJSONArray(0))
    }
    if (array != null) {
      addPaints(array.getJSONArray(1))
    }
    array?.getJSONObject(2)?.parseTiming()

    // Clearing here ties each map's entries to the single visit being reported.
    systemResourceTypes.clear()
    cacheResourceTypes.clear()

    // for debug
    val built = performanceBuilder.build()
    built.logPerformance()

    sendPerformance(ByteString.of(*built.encode()))
    // The new builder does not carry the init timestamps forward; they return only after another
    // onInit.
    performanceBuilder = createPerformanceBuilder()

    // ignore the onPageFinish if it is invoked both for the same url.
    isCanSendMessage = false
    shouldRecordOriginalUrl = true
    isInit = false
  }

  private fun String?.normalizeUrl(): String {
    return if (this != null && contains("window.location.replace")) {
      substring(indexOf("") + 2, indexOf(""))
    } else nullToUnknown()
  }

  private fun createPerformanceBuilder(): WebViewPagePerformance.Builder {
    // Seeds app_on_background from the current state, because the listener only reports later
    // changes.
    return WebViewPagePerformance.Builder().app_on_background(!ThanosApi2.getApiInstance().isApplicationForeground())
  }

  private fun sendPerformance(encodeBytes: ByteString) {
    // Nothing is sent directly here: the registered lambda captures encodeBytes and wraps them,
    // under the name WebViewPagePerformance, with whatever common property the API passes in.
    ThanosApi2.getApiInstance().setPropertyProvider {
      Thanos.Builder()
        .common_property(it)
        .message_name("WebViewPagePerformance")
        .message_bytes(encodeBytes)
        .build()
        .encode()
    }
  }

  fun setKernelDescription(kernelType: String?) {
    if (!isEnabled) {
      return
    }
    performanceBuilder.webview_kernel_description = kernelType.nullToUnknown()
  }

  private fun fillNetworkInfo() {
    // Read at finish time, so the values describe the network when the page completed.
    performanceBuilder.network_state = NetworkState.getWebViewNetworkState()
    performanceBuilder.network_operator = NetworkState.getNetworkOperatorName()
    performanceBuilder.radio_access_technology = NetworkState.getNetworkType()
  }

  private fun addResources(jsonArray: JSONArray) {
    // A JSONException stops the loop and is logged, so resources parsed before the bad entry stay
    // in the builder.
    try {
      for (i in 0 until jsonArray.length()) {
        performanceBuilder.resources.add(jsonArray.getJSONObject(i).parseResource())
      }
    } catch (e: JSONException) {
      ThanosSelfLog.f(sTAG) { e.message }
    }
  }

  /**
   * Origin defaults to SYSTEM. The kernel-description check picks either cacheResourceTypes or
   * systemResourceTypes, and a name missing from the chosen map stays SYSTEM.
   */
  private fun JSONObject.parseResource(): WebViewPerformanceResourceMetrics {
    val resource = WebViewPerformanceResourceMetrics.Builder()
    // default
    resource.from_type(ResourceFromType.SYSTEM)
    val resName = optString("name")
    val kernelDes = performanceBuilder.webview_kernel_description
    if (kernelDes != null && kernelDes.contains("")) {
      cacheResourceTypes[resName]?.let {
        resource.from_type(it)
      }
    } else {
      systemResourceTypes[resName]?.let {
        resource.from_type(it)
      }
    }
    resource.name = resName
    resource.entry_type = optString("entryType")
    // optDouble gives NaN for a missing key, and NaN converts to 0 through toMillis; a startTime
    // of 12.3456 becomes 12345.
    resource.start_time = optDouble("startTime").toMillis()
    resource.duration = optDouble("duration").toMillis()
    resource.initiator_type = optString("initiatorType").nullToUnknown()
    resource.next_hop_protocol = optString("nextHopProtocol").nullToUnknown()
    resource.worker_start = optDouble("workerStart").toMillis()
    resource.redirect_start = optDouble("redirectStart").toMillis()
    resource.redirect_end = optDouble("redirectEnd").toMillis()
    resource.fetch_start = optDouble("fetchStart").toMillis()
    resource.domain_loolup_start = optDouble("domainLookupStart").toMillis()
    resource.domain_lookup_end = optDouble("domainLookupEnd").toMillis()
    resource.connect_start = optDouble("connectStart").toMillis()
    resource.conenct_end = optDouble("connectEnd").toMillis()
    resource.secure_connection_start = optDouble("secureConnectionStart").toMillis()
    resource.request_start = optDouble("requestStart").toMillis()
    resource.response_start = optDouble("responseStart").toMillis()
    resource.response_end = optDouble("responseEnd").toMillis()
    resource.transfer_size = optDouble("transferSize").toMillis()
    resource.encoded_body_size = optDouble("encodedBodySize").toMillis()
    resource.decoded_body_size = optDouble("decodedBodySize").toMillis()
    return resource.build()
  }

  /**
   * optLong gives 0 for missing or non-numeric keys, so absent timings are stored as 0; present
   * values are scaled by toMicros, e.g. 1500 becomes 1500000.
   */
  private fun JSONObject.parseTiming() {

    val navigationTimeStamp = optLong("navigationStart")

    val timing = WebViewPerformanceTimingMetrics.Builder()

    timing.navigation_start_timestamp_usec(navigationTimeStamp.toMicros())
    timing.unload_event_start(optLong("unloadEventStart").toMicros())
    timing.unload_event_end(optLong("unloadEventEnd").toMicros())
    timing.redirect_start_timestamp_usec(optLong("redirectStart").toMicros())
    timing.redirect_end_timestamp_usec(optLong("redirectEnd").toMicros())
    timing.fetch_start_timestamp_usec(optLong("fetchStart").toMicros())
    timing.domain_lookup_start_timestamp_usec(optLong("domainLookupStart").toMicros())
    timing.domain_lookup_end_timestamp_usec(optLong("domainLookupEnd").toMicros())
    timing.connect_start_timestamp_usec(optLong("connectStart").toMicros())
    timing.connect_end_timestamp_usec(optLong("connectEnd").toMicros())
    timing.secure_connection_start_timestamp_usec(optLong("secureConnectionStart").toMicros())
    timing.request_start_timestamp_usec(optLong("requestStart").toMicros())
    timing.response_start_timestamp_usec(optLong("responseStart").toMicros())
    timing.response_end_timestamp_usec(optLong("responseEnd").toMicros())
    timing.dom_loading_timestamp_usec(optLong("domLoading").toMicros())
    timing.dom_interactive_timestamp_usec(optLong("domInteractive").toMicros())
    timing.dom_content_loaded_event_start_timestamp_usec(
      optLong("domContentLoadedEventStart").toMicros())
    timing.dom_content_loaded_event_end_timestamp_usec(
      optLong("domContentLoadedEventEnd").toMicros())
    timing.dom_complete_timestamp_usec(optLong("domComplete").toMicros())
    timing.load_event_start_timestamp_usec(optLong("loadEventStart").toMicros())
    timing.load_event_end_timestamp_usec(optLong("loadEventEnd").toMicros())

    // The timing is attached to the shared builder rather than returned.
    performanceBuilder.timing(timing.build())
  }

  private fun addPaints(jsonArray: JSONArray) {
    // Each entry must be a JSON object; paints are appended in array order.
    for (i in 0 until jsonArray.length()) {
      performanceBuilder.paints.add(jsonArray.getJSONObject(i).parsePaint())
    }
  }

  private fun JSONObject.parsePaint(): WebViewPerformancePaintMetrics {
    val paint = WebViewPerformancePaintMetrics.Builder()
    paint.name = optString("name").nullToUnknown()
    paint.entry_type = optString("entryType").nullToUnknown()
    paint.start_time = optDouble("startTime").toMillis()
    paint.duration = optDouble("duration").toMillis()
    return paint.build()
  }

  // Milliseconds to microseconds.
  private fun Long?.toMicros(): Long {
    // optLong returns a primitive, so the receiver is non-null at each call here; 250 becomes
    // 250000.
    return if (this != null) this * 1000 else 0
  }

  private fun Double?.toMillis(): Int {
    // Truncates toward zero after scaling: 0.0015 gives 1 and 12.3456 gives 12345.
    return if (this != null) (this * 1000).toInt() else 0
  }

  /**
   * Drops the first and last characters of the text; null stays null.
   */
  private fun String?.stripBrackets() = this?.substring(1, length - 1)?.replace("", "")

  /**
   * Returns null and logs when the text is not a JSON array, which makes onPageFinish skip
   * resources, paints and timing.
   */
  private fun String?.parseJsonArray(): JSONArray? {
    val json = stripBrackets()
    try {
      return JSONArray(json)
    } catch (e: JSONException) {
      ThanosSelfLog.f(sTAG) { e.message }
    }
    return null
  }

  /**
   * A true flag marks the URL SYSTEM; a false one lets the prefetch packages decide between CACHE
   * and NETWORK.
   */
  fun setSystemResource(url: String?, fromSystem: Boolean) {
    if (!isEnabled) {
      return
    }
    recordResourceType(url, fromSystem, systemResourceTypes)
  }

  fun setCacheResource(url: String?, fromCache: Boolean) {
    if (!isEnabled) {
      return
    }
    recordResourceType(url, fromCache, cacheResourceTypes)
  }

  /**
   * With a false flag, each prefetch package overwrites the URL's entry, so the last package
   * checked decides CACHE or NETWORK. A missing manager, config or package list records nothing,
   * as does a null url. A repeated URL replaces its earlier entry.
   */
  private fun recordResourceType(url: String?, isType: Boolean,
    resourceFrom: HashMap<String, ResourceFromType>) {
    if (!isType) {
      val helper = PreFetchManager.getInstance()
      val config = helper?.config
      val packages = config?.packages
      packages?.forEach {
        if (url != null) {
          if (it.isSupport(url)) {
            resourceFrom[url] = ResourceFromType.CACHE
          } else {
            resourceFrom[url] = ResourceFromType.NETWORK
          }
        }
      }
    } else {
      if (url != null) {
        resourceFrom[url] = ResourceFromType.SYSTEM
      }
    }
  }

  private fun WebViewPagePerformance.logPerformance() {
    // The summary is assembled inside the lambda given to ThanosSelfLog.d and covers only the
    // top-level fields, not resources, paints or timing.
    ThanosSelfLog.d(sTAG) {
      var string = ""
      string += "originalUrl = $originalUrl" + "\n"
      string += "redirectUrl = $redirectUrl" + "\n"
      string += "has_init = $has_init" + "\n"
      string += "app_on_background：$app_on_background" + " \n"
      string += "init_timestamp_usec = $init_timestamp_usec" + "\n"
      string += "init_finished_timestamp_usec = $init_finished_timestamp_usec" + "\n"
      string += "navigation_request_timestamp_usec = $navigation_request_timestamp_usec" + "\n"
      string +=
        "content_arriving_main_frame_timestamp_usec = $content_arriving_main_frame_timestamp_usec" +
          "\n"
      string += "navigation_complete_timestamp_usec = $navigation_complete_timestamp_usec" + "\n"
      string += "is_finished_load = $is_finished_load" + "\n"
      string += "error_code = $error_code" + "\n"
      string += "error_description = $error_description" + "\n"
      string += "network_state = $network_state" + "\n"
      string += "network_operator = $network_operator" + "\n"
      string += "radio_access_technology = $radio_access_technology" + "\n"
      string += "webview_kernel_description = $webview_kernel_description" + "\n"
      string
    }
  }

  /**
   * Only null is replaced; for example, an empty string stays empty while null becomes "unknown".
   */
  private fun String?.nullToUnknown(): String {
    return this ?: "unknown"
  }
}
