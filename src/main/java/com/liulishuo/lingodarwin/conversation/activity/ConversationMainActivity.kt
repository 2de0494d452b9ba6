/*
 * Hosts the conversation flow in one activity that swaps home, match, chat and score fragments
 * into a single container, each tagged with its class simple name. ChatManager is initialised in
 * onCreate with the chat callback object, which looks fragments up by those tags and forwards
 * scenario, record, match and state messages to whichever matching screen is attached. Launch
 * intents either go straight to matching or show home and, when a peer id is present, fetch that
 * peer's profile to offer an invite dialog whose answers open matching. closeReason is shared
 * between the state callback and showConversationFragment, and uploadAccusation writes, uploads
 * and records a report off the main thread.
 */
package com.liulishuo.lingodarwin.conversation.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.model.conversation.AccusationContent
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.navigation.ConversationApi
import com.liulishuo.lingodarwin.conversation.match.BindFailureDialog.InviteDialogHelper
import com.liulishuo.lingodarwin.conversation.chat.ChatCallback
import com.liulishuo.lingodarwin.conversation.chat.ChatManager
import com.liulishuo.lingodarwin.conversation.fragment.ChatFragment
import com.liulishuo.lingodarwin.conversation.fragment.ConversationFragment
import com.liulishuo.lingodarwin.conversation.fragment.HomeFragment
import com.liulishuo.lingodarwin.conversation.fragment.MatchFragment
import com.liulishuo.lingodarwin.conversation.fragment.ScoreFragment
import com.liulishuo.lingodarwin.conversation.helper.ConversationObserver
import com.liulishuo.lingodarwin.conversation.model.ConversationPeerModel
import com.liulishuo.lingodarwin.conversation.model.ConversationUserProfileModel
import com.liulishuo.lingodarwin.conversation.model.MatchMsgModel
import com.liulishuo.lingodarwin.conversation.model.RecordMsgModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioItemModel
import com.liulishuo.lingodarwin.conversation.model.ScenarioModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.disposables.Disposable
import rx.Observable
import rx.functions.Action0
import rx.functions.Func1
import java.io.File

@Route(path = "/conversation/home")
class ConversationMainActivity : LightStatusBarActivity() {
    /**
     * Close code from onStateChanged, kept only when neither the chat nor the match fragment was
     * attached to receive it; showConversationFragment passes it on as CLOSE_REASON and
     * showHomeFragment clears it.
     */
    private var closeReason: Int? = null

    /**
     * Callback handed to ChatManager in onCreate and set to null in onDestroy; each handler finds
     * its target fragment by tag and drops the message when that fragment is not currently
     * attached.
     */
    internal var conversationListener: ChatCallback? = object : ChatCallback {
        override fun onScenarioItem(scenarioModel: ScenarioItemModel) {
            ConversationLogger.logInfo(
                    "ConversationMainActivity",
                    "activity onNewScenario"
            )
            // Scenario items go only to the chat screen; while home, match or score is showing,
            // the lookup returns null and nothing happens.
            val fragment =
                    supportFragmentManager.findFragmentByTag(ChatFragment::class.java.simpleName)
            if (fragment != null && fragment is ChatFragment) {
                fragment.onScenarioItem(scenarioModel)
            }
        }

        override fun onStateChanged(code: Int) {
            ConversationLogger.logInfo(
                    "ConversationMainActivity",
                    "activity onClose: $code"
            )
            // Tracking payload; type is set only for the two codes below, so other codes send no
            // exceptions event.
            val map = hashMapOf<String, String>()
            map["category"] = "conversation"
            map["page_name"] = "in_conversation"
            when (code) {
                // Code 201 is reported as exception type 3 and code 500 as type 2; for example a
                // 500 sends category conversation, page_name in_conversation and type 2.
                201 -> {
                    map["type"] = "3"
                    UmsTracker.trackAction(
                            "exceptions",
                            map
                    )
                }
                500 -> {
                    map["type"] = "2"
                    UmsTracker.trackAction(
                            "exceptions",
                            map
                    )
                }
                else -> {
                    // Unknown codes are only logged, yet they are still stored and forwarded to
                    // the fragments below.
                    ConversationLogger.logInfo(
                            "ConversationMainActivity",
                            "activity invalid close code: $code"
                    )
                }
            }

            // Stored first so the code survives when no fragment takes it; each fragment found
            // below clears it again, since that fragment has handled the code itself.
            closeReason = code
            val chatFragment: Fragment? =
                    supportFragmentManager.findFragmentByTag(ChatFragment::class.java.simpleName)

            val matchFragment: Fragment? =
                    supportFragmentManager.findFragmentByTag(MatchFragment::class.java.simpleName)

            // If both tags resolve, both fragments receive the code; the type checks keep any
            // other class registered under the same tag from being called.
            chatFragment?.let {
                closeReason = null
                if (it is ChatFragment) {
                    it.onPositionChanged(code)
                }
            }
            matchFragment?.let {
                closeReason = null
                if (it is MatchFragment) {
                    it.onPositionChanged(code)
                }
            }
        }

        override fun onMatchMessage(matchModel: MatchMsgModel) {
            ConversationLogger.logInfo(
                    "ConversationMainActivity",
                    "activity onMatch: $matchModel"
            )
            // Match messages go to the match screen, found by its tag as the other callbacks find
            // theirs (the last fragment can be Glide's request manager, added once an image loads).
            val fragment = supportFragmentManager.findFragmentByTag(MatchFragment::class.java.simpleName)
            if (fragment != null && fragment is MatchFragment) {
                fragment.onMatchMsg(matchModel)
            }
        }

        override fun onRecordMessage(recordMsgModel: RecordMsgModel) {
            ConversationLogger.logInfo(
                    "ConversationMainActivity",
                    "activity onNewRecord"
            )
            // Record messages, like scenario items, reach only the chat screen.
            val fragment =
                    supportFragmentManager.findFragmentByTag(ChatFragment::class.java.simpleName)
            if (fragment != null && fragment is ChatFragment) {
                fragment.onRecordMsg(recordMsgModel)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_convr_main)
        // Registers the callback before the first fragment is shown so ChatManager can deliver
        // from the start; until a tagged fragment is attached, the lookups drop what arrives.
        ChatManager.init(conversationListener)
        initView()
    }

    private fun initView() {
        // Launching with extra to=toMatch opens matching with type 1 and no peer; any other launch
        // shows home and may raise an invite from the intent's peer extras.
        if ("toMatch" == intent.getStringExtra("to")) {
            showMatchFragment(
                    1,
                    null
            )
        } else {
            loadPeerFromIntent()
            showHomeFragment()
        }
    }

    /**
     * For an activity that is already running, only the toMatch route is handled, and here the
     * peerId extra is passed along, unlike on first launch; other intents leave the current screen
     * as it is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val to = intent?.getStringExtra("to")
        val peerId = intent?.getStringExtra("peerId")
        if ("toMatch" == to) {
            showMatchFragment(
                    1,
                    peerId
            )
        }
    }

    /**
     * Peer ids that are null, empty or "0" are ignored, so no profile request is made and no
     * dialog appears.
     */
    private fun loadPeerFromIntent() {
        val peerId: String? = intent.getStringExtra("peerId")
        if (!peerId.isNullOrEmpty() && peerId != "0") {
            // Stays 0 when the timeStamp extra does not parse as a number; with 0 the age check in
            // handleProfile exceeds two hours on any real clock, so the offline dialog is shown.
            var timeStamp = 0L
            try {
                val tsStr = intent.getStringExtra("timeStamp")
                timeStamp = tsStr.toLong()
            } catch (e: NumberFormatException) {
                com.liulishuo.lingodarwin.conversation.ConversationLogger.logInfo(
                        "ConversationMainActivity",
                        String.format(
                                "log initView:%s",
                                e.message
                        )
                )
            }
            fetchPeerProfile(
                    peerId,
                    timeStamp
            )
        }
    }

    /**
     * Requests the peer's profile, then shows an invite dialog chosen by the invitation's age; the
     * subscription is handed to addDisposable along with the activity's other work.
     */
    private fun fetchPeerProfile(
        peerId: String,
        timeStamp: Long
    ) {
        // Results are observed on the io scheduler, so onSuccess hops to the main thread with
        // runOnUiThread before any dialog or fragment work.
        val peerInfoDisposable =
                DWApi.getRetrofit().create(ConversationApi::class.java)
                        .fetchUserProfile(peerId)
                        .observeOn(SchedulerProvider.instance.io())
                        .subscribeWith(object : ConversationObserver<ConversationUserProfileModel>() {
                            override fun onSuccess(data: ConversationUserProfileModel) {
                                runOnUiThread { handleProfile(data) }
                            }

                            private fun handleProfile(profileList: ConversationUserProfileModel) {
                                // Only the first profile in the list is used; an empty list is
                                // only logged at debug level.
                                if (profileList.profiles.isNotEmpty()) {
                                    // Age is in seconds: the current time in milliseconds divided
                                    // by 1000, minus the timeStamp extra. For example, an invite
                                    // stamped at 1,000,000 seen at 1,008,000 is 8,000 seconds old,
                                    // over 7,200, so the offline dialog appears; seen at 1,007,000
                                    // it is 7,000 and gets the live invite.
                                    val profile = profileList.profiles.first()
                                    // Invitations older than two hours are treated as offline
                                    if ((System.currentTimeMillis() / 1000 - timeStamp) > 7200L) {
                                        showOfflineInviteDialog(profile.nick)
                                    } else {
                                        showInviteDialog(
                                                profile.nick,
                                                profile
                                        )
                                    }
                                } else {
                                    com.liulishuo.lingodarwin.conversation.ConversationLogger.logDebug(
                                            "ConversationMainActivity",
                                            "peer info list empty!"
                                    )
                                }
                            }
                        })
        addDisposable(peerInfoDisposable as Disposable)
    }

    /**
     * Shows the home screen under a white status bar and clears any pending closeReason so it is
     * not handed to a later chat screen.
     */
    fun showHomeFragment() {
        ScreenHelper.setStatusBarColor(
                this,
                ContextCompat.getColor(
                        this,
                        R.color.lls_white
                )
        )
        closeReason = null
        // commitAllowingStateLoss lets this run even after the activity state has been saved, as
        // can happen from async callbacks, at the cost of the change not being part of that saved
        // state.
        supportFragmentManager.beginTransaction()
                .replace(
                        R.id.convr_content_view,
                        HomeFragment(),
                        HomeFragment::class.java.simpleName
                )
                .commitAllowingStateLoss()
    }

    /**
     * type is stored as ENTER_MATCH_TYPE; in this file 1 comes from intents, 2 from an accepted
     * live invite with its peer id and 3 from an accepted offline invite without one. PEER_ID is
     * added only when a peer id is given.
     */
    fun showMatchFragment(
        type: Int,
        peerId: String?
    ) {
        ScreenHelper.setStatusBarColor(
                this,
                ContextCompat.getColor(
                        this,
                        R.color.lls_white
                )
        )
        val matchFragment =
                MatchFragment()
        val arguments: Bundle = Bundle()
        arguments.putInt(
                "ENTER_MATCH_TYPE",
                type
        )
        if (peerId != null) {
            arguments.putString(
                    "PEER_ID",
                    peerId
            )
        }
        matchFragment.arguments = arguments
        // The fade-in is the enter animation and the fade-out the pop-exit one; the zero slots
        // give the outgoing and pop-entering fragments no animation.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.effect_fade_in,
                        0,
                        0,
                        R.anim.effect_fade_out
                )
                .replace(
                        R.id.convr_content_view,
                        matchFragment,
                        MatchFragment::class.java.simpleName
                )
                .commitAllowingStateLoss()
    }

    /**
     * Builds the chat screen from the match, peer and scenario models plus the result string;
     * replacing the container removes the match fragment, so later match messages find no
     * receiver.
     */
    fun showConversationFragment(
        matchModel: MatchMsgModel,
        convrPeerModel: ConversationPeerModel,
        scenarioModel: ScenarioModel,
        result: String
    ) {
        ScreenHelper.setStatusBarColor(
                this,
                ContextCompat.getColor(
                        this,
                        R.color.lls_white
                )
        )
        val chatFragment =
                ChatFragment()
        val arguments: Bundle = Bundle()
        arguments.putParcelable(
                "PEER_INFO",
                convrPeerModel
        )
        arguments.putParcelable(
                "MATCH_INFO",
                matchModel
        )
        arguments.putString(
                "RESULT_INFO",
                result
        )
        // A close code that arrived while no chat or match fragment was attached is passed in
        // here; closeReason is not reset afterwards, so it stays until the next state change or
        // showHomeFragment.
        closeReason?.let {
            arguments.putInt(
                    "CLOSE_REASON",
                    it
            )
        }
        arguments.putParcelable(
                "SCENARIO_INFO",
                scenarioModel
        )
        chatFragment.arguments = arguments
        supportFragmentManager.beginTransaction()
                .replace(
                        R.id.convr_content_view,
                        chatFragment,
                        ChatFragment::class.java.simpleName
                )
                .commitAllowingStateLoss()
    }

    /**
     * The score screen gets its own status bar colour and slides in from the bottom; each argument
     * is copied into the bundle under a fixed key, and this replace removes the chat fragment from
     * the container.
     */
    fun showScoreFragment(
        peerInfo: ConversationPeerModel,
        scenarioTitle: String,
        scenarioId: String,
        result: String,
        averageScore: Int,
        averageFluencyScore: Int,
        averagePronunciationScore: Int,
        averageIntegrityScore: Int,
        greatAudioCount: Int,
        totalAudioCount: Int,
        accusationContent: String
    ) {
        ScreenHelper.setStatusBarColor(
                this,
                ContextCompat.getColor(
                        this,
                        R.color.conver_result_bg
                )
        )
        val scoreFragment =
                ScoreFragment()
        val arguments: Bundle = Bundle()
        arguments.putParcelable(
                "PEER_INFO",
                peerInfo
        )
        arguments.putString(
                "RESULT_INFO",
                result
        )
        arguments.putString(
                "SCENARIO_TITLE",
                scenarioTitle
        )
        arguments.putString(
                "SCENARIO_ID",
                scenarioId
        )
        arguments.putInt(
                "AVERAGE_SCORE",
                averageScore
        )
        arguments.putInt(
                "AVERAGE_FLUENCY_SCORE",
                averageFluencyScore
        )
        arguments.putInt(
                "AVERAGE_PRONUNCIATION_SCORE",
                averagePronunciationScore
        )
        arguments.putInt(
                "AVERAGE_INTEGRITY_SCORE",
                averageIntegrityScore
        )
        arguments.putInt(
                "GREAT_AUDIO_COUNT",
                greatAudioCount
        )
        arguments.putInt(
                "TOTAL_AUDIO_COUNT",
                totalAudioCount
        )
        arguments.putString(
                "ACCUSATION_CONTENT",
                accusationContent
        )

        scoreFragment.arguments = arguments
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                        R.anim.in_from_bottom,
                        0,
                        0,
                        R.anim.effect_fade_out
                )
                .replace(
                        R.id.convr_content_view,
                        scoreFragment,
                        ScoreFragment::class.java.simpleName
                )
                .commitAllowingStateLoss()
    }

    /**
     * Offers a live invitation from a peer; unAnswer lets the close button log close_invitation
     * only when neither confirm nor cancel was tapped first. Accepting opens matching with type 2
     * and that peer's id.
     */
    fun showInviteDialog(
        nick: String,
        convrPeerModel: ConversationPeerModel
    ) {
        var unAnswer = true
        // The tracking context is set before the appear event, so that event and the later button
        // events are all sent after it.
        initUmsContext(
                "conversation",
                "robot_invitation"
        )
        doUmsAction("appear_ontime")
        InviteDialogHelper.show(
                this,
                getString(R.string.convr_invite_dialog_title),
                R.drawable.bg_convr_invite_dialog,
                String.format(
                        getString(R.string.convr_invite_dialog_content),
                        nick
                ),
                getString(R.string.convr_invite_dialog_cancel),
                getString(R.string.convr_invite_dialog_confirm),
                View.OnClickListener { btnConfirm ->
                    unAnswer = false
                    doUmsAction(
                            "accept_invitation",
                            "is_offline" to "false"
                    )
                    showMatchFragment(
                            2,
                            convrPeerModel.peerId
                    )
                    BehaviorTracker.trackClick(btnConfirm)
                },
                View.OnClickListener { btnCancel ->
                    unAnswer = false
                    doUmsAction(
                            "decline_invitation",
                            "is_offline" to "false"
                    )
                    BehaviorTracker.trackClick(btnCancel)
                },
                View.OnClickListener { btnClose ->
                    if (unAnswer) {
                        doUmsAction(
                                "close_invitation",
                                "is_offline" to "false"
                        )
                    }
                    BehaviorTracker.trackClick(btnClose)
                }
        )
    }

    /**
     * Same dialog for an invitation older than two hours, with different texts, an appear_timeout
     * event and is_offline true on every button event; accepting opens matching with type 3 and no
     * peer id.
     */
    fun showOfflineInviteDialog(nick: String) {
        var unAnswer = true
        initUmsContext(
                "conversation",
                "robot_invitation"
        )
        doUmsAction("appear_timeout")
        InviteDialogHelper.show(
                this,
                getString(R.string.convr_invite_dialog_title),
                R.drawable.bg_convr_invite_dialog,
                String.format(
                        getString(R.string.convr_offline_dialog_content),
                        nick
                ),
                getString(R.string.convr_offline_dialog_cancel),
                getString(R.string.convr_offline_dialog_confirm),
                View.OnClickListener { btnConfirm ->
                    unAnswer = false
                    doUmsAction(
                            "accept_invitation",
                            "is_offline" to "true"
                    )
                    showMatchFragment(
                            3,
                            null
                    )
                    BehaviorTracker.trackClick(btnConfirm)
                },
                View.OnClickListener { btnCancel ->
                    unAnswer = false
                    doUmsAction(
                            "decline_invitation",
                            "is_offline" to "true"
                    )
                    BehaviorTracker.trackClick(btnCancel)
                },
                View.OnClickListener { btnClose ->
                    if (unAnswer) {
                        doUmsAction(
                                "close_invitation",
                                "is_offline" to "true"
                        )
                    }
                    BehaviorTracker.trackClick(btnClose)
                }
        )
    }

    /**
     * Writes the report text to a cache file named <user id>-<milliseconds>.txt, uploads it
     * through SimpleQiniuUploadHelper and saves the key it emits; the file is deleted whether the
     * chain completes or fails.
     */
    fun uploadAccusation(
        content: String,
        peerId: String
    ) {
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
        // The millisecond suffix keeps two reports from the same user from sharing a temporary
        // file unless both start in the same millisecond.
        val path = AppConstants.CACHE_DIR + File.separator + user.id + "-" + System.currentTimeMillis() + ".txt"
        val file = File(path)

        // subscribeOn(io) starts the file write and the upload on a background thread; only the
        // subscriber is moved to the UI scheduler.
        Observable.just(content)
                .map(FileWriteAction(file))
                .flatMap {
                    SimpleQiniuUploadHelper.uploadFile(
                            this@ConversationMainActivity,
                            Uri.fromFile(file),
                            file.extension
                    )
                }
                .subscribeOn(Schedulers2.io())
                .doOnTerminate(FileDeleteAction(path))
                .observeOn(Schedulers2.ui())
                .subscribe(AccusationSubscriber(peerId))
    }

    /**
     * Back presses go to the top fragment when it is a ConversationFragment, letting it decide how
     * to leave; otherwise the default activity behaviour applies.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.fragments.lastOrNull()
        if (fragment != null && fragment is ConversationFragment) {
            fragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The activity drops its callback reference and releases ChatManager before the base
        // teardown runs.
        conversationListener = null
        ChatManager.release()
        super.onDestroy()
    }

    companion object

    /**
     * Map step of the upload chain: overwrites the file with the report text and emits Unit, which
     * flatMap ignores in favour of the file it already holds.
     */
    private class FileWriteAction(val file: File) : Func1<String, Unit> {
        override fun call(t: String) {
            file.writeText(t)
        }
    }

    /**
     * Deletes by path once the chain terminates; a file that is already gone makes delete return
     * false without an exception.
     */
    private class FileDeleteAction(val path: String) : Action0 {
        override fun call() {
            File(path).delete()
        }
    }

    /**
     * Receives the uploaded file's key and saves a JSON AccusationContent of user id, peer id and
     * key under st.accusation.content, replacing any earlier report; a null user id is stored as
     * an empty string.
     */
    private class AccusationSubscriber(val peerId: String) : BaseSubscriber<String>() {
        override fun onNext(key: String) {
            saveAccusation(key)
        }

        private fun saveAccusation(key: String) {
            com.liulishuo.lingodarwin.conversation.ConversationLogger.logInfo(
                    "ConversationMainActivity",
                    "upload accusation url: $key"
            )
            val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
            val content = AccusationContent(
                    user.id ?: "",
                    peerId,
                    key
            )
            KeyValueStorage.putString(
                    "st.accusation.content", JsonHelper.toString(content)
            )
        }
    }
}
