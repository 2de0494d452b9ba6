/*
 * Wraps Dmp resource requests for explore pages. Both fetch functions build the same credentials
 * from session and device state, then pass an adapter that turns Dmp's raw success or failure into
 * typed callbacks. fetchBoxes returns the requested boxes as ExploreBoxModel lists. fetchBox asks
 * for one id and parses the first resource's content string into a class the caller supplies. The
 * callbacks are declared worker-thread, so callers must switch threads themselves before UI work,
 * as BaseDmpPagingLayer does with its handler.
 */
package com.liulishuo.overlord.explore.api

import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.dmp.api.Dmp
import com.liulishuo.dmp.callback.DmpCallback
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.dmp.model.RussellParams
import com.liulishuo.dmp.model.DmpSuccess
import com.liulishuo.dmp.network.NetworkRequest2
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.app.DWApkConfig
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.UserSession
import org.json.JSONArray
import java.lang.reflect.Type

object DmpLayer {

    /**
     * Returns the Dmp request handle. A null token or user id is sent as an empty string, and
     * attributes default to an empty JSON array.
     */
    fun fetchBoxes(
        boxIds: List<Int>,
        pageName: String,
        callback: BoxListCallback,
        attributes: JSONArray = JSONArray()
    ): NetworkRequest2 {
        return Dmp
            .getResource(
                RussellParams(
                    DWApi.getToken().orEmpty(),
                    DWApkConfig.getAppId(),
                    ContextHelper.getDeviceId(AppContext.getApp()),
                    ContextHelper.getSdeviceId(AppContext.getApp())
                ),
                UserSession.instance.userId.orEmpty(),
                boxIds,
                pageName,
                attributes,
                BoxListCallbackAdapter(callback)
            )
    }

    /**
     * Sends the single id as a one-element list with the same credentials as fetchBoxes; only the
     * adapter differs.
     */
    fun <T : Any> fetchBox(
        boxId: Int,
        pageName: String,
        clz: Class<T>,
        callback: ModelCallback<T>,
        attributes: JSONArray = JSONArray()
    ): NetworkRequest2 {
        return Dmp
            .getResource(
                RussellParams(
                    DWApi.getToken().orEmpty(),
                    DWApkConfig.getAppId(),
                    ContextHelper.getDeviceId(AppContext.getApp()),
                    ContextHelper.getSdeviceId(AppContext.getApp())
                ),
                UserSession.instance.userId.orEmpty(),
                listOf(boxId),
                pageName,
                attributes,
                ModelCallbackAdapter(callback, clz)
            )
    }

    interface BoxListCallback {
        @WorkerThread
        fun onBoxesLoaded(boxes: MutableList<ExploreBoxModel>?)

        @WorkerThread
        fun onError(errorResult: DmpError)
    }

    interface ModelCallback<T : Any> {
        @WorkerThread
        fun onSuccess(model: T?, boxId: Int, resourceId: Int, strategyId: Int)

        @WorkerThread
        fun onError(errorResult: DmpError)
    }

    private class BoxListCallbackAdapter(val callback: BoxListCallback) : DmpCallback {
        /**
         * The anonymous TypeToken subclass keeps the generic List<ExploreBoxModel> type, which
         * erasure would otherwise lose, so Gson builds ExploreBoxModel items.
         */
        private class BoxListTypeToken : TypeToken<List<ExploreBoxModel>?>()

        override fun handleResult(successResult: DmpSuccess) {
            // contentList is an array of boxes
            val jsonStr = successResult.data.toString()
            val type: Type = BoxListTypeToken().type
            val contentList: MutableList<ExploreBoxModel>? = GsonHelper.fromJson(jsonStr, type)

            /**
             * The parsed list is forwarded as is, with no empty check (unlike
             * ModelCallbackAdapter); BaseDmpPagingLayer treats null as an empty page.
             */
            callback.onBoxesLoaded(contentList)
        }

        override fun handleFailure(errorResult: DmpError) {
            callback.onError(errorResult)
        }
    }

    private class ModelCallbackAdapter<T : Any>(
        val callback: ModelCallback<T>,
        val clz: Class<T>
    ) : DmpCallback {
        private class ModelTypeToken : TypeToken<List<ExploreBoxModel>?>()

        override fun handleResult(successResult: DmpSuccess) {
            /**
             * An empty data array becomes an error carrying only a message, so the caller's
             * onError runs instead of onSuccess; BaseDmpPagingLayer reports this as an initial
             * load failure.
             */
            if (successResult.data.length() == 0) {
                callback.onError(
                    DmpError(
                        msg = "resource size is 0"
                    )
                )
                return
            }

            // contentList is an array of boxes
            val jsonStr = successResult.data.toString()
            val type: Type = ModelTypeToken().type
            val contentList: List<ExploreBoxModel>? = GsonHelper.fromJson(jsonStr, type)
            /**
             * Only the first box and its first resource are read, and further entries are ignored.
             * Missing boxes or resources leave boxId, resourceId and strategyId at 0.
             */
            val boxModel = contentList?.firstOrNull()
            val boxId = boxModel?.boxId ?: 0
            val resourceModel = boxModel?.contents?.firstOrNull()
            val resourceId = resourceModel?.resourceId ?: 0
            val strategyId = resourceModel?.strategyId ?: 0
            val resourceContent = resourceModel?.resourceContent!!
            /**
             * resourceContent is itself a JSON string and is parsed a second time into clz; for
             * BaseDmpPagingLayer that class is DmpExploreBoxAllModel, whose subBoxes supply the
             * paging ids.
             */
            val singleModel: T? = GsonHelper.fromJson(resourceContent, clz)

            callback.onSuccess(singleModel, boxId, resourceId, strategyId)
        }

        override fun handleFailure(errorResult: DmpError) {
            callback.onError(errorResult)
        }
    }

    /**
     * One box as Dmp delivers it: an id plus its resources in order. toString is used in debug
     * logs and describes only the first resource, printing null for each field when contents is
     * empty.
     */
    data class ExploreBoxModel(
        val boxId: Int = 0,
        val contents: List<ExploreResourceModel>
    ) {
        override fun toString(): String {
            return ("Box info: boxId:" + boxId
                    + " resourceId:" + contents.firstOrNull()?.resourceId
                    + " strategyId:" + contents.firstOrNull()?.strategyId
                    + " box resourceContent: ======> \n"
                    + contents.firstOrNull()?.resourceContent
                    + " \n")
        }
    }

    /**
     * A resource's ids plus its raw JSON content, which ModelCallbackAdapter decodes into the
     * caller's class.
     */
    data class ExploreResourceModel(
        val resourceId: Int = 0,
        val strategyId: Int = 0,
        val resourceContent: String? = null
    )
}
