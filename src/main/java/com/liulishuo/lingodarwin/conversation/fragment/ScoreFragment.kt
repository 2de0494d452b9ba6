/*
 * Shows the end-of-conversation result screen: onCreate reads the scores, audio counts, result
 * text and peer from the fragment arguments, onCreateView binds the views, and onViewCreated calls
 * populateResult to fill the texts and wire the buttons. One Handler then runs a timed sequence:
 * the Lottie animation at 400 ms, the four progress bars fading in at 1400 ms, their fill values
 * 300 ms later, and a trophy pop 550 ms after that for scores above 90. The buttons and the report
 * option cast the host activity to ConversationMainActivity to navigate. onDestroyView drops every
 * pending Handler step and cancels any animation still running.
 */
package com.liulishuo.lingodarwin.conversation.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.activity.ConversationMainActivity
import com.liulishuo.lingodarwin.conversation.helper.ConversationHelper
import com.liulishuo.lingodarwin.conversation.match.MoreOptionsSheet
import com.liulishuo.lingodarwin.conversation.model.ConversationPeerModel
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.RoundImageView

class ScoreFragment : ConversationFragment() {
    /**
     * Together with totalAudioCount this gives the great-audio percentage, so 7 of 10 shows a bar
     * at 70.
     */
    private var greatAudioCount: Int = 0
    private var resultInfo: String? = null
    private var peerModel: ConversationPeerModel? = null
    private var averageScore: Int = 0
    private var averageFluencyScore: Int = 0
    private var averagePronunciationScore: Int = 0
    private var averageIntegrityScore: Int = 0
    private var totalAudioCount: Int = 0
    /**
     * Passed unchanged to uploadAccusation when the report option is chosen, and stays empty if
     * the argument is absent.
     */
    private var accusationContent: String = ""
    private var engTv: TextView? = null
    private var chTv: TextView? = null
    private var averageScoreTv: TextView? = null
    private var greatTv: TextView? = null
    private var greatTotalTv: TextView? = null
    private var avatarIv: RoundImageView? = null
    private var backTv: TextView? = null
    private var againTv: TextView? = null
    private var closeIv: ImageView? = null
    private var moreTv: TextView? = null
    private var resultLottie: LottieAnimationView? = null
    private var greatScoreBar: MagicProgressBar? = null
    private var greatScoreIv: ImageView? = null
    private var fluencyScoreBar: MagicProgressBar? = null
    private var fluencyScoreIv: ImageView? = null
    private var pronunciationScoreBar: MagicProgressBar? = null
    private var pronunciationScoreIv: ImageView? = null
    private var integrityScoreBar: MagicProgressBar? = null
    private var integrityScoreIv: ImageView? = null
    /**
     * Every delayed step in this class goes through this one Handler, so clear() can drop them all
     * with a single removeCallbacksAndMessages(null).
     */
    private var mHandler = Handler()
    /**
     * Each fade animator and trophy set is added here when started, so cancelAnimations can reach
     * the ones still running; the lists only grow.
     */
    private var animators: MutableList<Animator> = ArrayList()
    private var animatorSets: MutableList<AnimatorSet> = ArrayList()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // With no arguments bundle the ints fall back to 0 and the strings to null or empty;
        // Bundle.getInt also gives 0 for a missing key.
        peerModel = arguments?.getParcelable("PEER_INFO")
        resultInfo = arguments?.getString("RESULT_INFO")
        averageScore = arguments?.getInt("AVERAGE_SCORE") ?: 0
        averageFluencyScore = arguments?.getInt("AVERAGE_FLUENCY_SCORE") ?: 0
        averagePronunciationScore = arguments?.getInt("AVERAGE_PRONUNCIATION_SCORE") ?: 0
        averageIntegrityScore = arguments?.getInt("AVERAGE_INTEGRITY_SCORE") ?: 0
        greatAudioCount = arguments?.getInt("GREAT_AUDIO_COUNT") ?: 0
        totalAudioCount = arguments?.getInt("TOTAL_AUDIO_COUNT") ?: 0
        accusationContent = arguments?.getString("ACCUSATION_CONTENT") ?: ""
        // Sets the tracking context before any doUmsAction call in this class, with empty strings
        // for a missing scenario title, scenario id or peer.
        initUmsContext(
            "conversation", "conversation_result",
            Pair("senario_title", arguments?.getString("SCENARIO_TITLE") ?: ""),
            Pair("senario_id", arguments?.getString("SCENARIO_ID") ?: ""),
            Pair("peer_id", peerModel?.peerId ?: "")
        )
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // The layout is inflated without attaching it. All view references stay nullable, so later
        // code reaches them only through safe calls.
        val view = inflater.inflate(R.layout.fragment_convr_result, group, false)
        engTv = view.findViewById(R.id.convr_result_eng_tv)
        chTv = view.findViewById(R.id.convr_result_ch_tv)
        averageScoreTv = view.findViewById(R.id.convr_result_average_score_tv)
        greatTv = view.findViewById(R.id.convr_result_great_tv)
        greatTotalTv = view.findViewById(R.id.convr_result_great_total_tv)
        avatarIv = view.findViewById(R.id.convr_result_avatar_iv)
        backTv = view.findViewById(R.id.convr_result_back_tv)
        againTv = view.findViewById(R.id.convr_result_again_tv)
        closeIv = view.findViewById(R.id.convr_result_close_iv)
        moreTv = view.findViewById(R.id.convr_result_more_tv)
        resultLottie = view.findViewById(R.id.convr_result_lottie)
        greatScoreBar = view.findViewById(R.id.mpb_great_score)
        greatScoreIv = view.findViewById(R.id.iv_great_score)
        fluencyScoreBar = view.findViewById(R.id.mpb_fluency_score)
        fluencyScoreIv = view.findViewById(R.id.iv_fluency_score)
        pronunciationScoreBar = view.findViewById(R.id.mpb_pronunciation_score)
        pronunciationScoreIv = view.findViewById(R.id.iv_pronunciation_score)
        integrityScoreBar = view.findViewById(R.id.mpb_integrity_score)
        integrityScoreIv = view.findViewById(R.id.iv_integrity_score)
        // When tracking is on, the view returned by the dispatcher is handed back in place of the
        // inflated one.
        return if (ThanosSwitch.shouldTrack(this))
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, view)
        else view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Runs here rather than in onCreateView, so every view field is already bound before it is
        // read.
        populateResult()
    }

    private fun populateResult() {
        // Shows a randomly picked English phrase
        engTv?.text = ConversationHelper.getPraiseWords()[(0 until ConversationHelper.getPraiseWords().size).random()]
        chTv?.text = resultInfo ?: ""
        averageScoreTv?.text = averageScore.toString()
        greatTv?.text = greatAudioCount.toString()
        greatTotalTv?.text = getString(R.string.convr_result_total_audio_count, totalAudioCount)
        doUmsAction(
            "result",
            Pair("great_count", greatAudioCount.toString()),
            Pair("average_score", averageScore.toString())
        )
        avatarIv?.let {
            // The avatar belongs to the logged-in user from LoginAndRegisterApi, not to peerModel.
            it.loadImgFromNetWork(PluginManager.safeGet(LoginAndRegisterApi::class.java).user.avatar)
        }
        againTv?.setOnClickListener { view ->
            doUmsAction("result_match_again")
            activity?.let {
                (it as ConversationMainActivity).showMatchFragment(1, null)
            }
            BehaviorTracker.trackClick(view)
        }
        backTv?.setOnClickListener { view ->
            doBackHome()
            BehaviorTracker.trackClick(view)
        }
        closeIv?.setOnClickListener { view ->
            doBackHome()
            BehaviorTracker.trackClick(view)
        }
        moreTv?.setOnClickListener { view ->
            showMoreDialog()
            BehaviorTracker.trackClick(view)
        }
        // Both delays count from this call. The bars get their values at 1700 ms, and a trophy, if
        // shown, starts at 2250 ms.
        mHandler.postDelayed({ playLottie() }, 400L)
        mHandler.postDelayed({ animateProgressBars() }, 1400L)
    }

    private fun playLottie() {
        resultLottie?.visibility = View.VISIBLE
        resultLottie?.playAnimation()
    }

    private fun animateProgressBars() {
        fadeInBar(greatScoreBar)
        fadeInBar(fluencyScoreBar)
        fadeInBar(pronunciationScoreBar)
        fadeInBar(integrityScoreBar)
        // Waits for the 300 ms fades to finish before the bars start filling.
        mHandler.postDelayed({
            // Falls back to 90 when there was no audio at all
            val greatPercent = if (totalAudioCount == 0) 90 else greatAudioCount * 100 / totalAudioCount
            setScoreProgress(greatPercent, greatScoreBar, greatScoreIv)
            setScoreProgress(averageFluencyScore, fluencyScoreBar, fluencyScoreIv)
            setScoreProgress(averagePronunciationScore, pronunciationScoreBar, pronunciationScoreIv)
            setScoreProgress(averageIntegrityScore, integrityScoreBar, integrityScoreIv)
        }, 300L)
    }

    private fun fadeInBar(bar: MagicProgressBar?) {
        if (bar != null) {
            // Alpha is set to 0 before the fade starts so the bar does not flash at full opacity.
            // A null bar is skipped and no animator is recorded.
            bar.visibility = View.VISIBLE
            bar.alpha = 0.0f
            val animator = ObjectAnimator.ofFloat(bar, "alpha", 0.0f, 1.0f)
            animator.duration = 300L
            animator.start()
            animators.add(animator)
        }
    }

    /**
     * A score of 0 or below is shown as 90. A result of 80 or more uses ol_ft_correct, 60 to 79
     * uses ol_fill_vira, and anything lower uses ol_ft_incorrect. For example, 0 becomes 90 and
     * gets the correct colour but no trophy, 95 fills to 0.95 and pops the trophy, and 70 fills to
     * 0.70 in ol_fill_vira. A value above 100 gives a progress above 1.
     */
    private fun setScoreProgress(score: Int, bar: MagicProgressBar?, trophyIv: ImageView?) {
        var percent = score
        if (percent <= 0) {
            percent = 90
        }
        val progress = percent / 100.0f
        if (percent >= 80) {
            bar?.setFillColor(resources.getColor(R.color.ol_ft_correct))
            bar?.setSmoothPercent(progress, 400L)
            // Only values strictly above 90 get a trophy, so the 90 used for zero or missing
            // scores never shows one.
            if (percent > 90) {
                mHandler.postDelayed({
                    trophyIv?.let {
                        it.visibility = View.VISIBLE
                        val set = AnimatorSet()
                        // The scale goes from 0 to 1.05 and back to 1, a slight overshoot on both
                        // axes.
                        set.playTogether(
                            ObjectAnimator.ofFloat(it, "scaleX", 0.0f, 1.05f, 1.0f),
                            ObjectAnimator.ofFloat(it, "scaleY", 0.0f, 1.05f, 1.0f)
                        )
                        set.duration = 300L
                        set.start()
                        animatorSets.add(set)
                    }
                }, 550L)
            }
        } else if (percent >= 60) {
            bar?.setFillColor(resources.getColor(R.color.ol_fill_vira))
            bar?.setSmoothPercent(progress, 400L)
        } else {
            bar?.setFillColor(resources.getColor(R.color.ol_ft_incorrect))
            bar?.setSmoothPercent(progress, 400L)
        }
    }

    private fun showMoreDialog() {
        doUmsAction("click_more")
        val moreOptionsSheet = MoreOptionsSheet.create(object : MoreOptionsSheet.ActionListener {
            // Reporting uploads the accusation through the activity, opens the feedback URL, and
            // then returns home. Cancel does nothing.
            override fun onAccusationClicked() {
                doUmsAction("click_report")
                activity?.let {
                    (it as ConversationMainActivity).uploadAccusation(accusationContent, peerModel?.peerId ?: "")
                }
                PluginManager.safeGet(WebNavigator::class.java).openApp(context, ApiHost.getFeedbackUrl())
                doBackHome()
            }

            override fun onCancelClicked() {}
        })
        // The sheet is shown only while an activity is attached; otherwise the click is tracked
        // but nothing appears.
        activity?.supportFragmentManager?.let {
            moreOptionsSheet.show(it, null)
        }
    }

    override fun onBackPressed(): Boolean {
        doBackHome()
        return false
    }

    private fun doBackHome() {
        // The same event with type "1" is sent for the back button, the close icon, the system
        // back press and after a report.
        doUmsAction("back_home", Pair("type", "1"))
        activity?.let {
            (it as ConversationMainActivity).showHomeFragment()
        }
    }

    /**
     * Cancels the Lottie animation first. It then removes pending posts so no delayed step touches
     * views after destruction, and finally stops the animators.
     */
    private fun clear() {
        resultLottie?.cancelAnimation()
        mHandler.removeCallbacksAndMessages(null)
        cancelAnimations()
    }

    private fun cancelAnimations() {
        for (animator in animators) {
            if (animator.isRunning) {
                // Listeners are removed before cancel() so that cancelling fires no cancel or end
                // callbacks. Animators that are not running are left as they are.
                animator.removeAllListeners()
                animator.cancel()
            }
        }
        for (set in animatorSets) {
            if (set.isRunning) {
                set.removeAllListeners()
                set.cancel()
            }
        }
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the view references are still valid.
        clear()
        super.onDestroyView()
    }

    companion object
}
