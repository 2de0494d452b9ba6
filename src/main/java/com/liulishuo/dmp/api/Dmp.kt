/*
 * Public entry point that forwards each call unchanged to DmpImpl. init stores configuration and
 * an optional HTTP client, the two resource calls start a network request for a list of box ids
 * and return it, and recordImpression updates the locally saved frequency counters for one shown
 * resource. Requests read the context, app id, timeout and retry values that init stores, so init
 * is meant to run first.
 */
package com.liulishuo.dmp.api

import android.content.Context
import com.liulishuo.dmp.model.RussellParams
import com.liulishuo.dmp.callback.DmpCallback
import com.liulishuo.dmp.network.NetworkRequest2
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject

object Dmp {

    /**
     * Settings that init copies into DmpConfig and Logger; the defaults are a 30 000 ms timeout
     * and 2 retries.
     */
    class InitParams(
        val logEnabled: Boolean = false,
        val debug: Boolean = false,
        val retryCount: Int = 2,
        val timeoutMillis: Int = 30 * 1000)

    fun init(context: Context, appid: String, dmpInitParams: InitParams, client: OkHttpClient?) {
        return DmpImpl.init(context, appid, dmpInitParams, client)
    }

    fun getResource(russellParams: RussellParams, userId: String, boxIds: List<Int>, pageName: String,
                    attributes: JSONArray?, callback: DmpCallback?): NetworkRequest2 {
        return DmpImpl.getResource(russellParams, userId, boxIds, pageName, attributes, callback)
    }

    fun getResourceWithSelector(russellParams: RussellParams,
                                userId: String, boxIds: List<Int>,
                                pageName: String,
                                attributes: JSONArray?, selector: JSONObject?,
                                callback: DmpCallback?): NetworkRequest2 {
        return DmpImpl.getResourceWithSelector(russellParams, userId, boxIds, pageName, attributes,
                selector, callback)
    }

    fun recordImpression(userId: String, boxId: Int, resourceId: Int, strategyId: Int) {
        DmpImpl.recordImpression(userId, boxId, resourceId, strategyId)
    }
}
