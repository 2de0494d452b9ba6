/*
 * Exposes native app features to JavaScript in a web page: each function carries a JsMethod name,
 * such as emit.checkin or navigate, that pairs it with a page call, and its arguments arrive
 * either as a raw JSONObject or as a model class. Most functions hand straight off to
 * DarwinJSHandler, which holds the screen-side behaviour and the on/off callback registrations. A
 * few answer at once with a return value, read from app state, storage or the Tracker plugin.
 * Later answers travel back through the JsCallback wired in init, which posts evaluateJavascript
 * to the main thread.
 */
package com.liulishuo.lingodarwin.web

import com.liulishuo.brick.util.JsonUtils
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.model.conversation.AccusationContent
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.util.AppInstallUtil as Envelope
import com.liulishuo.lingodarwin.web.model.BellDailyAchievementShareResultModel
import com.liulishuo.lingodarwin.web.model.BellSupportActivityTypes
import com.liulishuo.lingodarwin.web.model.CallbackError
import com.liulishuo.lingodarwin.web.model.ChooseImageModel
import com.liulishuo.lingodarwin.web.model.FreeTalkResultModel
import com.liulishuo.lingodarwin.web.model.NavBarConfigModel
import com.liulishuo.lingodarwin.web.model.OnCloseJSCallbackModel
import com.liulishuo.lingodarwin.web.model.OnNavbarRightItemJSCallbackModel
import com.liulishuo.lingodarwin.web.model.PlayVoiceModel
import com.liulishuo.lingodarwin.web.model.PreviewImageModel
import com.liulishuo.lingodarwin.web.model.PurchaseParamModel
import com.liulishuo.lingodarwin.web.model.SavePictureModel
import com.liulishuo.lingodarwin.web.model.SearchAudioParamModel
import com.liulishuo.lingodarwin.web.model.ShareBase64ImageModel
import com.liulishuo.lingodarwin.web.model.StartRecordAndRateModel
import com.liulishuo.lingodarwin.web.model.StartRecordAndRateParamsBellModel
import com.liulishuo.lingodarwin.web.model.StartRecordModel
import com.liulishuo.lingodarwin.web.model.UploadFileModel
import com.liulishuo.lingodarwin.web.model.WebShareModel
import com.liulishuo.lingodarwin.web.model.WordBriefModel
import com.liulishuo.lingodarwin.web.model.WxMiniProgramModel
import com.liulishuo.lingoweb.JavascriptMethod as JsMethod
import com.liulishuo.lingoweb.LegacyJsBridge
import com.liulishuo.lingoweb.Logger
import com.liulishuo.lingoweb.gsonconverter.GsonConverterFactory2
import com.liulishuo.lingoweb.handler.LifecycleHandlerStub
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.tracking.Tracker
import com.liulishuo.plugin.PluginManager
import org.json.JSONObject

/**
 * darwinHandler receives each native action the page asks for and, through the JsCallback set in
 * init, sends later results back; jsEvaluator is handed to LegacyJsBridge, whose
 * evaluateJavascript that callback uses.
 */
class DarwinJsBridge(jsEvaluator: LegacyJsBridge.ScriptExecutor, private val darwinHandler: DarwinJSHandler, private val umsHandler: LifecycleHandlerStub = LifecycleHandlerStub()) : com.liulishuo.lingoweb.LegacyJsBridge(jsEvaluator) {
    companion object {
        /**
         * Same tag string that BridgeLogger writes under, so bridge and library log lines share
         * one tag.
         */
        const val TAG = "DarwinJsBridge"
    }

    init {
        // setLogger is called on the Logger class, not on this instance, so each new bridge
        // installs BridgeLogger again as the sink.
        Logger.setLogger(BridgeLogger)
        // The handler keeps this callback to answer JavaScript later; invokeCallback may run on
        // any thread, so the script call is posted to the main looper, because an Android WebView
        // must be driven from the UI thread.
        darwinHandler.setJsCallback(object : DarwinJSHandler.JsCallback {
            override fun invokeCallback(methodName: String, error: CallbackError?, vararg param: Any?) {
                android.os.Handler(android.os.Looper.getMainLooper()).post {
                    evaluateJavascript(methodName, error, *param)
                }

            }
        })
        // Adds the Gson-based converter factory to LegacyJsBridge, for arguments declared as model
        // types like NavBarConfigModel rather than JSONObject.
        addConvertFactory(GsonConverterFactory2())
    }

    @JsMethod("configNavbar")
    fun configNavBar(config: NavBarConfigModel) {
        darwinHandler.configNavBar(config)
    }

    /**
     * on.close and off.close form a pair: parse builds the callback model from the page's JSON and
     * may throw the two declared reflection exceptions, which propagate to the bridge, while
     * off.close passes null to drop the registered callback.
     */
    @JsMethod("on.close")
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun onClose(model: JSONObject) {
        darwinHandler.setOnCloseCallback(OnCloseJSCallbackModel.parse(model))
    }

    @JsMethod("off.close")
    fun offClose() {
        darwinHandler.setOnCloseCallback(null)
    }

    /**
     * Same on/off pattern as close: the parsed model replaces any earlier right-item callback, and
     * off.navbarRightitemClick clears it with null.
     */
    @JsMethod("on.navbarRightitemClick")
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun onNavbarRightItemClick(model: JSONObject) {
        darwinHandler.setNavbarRightItemCallback(OnNavbarRightItemJSCallbackModel.parse(model))
    }

    @JsMethod("off.navbarRightitemClick")
    fun offNavbarRightItemClick(model: JSONObject) {
        darwinHandler.setNavbarRightItemCallback(null)
    }

    /**
     * Refreshes profile and home, then sets result code -1; emit.TEExchanged takes the same two
     * steps but calls refreshApiAndHome instead.
     */
    @JsMethod("emit.CCExchanged")
    fun emitCCExchanged(model: JSONObject) {
        darwinHandler.refreshProfileAndHome()
        darwinHandler.setResultCode(-1)
    }

    /**
     * Dispatches on type: cc stores the current time in milliseconds under a KeyValueStorage key,
     * lingome does nothing, darwin-daily reports channel and share outcome to the handler, and any
     * other type has no effect.
     */
    @JsMethod("emit.checkin")
    fun onCheckIn(param: JSONObject) {
        val type = JsonUtils.getString(param, "type")
        if (type == "cc") {
            KeyValueStorage.putLong("key.cc.last.time.share.checkin.time", System.currentTimeMillis())
        } else if (type == "lingome") {
            // lingome check-ins need no handling here
        } else if (type == "darwin-daily") {
            try {
                // result arrives as a JSON string, not a nested object, so it is read with
                // getString and parsed again; for example the text
                // {"channel":2,"shareSuccess":true} leads to checkIn(2, true). Any parse failure
                // is printed and swallowed, so checkIn is skipped and the page gets no error.
                val result = JSONObject(JsonUtils.getString(param, "result"))
                val channel = JsonUtils.getInt(result, "channel")
                val shareSuccess = JsonUtils.getBoolean(result, "shareSuccess")
                darwinHandler.checkIn(channel, shareSuccess)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JsMethod("openBrowser")
    fun viewUrlAtOSBrowser(url: String) {
        darwinHandler.openUrl(url)
    }

    @JsMethod("emit.TEExchanged")
    fun emitTEExchanged(model: JSONObject) {
        darwinHandler.refreshApiAndHome()
        darwinHandler.setResultCode(-1)
    }

    @JsMethod("emit.switchCoreCourse")
    fun emitSwitchCoreCourse(params: CCCourseModel) {
        darwinHandler.emitSwitchCoreCourse(params)
    }

    @JsMethod("emit.purchaseCoreCourseCompleted")
    fun emitPurchaseCoreCourseCompleted(params: CCCourseModel) {
        darwinHandler.emitPurchaseCoreCourseCompleted(params)
    }

    @JsMethod("logout")
    fun logout() {
        darwinHandler.logout()
    }

    @JsMethod("navigate")
    fun navigate(params: JSONObject) {
        val url = JsonUtils.getString(params, "url")
        val closeWebview = JsonUtils.getBoolean(params, "closeWebview")
        var paramObject: JSONObject? = null
        // param is optional: a missing or non-object value makes getJSONObject throw, which is
        // swallowed so the handler gets null instead of the whole navigation failing.
        try {
            paramObject = params.getJSONObject("param")
        } catch (e: Exception) {
        }
        darwinHandler.handleNavigation(url, paramObject, closeWebview)
    }

    @JsMethod("emit.freetalkResult")
    fun freetalkResult(model: FreeTalkResultModel) {
        // A null taskId or totalScore becomes an empty string before reaching reportScore, while
        // url is passed through as it is.
        darwinHandler.reportScore(model.taskId ?: "", model.totalScore ?: "", model.url)
    }

    @JsMethod("back")
    fun back() {
        darwinHandler.back()
    }

    @JsMethod("previewImage")
    fun previewImage(model: PreviewImageModel) {
        darwinHandler.showPreview(model)
    }

    @JsMethod("saveImage")
    @Throws(Exception::class)
    fun saveImage(param: SavePictureModel) {
        darwinHandler.saveImage(param.encodeImageInBase64)
    }

    @JsMethod("playVoice")
    fun playVoice(model: PlayVoiceModel) {
        darwinHandler.playVoice(model)
    }

    @JsMethod("stopVoice")
    fun stopVoice() {
        darwinHandler.stopVoice()
    }

    @JsMethod("startRecordAndRate")
    fun startRecordAndRate(model: StartRecordAndRateModel) {
        darwinHandler.startRecordAndRate(model)
    }

    @JsMethod("startRecord")
    fun startRecord(model: StartRecordModel) {
        darwinHandler.startRecord(model)
    }

    @JsMethod("stopRecordAndRate")
    fun stopRecordAndRate() {
        darwinHandler.stopRecordAndRate()
    }

    @JsMethod("cancelRecordAndRate")
    fun cancelRecordAndRate() {
        darwinHandler.cancelRecordAndRate()
    }

    @JsMethod("cancelRecord")
    fun cancelRecord() {
        darwinHandler.cancelRecord()
    }

    @JsMethod("stopRecord")
    fun stopRecord() {
        darwinHandler.stopRecord()
    }

    @JsMethod("hasWechat")
    fun hasWechat(): Boolean {
        // Answered synchronously from the install check on the application context, without going
        // through darwinHandler.
        return Envelope.isWechatInstalled(DWApplicationContext.getApp())
    }

    @JsMethod("chooseImage")
    fun chooseImage(model: ChooseImageModel) {
        darwinHandler.chooseImage(model)
    }

    @JsMethod("uploadPhoto")
    fun uploadPhoto(model: UploadFileModel) {
        darwinHandler.uploadPhoto(model)
    }

    @JsMethod("uploadFile")
    fun uploadFile(model: UploadFileModel) {
        darwinHandler.uploadFile(model)
    }

    @JsMethod("showNativeSharePage")
    fun shareBase64Image(model: ShareBase64ImageModel) {
        darwinHandler.shareBase64Image(model)
    }

    @JsMethod("emit.freetalkComplete")
    fun freeTalkComplete() {
        darwinHandler.freeTalkComplete()
    }

    @JsMethod("purchase")
    fun purchase(model: PurchaseParamModel) {
        darwinHandler.purchase(model)
    }

    @JsMethod("share")
    fun share(model: WebShareModel) {
        darwinHandler.share(model)
    }

    @JsMethod("reportSubmit")
    fun reportSubmit(): AccusationContent {
        // Reads the stored accusation JSON; when nothing is stored or Gson yields null, an
        // AccusationContent of three empty strings is returned in its place.
        val json = KeyValueStorage.getString("st.accusation.content", "") ?: ""
        val accusationContent = JsonHelper.gson.fromJson(json, AccusationContent::class.java)
                ?: AccusationContent("", "", "")
        return accusationContent
    }

    @JsMethod("keepScreenOn")
    fun keepScreenOn() {
        darwinHandler.keepScreenOn()
    }

    /**
     * 获取贝尔支持的活动类型
     */
    @JsMethod("getBellSupportActivityTypes")
    fun getBellSupportActivityTypes(): BellSupportActivityTypes {
        // sessionId comes from the Tracker plugin looked up through PluginManager.safeGet and is
        // the one value put into the returned BellSupportActivityTypes.
        val sessionId = PluginManager.safeGet(Tracker::class.java).sessionId
        return BellSupportActivityTypes(sessionId)
    }

    /**
     * 开始贝尔录音评测
     */
    @JsMethod("startBellRecordAndRate")
    fun startBellRecordAndRate(param: StartRecordAndRateParamsBellModel) {
        darwinHandler.startBellRecordAndRate(param)
    }

    /**
     * 停止录音评测
     *
     * 复用 stopRecord()
     */
    @JsMethod("stopBellRecordAndRate")
    fun stopBellRecordAndRate() {
        darwinHandler.stopRecord()
    }

    @JsMethod("emit.bellDailyShareResult")
    fun emitBellDailyAchievementShareResult(param: BellDailyAchievementShareResultModel) {
        // Only isSuccess reaches the handler, through setFlag.
        darwinHandler.setFlag(param.isSuccess)
    }

    @JsMethod("gotoWxPublic")
    fun goToWxPublic(param: JSONObject) {
        // publicAccountId is read as a string and passed on as read.
        val publicAccountId = JsonUtils.getString(param, "publicAccountId")
        darwinHandler.openPublicAccount(publicAccountId)
    }

    @JsMethod("emit.weeklyReportOpen")
    fun weeklyReportOpen(param: JSONObject) {
        // weeknum arrives as a string; toInt turns "3" into 3 for showProfileTab, while a
        // non-numeric value throws NumberFormatException, which is printed and swallowed so no tab
        // is shown.
        val weekNum = JsonUtils.getString(param, "weeknum")
        try {
            darwinHandler.showProfileTab(weekNum.toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JsMethod("gotoWxMiniProgram")
    fun goToWxMiniProgram(param: WxMiniProgramModel) {
        darwinHandler.launchMiniProgram(param)
    }

    @JsMethod("emit.sessionComplete")
    fun sessionComplete() {
        darwinHandler.sessionComplete()
    }

    @JsMethod("emit.classicCourse.showWordBrief")
    fun showWordBrief(wordBriefModel: WordBriefModel) {
        darwinHandler.showWordBrief(wordBriefModel)
    }

    @JsMethod("emit.classicCourse.reStudy")
    fun reStudy() {
        darwinHandler.reStudy()
    }

    @JsMethod("emit.classicCourse.studyNext")
    fun studyNext() {
        darwinHandler.studyNext()
    }

    @JsMethod("emit.classicCourse.backToDetail")
    fun backToDetail() {
        darwinHandler.backToDetail()
    }

    @JsMethod("emit.classicCourse.getLocalAudioPath")
    fun getLocalAudioPath(model: SearchAudioParamModel) {
        // Unlike hasWechat or reportSubmit this returns Unit, so the bridge itself hands no value
        // back to the page; only the search model goes to the handler.
        darwinHandler.getLocalAudioPath(model)
    }

    @JsMethod("emit.classicCourse.share")
    fun classicCourseShare() {
        darwinHandler.classicCourseShare()
    }
}
