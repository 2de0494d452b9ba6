/*
 * Shows one conversation audio message: an avatar, a play bar with its duration, a playing
 * animation, and a translation panel that expands and collapses through animated layout changes.
 * The layout comes from a resource named by the layout_id attribute, and the child views are found
 * in it by id. bindData stores the item, fills in the texts and switches to the ready-to-play
 * look. The host supplies the click callbacks for audio and translation. A shared transitioning
 * flag makes expand, collapse and the ready look return early while another of these transitions
 * is running.
 */
package com.liulishuo.lingodarwin.conversation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.model.ScenarioItemModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CustomFontTextView
import com.liulishuo.ui.widget.RoundImageView
import com.liulishuo.lingodarwin.ui.widget.LoadingView

class ConversationAudioView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object

    private var mContext: Context = context

    private var avatarView: RoundImageView? = null
    private var audioView: View? = null
    private var loadingView: LoadingView? = null
    private var playIcon: ImageView? = null
    private var durationText: CustomFontTextView? = null
    private var translateText: TextView? = null
    private var collapseIcon: ImageView? = null

    private var translateContentLayout: LinearLayout? = null
    private var originalContentText: TextView? = null
    private var translateContentText: TextView? = null

    private var recordingText: TextView? = null
    private var layoutId = 0
    private var collapsedAudioWidth = 0
    private var expandedAudioWidth = 0

    private lateinit var mPlayingStatusAnimation: Animation

    private var audioClickListener: AudioClickListener? = null
    private var translateClickListener: OnClickListener? = null

    private var currentItem: ScenarioItemModel? = null

    init {
        initViews(context, attrs)
    }

    /**
     * The setup runs only when attrs is non-null. With null attrs, every child view stays null and
     * both widths stay 0. Any id missing from the layout leaves its field null, and the null-safe
     * calls below then skip that view.
     */
    private fun initViews(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.ConversationAudioView)
            layoutId = array.getResourceId(R.styleable.ConversationAudioView_layout_id, 0)
            array.recycle()
            collapsedAudioWidth = context.resources.getDimensionPixelSize(R.dimen.convr_collapsed_audio_width)
            expandedAudioWidth = context.resources.getDimensionPixelSize(R.dimen.convr_expanded_audio_width)
            mPlayingStatusAnimation = AnimationUtils.loadAnimation(context, R.anim.convr_playing_status_animation)
            // attachToRoot is true, so inflate returns this view itself. The lookups below
            // therefore search the whole inflated tree.
            val root = LayoutInflater.from(context).inflate(layoutId, this, true)
            avatarView = root.findViewById(R.id.riv_avatar)
            audioView = root.findViewById(R.id.audio_view)
            loadingView = root.findViewById(R.id.recording_view)
            playIcon = root.findViewById(R.id.iv_play_audio)
            durationText = root.findViewById(R.id.tv_duration)
            translateText = root.findViewById(R.id.tv_translate)
            collapseIcon = root.findViewById(R.id.iv_collapse)
            translateContentLayout = root.findViewById(R.id.translate_content_ll)
            originalContentText = root.findViewById(R.id.tv_original_content)
            translateContentText = root.findViewById(R.id.tv_translate_content)
            recordingText = root.findViewById(R.id.tv_recording)
            // Tapping the translate label expands the panel and sends the read event before the
            // generic click report.
            translateText?.setOnClickListener {
                reportPeerTranslation()
                BehaviorTracker.reportClick(it)
            }
            collapseIcon?.setOnClickListener {
                collapseTranslate()
                BehaviorTracker.reportClick(it)
            }
        }
    }

    /**
     * Expands first, then sends read_peer_translation with the bound item's original text. The
     * event is sent even when the expand returns early because a transition is running.
     */
    private fun reportPeerTranslation() {
        expandTranslate()
        val map = hashMapOf<String, String>()
        map["category"] = "conversation"
        map["page_name"] = "in_conversation"
        map["english_text"] = currentItem?.originalContent ?: ""
        UmsTracker.trackAction("read_peer_translation", map)
    }

    /**
     * Expands the panel without sending the tracking event.
     */
    fun showTranslate() {
        expandTranslate()
    }

    // Set while a layout transition runs; further transitions are skipped meanwhile.
    private var transitioning = false

    /**
     * beginDelayedTransition is called before the width and visibility changes so that those
     * changes are captured and animated together over 250 ms. The translate label turns
     * transparent when the animation starts.
     */
    private fun expandTranslate() {
        if (transitioning) {
            return
        }
        val transition = AutoTransition()
        transition.duration = 250
        transition.ordering = TransitionSet.ORDERING_TOGETHER
        transition.addListener(object : EmptyTransitionListener() {
            override fun onTransitionStart(transition: Transition) {
                super.onTransitionStart(transition)
                translateText?.alpha = 0F
                transitioning = true
            }

            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                transitioning = false
                // The translate callback runs only after the expand animation ends, with the
                // translate label as the clicked view. Collapsing never calls it.
                translateClickListener?.onClick(findViewById(R.id.tv_translate))
            }
        })
        TransitionManager.beginDelayedTransition(this, transition)
        audioView?.layoutParams?.width = expandedAudioWidth
        collapseIcon?.visibility = View.VISIBLE
        translateContentLayout?.visibility = View.VISIBLE
    }

    /**
     * Reverses expandTranslate. It restores the label's opacity, shrinks the bar back to the
     * collapsed width, and hides the collapse icon and the text panel. No callback runs at the
     * end.
     */
    private fun collapseTranslate() {
        if (transitioning) {
            return
        }
        val transition = AutoTransition()
        transition.duration = 250
        transition.ordering = TransitionSet.ORDERING_TOGETHER
        transition.addListener(object : EmptyTransitionListener() {
            override fun onTransitionStart(transition: Transition) {
                super.onTransitionStart(transition)
                translateText?.alpha = 1F
                transitioning = true
            }

            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                transitioning = false
            }
        })
        TransitionManager.beginDelayedTransition(this, transition)
        audioView?.layoutParams?.width = collapsedAudioWidth
        collapseIcon?.visibility = View.GONE
        translateContentLayout?.visibility = View.GONE
    }

    /**
     * A null URL leaves the current avatar unchanged.
     */
    fun loadAvatar(imgUrl: String?) {
        imgUrl?.let { url ->
            avatarView?.let { it.loadImgFromNetWork(url) }
        }
    }

    fun bindData(data: ScenarioItemModel) {
        currentItem = data
        // audioDuration is in milliseconds and is shown in whole seconds by integer division, so
        // 2500 is shown as 2. Without a record model it shows 0.
        val duration = data.recordMsgModel?.audioDuration ?: 0
        durationText?.text = context.getString(R.string.convr_record_length_template, duration / 1000)
        originalContentText?.text = data.originalContent
        translateContentText?.text = data.translateContent
        // The texts above are updated even if showPlayReady returns early because a transition is
        // still running.
        showPlayReady()
    }

    /**
     * Moves from the recording look to the ready look. It detaches the loading view, sets the bar
     * to the collapsed width, hides the recording label, and shows the play icon and duration, all
     * animated over 250 ms.
     */
    private fun showPlayReady() {
        if (transitioning) {
            return
        }
        val transition = AutoTransition()
        transition.addListener(object : EmptyTransitionListener() {
            override fun onTransitionStart(transition: Transition) {
                super.onTransitionStart(transition)
                transitioning = true
            }

            override fun onTransitionEnd(transition: Transition) {
                super.onTransitionEnd(transition)
                transitioning = false
            }
        })
        transition.duration = 250
        TransitionManager.beginDelayedTransition(this, transition)
        loadingView?.let { removeView(it) }
        audioView?.layoutParams?.width = collapsedAudioWidth
        recordingText?.visibility = View.GONE
        playIcon?.visibility = View.VISIBLE
        durationText?.visibility = View.VISIBLE
    }

    /**
     * The handler reads audioClickListener at tap time, so it uses the latest listener. position
     * stays fixed at the value passed here, so call this again when the view is rebound to another
     * position.
     */
    fun setAudioClickListener(listener: AudioClickListener, position: Int) {
        audioView?.setOnClickListener {
            if (it != null && it.getId() == R.id.audio_view) {
                audioClickListener?.onAudioClick(this, position)
            }
            BehaviorTracker.reportClick(it)
        }
        audioClickListener = listener
    }

    fun setOnTranslateClickListener(listener: OnClickListener) {
        translateClickListener = listener
    }

    /**
     * The host implements this to learn which position's audio was tapped. view is this
     * ConversationAudioView.
     */
    interface AudioClickListener {
        fun onAudioClick(view: View, position: Int)
    }

    /**
     * Clearing first makes an animation that is already running restart from its beginning.
     */
    fun startPlayingAnimation() {
        playIcon?.clearAnimation()
        playIcon?.startAnimation(mPlayingStatusAnimation)
    }

    fun stopPlayingAnimation() {
        playIcon?.clearAnimation()
    }

    /**
     * Transition listener with no-op callbacks; subclasses override only what they need.
     */
    abstract class EmptyTransitionListener : Transition.TransitionListener {
        override fun onTransitionEnd(transition: Transition) {

        }

        override fun onTransitionResume(transition: Transition) {

        }

        override fun onTransitionPause(transition: Transition) {

        }

        override fun onTransitionCancel(transition: Transition) {

        }

        override fun onTransitionStart(transition: Transition) {

        }

    }
}
