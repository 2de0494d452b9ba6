/*
 * Bridges a web page's JavaScript calls to native features of the hosting BaseActivity: navigation
 * bar styling, back handling, audio playback, recording with optional scoring, purchase, sharing,
 * uploads, image saving and routing to other screens. Most methods take a parsed model whose
 * string fields name JavaScript functions. Results go back through the settable JsCallback, and a
 * null error means success. InteractionLifecycleImpl is registered as a lifecycle observer at
 * construction and keeps the page's close and navbar callbacks. The outer class keeps the one
 * active recorder and the closeOnBack flag, and both sides read them.
 */
package com.liulishuo.lingodarwin.web

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.brick.util.FileUtil
import com.liulishuo.brick.util.JsonUtil
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.center.ShareProvider
import com.liulishuo.lingodarwin.center.activity.ImageGalleryActivity
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.dispatcher.Dispatcher
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.media.DWSoundPoolCancelException
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.processor.BellScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.BellAudioMeta
import com.liulishuo.lingodarwin.center.recorder.scorer.BellKpRes
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.AppInstallUtil
import com.liulishuo.lingodarwin.center.util.FilePathUtil
import com.liulishuo.lingodarwin.center.util.WechatUtil
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.conversation.navigation.ConversationNavigator
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.order.api.OrderApi
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.roadmap.api.ResultType
import com.liulishuo.lingodarwin.scorer.SimpleRecorder
import com.liulishuo.lingodarwin.scorer.control.ScorerController
import com.liulishuo.lingodarwin.scorer.listener.EmptyScorerRecorderListener
import com.liulishuo.lingodarwin.scorer.recorder.OnlineScorer as WebRecorder
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider
import com.liulishuo.lingodarwin.web.helper.PurchaseHelper
import com.liulishuo.lingodarwin.web.helper.ShareHelper
import com.liulishuo.lingodarwin.web.helper.WebEventListener
import com.liulishuo.lingodarwin.web.model.CallbackError
import com.liulishuo.lingodarwin.web.model.CallbackErrorCode
import com.liulishuo.lingodarwin.web.model.ChooseImageModel
import com.liulishuo.lingodarwin.web.model.CloseType
import com.liulishuo.lingodarwin.web.model.NavBarConfigModel
import com.liulishuo.lingodarwin.web.model.OnActiveJSCallbackModel
import com.liulishuo.lingodarwin.web.model.OnCloseJSCallbackModel
import com.liulishuo.lingodarwin.web.model.OnNavbarRightItemJSCallbackModel
import com.liulishuo.lingodarwin.web.model.OnSuspendJSCallbackModel
import com.liulishuo.lingodarwin.web.model.PlayVoiceModel
import com.liulishuo.lingodarwin.web.model.PreviewImageModel
import com.liulishuo.lingodarwin.web.model.PurchaseCallbackParamModel
import com.liulishuo.lingodarwin.web.model.PurchaseParamModel
import com.liulishuo.lingodarwin.web.model.SearchAudioParamModel
import com.liulishuo.lingodarwin.web.model.ShareBase64ImageModel
import com.liulishuo.lingodarwin.web.model.StartRecordAndRateModel
import com.liulishuo.lingodarwin.web.model.StartRecordAndRateParamsBellModel
import com.liulishuo.lingodarwin.web.model.StartRecordModel
import com.liulishuo.lingodarwin.web.model.UploadFileModel
import com.liulishuo.lingodarwin.web.model.WebShareModel
import com.liulishuo.lingodarwin.web.model.WordBriefModel
import com.liulishuo.lingodarwin.web.model.WxMiniProgramModel
import com.liulishuo.lingodarwin.web.util.WebUtils
import com.liulishuo.lingoweb.LingoWeb
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.tracking.Tracker
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import org.json.JSONObject
import rx.Completable
import pub.devrel.easypermissions.EasyPermissions
import com.liulishuo.lingodarwin.center.ex.retryByTrigger

class DarwinJSHandler(internal val activity: BaseActivity, private val webView: WebViewProvider, private val lingoWeb: LingoWeb, internal val navigationBar: NavigationBar) {
    /**
     * Created eagerly so the init block can register it with the activity lifecycle before any
     * page call arrives. Its annotated methods then fire on resume, pause and destroy.
     */
    private val lifecycleImpl: InteractionLifecycleImpl = InteractionLifecycleImpl()
    /**
     * Set by configNavBar. When true, the back key skips web history and goes straight to the JS
     * close handling in onBackPressed.
     */
    private var closeOnBack = false
    /**
     * Single slot for the current recording. Every start method cancels whatever is here before
     * replacing it, so at most one recording is held at a time. Stop, cancel and destroy all act
     * on whichever instance holds the slot.
     */
    private var recorder: ScorerController? = null
    /**
     * Route for every result sent to the page. While this is null, all results are dropped without
     * notice, because each call site uses a safe call.
     */
    internal var jsCallback: JsCallback? = null

    /**
     * Built on first use by playVoice or stopVoice, and bound to the activity lifecycle passed to
     * it.
     */
    private val player by lazy { DWSoundPoolPlayer(activity, activity.lifecycle) }

    init {
        activity.lifecycle.addObserver(lifecycleImpl)
    }

    /** JavaScript 回调 */
    interface JsCallback {
        /**
         * name is the JavaScript function taken from a model field. error is null on success, and
         * args carry the payload, for example a file path and a duration after recording.
         */
        fun invokeCallback(name: String, error: CallbackError? = null, vararg args: Any?)
    }

    /** [JsCallback] 的 Getter / Setter 方法 */
    fun setJsCallback(callback: JsCallback?) {
        jsCallback = callback
    }

    fun getJsCallback(): JsCallback? = jsCallback

    /**
     * Observes the activity lifecycle and holds the JavaScript callbacks for close, suspend,
     * active and the navbar right item. The outer handler forwards its own setters and lifecycle
     * methods here.
     */
    inner class InteractionLifecycleImpl : LifecycleObserver {
        /**
         * Gives code that holds this object, such as the HandleBackToJs created in onBackPressed,
         * access to the enclosing handler.
         */
        val handler: DarwinJSHandler get() = this@DarwinJSHandler

        /**
         * Stored through setOnCloseCallback and read back through getOnCloseCallback. This object
         * is what onBackPressed hands to HandleBackToJs.
         */
        private var closeCallback: OnCloseJSCallbackModel? = null
        private var suspendCallback: OnSuspendJSCallbackModel? = null
        private var activeCallback: OnActiveJSCallbackModel? = null
        private var navbarRightItemCallback: OnNavbarRightItemJSCallbackModel? = null

        fun setOnCloseCallback(callback: OnCloseJSCallbackModel?) {
            closeCallback = callback
        }

        fun getOnCloseCallback(): OnCloseJSCallbackModel? {
            return closeCallback
        }

        fun setNavbarRightItemCallback(callback: OnNavbarRightItemJSCallbackModel?) {
            navbarRightItemCallback = callback
        }

        /**
         * Returns true when the back press was consumed. The order matters: unless closeOnBack is
         * set, web history wins, so a page with history goes back one step. Only after that does
         * HandleBackToJs decide. A false result lets the caller apply its default back behavior.
         */
        fun onBackPressed(): Boolean {
            return when {
                !closeOnBack && lingoWeb.canGoBack() -> {
                    webView.goBack()
                    true
                }
                HandleBackToJs(this).invoke() -> true
                else -> false
            }
        }

        /**
         * Sends the page's active callback, if one is set, each time the activity resumes. The
         * handler's public onResume calls this too, so each of the two paths sends its own call.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            activeCallback?.run { methodName }?.let {
                jsCallback?.invokeCallback(it)
            }
        }
        /**
         * Counterpart of onResume for pause: it sends the suspend callback when one is set.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            suspendCallback?.run { methodName }?.let {
                jsCallback?.invokeCallback(it)
            }
        }

        /**
         * Schedules the cleanup action first. It then stops the current recorder and empties the
         * slot, which leaves nothing for later stop or cancel calls to act on.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            scheduleCleanup()
            recorder?.stop()
            recorder = null
        }

        /**
         * Called from the end-text click listener set in configNavBar. It does nothing unless the
         * page registered a navbar right-item callback.
         */
        fun invokeNavbarRightItem() {
            navbarRightItemCallback?.run { methodName }?.let {
                jsCallback?.invokeCallback(it)
            }
        }
    }

    fun finishActivity() {
        activity.finish()
    }

    /**
     * Goes through the activity's own back handling instead of finishing the activity directly.
     */
    fun back() {
        activity.onBackPressed()
    }

    fun setOnCloseCallback(model: OnCloseJSCallbackModel?) {
        lifecycleImpl.setOnCloseCallback(model)
    }

    fun setNavbarRightItemCallback(model: OnNavbarRightItemJSCallbackModel?) {
        lifecycleImpl.setNavbarRightItemCallback(model)
    }

    /**
     * Delegates to InteractionLifecycleImpl, which owns the order of the back-handling steps.
     */
    fun onBackPressed() = lifecycleImpl.onBackPressed()

    /**
     * Sets only the activity result code. No result Intent is attached here.
     */
    fun setResultCode(code: Int) {
        activity.setResult(code)
    }

    fun logout() {
        ServiceLocator.get(LoginAndRegisterApi::class.java).logout(activity, false)
    }

    fun getAuthData(): WebUtils.AuthData {
        return WebUtils.getAuthData(activity.applicationContext)
    }

    /**
     * Applies a navigation bar style supplied by the page. Color fields are strings passed to
     * Color.parseColor, for example "#FF0000". Title, divider and end-text colors fall back to
     * resource colors when absent. backgroundColor has no fallback and is also applied to the
     * status bar.
     */
    fun configNavBar(config: NavBarConfigModel) {
        closeOnBack = config.closeOnBack == true
        navigationBar.setTitle(config.title)
        // closeType is compared with CloseType ordinals, so the page sends the enum position as a
        // number. Null and any unknown value both produce the dark back icon.
        val iconResId = when (config.closeType) {
           null, // 设置默认图标
            CloseType.DARK_BACK.ordinal -> R.drawable.ic_navigation_back_dark
            CloseType.DARK_CLOSE.ordinal -> R.drawable.ic_navigation_close_dark
            CloseType.LIGHT_BACK.ordinal -> R.drawable.ic_navigation_back_light
            CloseType.LIGHT_CLOSE.ordinal -> R.drawable.ic_navigation_close_light
            else -> R.drawable.ic_navigation_back_dark
        }
        navigationBar.setStartMainIcon(AppCompatResources.getDrawable(activity, iconResId))
        config.backgroundColor?.run {
            Color.parseColor(this).let {
                navigationBar.setBackgroundColor(it)
                StatusBarUtil.setStatusBarColor(activity, it)
            }
        }
        navigationBar.setTitleColor(config.titleColor?.run {
            Color.parseColor(this)
        } ?: ContextCompat.getColor(activity, R.color.dft))
        navigationBar.setDividerColor(config.separatorColor?.run {
            Color.parseColor(this)
        } ?: ContextCompat.getColor(activity, R.color.gray_middle))
        // The share button takes precedence: with hasShareBtn true, the end text is 分享 even when a
        // subtitle is set. Otherwise it is the subtitle, or an empty string.
        val endTextStr = if (config.hasShareBtn == true) "分享" else config.subTitle ?: ""
        navigationBar.setEndText(endTextStr)
        // The click is always tracked. It reaches the page only when there is a share button or a
        // non-empty subtitle, so an empty end text never triggers the JS callback.
        navigationBar.setEndTextClickListener(View.OnClickListener { view ->
            if (config.hasShareBtn == true || !config.subTitle.isNullOrEmpty()) {
                // 有「分享」按钮或副标题
                lifecycleImpl.invokeNavbarRightItem()
            }
            BehaviorTracker.trackClick(view)
        })
        navigationBar.setEndTextColor2(config.subtitleColor?.run {
            Color.parseColor(this)
        } ?: ContextCompat.getColor(activity, R.color.ol_font_static_secondary))
    }

    /**
     * Opens the gallery at the url that matches current, and shows the first image when current is
     * empty. For urls [a, b, c] with current b, the start index is 1.
     */
    fun showPreview(model: PreviewImageModel) {
        val images = model.urls.map { ImageGalleryActivity.Image(it, "", null) }
        var index = 0
        val current = model.current
        if (!current.isNullOrEmpty()) {
            index = model.urls.indexOf(current)
        }
        ImageGalleryActivity.start(activity, ArrayList(images), index)
    }

    /**
     * Plays the named file and reports completion to the complete callback. Cancellation by the
     * player is swallowed, so a stopped clip sends nothing. Other errors go to the same callback
     * name with a PLAY_VOICE error.
     */
    fun playVoice(model: PlayVoiceModel) {
        // The single file name is wrapped in a one-element list for buildConcatUri.
        player.play(UriUtil.buildConcatUri(listOf(model.fileName))).subscribe(object : ActionSubscriber() {
            override fun onCompleted() {
                jsCallback?.invokeCallback(model.complete)
            }

            override fun onError(e: Throwable?) {
                if (e !is DWSoundPoolCancelException) {
                    jsCallback?.invokeCallback(model.complete, CallbackError(CallbackErrorCode.PLAY_VOICE, e))
                }
            }
        })
    }

    fun stopVoice() {
        player.stopPlayback().retryByTrigger()
    }

    /**
     * Records to a fresh wav path with WebRecorder, which scores online against the sesame url.
     * Two results reach the page separately: complete when recording ends, carrying the path and
     * duration, and rate when processing ends, carrying the processor message.
     */
    fun startRecordAndRate(model: StartRecordAndRateModel) {
        val outPath = newRecordPath()

        // The old recorder is cancelled before the slot is replaced, because once the slot holds
        // the new instance, this handler has no reference left to stop the old one.
        recorder?.cancel()
        recorder = WebRecorder(model.sesame.url, model.sesame, AudioRecorder(activity)).also { scorer ->
            scorer.setCallback(object : EmptyScorerRecorderListener() {
                override fun onRecordStop(throwable: Throwable?, it: RecordResult?) {
                    // A throwable takes precedence over the result. If both are null, nothing is
                    // sent.
                    when {
                        throwable != null -> jsCallback?.invokeCallback(model.complete,
                                CallbackError(CallbackErrorCode.START_RECORD_RATE_RECORD, throwable))
                        it != null -> jsCallback?.invokeCallback(model.complete, null,
                                StartRecordAndRateModel.CompleteCallbackParams(outPath, it.durationInMills))
                    }
                }

                override fun onProcessStop(error: Throwable?) {
                    (recorder as? WebRecorder)?.run {
                        val msg = processor.message
                        when {
                            error != null -> jsCallback?.invokeCallback(model.rate,
                                    CallbackError(CallbackErrorCode.START_RECORD_RATE_RATE, error))
                            msg != null -> jsCallback?.invokeCallback(model.rate, null,
                                    StartRecordAndRateModel.RateCallbackParams(msg))
                            else -> Unit
                        }
                    }
                }
            })
            scorer.startRecording(outPath)
        }
    }

    fun stopRecordAndRate() {
        recorder?.stop()
    }

    /**
     * Returns at once when sesame, complete or rate is missing, and the page gets no callback in
     * that case.
     */
    fun startBellRecordAndRate(param: StartRecordAndRateParamsBellModel) {
        val sesame = param.sesame ?: return
        val completeJSCallback = param.complete ?: return
        val rateJSCallback = param.rate ?: return

        val outPath = newRecordPath()

        recorder?.cancel()
        // Uses a plain SimpleRecorder and adds online scoring by attaching a BellScorerProcessor
        // built from the sesame fields.
        recorder = SimpleRecorder(AudioRecorder(activity)).also { scorer ->
            val audioProcessor = BellScorerProcessor(scorer.recorder, sesame.url, BellAudioMeta(
                    bellKpRes = BellKpRes(
                            spokenText = sesame.spokenText,
                            richText = sesame.richText,
                            activityId = sesame.activityId,
                            scoreUrl = sesame.scoreUrl
                    ),
                    activityType = sesame.activityType,
                    algorithmEnv = sesame.algorithmEnv
            ), activity)

            // The same constant is also given to BellRecordCallback below, so the put and the
            // callback use one key.
            scorer.recorder.put(ONLINE_AUDIO_PROCESSOR, audioProcessor)

            scorer.setCallback(BellRecordCallback(audioProcessor, this, sesame, ONLINE_AUDIO_PROCESSOR, completeJSCallback,
                    outPath, rateJSCallback))

            scorer.startRecording(outPath)
        }
    }

    /**
     * Same as cancelRecord: it cancels whichever recorder currently holds the slot.
     */
    fun cancelRecordAndRate() {
        cancelRecord()
    }

    /**
     * Records without scoring and uses only the complete callback. On success it sends the path
     * and duration. On failure it sends a START_RECORD error.
     */
    fun startRecord(model: StartRecordModel) {
        val outPath = newRecordPath()

        recorder?.cancel()
        recorder = SimpleRecorder(AudioRecorder(activity)).also { scorer ->
            scorer.setCallback(object : EmptyScorerRecorderListener() {
                override fun onRecordStop(throwable: Throwable?, it: RecordResult?) {
                    when {
                        throwable != null -> jsCallback?.invokeCallback(model.complete,
                                CallbackError(CallbackErrorCode.START_RECORD, throwable))
                        it != null -> jsCallback?.invokeCallback(model.complete, null,
                                StartRecordModel.CompleteParams(outPath, it.durationInMills))
                    }
                }
            })
            scorer.startRecording(outPath)
        }
    }

    /**
     * Stop and cancel act on whatever recorder is current, whichever start method created it.
     */
    fun stopRecord() {
        recorder?.stop()
    }

    fun cancelRecord() {
        recorder?.cancel()
    }

    /**
     * Builds a path of the form AUDIO + /freetalk/<random uuid>.wav. The random UUID gives each
     * recording its own file name.
     */
    private fun newRecordPath(): String {
        return AppConstants.AUDIO +
                File.separator + "freetalk" +
                File.separator + "${UUID.randomUUID()}.wav"
    }

    /**
     * Wraps ClearFreetalkAction in a Completable that runs on the io scheduler and is subscribed
     * through retryByTrigger. It is called only from onDestroy.
     */
    private fun scheduleCleanup() {
        Completable
                .fromAction(ClearFreetalkAction)
                .subscribeOn(DWSchedulers.io())
                .retryByTrigger()
    }

    /**
     * Both outcomes use the success callback name. A completed order sends the order id and number
     * as args. A failure sends a CallbackError with the code and message.
     */
    fun purchase(model: PurchaseParamModel) {
        PurchaseHelper.startPurchase(activity, model, object : WebEventListener() {
            override fun reportEvent(orderId: String, orderNumber: String) {
                jsCallback?.invokeCallback(model.success, null, PurchaseCallbackParamModel(orderId, orderNumber))
            }

            override fun reportError(code: Int, errorMsg: String) {
                jsCallback?.invokeCallback(model.success, CallbackError(code, errorMsg))
            }
        })
    }

    /**
     * Maps a page route name to a native screen. Unknown names go through the Dispatcher, and as a
     * last resort the name is opened as a web url. When finishSelf is true, the activity finishes
     * after whichever branch ran, including home.
     */
    fun handleNavigation(url: String, obj: JSONObject?, finishSelf: Boolean) {
        when (url) {
            "pt_start" -> ServiceLocator.get(PtNavigator::class.java).startPt(activity, 12.toString())
            "home" -> {
                // Finishes the task's activities before opening home. The activity still serves as
                // the Context for openHome.
                activity.finishAffinity()
                ServiceLocator.get(HomeApi::class.java).openHome(activity)
            }
            "recommend_courses" -> ServiceLocator.get(LoginAndRegisterApi::class.java).showRecommendCourses(activity)
            "milestone_report" -> obj?.toString()?.run {
                ServiceLocator.get(ShareApi::class.java).showMilestoneReport(activity, this)
            }
            "show_order" -> ServiceLocator.get(OrderApi::class.java).also {
                val upc = JsonUtil.optString(obj, "upc")
                it.showOrder(activity, upc, 1000)
            }
            "webview" -> {
                val urlStr = JsonUtil.optString(obj, "url")
                val webTitle = JsonUtil.optString(obj, "webTitle")
                val redirectUrl = urlStr.let {
                    if (it.startsWith(DARWIN_PATH_ALIAS_KEY)) {
                        it.replace(DARWIN_PATH_ALIAS_KEY, ANDROID_ASSETS)
                    } else it
                }
                WebViewActivity.start(activity, redirectUrl, webTitle)
            }
            "router" -> {
                val u = JsonUtil.optString(obj, "url")
                // Navigates only when the url field is present.
                if (u != null) AppRouter.navigate(u, activity)
            }
            "weekly_report" -> obj?.toString()?.run {
                ServiceLocator.get(ShareApi::class.java).showWeeklyReport(activity, this)
            }
            "conv_match" -> {
                val peerId = JsonUtil.optString(obj, "peerId")
                ServiceLocator.get(ConversationNavigator::class.java).startMatch(peerId, activity)
            }
            "conversation" -> {
                val peerId = JsonUtil.optString(obj, "peerId")
                val timeStamp = JsonUtil.optString(obj, "timeStamp")
                ServiceLocator.get(ConversationNavigator::class.java).openConversation(timeStamp, peerId, activity)
            }
            "profile" -> ServiceLocator.get(NccNavigator::class.java).openProfile(activity)
            else -> {
                // Flattens obj into path parameters for the Dispatcher. For url course and obj
                // {id: "5"}, the uri is built from /course and the list [id, 5]. A matching
                // route's handler handles it; otherwise WebViewActivity opens the raw url.
                Dispatcher.buildUri("/$url", obj.toList()).toString().run {
                    Dispatcher.getInstance().match(this)?.let { u ->
                        u.handler.handle(activity, u, this)
                    } ?: let {
                        WebViewActivity.start(activity, url)
                    }
                }
            }
        }

        if (finishSelf) activity.finish()
    }

    /**
     * Returns keys and values interleaved, key first: {a: "1", b: "x"} gives [a, 1, b, x]. A null
     * object gives an empty list. An exception is logged, and whatever was collected before it is
     * returned.
     */
    private fun JSONObject?.toList(): List<String> {
        val result = ArrayList<String>()
        try {
            this?.run {
                val iterator = keys()
                while (iterator.hasNext()) {
                    val p = iterator.next()
                    result +=  p
                    result += JsonUtil.optString(this, p)
                }
            }
        } catch (ignore: Throwable) {
            DarwinLog.error("DarwinJSHandler", ignore, "[toList]")
        }
        return result
    }

    fun reportScore(id: String, score: String, newScore: String?) {
        ServiceLocator.get(NccNavigator::class.java).reportScore(id, score, newScore)
    }

    /**
     * Works only inside WebViewActivity, which owns the picker. Anywhere else the call is logged
     * and the page gets no callback.
     */
    fun chooseImage(model: ChooseImageModel) {
        if (activity is WebViewActivity) {
            activity.chooseImage { uri ->
                if (uri == Uri.EMPTY) return@chooseImage

                // An empty Uri has already returned above, with no callback. A Uri with no
                // resolvable file path sends an UPLOAD_FILE error. Otherwise the local path goes
                // to success.
                val imagePath = FilePathUtil.getPath(activity, uri)
                if (imagePath == null) {
                    jsCallback?.invokeCallback(model.success, CallbackError(CallbackErrorCode.UPLOAD_FILE, IllegalArgumentException("file path is empty!")))
                } else {
                    jsCallback?.invokeCallback(model.success, null, imagePath)
                }
            }
        } else {
            DarwinLog.debug("DarwinJSHandler", "This isn't a WebViewActivity, so cannot response [chooseImage] method")
        }
    }

    /**
     * With no previous photo (empty, null, or the literal undefined in any case), the upload
     * starts at once. Otherwise a two-item dialog asks first: item 0 sends an empty string to
     * success, item 1 runs the upload, and dismissing the dialog sends nothing.
     */
    fun uploadPhoto(model: UploadFileModel) {
        val uploadAction = UploadPhotoAction(this, model)

        if (model.filePath.isNullOrEmpty() || "undefined".equals(model.filePath, true)) {
            uploadAction.invoke()
        } else {
            AlertDialog.Builder(activity)
                    .setItems(R.array.web_modify_uploaded_photo, { _, which ->
                        if (which == 0) jsCallback?.invokeCallback(model.success, null, "")
                        else if (which == 1) uploadAction.invoke()
                    })
                    .create()
                    .show()
        }
    }

    /**
     * Uploads the given local file and reports through UploadFileSubscriber. A missing or
     * undefined path is rejected at once with an UPLOAD_FILE error.
     */
    fun uploadFile(model: UploadFileModel) {
        val param = model.filePath
        if (param.isNullOrEmpty() || "undefined".equals(param, true)) {
            jsCallback?.invokeCallback(model.success, CallbackError(CallbackErrorCode.UPLOAD_FILE, IllegalArgumentException("file path is empty!")))
            return
        }

        val rawExtension = FileUtil.getExtension(param)
        // If getExtension returns the input unchanged, mp3 is used instead. Any other result is
        // passed through as the extension.
        val extension = if (rawExtension == param) DEFAULT_UPLOAD_FILE_EXTENSION else rawExtension

        val uri = Uri.fromFile(File(param))
        // The upload runs on the network scheduler, and its results are delivered on the main
        // scheduler to UploadFileSubscriber.
        val subscription = SimpleQiniuUploadHelper
                .uploadFile(activity, uri, extension)
                .subscribeOn(DWSchedulers.network())
                .observeOn(DWSchedulers.main())
                .subscribe(UploadFileSubscriber(this, model, activity, false))
        activity.addSubscription(subscription)
    }

    fun refreshProfileAndHome() {
        ServiceLocator.get(NccNavigator::class.java).refreshProfile()
        ServiceLocator.get(HomeApi::class.java).refreshHome()
    }

    fun refreshApiAndHome() {
        ServiceLocator.get(AppApi::class.java).refreshData()
        ServiceLocator.get(HomeApi::class.java).refreshHome()
    }

    fun checkIn(tab: Int, flag: Boolean) {
        ServiceLocator.get(CheckinNavigator::class.java).updateTab(tab, flag)
    }

    /**
     * previewStyle defaults to 0 when the page omits it. ShareResultCallback receives the outcome.
     */
    fun shareBase64Image(model: ShareBase64ImageModel) {
        ServiceLocator.get(ShareApi::class.java).shareImage(activity, model.title, model.pageName, model.base64ImageData,
                model.previewStyle ?: 0, ShareResultCallback(this, model))
    }

    /**
     * Disposes the session and road map state, then refreshes home with jsbridge_freetalk as the
     * source tag.
     */
    fun freeTalkComplete() {
        ServiceLocator.get(SessionController::class.java).dispose()
        ServiceLocator.get(RoadMapApi::class.java).dispose()
        ServiceLocator.get(HomeApi::class.java).refreshHomeFrom("jsbridge_freetalk")
    }

    /**
     * Logs the model at error level, then shares. The outcome picks the callback name: success
     * true uses model.success, false uses model.error, and any CallbackError is passed along.
     * ParamsErrorCallback wraps the same lambda.
     */
    fun share(model: WebShareModel) {
        DarwinLog.error("DarwinJSHandler", "share() model $model")
        val cb: (Boolean, CallbackError?) -> Unit = { success: Boolean, error: CallbackError? ->
            val cbName = if (success) model.success else model.error
            jsCallback?.invokeCallback(cbName, error)
        }

        val errCb = ParamsErrorCallback(cb)
        ShareHelper.share(activity, model, cb, errCb)
    }

    fun keepScreenOn() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * These three forward to InteractionLifecycleImpl, which already receives the same events as a
     * lifecycle observer. A host call to any of them therefore runs that work once more.
     */
    fun onResume() {
        lifecycleImpl.onResume()
    }

    fun onPause() {
        lifecycleImpl.onPause()
    }

    fun onDestroy() {
        lifecycleImpl.onDestroy()
    }

    fun setFlag(flag: Boolean) {
        ServiceLocator.get(Tracker::class.java).setDebugMode(flag)
    }

    /**
     * A false result from WechatUtil is only logged, and no callback reaches the page.
     */
    fun openPublicAccount(publicAccountId: String) {
        val ret = WechatUtil.openPublicAccount(activity, publicAccountId)
        if (!ret) {
            DarwinLog.debug("DarwinJSHandler", "wechat is not installed")
        }
    }

    fun showProfileTab(tab: Int) {
        ServiceLocator.get(NccNavigator::class.java).openPageAt(activity, tab)
    }

    /**
     * Clears the session cache, then reports ResultType.SESSION to the road map.
     */
    fun sessionComplete() {
        ServiceLocator.get(SessionController::class.java).clearCache()
        ServiceLocator.get(RoadMapApi::class.java).reportResult(false, ResultType.SESSION)
    }

    /**
     * Writes the decoded image bytes to AppConstants.IMAGE under a millisecond timestamp name. It
     * then inserts the file into MediaStore and broadcasts a media scan. Without write-storage
     * permission, it starts a request with code 200 and throws, so the caller has to call again
     * after the grant. Any later failure is logged and rethrown.
     */
    @Throws(Exception::class)
    fun saveImage(base64: String) {
        if (!EasyPermissions.hasPermissions(AppContext.getApp(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            EasyPermissions.requestPermissions(activity, "", 200, "android.permission.WRITE_EXTERNAL_STORAGE")
            throw Exception("need permission write_external_storage")
        }
        try {
            val imageBytes = Base64.decode(base64, Base64.DEFAULT)
            val fileName = "${System.currentTimeMillis()}.jpg"
            val filePath = AppConstants.IMAGE + File.separator + fileName
            FileOutputStream(File(filePath)).use { fos ->
                fos.write(imageBytes)
                fos.flush()
            }
            MediaStore.Images.Media.insertImage(activity.contentResolver, filePath, fileName, null)
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(filePath))))
        } catch (e: Exception) {
            DarwinLog.debug("DarwinJSHandler", "saveImage fail", e)
            throw e
        }
    }

    /**
     * This method and emitPurchaseCoreCourseCompleted do the same thing: both show the study
     * milestone, and pass null when the model is null.
     */
    fun emitSwitchCoreCourse(model: CCCourseModel?) {
        ServiceLocator.get(CCCourseHost::class.java)
                .showStudyMilestone(model?.studyMilestone, activity)
    }

    fun emitPurchaseCoreCourseCompleted(model: CCCourseModel?) {
        ServiceLocator.get(CCCourseHost::class.java)
                .showStudyMilestone(model?.studyMilestone, activity)
    }

    /**
     * Hands the url to whatever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException when no app does.
     */
    fun openUrl(url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Returns with no callback when WeChat is absent. Otherwise it sends a mini program launch
     * request built from the page's user name, path and type.
     */
    fun launchMiniProgram(param: WxMiniProgramModel) {
        if (!AppInstallUtil.isWechatInstalled(activity)) return // not installed wechat

        ShareProvider.getInstance()
        ShareProvider.getWXApi(activity).sendReq(WXLaunchMiniProgram.Req().apply {
            userName = param.userName
            path = param.path
            miniprogramType = param.type
        })
    }

    /**
     * The success callback is sent from CourseApi's completion lambda, with no args.
     */
    fun showWordBrief(wordBriefModel: WordBriefModel) {
        ServiceLocator.get(CourseApi::class.java).showWordBrief(activity, wordBriefModel.word) {
            jsCallback?.invokeCallback(wordBriefModel.success)
        }
    }

    fun reStudy() {
        ServiceLocator.get(CourseApi::class.java).reStudy(activity)
    }

    fun studyNext() {
        ServiceLocator.get(CourseApi::class.java).studyNext(activity)
    }

    fun backToDetail() {
        ServiceLocator.get(CourseApi::class.java).backToDetail(activity)
    }

    /**
     * Sends the path to success only when one is found. A null path sends no callback at all.
     */
    fun getLocalAudioPath(model: SearchAudioParamModel) {
        val path = ServiceLocator.get(CourseApi::class.java).getLocalAudioPath(activity, model.sentenceID, model.type)
        if (path != null) {
            jsCallback?.invokeCallback(model.success, null, path)
        }
    }

    fun classicCourseShare() {
        ServiceLocator.get(CourseApi::class.java).classicCourseShare(activity)
    }

    companion object {
        /**
         * Key under which the Bell processor is put on the recorder. The same key is also given to
         * BellRecordCallback.
         */
        private const val ONLINE_AUDIO_PROCESSOR = "ONLINE_AUDIO_PROCESSOR"

        /**
         * Prefix that the webview route rewrites to ANDROID_ASSETS.
         */
        private const val DARWIN_PATH_ALIAS_KEY = "darwin://local/"
        private const val ANDROID_ASSETS = "file:///android_asset/"

        /**
         * Used by uploadFile when getExtension yields no separate extension.
         */
        private const val DEFAULT_UPLOAD_FILE_EXTENSION = "mp3"
    }
}
