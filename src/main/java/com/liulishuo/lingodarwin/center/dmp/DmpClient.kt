/*
 * Wraps the Dmp SDK so the app can fetch page boxes of resources and record impressions. `init`
 * installs the tracker and an HTTP client derived from DWApi's client, and every request builds
 * its credentials through `createConfig`. `requestPage` and `getRemoteResource` use listener
 * callbacks and hand on only the first parsed box. `DmpPageRequest` exposes the fetch as an RxJava
 * `Single` and can map each box's contents into resource classes chosen by annotated box ids.
 */
package com.liulishuo.lingodarwin.center.dmp

import android.util.SparseArray
import com.google.gson.reflect.TypeToken
import com.liulishuo.common.UmsTracker
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.dmp.api.Dmp
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.dmp.model.DmpSuccess
import com.liulishuo.dmp.model.RussellParams
import com.liulishuo.dmp.network.NetworkRequest2
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.CurlLoggingInterceptor
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.UserAgentUtils
import com.liulishuo.lingodarwin.center.util.UserSession
import com.liulishuo.russell.ui.SimpleTracker
import io.reactivex.Single
import io.reactivex.functions.Function
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject

object DmpClient {
    /** onSuccess/onResources and onError: see [DmpResultCallback]. */
    interface DmpCallback<T> : DmpResultCallback<T>

    /**
     * Adapts the SDK callback by parsing the result data as a list of boxes and passing on only
     * the first one. When the list is empty or parsing yields null, the callback gets box id 0 and
     * null contents.
     */
    class ListResultCallback<T>(private val callback: DmpCallback<T>) :
        com.liulishuo.dmp.callback.DmpCallback {
        override fun handleResult(result: DmpSuccess) {
            val jsonStr = result.data.toString()
            // An anonymous TypeToken subclass keeps the generic list element type, which a plain
            // Class object cannot carry for Gson.
            val listType =
                object : TypeToken<List<DmpBoxModel<T>>>() {
                }.type
            val boxContent =
                (GsonHelper.fromJson<List<DmpBoxModel<T>>>(jsonStr, listType))?.firstOrNull()
            callback.onSuccess(boxContent?.boxId ?: 0, boxContent?.contents)
        }

        override fun handleFailure(result: DmpError) {
            callback.onError(result)
        }
    }

    class DmpPageRequest(
        private val pageName: String,
        private val boxIds: List<Int>,
        private val attributes: List<Any>
    ) {
        /**
         * The SDK call runs inside `Single.create`, so nothing is sent until subscription, and
         * each subscription sends a new request.
         */
        fun requestBoxes(): Single<List<DmpBoxModel<String>>> {
            return Single.create<List<DmpBoxModel<String>>> {
                val request =
                    Dmp.getResource(
                        createConfig(),
                        UserSession.instance.userId ?: "",
                        boxIds,
                        pageName,
                        JSONArray(attributes),
                        object : com.liulishuo.dmp.callback.DmpCallback {
                            override fun handleResult(result: DmpSuccess) {
                                val jsonStr = result.data.toString()
                                val listType = object : TypeToken<List<DmpBoxModel<String>>>() {}.type
                                // A null parse result becomes an empty list instead of an error.
                                it.onSuccess(GsonHelper.fromJson(jsonStr, listType) ?: emptyList())
                            }

                            override fun handleFailure(result: DmpError) {
                                // `tryOnError` drops the error when the subscriber is already
                                // disposed instead of routing it to RxJava's global error handler.
                                it.tryOnError(RuntimeException(result.toString()))
                            }
                        }
                    )
                // Disposing the subscription cancels the in-flight SDK request.
                it.setCancellable {
                    request.cancel()
                }
            }
        }

        /**
         * Builds a box id to class map from each class's `RouteIdsAnnotation`. A missing
         * annotation throws `IllegalArgumentException` here, synchronously, before any `Single` is
         * returned. A repeated id keeps the class registered last: for classes A with ids [1,2]
         * and B with ids [2], id 1 maps to A and id 2 maps to B.
         */
        fun loadResources(vararg resContentClasses: Class<out ResourceContent>): Single<SparseArray<List<ResourceContent>>> {
            val resContentClassMap = SparseArray<Class<out ResourceContent>>()
            resContentClasses.forEach { clazz ->
                val idAnnotation =
                    clazz.getAnnotation(RouteIdsAnnotation::class.java)
                        ?: throw IllegalArgumentException(
                            "Add annotation @DmpContext to resource model:${clazz.canonicalName}"
                        )

                idAnnotation.ids.forEach {
                    resContentClassMap.put(it, clazz)
                }
            }

            // The `boxIds` given to the constructor decide which boxes are fetched. The annotation
            // ids only decide how the returned boxes are parsed.
            return requestBoxes().map(BoxMapper(resContentClassMap))
        }

        // Parses each box's contents into the resource class registered for its box id.
        private class BoxMapper(private val mapping: SparseArray<Class<out ResourceContent>>) : Function<List<DmpBoxModel<String>>, SparseArray<List<ResourceContent>>> {
            override fun apply(t: List<DmpBoxModel<String>>): SparseArray<List<ResourceContent>> {
                return mapToResources(t)
            }

            private fun mapToResources(
                boxes: List<DmpBoxModel<String>>?
            ): SparseArray<List<ResourceContent>> {
                return SparseArray<List<ResourceContent>>().also {
                    // The loop runs over the registered ids, not the returned boxes. Every
                    // registered id gets an entry, which is an empty list when no box with that id
                    // came back. Returned boxes whose ids are not registered are dropped.
                    for (binIndex in 0 until mapping.size()) {
                        val id = mapping.keyAt(binIndex)
                        val resClazz = mapping[id]
                        val resources = ArrayList<ResourceContent>()
                        // If several boxes share an id, only the first one found is used.
                        val correctBin = boxes?.find { it.boxId == id }
                        val contents = correctBin?.contents
                        contents?.forEach {
                            val content = it.resourceContent
                            // Contents whose `resourceContent` is null, or that Gson parses to
                            // null, are skipped. `return@forEach` leaves only the current item, so
                            // the remaining contents are still processed.
                            if (content != null) {
                                val res = GsonHelper.fromJson<ResourceContent>(content, resClazz) ?: return@forEach
                                // The parsed object gets the resource and strategy ids from its
                                // wrapper.
                                res.resourceId = it.resourceId
                                res.strategyId = it.strategyId
                                resources += res
                            }
                        }
                        it.put(id, resources)
                    }
                }
            }
        }
    }

    /**
     * A fresh config is built for each request, so the current token and device ids are read every
     * time. A null token is passed as an empty string.
     */
    private fun createConfig(): RussellParams {
        return RussellParams(
            DWApi.getInstance().getToken() ?: "",
            AppConfig.getAppId(),
            ContextHelper.getDeviceId(AppContext.getApp()),
            ContextHelper.getSdeviceId(AppContext.getApp())
        )
    }

    class LogEventHandler : SimpleTracker {
        override fun action(
            name: String,
            params: Map<String, String>
        ) {
            // The tracker receives a copy of the params as a `HashMap`.
            UmsTracker.trackAction(name, HashMap(params))
        }
    }

    object UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originRequest = chain.request()
            val requestBuilder = originRequest.newBuilder()
            // When `getUserAgent` returns null, the request keeps its original User-Agent header.
            // Otherwise `header` replaces any existing value.
            UserAgentUtils.getUserAgent()?.let {
                requestBuilder.header("User-Agent", it)
            }
            return chain.proceed(requestBuilder.build())
        }
    }

    object CurlLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            AppLogger.i("DWApiManager", "CURL Request: \n%s", message)
        }
    }

    /**
     * `newBuilder` derives a client that shares DWApi's client settings and adds two interceptors.
     * Application interceptors run in the order they are added, so the curl logger sees the
     * request after the User-Agent header is set. The mock flag is passed for both `InitParams`
     * arguments.
     */
    fun init() {
        SimpleTracker.tracker = LogEventHandler()
        Dmp.init(
            AppContext.getApp(),
            AppConfig.getAppId(),
            Dmp.InitParams(AppConfig.isMockEnabled(), AppConfig.isMockEnabled()),
            DWApi.getInstance().getHttpClient()
                .newBuilder()
                .addInterceptor(UserAgentInterceptor)
                .addInterceptor(CurlLoggingInterceptor(CurlLogger))
                .build()
        )
    }

    /**
     * Wraps the single box id in a list, passes `extras` to the SDK as the selector, and returns
     * the SDK request so callers can cancel it.
     */
    fun <T> requestPage(
        pageName: String,
        boxId: Int,
        callback: DmpCallback<T>,
        attributes: JSONArray = JSONArray(),
        extras: JSONObject? = null
    ): NetworkRequest2 {
        return Dmp
            .getResourceWithSelector(
                createConfig(),
                UserSession.instance.userId ?: "",
                boxIds = listOf(boxId),
                pageName = pageName,
                attributes = attributes,
                selector = extras,
                callback = ListResultCallback(callback)
            )
    }

    /** The resources of box [boxId] of page [pageName], given to [callback]; cancel through the request. */
    fun <T> getRemoteResource(pageName: String, boxId: Int, callback: DmpCallback<T>): NetworkRequest2 =
        requestPage(pageName, boxId, callback)

    fun report(
        pageId: Int,
        boxId: Int,
        resourceId: Int
    ) {
        // Forwards the page, box and resource ids, together with the current user id, to the SDK's
        // impression record.
        Dmp.recordImpression(UserSession.instance.userId ?: "", pageId, boxId, resourceId)
    }

    /**
     * The user tapped resource [resourceId] of box [boxId], placed by strategy [strategyId]: the
     * DMP records it as a resource the user met (it records no other kind of event).
     */
    fun reportClick(boxId: Int, resourceId: Int, strategyId: Int) {
        Dmp.recordImpression(UserSession.instance.userId ?: "", boxId, resourceId, strategyId)
    }

    /**
     * Only constructs the request; no network call happens until `requestBoxes` or `loadResources`
     * is subscribed.
     */
    fun newRequest(
        pageName: String,
        boxIds: List<Int>,
        attributes: List<Any> = emptyList()
    ): DmpPageRequest {
        return DmpPageRequest(pageName, boxIds, attributes)
    }
}
