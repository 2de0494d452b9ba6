/*
 * Fetches remote resources for a set of boxes and keeps per-user frequency counters for them.
 * getResourceWithSelector builds a ResourceRequest whose body calls buildFilters, which loads the
 * user's counters from Prefs and sends them as boxFilters. On a success code, cacheResources
 * merges the returned data into remoteCache and writes it back to Prefs. recordImpression raises a
 * box counter and a resource counter inside the current time window and saves again. remoteCache
 * and cachedUserId are shared by all of these paths, and the cache is stored as Gson JSON keyed by
 * user id.
 */
package com.liulishuo.dmp.api

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.liulishuo.dmp.model.RemoteResourcePositionCache as BoxCache
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.dmp.model.DmpSuccess
import com.liulishuo.dmp.model.ResContentFiltersBean as ResourceCache
import com.liulishuo.dmp.model.RussellParams
import com.liulishuo.dmp.callback.DmpCallback
import com.liulishuo.dmp.info.DmpConfig
import com.liulishuo.dmp.info.RengineUrls
import com.liulishuo.dmp.network.HttpResponse2
import com.liulishuo.dmp.network.NetworkCallback
import com.liulishuo.dmp.network.NetworkException
import com.liulishuo.dmp.network.NetworkRequest2
import com.liulishuo.dmp.utils.AppInfo
import com.liulishuo.dmp.utils.Logger
import com.liulishuo.dmp.utils.Prefs
import com.liulishuo.russell.ui.SimpleTracker
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.io.StringReader
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object DmpImpl {

    private const val TAG = "LLS.DMP.DMPImpl"

    /**
     * Maps box id to cached counters for the user in cachedUserId. It is cleared and refilled in
     * place by loadCache, and serialized whole to Prefs whenever counters change.
     */
    @Volatile
    private var remoteCache: ConcurrentHashMap<Int, BoxCache> = ConcurrentHashMap()

    /**
     * User whose counters remoteCache currently holds; it starts empty. loadCache and
     * recordImpression compare against it to decide whether remoteCache must be cleared or
     * reloaded.
     */
    private var cachedUserId: String = ""

    /**
     * Copies the init parameters into DmpConfig, which later requests read for the timeout, retry
     * count, context and app id. An exception is caught and reported as an initialize_dmp_failed
     * tracker event instead of propagating, so fields set before the exception stay set.
     */
    fun init(context: Context, appid: String, initParams: Dmp.InitParams, client: OkHttpClient?) {
        try {
            SimpleTracker.tracker.action("initialize_dmp_sdk")
            DmpConfig.context = context
            DmpConfig.APP_ID = appid
            DmpConfig.isDebug = initParams.debug
            DmpConfig.retryCount = initParams.retryCount
            DmpConfig.timeoutMs = initParams.timeoutMillis
            // A null client keeps whatever httpClient NetworkRequest2 already holds.
            if (client != null) {
                NetworkRequest2.httpClient = client
            }
            Logger.enabled = initParams.logEnabled
            SimpleTracker.tracker.action("initialize_dmp_success")
        } catch (e: Exception) {
            e.printStackTrace()
            SimpleTracker.tracker.action("initialize_dmp_failed", mapOf("value" to e.toString()))
        }

    }

    /**
     * Same as getResourceWithSelector with a null selector; org.json's put with a null value
     * leaves the selector key out of the body.
     */
    internal fun <T : Number> getResource(russellParams: RussellParams, userId: String,
                                          boxIds: List<T>, pageName: String, attributes: JSONArray?,
                                          callback: DmpCallback?): NetworkRequest2 {
        return this.getResourceWithSelector(russellParams, userId, boxIds,
                pageName, attributes, null, callback)
    }

    internal fun <T : Number> getResourceWithSelector(russellParams: RussellParams,
                                                      userId: String,
                                                      boxIds: List<T>,
                                                      pageName: String,
                                                      attributes: JSONArray?,
                                                      selector: JSONObject?,
                                                      callback: DmpCallback?): NetworkRequest2 {
        // An empty box list fails at once through the callback and returns a NetworkRequest2 with
        // an empty URL that is never executed, so callers still get a request object back.
        if (boxIds.isEmpty()) {
            callback?.handleFailure(DmpError(msg = "resId is empty"))
            Logger.d(TAG, "resId is empty")
            return NetworkRequest2("")
        }
        // Taken before sending so that reportSuccess can report the elapsed milliseconds as
        // duration.
        val startTimeForReport = System.currentTimeMillis()
        // ResourceRequest builds its headers from russellParams and its body, including the cached
        // frequency filters, from the other arguments.
        val request: ResourceRequest = ResourceRequest(russellParams, boxIds,
                attributes, userId, selector, RengineUrls.getRemoteResourceUrl())
        request.setCallback(object : NetworkCallback() {
            // Only code "0" with a data array counts as success; any other code value goes to
            // handleFailure together with the server's code and message.
            override fun onSuccess(reponse: HttpResponse2) {
                try {
                    val infoJson: JSONObject = reponse.bodyJson
                    val code = infoJson.optString("code")
                    val message = infoJson.optString("msg")
                    Logger.d(TAG, "response ==> $infoJson")
                    when (code) {
                        "0" -> {
                            Logger.d(TAG, "getRemoteResource response sucess")
                            val dataArray = infoJson.optJSONArray("data")
                            // A success code with no data array is reported as failure "-1" to
                            // the error callback.
                            if (dataArray != null) {
                                // Counters are merged and saved before handleResult runs, so the
                                // cache already holds the returned boxes and resources when the
                                // caller sees them.
                                persistResources(userId, dataArray)//做服务端过滤
                                callback?.handleResult(DmpSuccess(code, message, dataArray))
                                reportSuccess(pageName, boxIds, startTimeForReport, dataArray)
                                // Records which user remoteCache belongs to; recordImpression
                                // reloads from Prefs only when it is given a different user.
                                cachedUserId = userId
                            } else {
                                callback?.handleFailure(DmpError("-1", message))
                                reportFailure(pageName, boxIds, "-1")
                            }
                        }

                        else -> {
                            callback?.handleFailure(DmpError(code, message))
                            reportFailure(pageName, boxIds, code)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val errorDesc = e.toString()
                    callback?.handleFailure(DmpError(e = errorDesc))
                    reportFailure(pageName, boxIds, e.message.toString())
                }

            }

            // With a null exception, the error code becomes the string "null" and the message is
            // empty.
            override fun onFailure(exception: NetworkException?) {
                callback?.handleFailure(DmpError(exception?.errorCode.toString(), exception?.message
                        ?: ""))
                reportFailure(pageName, boxIds, exception?.errorCode.toString())
            }

        })
        // Timeout and retry count come from the values init stored, not from this call's
        // arguments.
        request.timeoutMillis = DmpConfig.timeoutMs
        request.retryCount = DmpConfig.retryCount
        request.execute()
        Logger.d("getRemoteResource send request")
        val params = HashMap<String, String>()
        // toString gives Kotlin list form, for example "[3, 7]".
        params["diva_box_id"] = boxIds.toString()
        params["page_name"] = pageName
        SimpleTracker.tracker.action("diva_request_sent", params)
        return request
    }

    /**
     * Called with the user id, which cacheResources uses as the Prefs key.
     */
    private fun persistResources(boxId: String, dataArray: JSONArray) {
        cacheResources(boxId, dataArray)
    }

    /**
     * Reads the user's Gson-serialized cache from Prefs and merges it into remoteCache. A string
     * that cannot be parsed clears both remoteCache and the stored value. A missing or empty
     * string only clears remoteCache.
     */
    internal fun loadCache(userId: String) {
        val string = Prefs.getString(userId, "")
        Logger.d("cachestring === $string")
        if (!TextUtils.isEmpty(string)) {
            try {
                val reader = JsonReader(StringReader(string))
                // Lenient mode lets the reader accept loosely formed stored JSON instead of
                // throwing.
                reader.setLenient(true)
                // The anonymous TypeToken keeps the generic map type, so Gson builds Int keys and
                // BoxCache values rather than plain maps.
                val type: Type = object : TypeToken<ConcurrentHashMap<Int, BoxCache>?>() {}.type
                val cachesGson: ConcurrentHashMap<Int, BoxCache> = Gson().fromJson(reader, type)
                // Only a change of user clears memory; for the same user, stored entries overwrite
                // the in-memory ones box by box.
                if (cachedUserId.isEmpty() || cachedUserId != userId) {
                    remoteCache.clear()
                    cachedUserId = userId
                }
                remoteCache.putAll(cachesGson)
                Logger.d("cachesGson == $remoteCache")
            } catch (e: Exception) {
                e.printStackTrace()
                remoteCache.clear()
                Prefs.putString(userId, "")
            }

        } else {
            remoteCache.clear()
        }
    }

    /**
     * Merges one response into remoteCache and saves the whole map under userId. Entries missing
     * from the response are kept. If an exception occurs, the Prefs write is skipped, but anything
     * already merged stays in memory.
     */
    private fun cacheResources(userId: String, dataArray: JSONArray) {
        try {
            Logger.d("startSave == $dataArray")
            for (resPos in 0 until dataArray.length()) {
                val resObj = dataArray.optJSONObject(resPos)
                Logger.d("resPos == $resObj")
                val boxId = resObj.optInt("boxId")
                val contentArray = resObj.optJSONArray("contents")
                        // The box and each of its contents carry their own frequencyPeriodSec, and
                        // each is tracked with its own counter.
                        val frequencyPeriodSec = resObj.optInt("frequencyPeriodSec")
                        val identifier = resObj.optJSONObject("identifiers")
                        val resContentFilters = ConcurrentHashMap<String, ResourceCache>()

                        val remoteCacheTemp = remoteCache[boxId]
                        Logger.d("remoteCacheTemp == $remoteCacheTemp")
                        Logger.d("contentArray == $contentArray")
                        if (remoteCacheTemp != null) {
                            // A changed period invalidates the old window, so count and
                            // startTimeSec drop to zero. At the next request, buildFilters sees
                            // that window as ended and restarts it at midnight.
                            if (remoteCacheTemp.frequencyPeriodSec != frequencyPeriodSec) {
                                remoteCacheTemp.frequencyPeriodSec = frequencyPeriodSec
                                remoteCacheTemp.count = 0
                                remoteCacheTemp.startTimeSec = 0
                            }
                            if (contentArray != null) {
                                for (contentPos in 0 until contentArray.length()) {
                                    val contentObj = contentArray.optJSONObject(contentPos)
                                    val resourceId = contentObj.optInt("resourceId")
                                    val resourceFrequencyPeriodSec = contentObj.optInt("frequencyPeriodSec")
                                    val strategyId = contentObj.optInt("strategyId")
                                    val resourceIdentifier = contentObj.optJSONObject("identifiers")
                                    if (remoteCacheTemp.resourceFilters != null) {
                                        // The key joins resource and strategy, so resource 12 with
                                        // strategy 3 becomes "12_3". The same resource under two
                                        // strategies keeps separate counters.
                                        val resContentFiltersBean: ResourceCache? = remoteCacheTemp.resourceFilters["${resourceId}_$strategyId"]
                                        Logger.d("resContentFiltersBean == $resContentFiltersBean")
                                        if (resContentFiltersBean != null) {
                                            // A known entry is reset only when its own period
                                            // changes; otherwise its count and start time carry
                                            // over.
                                            if (resContentFiltersBean.frequencyPeriodSec != resourceFrequencyPeriodSec) {
                                                resContentFiltersBean.frequencyPeriodSec = resourceFrequencyPeriodSec
                                                resContentFiltersBean.count = 0
                                                resContentFiltersBean.startTimeSec = 0
                                                remoteCacheTemp.resourceFilters["${resourceId}_$strategyId"] = resContentFiltersBean
                                            }
                                        } else {
                                            remoteCacheTemp.resourceFilters["${resourceId}_$strategyId"] = ResourceCache(resourceId, resourceFrequencyPeriodSec, strategyId)
                                        }
                                    } else {
                                        // A cached box with no filter map gets one here, starting
                                        // with this content.
                                        remoteCacheTemp.resourceFilters = ConcurrentHashMap()
                                        remoteCacheTemp.resourceFilters["${resourceId}_$strategyId"] = ResourceCache(resourceId, resourceFrequencyPeriodSec, strategyId)
                                    }
                                }
                            }
                        } else {
                            Logger.d("contentArray == $contentArray")
                            if (contentArray != null) {
                                for (contentPos in 0 until contentArray.length()) {
                                    val contentObj = contentArray.optJSONObject(contentPos)
                                    val resourceId = contentObj.optInt("resourceId")
                                    val resourceFrequencyPeriodSec = contentObj.optInt("frequencyPeriodSec")
                                    val strategyId = contentObj.optInt("strategyId")
                                    val resourceIdentifier = contentObj.optJSONObject("identifiers")
                                    // resContentFilters is filled only on this branch, for a box
                                    // seen for the first time.
                                    resContentFilters["${resourceId}_$strategyId"] = ResourceCache(resourceId, resourceFrequencyPeriodSec, strategyId)
                                    Logger.d("resContentFilters == $resContentFilters")
                                }
                            }
                            remoteCache[boxId] = BoxCache(boxId, frequencyPeriodSec, resourceFilters = resContentFilters)
                        }
            }
            Prefs.putString(userId, Gson().toJson(remoteCache))
            Logger.d("saveCacheGson === ${Gson().toJson(remoteCache)}")
            Logger.d("saveCacheMap === $remoteCache")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Request sent by getResourceWithSelector. Its headers come from russellParams and its body
     * from getBody.
     */
    private class ResourceRequest internal constructor(private val russellParams: RussellParams, private val boxIds: List<Number>, private val attributes: JSONArray?,
                                                       private val userId: String, private val selector: JSONObject?, url: String) : NetworkRequest2(url) {

        /*
         * 构建请求头
         */
        override fun getHeaders(): Map<String, String>? {
            val headerMap = LinkedHashMap<String, String>()
            // A null token still produces the header, as "Bearer " with nothing after it.
            headerMap["Authorization"] = "Bearer " + (russellParams.token ?: "")
            headerMap["appId"] = russellParams.appId
            headerMap["deviceId"] = russellParams.deviceId
            headerMap["sDeviceId"] = russellParams.sDeviceId
            return headerMap
        }

        /*
         * 构建请求体
         */
        override fun getBody(): String? {
            // If building the body throws, an empty string is returned instead of partial JSON.
            try {
                val infoJson = buildAppInfo()
                infoJson.put("boxIds", JSONArray(boxIds))
                infoJson.put("attributes", attributes)
                // buildFilters reloads the user's counters from Prefs and may write rolled-over
                // windows back, so building the body also changes remoteCache and cachedUserId.
                infoJson.put("boxFilters", buildFilters(userId, boxIds))
                infoJson.put("selector", selector)
                Logger.d("infojson = $infoJson")
                return infoJson.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }

    /**
     * Builds one entry per requested box that has cached counters, listing the box window and
     * every cached resource window; boxes without a cache entry are skipped. A window whose end
     * (startTimeSec + frequencyPeriodSec) has passed restarts at local midnight with count 0.
     * Example: start 1000, period 500, now 1600 gives 1600 > 1500, so the count resets and the
     * start becomes today's midnight.
     */
    private fun buildFilters(userId: String, boxIds: List<Number>): JSONArray {
        val jsonArray = JSONArray()
        var isSaveLocalCache = false
        try {
            // Loading first makes the filters reflect what recordImpression last saved for this
            // user, even if another user was active before.
            loadCache(userId)
            cachedUserId = userId
            Logger.d("remoteResCache == $remoteCache")
            val currentTime = System.currentTimeMillis() / 1000
            val startTimeSec: Long = getStartOfToday()
            for (boxId in boxIds) {
                val remoteCacheTemp = remoteCache[boxId] ?: continue
                val infoJson = JSONObject()
                infoJson.put("boxId", boxId)
                if (currentTime > remoteCacheTemp.startTimeSec + remoteCacheTemp.frequencyPeriodSec) {
                    remoteCacheTemp.count = 0
                    remoteCacheTemp.startTimeSec = startTimeSec
                    isSaveLocalCache = true
                }
                infoJson.put("frequencyPeriodSec", remoteCacheTemp.frequencyPeriodSec)
                infoJson.put("startTimeSec", remoteCacheTemp.startTimeSec)
                infoJson.put("count", remoteCacheTemp.count)
                infoJson.put("endTimeSec", remoteCacheTemp.startTimeSec + remoteCacheTemp.frequencyPeriodSec)
                val filterArray = JSONArray()
                for ((_, value) in remoteCacheTemp.resourceFilters) {
                    Logger.d("jsonarray == $filterArray")
                    Logger.d("resourceFilters.length == ${remoteCacheTemp.resourceFilters.size}")
                    val filterObj = JSONObject()
                    filterObj.put("resourceId", value.resourceId)
                    filterObj.put("strategyId", value.strategy)
                    // Resource windows roll over independently of the box window, with the same
                    // midnight start.
                    if (currentTime > value.startTimeSec + value.frequencyPeriodSec) {
                        value.count = 0
                        value.startTimeSec = startTimeSec
                        isSaveLocalCache = true
                    }
                    filterObj.put("frequencyPeriodSec", value.frequencyPeriodSec)
                    filterObj.put("startTimeSec", value.startTimeSec)
                    filterObj.put("count", value.count)
                    filterObj.put("endTimeSec", value.startTimeSec + value.frequencyPeriodSec)
                    filterArray.put(filterObj)

                }
                Logger.d("resourceFilterCache == ${remoteCacheTemp.resourceFilters}")
                Logger.d("resourceFilter == $filterArray")
                infoJson.put("resourceFilters", filterArray)
                jsonArray.put(infoJson)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The save also runs when the loop stopped on an exception, so windows restarted before
        // the exception are kept.
        if (isSaveLocalCache) {
            Prefs.putString(userId, Gson().toJson(remoteCache))
        }
        Logger.d(TAG, "filters = $jsonArray")
        return jsonArray
    }

    /**
     * Base of the request body. If a lookup throws, the fields already added stay and the rest are
     * left out.
     */
    private fun buildAppInfo(): JSONObject {
        val infoJson = JSONObject()
        try {
            infoJson.put("appVersion", AppInfo.versionName(DmpConfig.context))
            infoJson.put("sdkVersion", AppInfo.sdkVersion())
            infoJson.put("appId", DmpConfig.APP_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return infoJson
    }

    /**
     * Counts one display of a resource in a box for the user, reloading remoteCache from Prefs
     * when the user differs from cachedUserId. The box counter and, if present, the
     * resourceId_strategyId counter each either start a new window with count 1, when the count is
     * 0 or the window has ended, or go up by one. A box with no cache entry changes nothing, but
     * the map is still saved.
     */
    fun recordImpression(userId: String, boxId: Int, resourceId: Int, strategyId: Int) {
        try {
            if (!userId.equals(cachedUserId)) {
                loadCache(userId)
                cachedUserId = userId
            }
            val remoteCacheTemp = remoteCache[boxId]
            val currentTime = System.currentTimeMillis() / 1000
            val startTimeSec: Long = getStartOfToday()
            if (remoteCacheTemp != null) {
                // Example: period 3600, midnight 0, now 8000, and the window ended at 3600.
                // getWindowStart gives 0 + 8000/3600*3600 = 7200, and the count becomes 1.
                if (remoteCacheTemp.count == 0 || remoteCacheTemp.startTimeSec + remoteCacheTemp.frequencyPeriodSec < currentTime) {
                    remoteCacheTemp.startTimeSec = getWindowStart(startTimeSec, currentTime, remoteCacheTemp.frequencyPeriodSec.toLong())
                    remoteCacheTemp.count = 1
                } else {
                    remoteCacheTemp.count = remoteCacheTemp.count + 1
                }

                if (remoteCacheTemp.resourceFilters != null) {
                    val cacheResTemp = remoteCacheTemp.resourceFilters["${resourceId}_$strategyId"]
                    if (cacheResTemp != null) {
                        // The same rule as for the box, applied to this resource's own period.
                        if (cacheResTemp.count == 0 || cacheResTemp.startTimeSec + cacheResTemp.frequencyPeriodSec < currentTime) {
                            cacheResTemp.startTimeSec = getWindowStart(startTimeSec, currentTime, cacheResTemp.frequencyPeriodSec.toLong())
                            cacheResTemp.count = 1
                        } else {
                            cacheResTemp.count = cacheResTemp.count + 1
                        }
                    }
                }
            }
            Prefs.putString(userId, Gson().toJson(remoteCache))
            Logger.d("changeCache === ${Gson().toJson(remoteCache)}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Local midnight of the current day in epoch seconds, in the default time zone; dividing by
     * 1000 drops the leftover milliseconds.
     */
    private fun getStartOfToday(): Long {
        val calendar = Calendar.getInstance()
        val now = Date()
        calendar.setTime(now)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        return calendar.getTimeInMillis() / 1000

    }

    /**
     * Start of the period-long window, counted from local midnight, that contains the current time.
     */
    private fun getWindowStart(startOfToday: Long, currentTime: Long, periodSec: Long): Long {
        // A period of zero or less would divide by zero, and a time before midnight has no window,
        // so both cases return midnight.
        if (periodSec <= 0 || currentTime < startOfToday) return startOfToday
        // Integer division floors to whole periods. Example: midnight 86400, now 91000, period
        // 1800 gives 86400 + 4600/1800*1800 = 90000.
        return startOfToday + (currentTime - startOfToday) / periodSec * periodSec
    }

    /**
     * Tracks diva_request_failed with the box list in Kotlin toString form, the reason (a code or
     * exception text) and the page.
     */
    private fun <T> reportFailure(pageName: String, boxIds: List<T>, reason: String) {
        val params = HashMap<String, String>()
        params["diva_box_id"] = boxIds.toString()
        params["request_failed_reason"] = reason
        params["page_name"] = pageName
        SimpleTracker.tracker.action("diva_request_failed", params)
    }

    /**
     * Tracks diva_request_success with the elapsed milliseconds and the identifiers object of each
     * returned content.
     */
    private fun reportSuccess(pageName: String, boxIds: List<Number>, startTime: Long, resources: JSONArray) {
        val endTime = System.currentTimeMillis()
        val params = HashMap<String, String>()
        val identifiers = JSONArray()
        for (i in 0 until resources.length()) {
            val obj = resources.optJSONObject(i)
            val contents = obj?.optJSONArray("contents")
            if (contents != null) {
                for (j in 0 until contents.length()) {
                    val contentObj = contents.optJSONObject(j)
                    identifiers.put(contentObj?.optJSONObject("identifiers"))
                }
            }
        }
        // Unlike reportFailure, the box list is serialized with Gson, for example [3,7] without
        // spaces.
        params["diva_box_id"] = Gson().toJson(boxIds)
        params["duration"] = (endTime - startTime).toString()
        params["resources"] = identifiers.toString()
        params["page_name"] = pageName
        SimpleTracker.tracker.action("diva_request_success", params)
    }

}
