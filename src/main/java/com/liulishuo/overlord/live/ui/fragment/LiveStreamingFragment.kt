/*
 * Shows a live-stream room with a video player, a scrolling chat list, a comment input popup and a
 * shopping-cart dialog, and reports page analytics through ActionReporter. onViewCreated builds
 * the views first and then wires the view models. The activity-scoped LiveViewModel delivers the
 * streaming response, which sets up playback, the cart and the chat view model's websocket URL.
 * Incoming chat events are added to the adapter, while question and entry messages are routed to
 * their controllers. The host learns of retry clicks through Interaction and asks onBackPressed
 * before leaving.
 */
package com.liulishuo.overlord.live.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.ui.util.SpacingItemDecoration
import com.liulishuo.lingodarwin.ui.util.fade.FadeEdgeDecoration
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.util.setVisibleOrGone
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.util.report.ActionReporter
import com.liulishuo.overlord.live.chat.ChatMsgs
import com.liulishuo.overlord.live.chat.LiveChatViewModel
import com.liulishuo.overlord.live.data.message.BaseMessageItem
import com.liulishuo.overlord.live.ui.adapter.LiveChatMsgAdapter
import com.liulishuo.overlord.live.ui.dialog.LiveSkuDialog
import com.liulishuo.overlord.live.ui.dialog.msg.QuestionMsgController
import com.liulishuo.overlord.live.ui.dialog.msg.entry.EntryMsgController
import com.liulishuo.overlord.live.ui.popwindow.LiveCommentPopWindow
import com.liulishuo.overlord.live.viewmodel.LiveViewModel
import kotlinx.android.synthetic.main.fragment_live.*
import java.util.concurrent.TimeUnit

class LiveStreamingFragment : BaseLiveFragment(), ActionReporter {

    companion object {
        fun createFragment() = LiveStreamingFragment()
    }

    interface Interaction {
        fun onRetryClick()
    }

    private lateinit var questionMsgController: QuestionMsgController
    private lateinit var entryMsgController: EntryMsgController
    private lateinit var liveCommentPopWindow: LiveCommentPopWindow
    private var interaction: Interaction? = null
    private lateinit var liveSkuDialog: LiveSkuDialog
    private lateinit var liveChatViewModel: LiveChatViewModel

    private val liveViewModel: LiveViewModel by activityViewModels()
    /**
     * Backing list handed to the adapter at construction, so both the list and the adapter outlive
     * any single view of this fragment.
     */
    private val chatMessages = mutableListOf<BaseMessageItem>()
    private val chatAdapter = LiveChatMsgAdapter(chatMessages)
    /**
     * Scrolls to the newest row on every insertion. It is registered in initView and unregistered
     * in onDestroyView, because the adapter survives view recreation and would otherwise collect
     * one observer per view.
     */
    private val chatDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            recyclerViewChatMessage.scrollToPosition(chatAdapter.itemCount - 1)
        }
    }
    /**
     * Posted 200 ms after the popup is placed on screen by the send click handler.
     */
    private val runnable = object : Runnable {
        override fun run() {
            liveCommentPopWindow.show()
        }
    }

    override val streamingId: String
        get() = liveViewModel.roomId.toString()

    override val thanosParams: MutableMap<String, String> = hashMapOf()

    override val pageName: String
        get() = "livestreaming_room"

    /**
     * Reset in onResume and read in onPause. For example, resuming at 10,000 ms and pausing at
     * 75,500 ms reports 65,500 ms, which is sent as 65 seconds.
     */
    private var resumeTimestamp = SystemClock.elapsedRealtime()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned only when attached to an activity; applyStreamingResp and the cart click both
        // use it later.
        activity?.let { liveSkuDialog = LiveSkuDialog(it, this) }

        initView()

        // Runs after initView, so the question and entry icons are already hidden when they are
        // handed to the controllers.
        setupViewModels()
    }

    override fun onPause() {
        super.onPause()
        reportDisappear(SystemClock.elapsedRealtime() - resumeTimestamp)
    }

    override fun onResume() {
        super.onResume()
        resumeTimestamp = SystemClock.elapsedRealtime()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer captures recyclerViewChatMessage, so it must not fire after this view is
        // gone.
        chatAdapter.unregisterAdapterDataObserver(chatDataObserver)
    }

    private fun initView() {
        recyclerViewChatMessage.apply {
            setHasFixedSize(true)
            val linearLayoutManager = LinearLayoutManager(
                context
            ).apply {
                // Anchors the rows to the bottom, so a short chat sits above the input rather than
                // at the top.
                stackFromEnd = true
            }
            layoutManager = linearLayoutManager
            adapter = chatAdapter

            addItemDecoration(SpacingItemDecoration(0, 3.dp2px()))
            addItemDecoration(FadeEdgeDecoration())
        }

        chatAdapter.registerAdapterDataObserver(chatDataObserver)

        activity?.let {
            liveCommentPopWindow = LiveCommentPopWindow(it)
            // A send clears and closes the popup, then reports the send action.
            liveCommentPopWindow.setSendCallback { msg ->
                sendChatMessage(msg)
                liveCommentPopWindow.clearAndDismiss()
                doUmsAction("bulletscreen_send")
            }
        }

        tvSendMsg.setOnClickListener {
            // NO_GRAVITY with a zero offset places the popup at the root view's top-left corner.
            liveCommentPopWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0)
            rootView.postDelayed(runnable, 200L)
        }

        ivShowCart.safeClickWithCallback {
            liveSkuDialog.showDialog()
            doUmsAction("click_shoppingcart")
        }

        // Both icons start hidden; the controllers created in setupViewModels receive them.
        ivShowQuestion.makeGone()

        ivShowEntry.makeGone()

        activity?.let {
            // Binds the player to the view lifecycle rather than the fragment lifecycle.
            videoLiveView.attachPlayer(it, viewLifecycleOwner, this)
        }
    }

    private fun sendChatMessage(msg: String) {
        // Dropped silently if the fragment has no context.
        context?.let { liveChatViewModel.sendMessageUserChat(it, msg) }
    }

    /**
     * The loading, error and playing states each show exactly one of the buffering layout, the
     * error text and the playing group.
     */
    fun showLoadingState() {
        rootView.setBackgroundResource(R.drawable.ic_living_bg)
        groupPlaying.visibility = View.GONE
        playerBufferingLayout.visibility = View.VISIBLE
        tvError.visibility = View.GONE
    }

    fun showErrorState() {
        rootView.setBackgroundResource(R.drawable.ic_living_bg)
        groupPlaying.visibility = View.GONE
        playerBufferingLayout.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        // Reattached on every error display; a tap does nothing until setInteraction has been
        // called.
        tvError.setOnClickListener {
            interaction?.onRetryClick()
        }
    }

    fun showPlayingState() {
        // Clears the background drawable set by the other states before switching to plain black.
        rootView.setBackgroundResource(0)
        rootView.setBackgroundColor(Color.BLACK)
        playerBufferingLayout.visibility = View.GONE
        groupPlaying.visibility = View.VISIBLE
        tvError.visibility = View.GONE
    }

    private fun setupViewModels() {
        // LiveData delivers only once the view lifecycle is started, which is after onViewCreated
        // returns. By then liveChatViewModel, assigned below, exists for setWsUrl.
        liveViewModel.liveViewStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                is LiveViewModel.LiveViewStatus.GetOLLiveStreamingRespSucceed -> {
                    applyStreamingResp(it)
                    liveChatViewModel.setWsUrl(it.oLLiveStreamingResp.extra.wsUrl)
                }
                LiveViewModel.LiveViewStatus.GetOLLiveStreamingRespError -> {
                    showErrorState()
                }
            }
        })

        liveChatViewModel = LiveChatViewModel(this)

        // The controllers exist only when a context is present; the ReceivedMsg and EntryEvent
        // branches depend on them.
        context?.let { context ->
            questionMsgController = QuestionMsgController(
                context = context,
                umsFragment = this@LiveStreamingFragment,
                lifecycleOwner = viewLifecycleOwner,
                liveChatViewModel = liveChatViewModel,
                ivShowQuestion = ivShowQuestion,
                videoLiveView = videoLiveView
            )
            entryMsgController = EntryMsgController(
                context = context,
                ums = this@LiveStreamingFragment,
                lifecycleOwner = viewLifecycleOwner,
                ivShowEntry = ivShowEntry
            )
        }


        liveChatViewModel.receivedMsgLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is ChatMsgs.UserChatEvent -> {
                    chatAdapter.addData(it.userChatMsgVo)
                }
                is ChatMsgs.SystemMsgEvent -> {
                    // The event's contents are not used; every system message becomes a plain
                    // user-enter row.
                    chatAdapter.addData(object : BaseMessageItem(LiveChatMsgAdapter.ItemType.TYPE_SYSTEM_MESSAGE_USER_ENTER) {})
                }
                is ChatMsgs.UserAudioScoreEvent -> {
                    chatAdapter.addData(it.userAudioWithScoreMsgVo)
                }
                is ChatMsgs.ReceivedMsg -> {
                    // A question message closes any open entry dialog before the question
                    // controller handles it.
                    if(questionMsgController.isQuestionMsg(it)) {
                        entryMsgController.hideEntryDialog()
                    }
                    questionMsgController.handleReceivedMsg(it)
                }
                is ChatMsgs.EntryEvent -> {
                    entryMsgController.handleMsg(it)
                }
            }
        })
    }

    private fun applyStreamingResp(it: LiveViewModel.LiveViewStatus.GetOLLiveStreamingRespSucceed) {
        val streamingResp = it.oLLiveStreamingResp

        // These parameters accompany this fragment's analytics reports.
        thanosParams["streamingID"] = streamingResp.id.toString()
        thanosParams["streamingProtocol"] = "hls"

        ivShowCart.setVisibleOrGone(streamingResp.showCart)
        // A null cart list is shown as empty.
        liveSkuDialog.showSkus(streamingResp.carts ?: emptyList())
        setPlayUrl(streamingResp.playUrl)

        // The cart-shown event is reported only when the cart icon is made visible.
        if (streamingResp.showCart) {
            doUmsAction("show_shoppingcart")
        }
    }

    private fun setPlayUrl(url: String) {
        videoLiveView.playLiveUrl(url)
    }

    fun setInteraction(interaction: Interaction) {
        this.interaction = interaction
    }

    private fun reportDisappear(timeMillis: Long) {
        // toSeconds truncates, so any stay under one second is reported as 0.
        doUmsAction("did_disappear", "duration" to TimeUnit.MILLISECONDS.toSeconds(timeMillis))
    }

    override fun onBackPressed(): Boolean {
        // Returns false when the press only closed the comment popup, and true otherwise.
        return if (liveCommentPopWindow.isShowing) {
            liveCommentPopWindow.dismiss()
            false
        } else true
    }
}
