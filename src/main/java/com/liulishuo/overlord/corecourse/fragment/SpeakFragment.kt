/*
 * Runs an SR or OR speaking exercise by choosing a content adapter from the lesson type and the
 * activity type, then passing timed handler messages to that adapter. onCreate builds the
 * lifecycle-bound player and the adapter before any view exists; this matters because getLayoutId
 * asks the adapter for its layout. After the views are bound, message 1000 is queued with a 500 ms
 * delay to show the guide, and codes 1001 to 1008 step through guide audio, question playback,
 * recording and retry. The public methods let the adapter play effects, award coins, submit the
 * score and read the raw scores.
 */
package com.liulishuo.overlord.corecourse.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.overlord.corecourse.activity.CCLessonActivity
import com.liulishuo.overlord.corecourse.activity.SupportActivity
import com.liulishuo.overlord.corecourse.adapter.BaseSpeakAdapter
import com.liulishuo.overlord.corecourse.adapter.OralReadingAdapter
import com.liulishuo.overlord.corecourse.adapter.SentenceRepetitionAdapter
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.exception.PbContentException
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.mgr.CcScoreManager
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr

class SpeakFragment : BaseCourseFragment() {

    companion object {
        /**
         * setupAdapter throws IllegalArgumentException later unless the type is SR or OR.
         */
        fun newInstance(type: CCKey.LessonType): SpeakFragment {
            return SpeakFragment().apply {
                lessonType = type
            }
        }
    }

    /**
     * This is valid only after onCreate has run setupAdapter; before that, contentAdapter is
     * uninitialized.
     */
    override fun getLayoutId(): Int = contentAdapter.getLayoutId()

    lateinit var player: MediaPlayer2
    private lateinit var contentAdapter: BaseSpeakAdapter
    /**
     * Keeps startAnswer from starting the answer timer more than once.
     */
    private var answerStarted: Boolean = false
    var answerEnabled: Boolean = true
    var answerRight: Boolean = false
    var calculatedScore: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUmsContext(
                "cc", CCKey.getActivityTag(lessonType), createActivityIdPair(),
                createActivityTypePair(),
                createBlockIndexPair()
        )
        // The player is created before the adapter, so it is already set when the adapter receives
        // this fragment.
        initPlayer()
        setupAdapter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        recordStartTime()
    }

    /**
     * The adapter binds the views, and then the guide message is queued 500 ms later.
     */
    override fun bindViews(view: View) = contentAdapter.bindViews(view).also {
        sendEmptyMessageDelayed(1000, 500)
    }

    private fun recordStartTime() {
        startTime = System.currentTimeMillis()
    }

    private fun initPlayer() {
        player = CouchPlayer(requireContext(), "speak fragment")
        // The cast throws ClassCastException if the player does not implement LifecycleObserver.
        lifecycle.addObserver(player as LifecycleObserver)
    }

    private fun setupAdapter() {
        // The checks run in order and the first match wins; if none matches, PbContentException
        // aborts creation.
        val type = when {
            isPt() -> BaseSpeakAdapter.ActivityType.PT
            isSupport() -> BaseSpeakAdapter.ActivityType.SL
            isPresent() -> BaseSpeakAdapter.ActivityType.PL
            isPreview() -> BaseSpeakAdapter.ActivityType.MISTAKE_COLLECTION
            isLevelTest() -> BaseSpeakAdapter.ActivityType.LEVEL_TEST
            else -> throw PbContentException("unknown activity type")
        }
        contentAdapter = when (lessonType) {
            CCKey.LessonType.SR -> SentenceRepetitionAdapter(this, type)
            CCKey.LessonType.OR -> OralReadingAdapter(this, type)
            else -> throw IllegalArgumentException(String.format("unknown lesson type: %s", lessonType))
        }
        contentAdapter.setUp(lessonActivity)
    }

    override fun onMessage(msg: Message) {
        super.onMessage(msg)
        // Codes 1006 and 1007 both play the question audio for TR. Any other code is handled only
        // by super.onMessage.
        when (msg.what) {
            1000 -> contentAdapter.showGuide()
            1001 -> contentAdapter.playGuideAudio()
            1002 -> contentAdapter.playQuestionWithAnimation()
            1003 -> contentAdapter.playRecorderStartEffect()
            1004 -> contentAdapter.startRecorder()
            1005 -> lessonActivity.playAudioEffect(6)
            1006 -> contentAdapter.playQuestionAudioForTr()
            1007 -> contentAdapter.playQuestionAudioForTr()
            1008 -> retryPlay()
        }
    }

    private fun retryPlay() {
        CoreCourseLogger.logInfo(this, "play try again")
        // Plays sound effect 3 first, then starts the adapter's retry in its completion callback.
        getLessonActivity().playAudioEffect(3, Runnable { contentAdapter.doRetry() })
    }

    fun onSupportLessonRight(similarity: Int) {
        CoreCourseLogger.logInfo(this, "on support lesson right")

        // Adds the inherited score field, not the similarity parameter.
        CcScoreManager.getInstance().addSpeakingScore(score)
        // The host must be a SupportActivity, or the cast throws.
        val supportActivity = getLessonActivity() as SupportActivity
        // The time bonus applies while more than two thirds of the countdown remain, using integer
        // division: with 9000 ms in all, over 6000 ms must be left.
        val perfect = supportActivity.countdownMillis > (supportActivity.totalCountdownMs / 3) * 2
        val gained = LessonCoinMgr.getInstance().addAnswerCoins(
            mActivityId,
            similarity.toFloat(),
            lessonType,
            perfect
        )
        supportActivity.showCoinsReward(gained, LessonCoinMgr.getInstance().streak)
        // Shows the lesson's running coin total, not just the coins gained for this answer.
        supportActivity.coinCountTv.text = LessonCoinMgr.getInstance().mGainedTotalCoinCountsInLesson.toString()
    }

    fun playResultEffect(isCorrect: Boolean) {
        CoreCourseLogger.logInfo(this, "play result effect, is good: $isCorrect")
        // Effect 1 is played for a correct answer and effect 2 for a wrong one.
        lessonActivity.playAudioEffect(if (isCorrect) 1 else 2)
    }

    fun getLessonActivity(): CCLessonActivity = lessonActivity

    fun showTr() {
        CoreCourseLogger.logInfo(this@SpeakFragment, "show tr")
        // onMessage sends code 1006 on to the adapter's playQuestionAudioForTr.
        handler.sendEmptyMessage(1006)
    }

    fun sendNextMessage() {
        // This class's onMessage does not match 42802, so only super.onMessage can act on it.
        handler.sendEmptyMessage(42802)
    }

    fun onSubmitAnswer() {
        // Passes the inherited score to the adapter.
        contentAdapter.submitAnswer(score)
    }

    fun startAnswer() {
        if (answerStarted.not()) {
            answerStarted = true
            startAnswerTimer()
            CoreCourseLogger.logInfo(this, "starting answer")
        }
    }

    fun getResultList(): ArrayList<Int> {
        // Returns a copy, so changes made by the caller don't reach the adapter's list.
        return ArrayList<Int>(contentAdapter.rawScores)
    }

    override fun onDestroy() {
        // The adapter is released before the base fragment is torn down.
        contentAdapter.onDestroy()
        super.onDestroy()
    }
}
