/*
 * Exposes native features to JavaScript in a web page: each method marked with @JavascriptMethod
 * is called by that name from the page, and its argument arrives either as a model object or as a
 * raw JSONObject. The base LegacyJsBridge is built with the given script executor, and the init
 * block registers a Gson converter factory with it for model-typed values. Most calls pass
 * straight to AlixJsHandler. The asynchronous calls (recording, playback, lessons, close, actions,
 * purchase and share) hand the handler a callback that later answers the page through
 * evaluateJavascript, naming the JavaScript function the page supplied. Auth data and tracking go
 * to AlixManager instead of the handler.
 */
package com.liulishuo.alix.internal.jsbridge

import android.util.Log
import com.liulishuo.alix.internal.AlixManager
import com.liulishuo.alix.model.FormDataJSParamsModel
import com.liulishuo.alix.model.PageTrackPayloadModel
import com.liulishuo.alix.model.PlayVoiceJSParamsModel
import com.liulishuo.alix.model.PurchaseParamModel
import com.liulishuo.alix.model.ReceiveActionJSParamsModel
import com.liulishuo.alix.model.StartLessonJSParamsModel
import com.liulishuo.alix.model.StartRecordJSParamsModel
import com.liulishuo.alix.model.StatusBarHeightJSResultModel
import com.liulishuo.alix.model.StopLessonJSParamsModel
import com.liulishuo.alix.model.ToggleStatusBarJSParamsModel
import com.liulishuo.alix.model.WebAuthDataJSResultModel
import com.liulishuo.alix.model.WebErrorJSResultModel
import com.liulishuo.alix.model.WebShareParamModel
import com.liulishuo.alix.player.AudioPlayerHelper
import com.liulishuo.alix.recorder.AudioRecorderHelper
import com.liulishuo.lingodarwin.app.AppLog
import com.liulishuo.lingoweb.JavascriptMethod
import com.liulishuo.lingoweb.LegacyJsBridge
import com.liulishuo.lingoweb.Logger
import com.liulishuo.lingoweb.gsonconverter.GsonConverterFactory2
import org.json.JSONException
import org.json.JSONObject

/**
 * The executor goes to the base bridge for running script; every device action is delegated to
 * handler.
 */
internal class AlixJSBridge(
  jsEvaluator: LegacyJsBridge.ScriptExecutor,
  private val handler: AlixJsHandler
) : LegacyJsBridge(jsEvaluator) {

  /**
   * Used both for this class's own logs and for the bridge library's logs routed in init.
   */
  private val TAG = "AlixJSBridge"

  init {
    // Route the bridge library's log output through the app logger under this bridge's tag
    Logger.setLogger(object : Logger.LogSink {

      override fun log(priority: Int, message: String?, throwable: Throwable?) {
        // Priorities other than these five match no branch and are silently dropped. Only ERROR
        // forwards the throwable.
        when (priority) {
          Log.VERBOSE -> AppLog.v(TAG, message)
          Log.DEBUG -> AppLog.d(TAG, message)
          Log.INFO -> AppLog.i(TAG, message)
          Log.WARN -> AppLog.w(TAG, message)
          Log.ERROR -> AppLog.e(TAG, message, throwable)
        }

      }
    })

    addConvertFactory(GsonConverterFactory2())
  }

  @JavascriptMethod("getStatusBarHeight")
  fun getStatusBarHeight(): StatusBarHeightJSResultModel {
    AppLog.d(TAG, "getStatusBarHeight")
    return StatusBarHeightJSResultModel(handler.getStatusBarHeight())
  }

  @JavascriptMethod("getAuthData")
  fun getAuthData(): WebAuthDataJSResultModel {
    AppLog.d(TAG, "getAuthData")

    // With no user info, token falls back to a single space while uid falls back to an empty
    // string.
    val token = AlixManager.userInfo?.token ?: " "
    val uid = AlixManager.userInfo?.userId ?: ""
    // Device and app identifiers always come from config, so they are present even when no user is
    // set.
    val deviceId = AlixManager.config.deviceId
    val sDeviceId = AlixManager.config.sDeviceId
    val appVer = AlixManager.config.appVer
    val appId = AlixManager.config.appId
    return WebAuthDataJSResultModel(uid, token, deviceId, sDeviceId, appId, appVer)
  }

  @JavascriptMethod("closeWebview")
  fun closeWebview() {
    AppLog.d(TAG, "closeWebview")
    handler.closeWebView()
  }

  @JavascriptMethod("onClose")
  fun onClose(params: ReceiveActionJSParamsModel) {
    AppLog.d(TAG, "onClose $params")

    // The callback captures params.listener, so each time the handler fires, the result goes to
    // the function named at registration.
    handler.addCloseListener(object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        evaluateJavascript(params.listener, errorModel, param)
      }
    })
  }

  @JavascriptMethod("offClose")
  fun offClose() {
    handler.removeCloseListener()
  }

  @JavascriptMethod("doAction")
  @Throws(JSONException::class)
  fun doAction(param: JSONObject) {
    AppLog.d(TAG, "doAction $param")
    // A JSONException from parsing is declared with @Throws and propagates out of the bridge call;
    // no event is tracked then.
    val model = PageTrackPayloadModel.parse(param)
    // Same parse as doPage, but recorded as an action rather than a page view, under the fixed
    // "alix_sdk" name.
    AlixManager.alixTracker.trackAction("alix_sdk", model.eventRefId, model.paramsMap)
  }

  @JavascriptMethod("doPage")
  @Throws(JSONException::class)
  fun doPage(param: JSONObject) {
    AppLog.d(TAG, "doPage $param")

    val model = PageTrackPayloadModel.parse(param)
    AlixManager.alixTracker.trackPage("alix_sdk", model.eventRefId, model.paramsMap)
  }

  @JavascriptMethod("startRecord")
  fun startRecord(params: StartRecordJSParamsModel) {
    AppLog.d(TAG, "startRecord $params")

    handler.startRecord(object : AudioRecorderHelper.RecorderCallback {
      override fun onRecordError(e: Throwable?) {
        // Errors go through notifyError, which wraps only the message. A null throwable gives an
        // empty message.
        notifyError(params.complete, e)
      }

      override fun onRecordSaved(tempFilePath: String, fileSize: Int) {
        // Success passes null in the error slot, followed by the temp file path and its size.
        evaluateJavascript(params.complete, null, tempFilePath, fileSize)
      }
    })
  }

  @JavascriptMethod("stopRecord")
  fun stopRecord() {
    AppLog.d(TAG, "stopRecord")
    handler.stopRecord()
  }

  @JavascriptMethod("playVoice")
  fun playVoice(param: PlayVoiceJSParamsModel) {
    AppLog.d(TAG, "playVoice")
    handler.playVoice(param.filePath, object : AudioPlayerHelper.PlayerCallback {
      override fun onComplete() {
        evaluateJavascript(param.complete, null)
      }

      override fun onError(throwable: Throwable) {
        // Unlike startRecord, the throwable itself is passed in the error position rather than
        // being wrapped by notifyError.
        evaluateJavascript(param.complete, throwable)
      }
    })

  }

  @JavascriptMethod("stopVoice")
  fun stopVoice() {
    AppLog.d(TAG, "stopVoice")
    handler.stopVoice()
  }

  @JavascriptMethod("startLesson")
  fun startLesson(params: StartLessonJSParamsModel) {
    AppLog.d(TAG, "startLesson ${params.lessonId}")
    // With an empty id, the method returns before prepareLesson and before any listener is
    // registered, so params.complete is never called.
    if (params.lessonId.isEmpty()) {
      AppLog.d(TAG, "lessonId is empty")
      return
    }
    // The lesson is prepared first; the result listener is attached only afterwards.
    handler.prepareLesson(params.lessonId)
    handler.addLessonListener(object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        evaluateJavascript(params.complete, errorModel, param)
      }
    })
  }

  @JavascriptMethod("stopLesson")
  fun stopLesson(param: StopLessonJSParamsModel) {
    AppLog.d(TAG, "stopLesson")

    handler.stopLesson()
  }

  @JavascriptMethod("receiveAction")
  fun receiveAction(params: ReceiveActionJSParamsModel) {
    AppLog.d(TAG, "receiveAction ${params.listener}")
    // Results are delivered to params.listener each time the handler reports an action.
    handler.addActionListener(object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        AppLog.d(TAG, "invokeReceiveAction $param")
        evaluateJavascript(params.listener, errorModel, param)
      }
    })
  }

  @JavascriptMethod("sendAction")
  fun sendAction(params: JSONObject) {
    AppLog.d(TAG, "sendAction $params")

    // The whole object is serialized to text. For example, {"type":"next"} reaches the handler as
    // that JSON string.
    val action = params.toString()
    handler.sendAction(action)
  }

  @JavascriptMethod("postFormData")
  fun postFormData(formData: FormDataJSParamsModel) {
    AppLog.d(TAG, "postFormData")
    handler.postFormData(formData)
  }

  @JavascriptMethod("toggleStatusBar")
  fun toggleStatusBar(params: ToggleStatusBarJSParamsModel) {
    AppLog.d(TAG, "toggleStatusBar ${params.hidden}")

    handler.toggleStatusBar(params.hidden)
  }

  @JavascriptMethod("purchase")
  fun purchase(model: PurchaseParamModel) {
    // The success function name is read now, so the later callback does not need the model.
    val success = model.success
    handler.purchase(model, object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        evaluateJavascript(success, errorModel, param)
      }
    })
  }

  @JavascriptMethod("share")
  fun share(model: WebShareParamModel) {
    val success = model.success
    handler.share(model, object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        evaluateJavascript(success, errorModel, param)
      }
    })
  }

  @JavascriptMethod("keepScreenOn")
  fun keepScreenOn() {
    handler.keepScreenOn()
  }

  @JavascriptMethod("keepScreenOff")
  fun keepScreenOff() {
    handler.keepScreenOff()
  }


  /**
   * Wraps the throwable's message, or an empty string, in an error model and calls the named
   * function. Returns evaluateJavascript's Boolean result.
   */
  fun notifyError(functionName: String?, e: Throwable?): Boolean {
    return evaluateJavascript(functionName, WebErrorJSResultModel(e?.message ?: ""))
  }
}
