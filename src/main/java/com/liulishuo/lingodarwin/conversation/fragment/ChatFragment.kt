/*
 * Runs one live two-person spoken dialogue screen. Scenario items from onScenarioItem and peer
 * recordings from onRecordMsg are collected in scenarioItems, and showNextItem renders the item
 * whose position equals currentItemPosition, moving the position on once that bubble is finished.
 * On an own turn the recorder opens; a take scoring 50 or more becomes the item's record, is sent
 * through ChatManager and is drawn. A peer turn shows a placeholder until the peer's record
 * arrives, then auto-plays it and advances when playback ends. RxJava timers watch for stalls and
 * route to onTimeout or onOtherExit, while close codes arrive once through onPositionChanged. Most
 * end paths report through requestRecord with a reason code and coin amounts taken from
 * rewardModel.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.graphics.Typeface
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.text.Spanned
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonElement
import com.liulishuo.brick.util.DisplayUtil
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.lingoplayer.LingoPlayer2
import com.liulishuo.lingodarwin.center.model.conversation.AccusationAudioContent
import com.liulishuo.lingodarwin.center.model.conversation.AccusationUploadContent
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.activity.ConversationMainActivity
import com.liulishuo.lingodarwin.conversation.chat.ChatManager
import com.liulishuo.lingodarwin.conversation.helper.ConversationHelper
import com.liulishuo.lingodarwin.conversation.helper.ConversationObserver
import com.liulishuo.lingodarwin.conversation.match.MoreOptionsSheet
import com.liulishuo.lingodarwin.conversation.model.ConversationPeerModel
import com.liulishuo.lingodarwin.conversation.model.ConversationRewardModel
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerResponseModel
import com.liulishuo.lingodarwin.conversation.model.MatchMsgModel
import com.liulishuo.lingodarwin.conversation.model.RecordMsgModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioItemModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioModel
import com.liulishuo.lingodarwin.conversation.navigation.ConversationApi
import com.liulishuo.lingodarwin.conversation.studytime_stat.RecordAudioStudyTimer
import com.liulishuo.lingodarwin.conversation.studytime_stat.SpeakingStudyTimer
import com.liulishuo.lingodarwin.conversation.studytime_stat.StudyTimeCollectors
import com.liulishuo.lingodarwin.conversation.widget.ConversationAudioView
import com.liulishuo.lingodarwin.conversation.widget.ConversationRecordControlView
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.PluginManager
import com.liulishuo.studytimestat.payload.ConversationRecord
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.CustomFontTextView
import com.liulishuo.ui.widget.RoundImageView
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.json.JSONObject
import retrofit2.Response

/**
 * Counters and flags below exist only in this instance and are not written to the saved bundle. A
 * recreated fragment therefore starts its scores, streaks and position from zero, and only the
 * arguments are read back.
 */
class ChatFragment : ConversationFragment() {
    private var titleBarLayout: RelativeLayout? = null
    private var headButton: ImageButton? = null
    private var headTitleText: TextView? = null
    private var headRightButton: TextView? = null
    private var chatLayout: LinearLayout? = null
    private var chatScrollView: ScrollView? = null
    private var bottomLayout: RelativeLayout? = null
    private var transGroup: Group? = null
    private var recordLayout: ConstraintLayout? = null
    private var remindLayout: RelativeLayout? = null
    private var remindImageView: RoundImageView? = null
    private var remindLottie: LottieAnimationView? = null
    private var countdownTipText: TextView? = null
    private var playOriginAudioView: ImageView? = null
    private var originText: TextView? = null
    private var translateText: TextView? = null
    /**
     * Number of own bubbles shown after a take scoring above 80. It is passed to the score screen
     * by finishWithResult.
     */
    private var greatCount: Int = 0
    /**
     * Length of the current run of great takes. A weaker shown take, a score under 50 or a record
     * error resets it to 0. A value of 3 is drawn as x3 by playGreatAnimation.
     */
    private var continuousGreat: Int = 0
    /**
     * Own bubbles drawn with a record. It is the divisor for the averages in finishWithResult and
     * the own-clip count sent by requestRecord.
     */
    private var myRecordCount: Int = 0
    /**
     * These sums grow only in onScored and only for takes scoring 50 or more. Rejected takes never
     * reach the averages.
     */
    private var totalScore: Int = 0
    private var totalFluency: Int = 0
    private var totalPronunciation: Int = 0
    private var totalIntegrity: Int = 0
    /**
     * Score of the latest take, read by addSelfAudioItem to choose the great effect. It is written
     * before the 50 threshold check, so a rejected take also overwrites it.
     */
    private var lastScore: Int = 0
    private var originStartTime: Long = 0
    private var playStartTime: Long = 0
    private var soundPool: SoundPool? = null
    /**
     * Stays null when loading the sound throws; playing and unloading are then skipped.
     */
    private var greatSoundId: Int? = null
    /**
     * Position of the scenario item being shown or awaited. showNextItem acts only on the item
     * with exactly this position, so items that arrive early wait in scenarioItems until the
     * position reaches them.
     */
    private var currentItemPosition: Int = 0
    /**
     * True while an empty peer placeholder is on screen. showNextItem sets it back to false, and
     * onAudioStop does not advance while it is true.
     */
    private var isPeerEmpty: Boolean = false
    /**
     * True while the options sheet is open. Dialogs and close actions are then parked in
     * pendingAction, and onResume/onPause leave playback alone until onDialogContinue.
     */
    private var isDeferredDialog: Boolean = false
    /**
     * Holds a single parked action; a later deferred dialog or exit replaces an earlier one.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Built in onCreateView from the same collector holder. studyTimeStatOne follows
     * onResume/onPause, and studyTimeStatTwo is handed to the recorder in initRecordControl.
     */
    private var studyTimeCollectorHolder: StudyTimeCollectors? = null
    private var studyTimeStatOne: SpeakingStudyTimer? = null
    private var studyTimeStatTwo: RecordAudioStudyTimer? = null
    private var audioProgressBar: ProgressBar? = null
    private var exitDialog: AlertDialog? = null
    private var resultLayout: RelativeLayout? = null
    private var completeText: TextView? = null
    private var rewardModel: ConversationRewardModel? = null
    private var matchModel: MatchMsgModel? = null
    private var peerModel: ConversationPeerModel? = null
    private var scenarioModel: ScenarioModel? = null
    private var resultInfo: String? = null
    /**
     * Each timer keeps its own handle so it can be replaced or stopped alone; cancelAllDisposables
     * disposes and nulls all of them together.
     */
    private var recordCountdownDisposable: Disposable? = null
    private var maxOperateDisposable: Disposable? = null
    private var peerWaitDisposable: Disposable? = null
    private var audioDisposable: Disposable? = null
    private var nextMsgDisposable: Disposable? = null
    /**
     * Unlike the other timers, this one is not passed to addDisposable. Only hideRemind and
     * cancelAllDisposables stop it.
     */
    private var tipDisposable: Disposable? = null
    /**
     * True while the remind animation plays; urge taps in that window only show a toast.
     */
    private var urgeSent: Boolean = false
    private var playIconAnimator: ObjectAnimator? = null
    private var recordControlView: ConversationRecordControlView? = null
    private var isRetrying: Boolean = false
    /**
     * False from onPause to onResume outside the sheet. A peer clip that arrives then is drawn but
     * not played, and pendingAutoPlay marks it.
     */
    private var shouldAutoPlay: Boolean = true
    /**
     * Set when a peer clip could not auto-play. The next showNextItem on that item plays it from
     * autoPlayUrl instead of redrawing.
     */
    private var pendingAutoPlay: Boolean = false
    /**
     * Set by completeConversation. Back then leaves directly, a report goes straight to
     * goToRematch, and hideRemind keeps the record area hidden.
     */
    private var isCompleted: Boolean = false
    /**
     * Set by the first onPositionChanged. Later close codes, onTimeout, accepted scores and
     * record-error toasts are then ignored.
     */
    private var isClosed: Boolean = false
    /**
     * URL of the peer clip being auto-played. onAudioStop clears it and advances only while it is
     * non-empty, so replaying an older peer clip does not skip an item.
     */
    private var autoPlayUrl: String? = null
    private var peerAudioCount: Int = 0
    private var lingoPlayer: LingoPlayer2? = null
    /**
     * The bubble bound to lingoPlayer and its type (1 own, 2 peer). Both are needed to send that
     * bubble's stop when another clip takes over or playback ends.
     */
    private var playingView: View? = null
    private var playingType: Int = 0
    /**
     * Handler() binds to the looper of the thread that builds the fragment. Posted scrolls, image
     * loads and the delayed complete tip run there, and exit removes any still queued.
     */
    private val mHandler = Handler()
    /**
     * Time of the last own bubble or received peer record; the gap to the next peer record is
     * reported in milliseconds.
     */
    private var lastRecordTime = System.currentTimeMillis()
    /**
     * Fade sets still running, kept so exit can cancel them; each set removes itself when it ends.
     */
    private val animatorSets = ArrayList<AnimatorSet>()
    /**
     * Every item received so far, in arrival order. Lookups go by position, and the list size is
     * what startNextMsgCountdown watches for progress.
     */
    private val scenarioItems = ArrayList<ScenarioItemModel>()
    /**
     * Accepted own clips (A) and received peer clips (B) in the order they joined the chat;
     * serialized by buildAccusationJson.
     */
    private val accusationContents = ArrayList<AccusationAudioContent>()

    /**
     * Recorder callbacks. onScored decides whether a take is kept and drives the conversation
     * forward; the others keep the record button and tip text in step.
     */
    private val recordUiListener = object : ConversationRecordControlView.UpdateUiListener {
        private var tempFilePath: String? = null
        // Duration from onPlaybackReady, reused by onScored for the record model and the
        // send_record report.
        private var mDuration: Int = 0

        override fun onPlaybackReady(tempFilePath: String, duration: Int) {
            ConversationLogger.logInfo(TAG, "onRecordComplete, $tempFilePath, $duration")
            this.tempFilePath = tempFilePath
            mDuration = duration
            // The record button stays disabled from here until a score or an error re-enables it,
            // or an accepted take moves on.
            recordControlView?.setRecordEnabled(false)
            doUmsAction("play_original_audio_duration", "duration" to mDuration.toString(), "type" to "3")
        }

        override fun onRecordError(throwable: Throwable) {
            ConversationLogger.logInfo(TAG, "onScoreCompleteError, $throwable")
            // A failed take breaks the great streak and stops the 60-second countdown. The
            // 90-second cap from startMaxOperateTimer keeps running.
            continuousGreat = 0
            recordCountdownDisposable?.dispose()
            recordCountdownDisposable = null
            recordControlView?.setRecordEnabled(true)
            if (isRetrying) {
                isRetrying = false
                return
            }

            // No network toast once the chat is closed or while the options sheet is open.
            if (!isClosed && !isDeferredDialog) {
                ToastUtil.showText(AppContext.getContext(), getString(R.string.convr_matching_normal_net_fail))
            }
        }

        override fun onRecordStop() {
            recordControlView?.mTipTv?.text = getString(R.string.convr_click_start_record)
        }

        override fun onRecordStart() {
            // originText?.text.toString() calls toString on a nullable value, so it yields the
            // text "null" when originText is null rather than throwing.
            doUmsAction("record_start", "english_text" to originText?.text.toString())
            recordControlView?.mTipTv?.text = getString(R.string.convr_click_stop_record)
            lingoPlayer?.stop()
        }

        override fun onClick(v: View) {
            recordControlView?.setOriginText(originText?.text.toString())
        }

        // Keeps a take only at 50 or more: it is added to the totals, becomes the current item's
        // record, is sent to the peer and is drawn. A lower score resets the streak, re-enables
        // recording and shows a toast so the user can try again.
        override fun onScored(scoreResult: ConversationScorerResponseModel, audioUrl: String) {
            if (isClosed) return
            ConversationLogger.logInfo(TAG, "onScoreComplete, $scoreResult, $audioUrl")
            // Debug builds put the score after the scenario name in the title, for example name /
            // 72.
            if (AppConfig.isDebug()) {
                headTitleText?.text = "${scenarioModel?.name} / ${scoreResult.score}"
            }
            // The countdown stops on every scored take, accepted or not. Example: recorder shown
            // at 0 s and a take scoring 40 at 20 s; after that only the 90-second cap remains,
            // firing at 90 s unless a later take scores 50 or more.
            recordCountdownDisposable?.dispose()
            recordCountdownDisposable = null
            if (isRetrying) {
                recordControlView?.setRecordEnabled(true)
                isRetrying = false
                return
            }
            lastScore = scoreResult.score
            if (scoreResult.score >= 50) {
                totalScore += scoreResult.score
                totalFluency += scoreResult.fluencyScore
                totalPronunciation += scoreResult.pronunciationScore
                totalIntegrity += scoreResult.integrityScore
                // An accepted take ends the 90-second cap for this turn.
                maxOperateDisposable?.dispose()
                // If no item has the current position, the first received item is used and
                // currentItemPosition jumps to its position. With no items at all, the method
                // returns before anything is sent.
                var result = scenarioItems.firstOrNull { it.position == currentItemPosition }
                if (result == null) {
                    result = scenarioItems.firstOrNull()
                    currentItemPosition = result?.position ?: 0
                    result = scenarioItems.firstOrNull { it.position == currentItemPosition } ?: return
                }
                // Own clips are tagged A; addPeerAudioItem adds peer clips as B, so the list
                // follows the spoken order.
                accusationContents.add(AccusationAudioContent("A", audioUrl, result.originalContent
                        ?: ""))
                // The record carries mDuration times 1000, so a duration of 4 is sent as 4000.
                val model = RecordMsgModel(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id
                        ?: "", peerModel?.peerId ?: "", currentItemPosition, audioUrl,
                        mDuration * 1000)
                // Setting recordMsgModel before showNextItem makes addSelfAudioItem take its
                // with-record branch and draw the own bubble.
                result.recordMsgModel = model
                showNextItem()
                ConversationLogger.logInfo(TAG, "mRecordUIListener getNextItemAndRefreshUI()")
                reportScore(scoreResult.score.toString(), originText?.text.toString(), "true")
                ChatManager.sendRecord(model)
                // Restarts the stall watch, since a new item should now follow.
                startNextMsgCountdown()
                ConversationLogger.logInfo(TAG, "sendRecord: $model")
                doUmsAction("send_record", "record_duration" to mDuration.toString())
                return
            }

            continuousGreat = 0
            recordControlView?.setRecordEnabled(true)
            reportScore(scoreResult.score.toString(), originText?.text.toString(), "false")
            ToastUtil.showText(AppContext.getContext(), getString(R.string.convr_main_below_60))
        }
    }

    /**
     * Plays the model clip whose URL enableRecorderUI put into the icon's tag. Each tap restarts
     * the clip from the top and starts the icon blink if it is not already running.
     */
    private val playOriginAudioListener = View.OnClickListener { view ->
        lingoPlayer?.stop()
        lingoPlayer?.loadUrl(view.tag.toString())
        startPlayIconBlink()
        markPlayStart()
        lingoPlayer?.start()
        doUmsAction("click_play_original_audio")
        BehaviorTracker.reportClick(view as? View)
    }

    /**
     * Handles taps on chat bubbles. Tapping the playing bubble stops it; tapping another bubble
     * that has a tag switches playback to it.
     */
    private val audioItemListener = object : ConversationAudioView.AudioClickListener {
        override fun onAudioClick(view: View, itemType: Int) {
            doUmsAction(if (itemType == 2) "click_peer_audio" else "click_my_audio")
            // A stop by tap also goes through onAudioStop. Tapping the peer clip during auto-play
            // therefore advances the chat just as its natural end would.
            if (view === playingView && lingoPlayer?.isPlaying == true) {
                lingoPlayer?.stop()
                playingView = null
                onAudioStop(view, itemType)
            } else if (view.tag != null) {
                recordControlView?.resetState()
                lingoPlayer?.stop()
                // another clip taking over the player counts as that clip's stop
                playingView?.let { onAudioStop(it, playingType) }
                // The bubble's tag holds its audio URL, set by addSelfAudioItem or
                // addPeerAudioItem.
                lingoPlayer?.loadUrl(view.tag.toString())
                // stopAudioView starts the bubble's playing animation; onAudioStop later stops it.
                stopAudioView(view)
                lingoPlayer?.start()
                playingView = view
                playingType = itemType
            }
        }
    }

    /**
     * Translate taps only scroll so the expanded bubble stays in view.
     */
    private val translateClickListener = View.OnClickListener { view ->
        scrollToBottom()
        BehaviorTracker.reportClick(view)
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        matchModel = arguments?.getParcelable("MATCH_INFO")
        peerModel = arguments?.getParcelable("PEER_INFO")
        scenarioModel = arguments?.getParcelable("SCENARIO_INFO")
        resultInfo = arguments?.getString("RESULT_INFO")
        ConversationLogger.logInfo(TAG, "mMatchModel: $matchModel")
        initUmsContext("conversation", "in_conversation", "senario_title" to scenarioModel?.name, "senario_id" to matchModel?.scenarioId, "peer_id" to matchModel?.peerId)
        // getInt returns the default -1 when the key is absent; the value is null only when there
        // are no arguments at all.
        val closeCode = arguments?.getInt("CLOSE_REASON", -1)
        if (closeCode != null) {
            ConversationLogger.logInfo(TAG, "init close code: $closeCode")
            if (closeCode != -1) {
                onPositionChanged(closeCode)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(i: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // context!! throws if the fragment is not attached when the view is created.
        val holder = StudyTimeCollectors(context!!)
        studyTimeCollectorHolder = holder
        studyTimeStatOne = SpeakingStudyTimer(holder.getStayPage4(), ConversationRecord(matchModel?.sessionId
                ?: "", matchModel?.scenarioId
                ?: ""), (context as RxManager), 600000)
        studyTimeStatTwo = RecordAudioStudyTimer(holder.getRecordAudio4(), ConversationRecord(matchModel?.sessionId
                ?: "", matchModel?.scenarioId
                ?: ""), (context as RxManager))
        val inflate = i.inflate(R.layout.fragment_convr, viewGroup, false)
        titleBarLayout = inflate.findViewById(R.id.convr_title_bar)
        headButton = inflate.findViewById(R.id.head_btn)
        headTitleText = inflate.findViewById(R.id.head_title_text)
        headRightButton = inflate.findViewById(R.id.btn_head_right)
        this.headTitleText?.text = scenarioModel?.name
        headButton?.setOnClickListener {
            onBackPressed()
            BehaviorTracker.reportClick(it)
        }
        headRightButton?.setOnClickListener {
            onClickMore()
            BehaviorTracker.reportClick(it)
        }
        chatScrollView = inflate.findViewById(R.id.convr_chat_sv)
        chatLayout = inflate.findViewById(R.id.convr_chat_ll)
        bottomLayout = inflate.findViewById(R.id.convr_bottom_rl)
        // Stays hidden until the first own or peer audio item makes it visible.
        bottomLayout?.visibility = View.GONE
        recordLayout = inflate.findViewById(R.id.convr_record_rl)
        remindLayout = inflate.findViewById(R.id.convr_remind_rl)
        remindImageView = inflate.findViewById(R.id.convr_remind_riv)
        remindLottie = inflate.findViewById(R.id.convr_remind_lottie)
        countdownTipText = inflate.findViewById(R.id.convr_countdown_tip_tv)
        playOriginAudioView = inflate.findViewById(R.id.convr_play_origin_audio_iv)
        originText = inflate.findViewById(R.id.convr_origin_tv)
        transGroup = inflate.findViewById(R.id.convr_trans_group)
        translateText = inflate.findViewById(R.id.convr_translate_tv)
        resultLayout = inflate.findViewById(R.id.convr_result_rl)
        recordControlView = inflate.findViewById(R.id.convr_record_control_view)
        audioProgressBar = inflate.findViewById(R.id.convr_audio_progressbar)
        completeText = inflate.findViewById(R.id.convr_complete_tv)
        // With the fragment switch on, the inflated view goes through the dispatcher's
        // notifyViewCreated and its returned view is used instead.
        return if (ThanosSwitch.isFragment(this))
            ThanosFragmentDispatcher.notifyViewCreated(this,
                    ThanosConfig.getMicroSecondTime(),
                    thanos_random_page_id_fragment_sakurajiang, inflate)
        else
            inflate
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The order matters: the recorder and player must exist before initPrologue can render
        // items through showNextItem. The stall countdown starts only after the first rendering
        // attempt.
        super.onViewCreated(view, bundle)
        initRecordControl()
        initLingoPlayer()
        initSoundPool()
        requestReward()
        initPrologue()
        registerUser()
        startNextMsgCountdown()
        audioProgressBar?.let {
            // Max is the count of non-guide items from ConversationHelper. Each own bubble with a
            // record and each received peer record adds 1 through incrementProgress.
            it.max = ConversationHelper.countNonGuideItems(scenarioModel)
            it.progress = 0
        }
    }

    private fun initRecordControl() {
        recordControlView?.setActivity(activity)
        // Without a scenario id, the literal text no scenarioId is passed to the recorder.
        recordControlView?.attachRecorder(matchModel?.scenarioId
                ?: "no scenarioId", this, studyTimeStatTwo)
        recordControlView?.setUpdateUiListener(recordUiListener)
    }

    /**
     * Only the end of playback is handled. On STATE_ENDED the playing bubble is released and
     * onAudioStop may advance the chat.
     */
    private fun initLingoPlayer() {
        lingoPlayer = LingoPlayer2(context)
        lingoPlayer?.init()
        lingoPlayer?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                val view = playingView
                if (playbackState == Player.STATE_ENDED && view != null) {
                    // Cleared before onAudioStop, so a showNextItem triggered inside it finds no
                    // bubble still marked as playing.
                    playingView = null
                    onAudioStop(view, playingType)
                }
            }
        })
    }

    private fun initSoundPool() {
        val attribute = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_GAME)
                .build()
        // A single stream is enough for the one great sound; it is played at 0.225 volume on both
        // channels.
        soundPool = SoundPool.Builder()
                .setAudioAttributes(attribute)
                .setMaxStreams(1)
                .build()
        try {
            // If loading throws, greatSoundId stays null and the great sound is skipped.
            greatSoundId = soundPool?.load(context, R.raw.great, 1)
        } catch (e: Exception) {
            ConversationLogger.logDebug(TAG, "error get sound pool id", e)
        }
    }

    /**
     * Fetches this match's coin rules into rewardModel. Until the response arrives, or if it
     * fails, requestRecord falls back to zero or default coins.
     */
    private fun requestReward() {
        val role = matchModel?.role ?: 0
        // client is 1 for role 0 and 0 for any other role; requestRecord derives it the same way.
        val client = if (role == 0) 1 else 0
        // toInt throws NumberFormatException for a non-numeric scenario id; a missing id becomes
        // 0.
        val disposable = DWApi.get().getService(ConversationApi::class.java)
                .startConversation(
                        (matchModel?.scenarioId
                                ?: "0").toInt(),
                        (PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id),
                        role,
                        matchModel?.peerId ?: "",
                        client,
                        matchModel?.matchId ?: ""
                )
                .observeOn(DWSchedulers2.main())
                .subscribeWith(object : ConversationObserver<ConversationRewardModel>() {
                    override fun onSuccess(o: ConversationRewardModel) {
                        onRewardLoaded(o)
                    }

                    override fun onError(e: Throwable) {
                        handleError(e, false)
                    }

                    private fun onRewardLoaded(model: ConversationRewardModel) {
                        rewardModel = model
                    }
                })
        addDisposable(disposable)
    }

    private fun initPrologue() {
        // Only a non-empty prologue adds the prologue bubble, which then calls showNextItem
        // itself.
        if (scenarioModel?.prologue?.isNotEmpty() == true) {
            val scenarioModel = ScenarioItemModel()
            scenarioModel.chatType = 1
            scenarioModel.position = 0
            scenarioModel.originalContent = this.scenarioModel?.prologue
            addPrologueView()
        }
    }

    private fun registerUser() {
        // Announces this user to the chat channel under the logged-in id, or an empty id if there
        // is none.
        ChatManager.sendReady(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id ?: "")
    }

    /**
     * Dispatches on the item at currentItemPosition by chatType: 1 prologue, 2 own guide, 3 peer
     * guide, 4 own turn, 5 peer turn. If that item has not arrived, nothing happens, and
     * onScenarioItem or onRecordMsg calls back later. Branches that finish an item raise the
     * position and call here again, so consecutive ready items chain within one call.
     */
    private fun showNextItem() {
        ConversationLogger.logInfo(TAG, "getNextItemAndRefreshUI, mCurrentItemPosition: $currentItemPosition")
        scenarioItems.firstOrNull { it.position == currentItemPosition }?.let {
            // Every item shown here stops the stall countdown; the branches that wait for input
            // start it again.
            cancelNextMsgCountdown()
            isPeerEmpty = false
            ConversationLogger.logInfo(TAG, "next chatType: ${it.chatType}")
            when (it.chatType) {
                // Type 1 advances before drawing, and addPrologueView then calls showNextItem for
                // the next item. The bubble shows the scenario's prologue, not the item's own
                // content.
                1 -> {
                    currentItemPosition++
                    addPrologueView()
                }
                2 -> {
                    addGuideMeView(it)
                }
                // Guides meant for the other side are never drawn; they only move the position on.
                3 -> {
                    skipGuideOther()
                }
                4 -> {
                    addSelfAudioItem(it)
                }
                5 -> {
                    addPeerAudioItem(it)
                }
            }
        }
    }

    private fun addPrologueView() {
        // Inflated with a null parent, so the layout's root parameters are dropped and
        // chatLayout's defaults apply.
        val textView = LayoutInflater.from(context).inflate(R.layout.item_convr_prologue, null)
        (textView.findViewById(R.id.item_convr_prologue) as TextView).text = scenarioModel?.prologue
                ?: ""
        chatLayout?.addView(textView)
        ConversationLogger.logInfo(TAG, "PROLOGUE")
        scrollToBottom()
        showNextItem()
    }

    /**
     * Fills a guide bubble before attaching it. It waits 1000 ms after a non-empty text and
     * another 1000 ms after a non-empty image, then adds the bubble, restarts the stall countdown
     * and moves on. Example: text and image give about 2 s, text alone 1 s, neither still passes
     * through the asynchronous chain.
     */
    private fun addGuideMeView(scenarioItemModel: ScenarioItemModel) {
        ConversationLogger.logInfo(TAG, "GUIDE_ME")
        doUmsAction("receive_guide")
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_convr_guide_me, null)
        val riv = inflate.findViewById(R.id.item_convr_guideme_riv) as ImageView
        val guideMeTv = inflate.findViewById(R.id.item_convr_guideme_tv) as TextView
        val delayTxt: Long = if (scenarioItemModel.originalContent.isNullOrEmpty()) 0 else 1000
        val delayIcon: Long = if (scenarioItemModel.imgUrl.isNullOrEmpty()) 0 else 1000
        // delay runs its output on RxJava's computation scheduler. That is why the image load is
        // posted to mHandler, and why observeOn returns the final step to the main scheduler
        // before the view is added.
        val disposable = Observable.just(0)
                .doOnNext {
                    with(scenarioItemModel) {
                        if (originalContent.isNullOrEmpty()) {
                            guideMeTv.visibility = View.GONE
                        } else {
                            guideMeTv.visibility = View.VISIBLE
                            guideMeTv.text = originalContent
                        }
                    }
                }
                .delay(delayTxt, TimeUnit.MILLISECONDS)
                .doOnNext {
                    with(scenarioItemModel) {
                        if (imgUrl.isNullOrEmpty()) {
                            riv.visibility = View.GONE
                        } else {
                            riv.visibility = View.VISIBLE
                            mHandler.post { imgUrl?.run { riv.loadImgFromNetWork(this) } }
                        }
                    }
                }
                .delay(delayIcon, TimeUnit.MILLISECONDS)
                .subscribeOn(DWSchedulers2.main())
                .observeOn(DWSchedulers2.main())
                .subscribe({
                    chatLayout?.addView(inflate)
                    ConversationLogger.logInfo(TAG, "GUIDE_ME done")
                    scrollToBottom()
                    // The position advances only after the delays, so items that arrive meanwhile
                    // wait in scenarioItems.
                    currentItemPosition++
                    startNextMsgCountdown()
                    showNextItem()
                })
        addDisposable(disposable)
    }

    private fun skipGuideOther() {
        ConversationLogger.logInfo(TAG, "GUIDE_OTHER")
        // Nothing is drawn for a peer guide; only the position moves.
        currentItemPosition++
        showNextItem()
    }

    @SuppressLint("InflateParams")
    private fun addSelfAudioItem(scenarioItemModel: ScenarioItemModel) {
        bottomLayout?.visibility = View.VISIBLE
        if (scenarioItemModel.recordMsgModel != null) {
            // Starts the gap that addPeerAudioItem reports when the peer's record comes in.
            lastRecordTime = System.currentTimeMillis()
            myRecordCount++
            incrementProgress()
            enableRecorderUI(false, null)
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_convr_audio_me, null)
            val itemView = inflate.findViewById(R.id.convr_audio_me) as ConversationAudioView
            itemView.tag = scenarioItemModel.recordMsgModel?.audioUrl
            itemView.loadAvatar(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.avatar)
            itemView.bindData(scenarioItemModel)
            itemView.showTranslate()
            itemView.setAudioClickListener(audioItemListener, 1)
            itemView.setOnTranslateClickListener(translateClickListener)
            // The great views are looked up as nullable. Advancing happens only in the fade-end
            // callback below, and playGreatAnimation runs that fade only when great_tv and
            // great_count_text both exist.
            val greatLayout = inflate.findViewById(R.id.great_layout) as LinearLayout?
            val greatText = inflate.findViewById(R.id.great_tv) as CustomFontTextView?
            val greatLootie = inflate.findViewById(R.id.great_lottie) as LottieAnimationView?
            val greatCountText = inflate.findViewById(R.id.great_count_text) as CustomFontTextView?
            val greatCountLayout = inflate.findViewById(R.id.great_count_layout) as FrameLayout?
            chatLayout?.addView(inflate)
            scrollToBottom()
            ConversationLogger.logInfo(TAG, "AUDIO_ME with record, mMyLastAudioScore: $lastScore")
            // Only scores above 80 count as great: 85 adds 1 to greatCount and the streak, while
            // exactly 80 takes the else branch and resets the streak.
            if (lastScore > 80) {
                greatCount++
                continuousGreat++
                if (!hasGotGreat()) {
                    ToastUtil.showText(AppContext.getContext(), getString(R.string.convr_my_audio_great_toast))
                    KeyValueStorage.defaultStorage.putBoolean(CONVERSATION_HAVE_GET_GREAT, true)
                }
                greatSoundId?.run {
                    soundPool?.play(this, 0.225f, 0.225f, 0, 0, 1f)
                }
                // The next item waits for the great text's fade to end, about 1.4 s, so it appears
                // after the effect.
                playGreatAnimation(greatText, greatCountLayout, greatCountText, greatLootie, object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        currentItemPosition++
                        showNextItem()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
            } else {
                continuousGreat = 0
                // Hides the great area for ordinary takes and advances at once, without any
                // animation delay.
                greatLayout?.visibility = View.GONE
                currentItemPosition++
                showNextItem()
            }
        } else {
            enableRecorderUI(true, scenarioItemModel)
        }
    }

    @SuppressLint("InflateParams")
    private fun addPeerAudioItem(scenarioItemModel: ScenarioItemModel) {
        bottomLayout?.visibility = View.VISIBLE
        enableRecorderUI(false, null)
        // Resume path: the bubble was drawn earlier, so it is found by its URL tag and played
        // without counting the record again.
        if (pendingAutoPlay) {
            ConversationLogger.logInfo(TAG, "AUDIO_OTHER block mAutoPlayerUrl:$autoPlayUrl")
            pendingAutoPlay = false
            autoPlayAudioView(chatLayout?.findViewWithTag(autoPlayUrl))
        } else {
            // No record yet: a placeholder tagged AUDIO_OTHER_EMPTY is drawn. The peer gets 100 s
            // before onOtherExit, and the urge control appears after 10 s.
            if (scenarioItemModel.recordMsgModel == null) {
                isPeerEmpty = true
                ConversationLogger.logInfo(TAG, "AUDIO_OTHER empty")
                startPeerWaitTimer()
                startTipTimer()
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_convr_audio_other, null)
                val audioOtherView = inflate.findViewById(R.id.convr_audio_other) as ConversationAudioView
                audioOtherView.tag = "AUDIO_OTHER_EMPTY"
                audioOtherView.loadAvatar(peerModel?.avatar)
                chatLayout?.addView(inflate)
                scrollToBottom()
                return
            }

            // Milliseconds since the last own bubble or peer record, reported as the
            // receive_peer_record duration.
            val l = System.currentTimeMillis() - lastRecordTime
            lastRecordTime = System.currentTimeMillis()
            doUmsAction("receive_peer_record", "duration" to l.toString())
            hideRemind()
            // The record has arrived, so the peer wait and stall timers stop here.
            peerWaitDisposable?.dispose()
            peerWaitDisposable = null
            audioDisposable?.dispose()
            audioDisposable = null
            nextMsgDisposable?.dispose()
            nextMsgDisposable = null
            ConversationLogger.logInfo(TAG, "AUDIO_OTHER refresh ${scenarioItemModel.recordMsgModel}, mShouldAutoPlay: $shouldAutoPlay")
            accusationContents.add(AccusationAudioContent("B", scenarioItemModel.recordMsgModel?.audioUrl
                    ?: "", scenarioItemModel.originalContent ?: ""))
            peerAudioCount++
            incrementProgress()
            // Reuse order: the empty placeholder first, then a bubble already tagged with this
            // URL, and only then a new bubble. This keeps a single bubble per peer turn.
            var audioOtherView = chatLayout?.findViewWithTag("AUDIO_OTHER_EMPTY") as ConversationAudioView?
            ConversationLogger.logInfo(TAG, "audioOtherView: $audioOtherView")
            if (audioOtherView == null) {
                audioOtherView = chatLayout?.findViewWithTag(scenarioItemModel.recordMsgModel?.audioUrl)
            }
            ConversationLogger.logInfo(TAG, "audioOtherView: $audioOtherView")
            if (audioOtherView == null) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_convr_audio_other, null)
                audioOtherView = inflate.findViewById<ConversationAudioView>(R.id.convr_audio_other)
                chatLayout?.addView(inflate)
                scrollToBottom()
            }
            autoPlayUrl = scenarioItemModel.recordMsgModel?.audioUrl
            // Retagging with the URL means the placeholder is no longer found as empty, and the
            // resume path can find it by URL.
            audioOtherView?.tag = autoPlayUrl
            audioOtherView?.loadAvatar(peerModel?.avatar)
            audioOtherView?.bindData(scenarioItemModel)
            audioOtherView?.showTranslate()
            audioOtherView?.setAudioClickListener(audioItemListener, 2)
            audioOtherView?.setOnTranslateClickListener(translateClickListener)
            scrollToBottom()
            // Once the chat is complete, no new stall countdown is started.
            if (!isCompleted) {
                startNextMsgCountdown()
            }
            if (shouldAutoPlay) {
                autoPlayAudioView(audioOtherView)
            } else {
                // Left unplayed until resumeAutoPlay or onDialogContinue calls showNextItem again.
                pendingAutoPlay = true
            }
        }
    }

    /**
     * With a URL, it simulates a tap on the bubble's audio_view child. Without one, it shows a
     * zero duration and advances directly, because no playback end will ever arrive to do it.
     */
    private fun autoPlayAudioView(it: ConversationAudioView?) {
        if (!autoPlayUrl.isNullOrEmpty()) {
            it?.findViewById<View>(R.id.audio_view)?.performClick()
        } else {
            val tv_duration = it?.findViewById(R.id.tv_duration) as TextView?
            tv_duration?.text = context?.getString(R.string.convr_record_length_template, 0)
            currentItemPosition++
            showNextItem()
        }
    }

    private fun playRemindAnimation() {
        remindImageView?.let {
            // Pulses the urge avatar: scale 1 to 0.8 to 1 while fading in, over 400 ms.
            val animScaleX = ObjectAnimator.ofFloat(it, "scaleX", 1.0f, 0.8f, 1.0f)
            val animScaleY = ObjectAnimator.ofFloat(it, "scaleY", 1.0f, 0.8f, 1.0f)
            val animAlpha = ObjectAnimator.ofFloat(it, "alpha", 0.0f, 1.0f)
            val animatorSet = AnimatorSet()
            animatorSet.duration = 400
            animatorSet.playTogether(animScaleX, animScaleY, animAlpha)
            animatorSet.start()
            // urgeSent is true while the animation runs, so urgeSent blocks repeat urges until the
            // animation ends or is cancelled.
            remindLottie?.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    urgeSent = false
                    // The listener removes itself on end or cancel, so each urge tap adds exactly
                    // one listener.
                    remindLottie?.removeAllAnimatorListeners()
                }

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {
                    urgeSent = false
                    remindLottie?.removeAllAnimatorListeners()
                }

                override fun onAnimationStart(animation: Animator) {
                    urgeSent = true
                }
            })
            remindLottie?.playAnimation()
            remindLottie?.visibility = View.VISIBLE
        }
    }

    /**
     * Marks the chat complete, reports reason 100 and adds the complete tip one second later
     * through mHandler.
     */
    private fun completeConversation() {
        isCompleted = true
        submitComplete(rewardModel)
        mHandler.postDelayed({ showCompleteTip() }, 1000)
    }

    @SuppressLint("InflateParams")
    private fun showCompleteTip() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_convr_complete_tip, null)
        chatLayout?.addView(inflate)
        doUmsAction("finish_conversation")
        recordLayout?.visibility = View.GONE
        resultLayout?.visibility = View.VISIBLE
        completeText?.setOnClickListener {
            finishWithResult()
            BehaviorTracker.reportClick(it)
        }
        scrollToBottom()
    }

    /**
     * Each average is its total divided by the number of own bubbles, rounded. Example: scores 70,
     * 80 and 80 over 3 records give 230 / 3 = 76.67, rounded to 77. Only accepted scores (>= 50)
     * are in the totals. A chat completed without own records averages 0 (0 / 0 would not round).
     */
    private fun finishWithResult() {
        val records = myRecordCount.coerceAtLeast(1)
        activity?.run {
            (this as ConversationMainActivity).showScoreFragment(peerModel
                    ?: ConversationPeerModel(), scenarioModel?.name
                    ?: "", matchModel?.scenarioId ?: "", resultInfo ?: "", (totalScore.toFloat() / records).roundToInt(), (totalFluency.toFloat() / records).roundToInt(), (totalPronunciation.toFloat() / records).roundToInt(), (totalIntegrity.toFloat() / records).roundToInt(), greatCount, countSelfItems(), buildAccusationJson())
        }
    }

    /**
     * Counts received type-4 items of the user's role, that is own speaking turns, whether
     * recorded or not.
     */
    private fun countSelfItems() = scenarioItems.filter { it.role == matchModel?.role && it.chatType == 4 }.size

    /**
     * Stops the urge timer and animation. The record area comes back only while the chat is not
     * complete.
     */
    private fun hideRemind() {
        tipDisposable?.dispose()
        tipDisposable = null
        remindLottie?.cancelAnimation()
        remindLottie?.visibility = View.GONE
        remindLayout?.visibility = View.GONE
        if (!isCompleted) {
            recordLayout?.visibility = View.VISIBLE
        }
    }

    private fun reportScore(score: String, englishText: String?, result: String) {
        // A null English text is sent as an empty string.
        doUmsAction("score", "result" to result, "score" to score, "english_text" to (englishText ?: ""))
    }

    private fun markOriginStart() {
        originStartTime = System.currentTimeMillis()
    }

    private fun reportOriginDuration() {
        val f = (System.currentTimeMillis() - originStartTime) / 1000f
        if (f > 0) {
            doUmsAction("play_original_audio_duration",
                    "duration" to createDecimalFormat().format(f),
                    "type" to "1")
        }
    }

    private fun markPlayStart() {
        playStartTime = System.currentTimeMillis()
    }

    private fun reportPlayDuration() {
        val f = (System.currentTimeMillis() - playStartTime) / 1000f
        if (f > 0) {
            doUmsAction("play_original_audio_duration",
                    "duration" to createDecimalFormat().format(f),
                    "type" to "2")
        }
    }

    /**
     * Uses pattern #.# with a dot separator whatever the locale: 3.0 formats as 3 and 2.46 as 2.5.
     */
    private fun createDecimalFormat(): DecimalFormat {
        val decimalFormat = DecimalFormat("#.#")
        val decimalFormatSymbols = DecimalFormatSymbols()
        decimalFormatSymbols.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = decimalFormatSymbols
        return decimalFormat
    }

    private fun updateDurationText(it: View, itemType: Int) {
        if (itemType == 2) {
            val tv_duration = it.findViewById(R.id.tv_duration) as TextView
            val duration = lingoPlayer?.duration ?: -1
            if (duration > 0 && tv_duration.text.toString() == context?.getString(R.string.convr_record_length_template, 0)) {
                tv_duration.text = AppContext.getString(R.string.convr_record_length_template, Math.ceil(duration / 1000.0).toInt())
            }
        }
    }

    /**
     * Enabling arms both recording timers, fills the prompt, model audio and translation from the
     * item, and lets the user record. Disabling stops only the countdown, greys the bottom area
     * and blocks recording; the 90-second cap keeps running.
     */
    private fun enableRecorderUI(enable: Boolean, model: ScenarioItemModel?) {
        ConversationLogger.logInfo(TAG, "enableRecorderUI:$enable")
        if (enable) {
            doUmsAction("record_appear")
            startMaxOperateTimer()
            startRecordCountdown()
            bottomLayout?.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.lls_white))
            // The model clip URL rides in the icon's tag for playOriginAudioListener; a null model
            // leaves the tag null.
            playOriginAudioView?.tag = model?.audioUrl
            playOriginAudioView?.setOnClickListener(playOriginAudioListener)
            originText?.text = model?.originalContent
            translateText?.text = model?.translateContent
            transGroup?.visibility = View.VISIBLE
            recordControlView?.setRecordEnabled(true)
            // The recorder receives the prompt text for its reminder popup.
            recordControlView?.scheduleRemindPop(model?.originalContent)
            scrollToBottom()
        } else {
            recordCountdownDisposable?.dispose()
            recordCountdownDisposable = null
            bottomLayout?.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), R.color.lls_gray_1))
            transGroup?.visibility = View.GONE
            countdownTipText?.visibility = View.GONE
            recordControlView?.setRecordEnabled(false)
        }
    }

    /**
     * 90 s after the recorder appears without an accepted take, onTimeout ends the chat and
     * reports exception type 4. A new call replaces any running cap.
     */
    private fun startMaxOperateTimer() {
        maxOperateDisposable?.dispose()
        maxOperateDisposable = null
        maxOperateDisposable = Flowable.timer(CONVERSATION_MAX_OPERATE_TIME, TimeUnit.SECONDS)
                .observeOn(DWSchedulers2.main())
                .doOnComplete { ConversationLogger.logInfo(TAG, "max operate time achieved"); doUmsAction("exceptions", "type" to "4"); onTimeout() }
                .subscribe()
        addDisposable(maxOperateDisposable!!)
    }

    private fun startRecordCountdown() {
        recordCountdownDisposable?.dispose()
        recordCountdownDisposable = null
        // Emits ticks 1 to 60 one second apart, starting at once, so tick n arrives about n-1 s
        // after the start and completion comes about 59 s in. Ticks 30 and 45 show the 30 s and 15
        // s tips. Every tick hides the tip first, so each tip stays up for only one tick.
        recordCountdownDisposable = Flowable.intervalRange(1L, 60L,
                0, 1, TimeUnit.SECONDS)
                .observeOn(DWSchedulers2.main())
                .doOnNext { tick ->
                    countdownTipText?.visibility = View.GONE
                    if (tick == 30L) {
                        doUmsAction("record_countdown", "timing" to "30")
                        countdownTipText?.text = HtmlUtils.fromHtml(getString(R.string.convr_countdown_tip_30s))
                        countdownTipText?.visibility = View.VISIBLE
                    }
                    if (tick == 45L) {
                        doUmsAction("record_countdown", "timing" to "15")
                        countdownTipText?.text = HtmlUtils.fromHtml(getString(R.string.convr_countdown_tip_15s))
                        countdownTipText?.visibility = View.VISIBLE
                    }
                }
                .doOnComplete {
                    // Running out the countdown ends the chat as exception type 5. Disposing skips
                    // this, but doFinally still hides the tip.
                    doUmsAction("exceptions", "type" to "5")
                    onTimeout()
                }
                .doFinally { ->
                    countdownTipText?.visibility = View.GONE
                }
                .subscribe()
        addDisposable(recordCountdownDisposable!!)
    }

    private fun startPeerWaitTimer() {
        peerWaitDisposable?.dispose()
        peerWaitDisposable = null
        // After 100 s with the placeholder still waiting, the peer is treated as gone. Receiving
        // its record disposes this timer first.
        peerWaitDisposable = Flowable.timer(CONVERSATION_PEER_WAIT_TIME, TimeUnit.SECONDS)
                .observeOn(DWSchedulers2.main())
                .doOnComplete {
                    ConversationLogger.logWarning(TAG, "didn't receive peer audio msg after max wait time")
                    onOtherExit()
                }
                .subscribe()
        addDisposable(peerWaitDisposable!!)
    }

    /**
     * Watches for a stalled chat. The item count is captured now and compared after 3 s and again
     * after a further 20 s. Example: 5 items at the start and still 5 at 23 s leads to onTimeout
     * with exception type 6; a sixth item cancels the watch through onScenarioItem.
     */
    private fun startNextMsgCountdown() {
        cancelNextMsgCountdown()
        val count = scenarioItems.size
        ConversationLogger.logInfo(TAG, "startWaitNextMsgCountDown, current msg size: $count")
        val disposable = Observable.just(0)
                .delay(CONVERSATION_PEER_HINT_TIME, TimeUnit.SECONDS)
                .filter {
                    // Runs after delay on RxJava's computation scheduler; an item that arrived in
                    // the first 3 s drops the emission here.
                    val needCountdown = count == scenarioItems.size
                    ConversationLogger.logInfo(TAG, "startWaitNextMsgCountDown, needCountdown: $needCountdown")
                    needCountdown
                }
                .delay(CONVERSATION_PEER_ENSURE_TIME, TimeUnit.SECONDS)
                .subscribeOn(DWSchedulers2.main())
                .observeOn(DWSchedulers2.main())
                .subscribe {
                    // Checked again after the second wait, since items could arrive during the 20
                    // s.
                    if (count == scenarioItems.size) {
                        doUmsAction("exceptions", "type" to "6")
                        onTimeout()
                    }
                }
        nextMsgDisposable = disposable
        addDisposable(disposable)
    }

    private fun cancelNextMsgCountdown() {
        ConversationLogger.logInfo(TAG, "cancelWaitNextMsgCountdown")
        nextMsgDisposable?.dispose()
        nextMsgDisposable = null
    }

    private fun startTipTimer() {
        // After 10 s without the peer's record, the record area gives way to the remind area,
        // whose avatar sends an urge.
        tipDisposable = Flowable.timer(CONVERSATION_REMIND_TIME, TimeUnit.SECONDS)
                .observeOn(DWSchedulers2.main())
                .doOnComplete {
                    recordLayout?.visibility = View.GONE
                    remindLayout?.visibility = View.VISIBLE
                    remindImageView?.setOnClickListener {
                        doUmsAction("click_urge_peer")
                        // While urgeSent is true, a tap shows a toast and is reported, but no
                        // second urge is sent.
                        if (urgeSent) {
                            ToastUtil.showText(AppContext.getContext(), getString(R.string.convr_main_urge_toast))
                            BehaviorTracker.reportClick(it)
                            return@setOnClickListener
                        }
                        ChatManager.sendUrge(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id ?: "")
                        playRemindAnimation()
                        BehaviorTracker.reportClick(it)
                    }
                }
                .subscribe()
    }

    override fun onScenarioItem(scenarioModel: ScenarioItemModel) {
        // Every new item stops the stall countdown, gets its chat type and joins the list. It is
        // shown at once only if it is the awaited position; later positions wait.
        ConversationLogger.logInfo(TAG, "onNewScenario: $scenarioModel")
        cancelNextMsgCountdown()
        scenarioItems.add(scenarioModel)
        assignChatType(scenarioModel)
        // A null position counts as 0.
        if ((scenarioModel.position ?: 0) == currentItemPosition) {
            showNextItem()
        }
    }

    private fun assignChatType(scenarioModel: ScenarioItemModel) {
        // Only type 0 is mapped, so a type already set on the item is kept. Same role gives 2 for
        // a guide and 4 otherwise; the other role gives 3 for a guide and 5 otherwise.
        if (scenarioModel.chatType == 0) {
            if (scenarioModel.role == matchModel?.role) {
                if (scenarioModel.isGuide) {
                    scenarioModel.chatType = 2
                } else {
                    scenarioModel.chatType = 4
                }
            } else if (scenarioModel.isGuide) {
                scenarioModel.chatType = 3
            } else {
                scenarioModel.chatType = 5
            }
        }
    }

    /**
     * Attaches a record to the item with the same position, and only if it has none, so the first
     * record wins. A record whose item has not arrived is dropped, because nothing matches.
     */
    override fun onRecordMsg(recordMsgModel: RecordMsgModel) {
        ConversationLogger.logInfo(TAG, "onNewRecord: $recordMsgModel")
        val scenarioItemModel = scenarioItems.firstOrNull { it.position == recordMsgModel.position }
        scenarioItemModel?.run {
            if (this.recordMsgModel == null) {
                this.recordMsgModel = recordMsgModel
                // Only a peer record for the awaited item triggers rendering; other records wait
                // until the position reaches them.
                if (this.role != matchModel?.role && this.position == currentItemPosition) {
                    showNextItem()
                }
            }
        }
    }

    override fun onPositionChanged(closeCode: Int) {
        // Handles close codes once: 100 completes, 201 means the peer left, 500 is a network
        // error, 600 shows the finished dialog, and any other code returns home.
        ConversationLogger.logInfo(TAG, "chat onClose, code: $closeCode")
        if (isClosed) return
        isClosed = true
        when (closeCode) {
            100 -> {
                completeConversation()
            }

            201 -> {
                onOtherExit()
            }

            500 -> {
                if (isDeferredDialog) {
                    // With the sheet open, the error exit is parked and runs when onDialogContinue
                    // is called.
                    pendingAction = { exitOnNetError() }
                } else {
                    exitOnNetError()
                }
            }

            600 -> {
                showFinishedDialog()
            }

            else -> {
                ConversationLogger.logInfo(TAG, "invalid close code: $closeCode")
                if (isDeferredDialog) {
                    // With the sheet open, going home is parked until onDialogContinue.
                    pendingAction = { finishActivity() }
                } else {
                    finishActivity()
                }
            }
        }
    }

    /**
     * Reports reason 200 and leaves without waiting for the response.
     */
    private fun exitOnNetError() {
        ToastUtil.showText(AppContext.getContext(), AppContext.getString(R.string.convr_net_error))
        submitNetError(rewardModel)
        finishActivity()
    }

    /**
     * For a streak above 1, shows xN in bold italic with the x enlarged, plays the Lottie and
     * fades the count. The great text always fades and carries the caller's listener, which is
     * what advances the chat.
     */
    private fun playGreatAnimation(greatText: CustomFontTextView?, greatCountLayout: FrameLayout?, greatCountText: TextView?, greatLottie: LottieAnimationView?, listener: Animator.AnimatorListener) {
        if (greatText != null && greatCountText != null) {
            if (continuousGreat > 1) {
                greatCountLayout?.visibility = View.VISIBLE
                val text = String.format("x%d", continuousGreat)
                val spannableString = SpannableString(text)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.ITALIC), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The span covers index 0 to 1, only the x: in x3 the x is drawn at 24 dp while
                // the 3 keeps the view's size.
                spannableString.setSpan(AbsoluteSizeSpan(DensityUtil.dip2px(context, 24.0f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                greatCountText.text = spannableString
                greatLottie?.playAnimation()
                createFadeAnimator(greatCountText).start()
            } else {
                greatCountLayout?.visibility = View.GONE
            }
            val greatAnim = createFadeAnimator(greatText)
            greatAnim.addListener(listener)
            greatAnim.start()
        } else {
            ConversationLogger.logInfo(TAG, "greatText or greatCountText is null, abort animation and follow-up ops")
        }
    }

    private fun createFadeAnimator(view: View): AnimatorSet {
        // Fades in and rises 20 dp over 300 ms, holds, then fades out from 1100 ms to 1400 ms. The
        // set ends at about 1.4 s and then removes itself from animatorSets.
        val anim1 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(300)
        val anim2 = ObjectAnimator.ofFloat(view, "translationY", DisplayUtil.dpToPx(-20.0f).toFloat()).setDuration(300)
        val anim3 = ObjectAnimator.ofFloat(view, "alpha", 0.0f).setDuration(300)
        anim3.startDelay = 1100
        val set = AnimatorSet()
        set.playTogether(anim1, anim2, anim3)
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                animatorSets.remove(set)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        animatorSets.add(set)
        return set
    }

    override fun onResume() {
        // Reports foreground to the chat channel and resumes speaking time. Auto-play resumes only
        // if the sheet is not holding playback state.
        super.onResume()
        studyTimeStatOne?.onStart()
        ChatManager.sendForeground(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id ?: "")
        if (!isDeferredDialog) {
            resumeAutoPlay()
        }
    }

    private fun resumeAutoPlay() {
        // A pending peer clip is played through showNextItem, which reaches the pendingAutoPlay
        // branch of addPeerAudioItem.
        shouldAutoPlay = true
        if (pendingAutoPlay) {
            showNextItem()
        }
    }

    override fun onPause() {
        super.onPause()
        studyTimeStatOne?.onStop()
        ChatManager.sendBackground(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id ?: "")
        // While the sheet is open, playback was already paused by onClickMore, and pendingAction
        // handling takes over.
        if (!isDeferredDialog) {
            pausePlayback()
        }
    }

    private fun pausePlayback() {
        // Stops the player and pauses the recorder; new peer clips are then marked pending instead
        // of played.
        shouldAutoPlay = false
        lingoPlayer?.stop()
        recordControlView?.onPause()
    }

    override fun onDestroyView() {
        // exit runs before the base teardown so the player and timers are released while the views
        // still exist.
        exit()
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // After completion Back leaves directly; before it, a confirm dialog asks first. Both
        // branches return false.
        if (isCompleted) {
            doUmsAction("back_home", "type" to "1")
            finishActivity()
        } else {
            doUmsAction("click_back")
            showExitConfirm()
        }
        return false
    }

    /**
     * Stops only the timer fields. Reward and report requests registered through addDisposable
     * keep running.
     */
    private fun cancelAllDisposables() {
        peerWaitDisposable?.dispose()
        peerWaitDisposable = null
        nextMsgDisposable?.dispose()
        nextMsgDisposable = null
        audioDisposable?.dispose()
        audioDisposable = null
        recordCountdownDisposable?.dispose()
        recordCountdownDisposable = null
        maxOperateDisposable?.dispose()
        maxOperateDisposable = null
        tipDisposable?.dispose()
        tipDisposable = null
    }

    /**
     * Tears down animations, sounds, the icon blink, timers, queued posts, the recorder and the
     * player, drops any parked action and ends the session with ChatManager.
     */
    private fun exit() {
        cancelAnimators()
        releaseSoundPool()
        cancelPlayIconBlink()
        cancelAllDisposables()
        remindLottie?.cancelAnimation()
        mHandler.removeCallbacksAndMessages(null)
        recordControlView?.clear()
        lingoPlayer?.release()
        lingoPlayer = null
        pendingAction = null
        ChatManager.finishConversation()
    }

    private fun finishActivity() {
        // The cast requires the host to be ConversationMainActivity; a detached fragment does
        // nothing.
        activity?.run { (this as ConversationMainActivity).showHomeFragment() }
    }

    private fun openMainTab() {
        // Opens the match screen with argument 1 so the user can rematch.
        activity?.run { (this as ConversationMainActivity).showMatchFragment(1, null) }
    }

    private fun startPlayIconBlink() {
        if (playIconAnimator != null) return
        if (playOriginAudioView == null) return
        // Blinks the play icon alpha between 0 and 255 every 500 ms with no end. A second call
        // while it exists is ignored, and only cancelPlayIconBlink stops it, restoring full alpha.
        playIconAnimator = ObjectAnimator.ofInt(playOriginAudioView, "alpha", 0, 0xFF).setDuration(500)
        playIconAnimator?.repeatCount = ValueAnimator.INFINITE
        playIconAnimator?.repeatMode = ValueAnimator.REVERSE
        playIconAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                resetPlayIcon()
            }

            override fun onAnimationCancel(animation: Animator) {
                resetPlayIcon()
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        playIconAnimator?.start()
    }

    private fun cancelAnimators() {
        // Removing through the iterator before cancel matters. Cancelling a running set fires its
        // end callback, whose animatorSets.remove then finds nothing to remove and leaves this
        // iteration intact.
        val iterator = animatorSets.iterator()
        while (iterator.hasNext()) {
            val animatorSet = iterator.next()
            iterator.remove()
            animatorSet.cancel()
        }
    }

    private fun releaseSoundPool() {
        // Unloads the great sound, if it loaded, before releasing the pool.
        greatSoundId?.run {
            soundPool?.unload(this)
        }
        soundPool?.release()
    }

    private fun cancelPlayIconBlink() {
        playIconAnimator?.cancel()
        playIconAnimator = null
    }

    private fun stopAudioView(it: View) {
        if (it is ConversationAudioView) {
            it.startPlayingAnimation()
        }
    }

    /**
     * Stops the bubble animation. For a peer clip, the first stop after auto-play clears
     * autoPlayUrl and advances unless a placeholder is waiting; later stops of the same clip find
     * autoPlayUrl null and do nothing more.
     */
    private fun onAudioStop(it: View, itemType: Int) {
        ConversationLogger.logInfo(TAG, "stopPlayConversationAudioView: $it")
        (it as? ConversationAudioView)?.stopPlayingAnimation()
        if (itemType == 2) {
            if (!autoPlayUrl.isNullOrEmpty()) {
                autoPlayUrl = null
                if (!isPeerEmpty) {
                    ConversationLogger.logInfo(TAG, "stopPlayConversationAudioView getNextItemAndRefreshUI()")
                    currentItemPosition++
                    showNextItem()
                }
            }
        }
    }

    private fun resetPlayIcon() {
        // Restores the icon to fully opaque after the blink ends or is cancelled.
        playOriginAudioView?.setImageAlpha(0xFF)
        playOriginAudioView?.clearAnimation()
    }

    private fun incrementProgress() {
        audioProgressBar?.run {
            // Goes up by one per own bubble with a record and per received peer record, up to the
            // max set in onViewCreated.
            progress++
        }
    }

    private fun scrollToBottom() {
        // Posted so the scroll runs after the just-added view has been laid out.
        mHandler.post { chatScrollView?.fullScroll(View.FOCUS_DOWN) }
    }

    /**
     * Opens the options sheet. Playback pauses, and isDeferredDialog parks dialogs until
     * onDialogContinue. A report after completion goes straight to goToRematch; before completion
     * a confirm dialog comes first.
     */
    private fun onClickMore() {
        doUmsAction("click_more")
        isDeferredDialog = true
        pausePlayback()
        val dialog = MoreOptionsSheet.create(object : MoreOptionsSheet.ActionListener {
            override fun onAccusationClicked() {
                doUmsAction("click_report")
                if (isCompleted) {
                    goToRematch()
                } else {
                    showReportConfirm()
                }
            }

            override fun onCancelClicked() {
                doUmsAction("back_home")
                onDialogContinue()
            }
        })
        activity?.supportFragmentManager?.let { dialog.show(it, null) }
    }

    private fun showExitConfirm() {
        // The penalty is read when the dialog is built; 0 also covers a missing rewardModel.
        val exitCoins = rewardModel?.exitPunishmentCoins ?: 0
        val title = getString(R.string.convr_main_exit_title)
        val content = getString(R.string.convr_main_exit_content)
        val builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(getString(R.string.convr_main_stay)) { dialog, _ -> doUmsAction("click_not_leave"); dialog.dismiss() }
                .setNegativeButton(getString(R.string.convr_main_exit)) { dialog, _ ->
                    doUmsAction("back_home", "type" to "4")
                    dialog.dismiss()
                    // Leaving with a nonzero penalty goes through the reason-400 report; otherwise
                    // the user returns home at once.
                    if (exitCoins != 0) {
                        exitWithPunishment()
                    } else {
                        finishActivity()
                    }
                }
        // Kept in exitDialog so onTimeout and showOtherExitDialog can dismiss it.
        exitDialog = builder.create()
        exitDialog?.setCancelable(false)
        exitDialog?.setCanceledOnTouchOutside(false)
        exitDialog?.show()
    }

    private fun exitWithPunishment() {
        // Reports reason 400 with the penalty; finishActivity is called only from onSuccess.
        val disposable = requestRecord(rewardModel, 400)
                .subscribeWith(object : ConversationObserver<Response<JsonElement>>() {
                    override fun onSuccess(o: Response<JsonElement>) {
                        handleResponse(o)
                    }

                    override fun onError(e: Throwable) {
                        handleError(e, false)
                    }

                    private fun handleResponse(response: Response<JsonElement>) {
                        finishActivity()
                    }
                })
        addDisposable(disposable)
    }

    private fun onOtherExit() {
        // Runs when the peer is gone, by code 201 or after 100 s without its record. It stops
        // playback and timers, ends the session, reports reason 201, and shows the rematch dialog
        // once the request finishes, whatever the outcome.
        ConversationLogger.logInfo(TAG, "onOtherExit")
        pausePlayback()
        cancelAllDisposables()
        ChatManager.finishConversation()
        doUmsAction("exceptions", "type" to "3")
        val disposable = requestRecord(rewardModel, 201).subscribeWith(object : ConversationObserver<Response<JsonElement>>() {
            override fun onSuccess(o: Response<JsonElement>) {
                handleResponse(o)
            }

            override fun onError(e: Throwable) {
                handleError(e, true)
                showOtherExitDialog()
            }

            private fun handleResponse(response: Response<JsonElement>) {
                // A body that cannot be parsed, or lacks success, throws into the catch, which
                // shows the same dialog.
                try {
                    val str = response.body().toString()
                    if (JSONObject(str).getBoolean("success")) {
                        showOtherExitDialog()
                    } else {
                        showOtherExitDialog()
                    }
                } catch (e: Exception) {
                    showOtherExitDialog()
                }
            }
        })
        addDisposable(disposable)
    }

    private fun showOtherExitDialog() {
        ConversationLogger.logInfo(TAG, "showExitOtherDialog $isDeferredDialog")
        // Any open exit confirmation is closed first so the two dialogs never stack.
        exitDialog?.run { if (isShowing) dismiss() }
        val messageContent = getString(R.string.convr_main_other_exit)
        val builder = AlertDialog.Builder(context)
                .setMessage(messageContent)
                .setPositiveButton(getString(R.string.convr_main_other_match_again)) { dialog, _ ->
                    doUmsAction("exception_match_again", "type" to "1")
                    dialog.dismiss()
                    openMainTab()
                }
                .setNegativeButton(getString(R.string.convr_back_to_main)) { dialog, _ ->
                    doUmsAction("back_home", "type" to "2")
                    dialog.dismiss()
                    finishActivity()
                }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        // With the sheet open, the dialog is built now but shown only when onDialogContinue runs
        // the parked action.
        if (isDeferredDialog) {
            pendingAction = { alertDialog.show() }
        } else {
            alertDialog.show()
        }
    }

    private fun onTimeout() {
        // Ends the chat for any stall timer, unless it is already closed. It dismisses the exit
        // dialog, stops timers, ends the session, reports reason 300 and shows the timeout dialog
        // without waiting for the response.
        if (isClosed) return
        ConversationLogger.logInfo(TAG, "onTimeout, dialog showing: ${exitDialog?.isShowing}")
        exitDialog?.run { if (isShowing) dismiss() }
        cancelAllDisposables()
        ChatManager.finishConversation()
        doUmsAction("exceptions", "type" to "1")
        val disposable = requestRecord(rewardModel, 300).subscribeWith(object : ConversationObserver<Response<JsonElement>>() {
            override fun onSuccess(o: Response<JsonElement>) {}

            override fun onError(e: Throwable) {
                handleError(e, false)
            }
        })
        addDisposable(disposable)
        showTimeoutDialog()
    }

    private fun showTimeoutDialog() {
        ConversationLogger.logInfo(TAG, "showTimeoutDialog $isDeferredDialog")
        val alertDialog = AlertDialog.Builder(context)
                .setMessage(getString(R.string.convr_main_timeout_content))
                .setPositiveButton(getString(R.string.convr_main_timeout_ok)) { dialog, _ -> doUmsAction("back_home", "type" to "3"); dialog.dismiss(); finishActivity() }
                .create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        // With the sheet open, the timeout dialog is parked in pendingAction.
        if (isDeferredDialog) {
            pendingAction = { alertDialog.show() }
        } else {
            alertDialog.show()
        }
    }

    private fun showReportConfirm() {
        // Confirm goes on to goToRematch; cancel resumes through onDialogContinue.
        val builder = AlertDialog.Builder(context)
                .setTitle(R.string.accusation_confirm_title)
                .setMessage(R.string.accusation_confirm_content)
                .setPositiveButton(getString(R.string.ensure)) { dialog, _ -> doUmsAction("confirm_report"); dialog.dismiss(); goToRematch() }
                .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> doUmsAction("cancel_report"); dialog.dismiss(); onDialogContinue() }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
    }

    private fun goToRematch() {
        // Sends the accusation, ends the session with code 600, and uploads the A/B clip list as
        // JSON together with the peer id. It then opens the feedback page and returns home.
        ChatManager.sendAccusation(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id ?: "")
        ChatManager.finishConversation(600)
        activity?.run {
            (this as ConversationMainActivity).uploadAccusation(buildAccusationJson(), peerModel?.peerId
                    ?: "")
        }
        PluginManager.safeGet(WebNavigator::class.java).openApp(context, ApiHost.getFeedbackUrl())
        finishActivity()
    }

    private fun onDialogContinue() {
        // Clears the deferral first. It then runs the parked action if there is one, otherwise it
        // resumes auto-play.
        isDeferredDialog = false
        val action = pendingAction
        if (action != null) {
            action()
        } else {
            resumeAutoPlay()
        }
    }

    private fun buildAccusationJson(): String {
        // Gson serializes the scenario id together with the A/B clip list gathered during the
        // chat.
        val content = AccusationUploadContent(matchModel?.scenarioId ?: "", accusationContents)
        return JsonHelper.gson.toJson(content)
    }

    private fun showFinishedDialog() {
        // Stops playback and timers before showing the finished dialog, which offers a rematch or
        // a return to the entrance.
        pausePlayback()
        cancelAllDisposables()
        doUmsAction("back_home", "type" to "5")
        val builder = AlertDialog.Builder(context)
                .setTitle(R.string.convr_finished)
                .setMessage(R.string.convr_finished_content)
                .setPositiveButton(getString(R.string.rematch)) { dialog, _ ->
                    doUmsAction("exception_match_again", "type" to "2")
                    dialog.dismiss()
                    openMainTab()
                }
                .setNegativeButton(getString(R.string.back_to_entrance)) { dialog, _ ->
                    dialog.dismiss()
                    finishActivity()
                }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        if (isDeferredDialog) {
            pendingAction = { alertDialog.show() }
        } else {
            alertDialog.show()
        }
    }

    /**
     * Builds the end report. Reason codes: 100 complete, 200 network error, 201 peer exit, 300
     * timeout, 400 exit with penalty. Each reason fills at most one coin field, the rest stay 0,
     * and 200 and 300 send no coins. The report also sends own and peer clip counts.
     */
    private fun requestRecord(rewardModel: ConversationRewardModel?, reason: Int): Single<Response<JsonElement>> {
        val role = matchModel?.role ?: 0
        val client = if (role == 0) 1 else 0
        var awardCoins = 0
        var compensationCoins = 0
        var punishmentCoins = 0
        var targetAwardCoins = 0
        when (reason) {
            100 -> {
                // For completion, today's count plus this chat is compared with targetTimes.
                // Example: 2 done and a target of 3 gives 3, so a nonzero target award is sent;
                // with 1 done the count is 2, so completeAwardCoins is sent.
                val todayCompletedTimes: Int = (rewardModel?.todayCompletedTimes
                        ?: 0) + 1
                // With rewardModel null, targetTimes is null and never equals the count, so the
                // plain award branch runs and sends 0.
                if (rewardModel?.targetTimes == todayCompletedTimes && rewardModel?.completeTargetAwardCoins != 0) {
                    targetAwardCoins = rewardModel?.completeTargetAwardCoins ?: 0
                } else {
                    awardCoins = rewardModel?.completeAwardCoins ?: 0
                }
            }
            201 -> {
                // Compensation for the peer leaving, 0 without a loaded rewardModel.
                compensationCoins = rewardModel?.compensationCoins ?: 0
            }
            400 -> {
                punishmentCoins = rewardModel?.exitPunishmentCoins ?: 0
            }
        }
        // Observed on the main scheduler, so every caller's onSuccess and onError may touch views
        // directly.
        return DWApi.get().getService(ConversationApi::class.java).endConversation(
                (matchModel?.scenarioId ?: "0").toInt(), (PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id), role, matchModel?.peerId
                ?: "", client, matchModel?.matchId
                ?: "", reason, myRecordCount, peerAudioCount, awardCoins, compensationCoins, punishmentCoins, targetAwardCoins).observeOn(DWSchedulers2.main())
    }

    private fun submitComplete(rewardModel: ConversationRewardModel?) {
        // Reports reason 100 with the computed completion award; a failure goes through
        // handleError without blocking the complete tip.
        val disposable = requestRecord(rewardModel, 100).subscribeWith(object : ConversationObserver<Response<JsonElement>>() {
            override fun onSuccess(o: Response<JsonElement>) {}

            override fun onError(e: Throwable) {
                handleError(e, false)
            }
        })
        addDisposable(disposable)
    }

    private fun submitNetError(rewardModel: ConversationRewardModel?) {
        // Reports reason 200; exitOnNetError leaves without waiting for this.
        val disposable = requestRecord(rewardModel, 200).subscribeWith(object : ConversationObserver<Response<JsonElement>>() {
            override fun onSuccess(o: Response<JsonElement>) {}

            override fun onError(e: Throwable) {
                handleError(e, false)
            }
        })
        addDisposable(disposable)
    }

    companion object {
        private const val TAG = "ConversationFragment"
        /**
         * All times are in seconds: a 90 s recorder cap, a 3 s plus 20 s stall watch, a 100 s peer
         * wait and 10 s until the urge control.
         */
        private const val CONVERSATION_MAX_OPERATE_TIME = 90L
        private const val CONVERSATION_PEER_HINT_TIME = 3L
        private const val CONVERSATION_PEER_ENSURE_TIME = 20L
        private const val CONVERSATION_PEER_WAIT_TIME = 100L
        private const val CONVERSATION_REMIND_TIME = 10L
        /**
         * Stored key marking that a great take has already been toasted.
         */
        private const val CONVERSATION_HAVE_GET_GREAT = "key.conversation.have_get_great"
    }

    /**
     * Records that storage has been read once in this fragment.
     */
    private var hasGotGreatFlag: Boolean = false

    /**
     * The first call returns the stored flag; every later call returns true, whatever was stored.
     */
    private fun hasGotGreat(): Boolean {
        if (!hasGotGreatFlag) {
            hasGotGreatFlag = true
            return KeyValueStorage.defaultStorage.getBoolean(CONVERSATION_HAVE_GET_GREAT, false)
        }
        return true
    }
}
