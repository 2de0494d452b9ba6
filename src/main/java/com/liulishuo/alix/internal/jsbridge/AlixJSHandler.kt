/*
 * Connects a web page's JavaScript calls to native features: audio recording and playback, a
 * real-time messaging and media channel, form posting, sharing, purchase and the keep-screen-on
 * flag. Creating the handler sets up RealTimeCommService with the inner listener. prepareLesson
 * fetches a channel id, starts messaging and sends a start-lesson message. Incoming messages
 * either make the service enter a channel or are forwarded to the page's receiver callback, and
 * entering a channel fires the lesson callback. onDestroy stops audio, destroys the service,
 * disposes pending requests and drops every registered callback, so it belongs at the end of the
 * page's life.
 */
package com.liulishuo.alix.internal.jsbridge

import android.content.Context
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.liulishuo.alix.api.ApiRequester
import com.liulishuo.alix.internal.AlixManager
import com.liulishuo.alix.model.ActionJSResultModel
import com.liulishuo.alix.model.FormDataJSParamsModel
import com.liulishuo.alix.model.PurchaseCallbackParamModel
import com.liulishuo.alix.model.PurchaseParamModel
import com.liulishuo.alix.model.StartLessonActionModel
import com.liulishuo.alix.model.StartLessonJSResultModel
import com.liulishuo.alix.model.WebErrorJSResultModel
import com.liulishuo.alix.model.WebShareParamModel
import com.liulishuo.alix.player.AudioPlayerHelper
import com.liulishuo.alix.recorder.AudioRecorderHelper
import com.liulishuo.alix.rtc.RealTimeCommCallback.SimpleRealTimeCommCallback
import com.liulishuo.alix.rtc.RealTimeCommService
import com.liulishuo.alix.rtc.RealTimeMessageService
import com.liulishuo.alix.util.DimensUtil
import com.liulishuo.alix.util.ImmersiveUtils
import com.liulishuo.alix.util.JsonHelper
import com.liulishuo.alix.util.JsonSafeHelper
import com.liulishuo.alix.util.RecordPermissionRequester
import com.liulishuo.lingodarwin.app.AppLog
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class AlixJsHandler
constructor(context: Context, private val activity: FragmentActivity?) {

    private val TAG = "AlixJSHandler"

    // Each request is kept so that a repeat call can dispose the previous one before starting
    // again, and so that onDestroy can cancel it.
    private var disposableLesson: Disposable? = null
    private var disposableForm: Disposable? = null

    private var receiverJsCallback: ResultCallback2? = null
    private var startLessonCallback: ResultCallback2? = null
    private var backCallback: ResultCallback2? = null
    private var jsListener: JsListener? = null

    // Written only when prepareLesson's config fetch succeeds; sendAction and the start-lesson
    // message both address this channel.
    private var currentChannelId: String = ""

    private val recorder: AudioRecorderHelper = AudioRecorderHelper()
    private val player = AudioPlayerHelper(context)
    private val apiRequester = ApiRequester(AlixManager.config.host, AlixManager.config.isDev, null)
    private val recordPermissionRequester: RecordPermissionRequester = RecordPermissionRequester(activity)

    private val onRealTimeMediaCallback = RealTimeMediaCallbackListener()

    // The callback is registered before the service is created with the context.
    init {
        RealTimeCommService.init(onRealTimeMediaCallback)
        RealTimeCommService.create(context)
    }

    // The delegate is released even when there is no activity to finish.
    fun closeWebView() {
        activity?.finish()
        AlixManager.alixDelegate?.release()
    }

    // Permission is checked first; a denial reaches the caller as onRecordError(null), so a null
    // throwable means the permission was refused.
    fun startRecord(completeCallback: AudioRecorderHelper.RecorderCallback) {
        recordPermissionRequester.startWithCheckPermission(object : RecordPermissionRequester.Callback {
            override fun onGranted() {
                recorder.startRecord(object : AudioRecorderHelper.RecorderCallback {
                    override fun onRecordSaved(tempFilePath: String, value: Int) {
                        // The player is given the saved file before the caller hears of it.
                        player.setUrl(tempFilePath)
                        completeCallback.onRecordSaved(tempFilePath, value)
                    }

                    override fun onRecordError(e: Throwable?) {
                        completeCallback.onRecordError(e)
                    }
                })
            }

            override fun onDenied() {
                completeCallback.onRecordError(null)
            }
        })
    }

    fun stopRecord() {
        recorder.stopRecord()
    }

    fun playVoice(url: String?, callback: AudioPlayerHelper.PlayerCallback) {
        player.play(url, callback)
    }

    fun stopVoice() {
        player.stop()
    }

    // Cancels any earlier fetch and resets the service, so only the newest lesson's config drives
    // startRtm.
    fun prepareLesson(lessonId: String) {
        disposableLesson?.apply { if (!isDisposed) dispose() }

        RealTimeCommService.reset()
        // With subscribeOn(io) and no observeOn, both subscribe lambdas run on the io thread, so
        // currentChannelId is written off the main thread.
        disposableLesson = apiRequester.fetchConfig()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    this.currentChannelId = it
                    RealTimeCommService.startRtm(object : RealTimeMessageService.RealTimeMessageCallback {
                        override fun onFailure(errorCode: Int, errorMsg: String) {
                            AppLog.debug(TAG, "startRtm error: $errorMsg")
                        }

                        override fun onSuccess() {
                            // lessonId must parse as a Long, e.g. "42" gives 42L, or toLong throws
                            // here.
                            val startLesson = StartLessonActionModel(lessonId.toLong())
                            RealTimeCommService.sendMessage(currentChannelId, JsonHelper.toString(startLesson), null)
                        }
                    })
                }, {
                    // A failed fetch is only logged and tracked; the page gets no callback.
                    AppLog.debug(TAG, "startLesson error: ${it.message}")
                    AlixManager.alixTracker.trackAction("alix_sdk", "start_lesson_api_error", mapOf("error_msg" to it.message.toString()))
                })
    }

    private fun invokeReceiverJSCallback(params: String) {
        // Delivery is posted with runOnUiThread. Nothing happens when there is no activity or no
        // receiver is registered.
        activity?.runOnUiThread { receiverJsCallback?.onResult(null, params) }
    }

    // Each add method replaces the single listener of its kind; it does not add a second one.
    fun addActionListener(onInvokeJSCallback: ResultCallback2) {
        this.receiverJsCallback = onInvokeJSCallback
    }

    fun addLessonListener(onInvokeJSCallback: ResultCallback2) {
        this.startLessonCallback = onInvokeJSCallback
    }

    fun addCloseListener(onInvokeJSCallback: ResultCallback2) {
        this.backCallback = onInvokeJSCallback
    }

    fun removeCloseListener() {
        this.backCallback = null
    }

    fun setJsListener(jsListener: JsListener) {
        this.jsListener = jsListener
    }

    // Status bar height converted from px to dp; 0 without an activity
    fun getStatusBarHeight(): Int {
        return activity?.let {
            val statusHeight = ImmersiveUtils.getStatusBarHeight(it)
            DimensUtil.pxToDp(it, statusHeight).toInt()
        } ?: 0
    }

    fun stopLesson() {
        RealTimeCommService.leaveChannel()
    }

    fun shouldInterceptClose(): Boolean {
        val callback = backCallback ?: return false
        callback.onResult(null)
        // Reports the back press as handled only when a back callback is set.
        return true
    }

    fun sendAction(message: String) {
        // Sends the page's message unchanged to the current channel.
        RealTimeCommService.sendMessage(currentChannelId, message, null)
    }

    fun postFormData(formDataParamsModel: FormDataJSParamsModel) {
        // Uses the same cancel-then-replace pattern as prepareLesson; the outcome is only logged
        // or tracked.
        disposableForm?.apply { if (!isDisposed) dispose() }
        disposableForm = apiRequester.postFormData(formDataParamsModel)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    AppLog.debug(TAG, "postFormData success")
                }, {
                    AppLog.debug(TAG, "postFormData error: ${it.message}")
                    AlixManager.alixTracker.trackAction("alix_sdk", "post_form_data_error", mapOf("error_msg" to it.message.toString()))
                })
    }

    fun toggleStatusBar(hidden: Boolean) {
        jsListener?.onFullscreenChanged(hidden)
    }

    fun share(model: WebShareParamModel, jsCallback: ResultCallback2) {
        // Without an activity or delegate, jsCallback is never invoked. Success reports a null
        // error, and failure wraps errorString and errorCode in a WebErrorJSResultModel.
        activity?.let {
            AlixManager.alixDelegate?.shareByModel(it, model, {
                jsCallback.onResult(null)
            }, { errorCode, errorString ->
                jsCallback.onResult(WebErrorJSResultModel(errorString, errorCode))
            })
        }
    }

    fun purchase(model: PurchaseParamModel, jsCallback: ResultCallback2) {
        activity?.let {
            AlixManager.alixDelegate?.purchase(it, model.upc, model.packageId, {
                // Inside this lambda, it is the delegate's success value, not the activity. That
                // value is wrapped and serialised to JSON for the page.
                jsCallback.onResult(null, JsonHelper.toString(PurchaseCallbackParamModel(it)))
            }, { errorCode, errorString ->
                jsCallback.onResult(WebErrorJSResultModel(errorString, errorCode))
            })
        }
    }

    // Adds FLAG_KEEP_SCREEN_ON to the activity window; keepScreenOff clears the same flag.
    fun keepScreenOn() {
        activity?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun keepScreenOff() {
        activity?.window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Audio stops first, then the service is destroyed and both requests are disposed. The
    // listeners are nulled last so that no later event reaches the page.
    fun onDestroy() {
        recorder.stopRecord()
        player.stop()
        RealTimeCommService.destroy()
        disposableLesson?.dispose()
        disposableForm?.dispose()
        jsListener = null
        receiverJsCallback = null
        backCallback = null
        startLessonCallback = null
    }

    // A null error means success. params carry the payloads, which in this class are JSON strings.
    interface ResultCallback2 {
        fun onResult(error: WebErrorJSResultModel?, vararg params: Any)
    }

    interface JsListener {
        fun onFullscreenChanged(fullscreen: Boolean)
    }

    // Declared inner so it can read currentChannelId and activity and reach
    // invokeReceiverJSCallback.
    inner class RealTimeMediaCallbackListener : SimpleRealTimeCommCallback() {

        override fun onMessageReceived(message: String, peerId: String) {
            AppLog.debug(TAG, "onMessageReceived: $message")
            try {
                val json = JSONObject(message)
                // If the action key yields null, !! throws; invalid JSON also throws. Either way
                // the catch below drops the message.
                val action = JsonSafeHelper.getStringSafe(json, "action")!!
                // "join_channel" enters the channel itself; every other non-empty action goes to the page
                if (action == "join_channel") {
                    val channelId = JsonSafeHelper.getStringSafe(json, "channel_id")
                    // The channel id comes from the message, not from currentChannelId.
                    RealTimeCommService.enterChannel(channelId!!, 0)
                } else if (action.isNotEmpty()) {
                    invokeReceiverJSCallback(JsonHelper.toString(ActionJSResultModel(message)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onJoinChannel(channel: String) {
            AppLog.debug(TAG, "onEnterChannel")
            // Pairs the channel id from the config fetch with the channel that was actually
            // entered, and sends both to the lesson listener on the UI thread.
            val startLesson = StartLessonJSResultModel(currentChannelId, channel)
            activity?.runOnUiThread {
                startLessonCallback?.onResult(null, JsonHelper.toString(startLesson))
            }
        }

        override fun onError(type: Int, subCode: Int) {
            // type 1 is tracked as rtm_error and any other type, for example 2, as rtc_error.
            // subCode is recorded as a string.
            val event = if (type == 1) {
                "rtm_error"
            } else {
                "rtc_error"
            }

            AlixManager.alixTracker.trackAction("alix_sdk", event, mapOf("error_code" to subCode.toString()))
        }
    }
}
