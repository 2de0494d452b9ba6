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
import com.liulishuo.lingoweb.JsMethod
import com.liulishuo.lingoweb.LegacyJsBridge
import com.liulishuo.lingoweb.Logger
import com.liulishuo.lingoweb.gsonconverter.GsonConverterFactory2
import org.json.JSONException
import org.json.JSONObject

internal class AlixJSBridge(
  jsEvaluator: LegacyJsBridge.JsEvaluator,
  private val handler: AlixJsHandler
) : LegacyJsBridge(jsEvaluator) {

  private val TAG = "AlixJSBridge"

  init {
    // Route the bridge library's log output through the app logger under this bridge's tag
    Logger.setPrinter(object : Logger.Printer {

      override fun log(priority: Int, message: String?, throwable: Throwable?) {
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

  @JsMethod("getStatusBarHeight")
  fun getStatusBarHeight(): StatusBarHeightJSResultModel {
    AppLog.d(TAG, "getStatusBarHeight")
    return StatusBarHeightJSResultModel(handler.getStatusBarHeight())
  }

  @JsMethod("getAuthData")
  fun getAuthData(): WebAuthDataJSResultModel {
    AppLog.d(TAG, "getAuthData")

    val token = AlixManager.instance.user()?.token ?: " "
    val uid = AlixManager.instance.user()?.uid ?: ""
    val deviceId = AlixManager.instance.appInfo().deviceId
    val sDeviceId = AlixManager.instance.appInfo().sDeviceId
    val appVer = AlixManager.instance.appInfo().appVer
    val appId = AlixManager.instance.appInfo().appId
    return WebAuthDataJSResultModel(uid, token, deviceId, sDeviceId, appId, appVer)
  }

  @JsMethod("closeWebview")
  fun closeWebview() {
    AppLog.d(TAG, "closeWebview")
    handler.closeWebView()
  }

  @JsMethod("onClose")
  fun onClose(params: ReceiveActionJSParamsModel) {
    AppLog.d(TAG, "onClose $params")

    handler.addCloseListener(object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        evaluateJavascript(params.listener, errorModel, param)
      }
    })
  }

  @JsMethod("offClose")
  fun offClose() {
    handler.removeCloseListener()
  }

  @JsMethod("doAction")
  @Throws(JSONException::class)
  fun doAction(param: JSONObject) {
    AppLog.d(TAG, "doAction $param")
    val model = PageTrackPayloadModel.parse(param)
    AlixManager.instance.tracker().trackAction("alix_sdk", model.eventRefId, model.paramsMap)
  }

  @JsMethod("doPage")
  @Throws(JSONException::class)
  fun doPage(param: JSONObject) {
    AppLog.d(TAG, "doPage $param")

    val model = PageTrackPayloadModel.parse(param)
    AlixManager.instance.tracker().trackPage("alix_sdk", model.eventRefId, model.paramsMap)
  }

  @JsMethod("startRecord")
  fun startRecord(params: StartRecordJSParamsModel) {
    AppLog.d(TAG, "startRecord $params")

    handler.startRecord(object : AudioRecorderHelper.RecorderCallback {
      override fun onRecordError(e: Throwable?) {
        notifyError(params.complete, e)
      }

      override fun onRecordSaved(tempFilePath: String, fileSize: Int) {
        evaluateJavascript(params.complete, null, tempFilePath, fileSize)
      }
    })
  }

  @JsMethod("stopRecord")
  fun stopRecord() {
    AppLog.d(TAG, "stopRecord")
    handler.stopRecord()
  }

  @JsMethod("playVoice")
  fun playVoice(param: PlayVoiceJSParamsModel) {
    AppLog.d(TAG, "playVoice")
    handler.playVoice(param.filePath, object : AudioPlayerHelper.PlayerCallback {
      override fun onComplete() {
        evaluateJavascript(param.complete, null)
      }

      override fun onError(throwable: Throwable) {
        evaluateJavascript(param.complete, throwable)
      }
    })

  }

  @JsMethod("stopVoice")
  fun stopVoice() {
    AppLog.d(TAG, "stopVoice")
    handler.stopVoice()
  }

  @JsMethod("startLesson")
  fun startLesson(params: StartLessonJSParamsModel) {
    AppLog.d(TAG, "startLesson ${params.lessonId}")
    if (params.lessonId.isEmpty()) {
      AppLog.d(TAG, "lessonId is empty")
      return
    }
    handler.prepareLesson(params.lessonId)
    handler.addLessonListener(object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        evaluateJavascript(params.complete, errorModel, param)
      }
    })
  }

  @JsMethod("stopLesson")
  fun stopLesson(param: StopLessonJSParamsModel) {
    AppLog.d(TAG, "stopLesson")

    handler.stopLesson()
  }

  @JsMethod("receiveAction")
  fun receiveAction(params: ReceiveActionJSParamsModel) {
    AppLog.d(TAG, "receiveAction ${params.listener}")
    handler.addActionListener(object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        AppLog.d(TAG, "invokeReceiveAction $param")
        evaluateJavascript(params.listener, errorModel, param)
      }
    })
  }

  @JsMethod("sendAction")
  fun sendAction(params: JSONObject) {
    AppLog.d(TAG, "sendAction $params")

    val action = params.toString()
    handler.sendAction(action)
  }

  @JsMethod("postFormData")
  fun postFormData(formData: FormDataJSParamsModel) {
    AppLog.d(TAG, "postFormData")
    handler.postFormData(formData)
  }

  @JsMethod("toggleStatusBar")
  fun toggleStatusBar(params: ToggleStatusBarJSParamsModel) {
    AppLog.d(TAG, "toggleStatusBar ${params.hidden}")

    handler.toggleStatusBar(params.hidden)
  }

  @JsMethod("purchase")
  fun purchase(model: PurchaseParamModel) {
    val success = model.success
    handler.purchase(model, object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        evaluateJavascript(success, errorModel, param)
      }
    })
  }

  @JsMethod("share")
  fun share(model: WebShareParamModel) {
    val success = model.success
    handler.share(model, object : AlixJsHandler.ResultCallback2 {
      override fun onResult(errorModel: WebErrorJSResultModel?, vararg param: Any) {
        evaluateJavascript(success, errorModel, param)
      }
    })
  }

  @JsMethod("keepScreenOn")
  fun keepScreenOn() {
    handler.keepScreenOn()
  }

  @JsMethod("keepScreenOff")
  fun keepScreenOff() {
    handler.keepScreenOff()
  }


  fun notifyError(functionName: String?, e: Throwable?): Boolean {
    return evaluateJavascript(functionName, WebErrorJSResultModel(e?.message ?: ""))
  }
}
