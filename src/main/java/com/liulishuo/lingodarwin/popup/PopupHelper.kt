/*
 * Singleton that asks the DMP client for a popup resource for a page and shows it as a dialog.
 * showPopup returns early without a fragment manager, or while the "main" page timer has entries.
 * Otherwise it cancels the earlier request and sends a new one with the page name as identifier.
 * The callback moves to the main thread, takes the first resource and parses it. It shows a
 * PopupDialogFragment unless the popTime gate against the last recorded show rejects it.
 */
package com.liulishuo.lingodarwin.popup

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.dmp.network.NetworkRequest2
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.dmp.DmpClient.DmpCallback
import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel
import com.liulishuo.lingodarwin.center.util.PageTimer
import org.json.JSONArray
import org.json.JSONObject

object PopupHelper {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only one request is held at a time; every showPopup call cancels the previous one before
     * replacing it.
     */
    private var currentRequest: NetworkRequest2? = null
    private var currentDialog: PopupDialogFragment? = null

    @JvmStatic
    fun showPopup(
        manager: FragmentManager?,
        category: String,
        pageName: String
    ) {
        if (manager == null) return
        // Also checked again when the answer arrives, because timer entries may appear while the
        // request is in flight.
        if (hasMainTasks()) {
            return
        }

        PopupLogger.d("PopUpHelper", "Popup may show at $pageName")

        // 取消前一个请求
        cancel()

        val callback = object : DmpCallback<String> {
            override fun onResources(
                boxId: Int,
                list: MutableList<DmpResourceModel<String>>?
            ) {
                // The DMP client answers on its worker thread; the dialog is made and shown on the
                // main thread.
                mainHandler.post { list?.run {
                    if (hasMainTasks()) {
                        return@post
                    }

                    // Only the first resource is used; a null or empty list shows nothing.
                    getOrNull(0)?.let { model ->
                        parseCachedModel(model.resourceContent)?.let { popupModel ->
                            val dialog = PopupDialogFragment()
                            dialog.pageName = pageName
                            dialog.boxId = boxId
                            dialog.resourceId = model.resourceId
                            dialog.strategyId = model.strategyId
                            dialog.model = popupModel
                            dialog.extraJson = JSONObject(model.identifiers)
                            dialog.extras = mutableMapOf(
                                    "category" to category,
                                    "page_name" to pageName
                                )

                            // The dialog receives the page, box, resource and strategy ids, the
                            // model, the identifiers and extras before it is shown.
                            dialog.show(manager, "popupDialog")
                        }
                    }
                } }
            }

            // Failures are only logged and no popup is shown.
            override fun onError(errorResult: DmpError) {
                PopupLogger.e("PopUpHelper", "DMP getRemoteResource fail:${errorResult.msg}")
            }
        }
        val identifiers = JSONArray().apply {
            put(
                JSONObject().apply {
                    put("name", "pageName")
                    put("value", pageName)
                }
            )
        }

        // The returned request is kept so that cancel or the next showPopup can stop it.
        currentRequest = DmpClient.requestPage(pageName, 10013, callback, identifiers)
    }

    private fun hasMainTasks(): Boolean {
        // Any entry in the "main" page timer counts as pending work that blocks popups.
        return PageTimer.getInstance("main").size() > 0
    }

    @JvmStatic
    fun cancel() {
        currentRequest?.cancel()
        currentDialog?.dismiss()
        currentRequest = null
        currentDialog = null
    }

    private fun parseCachedModel(cachedModel: String?): PopupModel? {
        if (cachedModel.isNullOrEmpty()) {
            return null
        }

        val lastShownDate = PopupTimeRecorder.INSTANCE.lastShownTime
        val now = System.currentTimeMillis()
        // Elapsed seconds since the last show: a show 30000 ms ago gives 30, which blocks a
        // popTime of 60 but allows 30 or 0.
        val frequency = (now - lastShownDate) / 1000

        val popupModel = GsonHelper
            .fromJson<PopupModel>(
                cachedModel,
                PopupModelTypeToken().type
            )

        // A null popTime counts as 0, so the gate never blocks; a null model falls through and
        // returns null.
        return if (frequency < (popupModel?.popTime ?: 0)) {
            null
        } else {
            popupModel
        }
    }

    /**
     * The subclass captures PopupModel as a runtime Type for Gson.
     */
    private class PopupModelTypeToken : TypeToken<PopupModel>()
}
