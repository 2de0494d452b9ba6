/*
 * Shows the end-of-game screen for a two-player exercise session. newInstance puts a C2CResult
 * parcelable into the arguments, and onViewCreated reads it back. It then builds a
 * C2CResultViewModel through ResultViewModelFactory and fetches the activity-scoped
 * C2CExerciseViewModel to close its socket and read the session id. Finally it wires the buttons
 * and observes the result LiveData. Each emission recolors the root layout and the host's
 * navigation bar and picks animation, sound and text by whether the game ended in SUCCESS. It also
 * fills avatars, duration, title and per-player feedback from the report.
 */
package com.liulishuo.lingodarwin.customtocustom.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.util.StudyTimeFormatter
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseActivity
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseViewModel
import com.liulishuo.lingodarwin.customtocustom.exercise.model.PlayerCompareInfo
import com.liulishuo.lingodarwin.customtocustom.result.model.C2CResult
import com.liulishuo.lingodarwin.customtocustom.widget.C2CPlayerInfoCompareView
import com.liulishuo.lingodarwin.customtocustom.widget.C2CResultFeedbackView
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceReport
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.ui.widget.RoundImageView
import com.liulishuo.ui.widget.SafeLottieAnimationView

class C2CResultFragment : BaseFragment() {

    /**
     * Assigned only inside the argument block of onViewCreated, so observeResult must run after
     * that assignment or it throws on an uninitialized property.
     */
    private lateinit var viewModel: C2CResultViewModel

    private lateinit var c2cExerciseViewModel: C2CExerciseViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_c2c_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the result argument is absent, the whole block below is skipped: both lateinit
        // fields stay unassigned and no view gets bound.
        super.onViewCreated(view, savedInstanceState)

        (arguments?.get(EXTRA_PARAM_C2C_RESULT) as C2CResult?)?.let { c2cResult ->
            viewModel = ViewModelProviders.of(
                    this, ResultViewModelFactory(c2cResult)
            ).get(C2CResultViewModel::class.java)
            // Scoped to the activity rather than this fragment, so this returns the same instance
            // the exercise screen used, which holds the socket and the session id.
            c2cExerciseViewModel = ViewModelProviders.of(
                    requireActivity()
            ).get(C2CExerciseViewModel::class.java)
            c2cExerciseViewModel.closeSocketConnection()
            // is_correct is sent as the string "true" or "false" taken from isSuccess, and the
            // session id comes from the shared exercise view model.
            initUmsContext(
                    "darwin",
                    "c2c_result",
                    "is_correct" to isSuccess(c2cResult).toString(),
                    "c2c_session_id" to c2cExerciseViewModel.sessionId
            )
            setupButtons(c2cResult)
            // Must follow the viewModel assignment above, since it reads that field right away.
            observeResult()
        }
    }

    private fun setupButtons(c2cResult: C2CResult) {
        view?.findViewById<TextView>(R.id.exit)?.safeClick {
            activity?.finish()
        }

        // Starts a fresh exercise with the same config and profile, then finishes this activity,
        // so replaying replaces the screen instead of stacking on it.
        view?.findViewById<TextView>(R.id.continue_game)?.safeClick {
            C2CExerciseActivity.start(requireContext(), c2cResult.config, c2cResult.profile)
            activity?.finish()
        }
    }

    private fun observeResult() {
        // The view model sets its value in init, so this observer fires once the view lifecycle
        // starts, and fires again with the same result if the view is recreated.
        viewModel.c2cResultLiveData().observe(viewLifecycleOwner, Observer { result ->
            val isSuccess = isSuccess(result)
            if (isSuccess) {
                view?.findViewById<ConstraintLayout>(R.id.rootLayout)?.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.c2c_result_success_bg)
                )
            } else {
                view?.findViewById<ConstraintLayout>(R.id.rootLayout)?.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.gray_light)
                )
            }
            // The cast yields null when the host is not a C2CExerciseActivity, and then the
            // navigation bar is left untouched. Otherwise its icon and title are cleared and its
            // background matches the root layout.
            with(activity as? C2CExerciseActivity) {
                this?.navigationBar?.let {
                    it.setStartMainIcon(null)
                    it.setTitle(null as String?)
                    if (isSuccess) {
                        it.setBackgroundColor(
                                ContextCompat.getColor(requireContext(), R.color.c2c_result_success_bg)
                        )
                    } else {
                        it.setBackgroundColor(
                                ContextCompat.getColor(requireContext(), R.color.gray_light)
                        )
                    }
                }
            }

            // Either report may be null. The nulls flow into PlayerCompareInfo and the feedback
            // views below.
            val userReport = findUserChoiceReport(result.report)
            val peerReport = findPeerChoiceReport(result.report)

            showResultAnimation(isSuccess)
            playFeedbackSound(isSuccess)
            showChallengeState(isSuccess)
            bindAvatarsAndFeedback(result)
            view?.findViewById<TextView>(R.id.communication_duration)?.text =
                    StudyTimeFormatter.formatDuration(
                            requireContext(), result.report.conversation_duration_in_sec
                    )
            view?.findViewById<TextView>(R.id.task_title)?.text =
                    HtmlUtils.fromHtml(result.sessionTitle)

            // The peer avatar falls back to an empty string here, while the small and large avatar
            // calls pass the nullable URL straight through.
            view?.findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view)
                    ?.setPlayerInfo(
                            PlayerCompareInfo(
                                    result.profile.avatarUrl,
                                    result.peerInfo?.avatar_url ?: "",
                                    userReport?.instruction,
                                    userReport?.image_url,
                                    peerReport?.instruction,
                                    peerReport?.image_url
                            )
                    )
            view?.findViewById<C2CPlayerInfoCompareView>(R.id.player_compare_view)
                    ?.showNext()

            view?.findViewById<RoundImageView>(R.id.user_small_avatar)?.loadImgFromNetWorkWithRes(
                    result.profile.avatarUrl, R.drawable.avatar_placeholder
            )
            view?.findViewById<RoundImageView>(R.id.peer_small_avatar)?.loadImgFromNetWorkWithRes(
                    result.peerInfo?.avatar_url, R.drawable.avatar_placeholder
            )
            // last argument: whether the feedback belongs to the peer
            view?.findViewById<C2CResultFeedbackView>(R.id.your_qa_layout)?.render(
                    result.report.user_report?.correct == true,
                    userReport,
                    false
            )
            // The final true marks this view as the peer's. A missing peer_report makes the
            // correctness check false.
            view?.findViewById<C2CResultFeedbackView>(R.id.peer_qa_layout)?.render(
                    result.report.peer_report?.correct == true,
                    peerReport,
                    true
            )
        })
    }

    /**
     * Returns the first activity report that carries a c2c_choice. Returns null when user_report
     * or its list is null, or when no entry has a choice.
     */
    private fun findUserChoiceReport(report: C2CEvent.Report): C2CChoiceReport?{
        return report.user_report?.activities_report?.firstOrNull {
            it.c2c_choice!=null
        }?.c2c_choice
    }

    /**
     * Mirrors findUserChoiceReport, but reads the peer's side of the report.
     */
    private fun findPeerChoiceReport(report: C2CEvent.Report): C2CChoiceReport?{
        return report.peer_report?.activities_report?.firstOrNull {
            it.c2c_choice!=null
        }?.c2c_choice
    }

    private fun showResultAnimation(isSuccess: Boolean) {
        if (isSuccess) {
            view?.findViewById<SafeLottieAnimationView>(R.id.lottie_view)
                    ?.setAnimation(R.raw.lottie_c2c_result_success)
        } else {
            view?.findViewById<SafeLottieAnimationView>(R.id.lottie_view)
                    ?.setAnimation(R.raw.lottie_c2c_result_fail)
        }
    }

    private fun playFeedbackSound(isSuccess: Boolean) {
        // Success plays one bundled asset and every other outcome plays the other. The name is
        // turned into an asset URI before playback.
        val resName = if (isSuccess) {
            PUZZLE_CHECK_SOUND_RES_NAME
        } else {
            SOUND_NICE_TRY_RES_NAME
        }
        val url = UriUtil.buildAssetUri(resName)
        // The returned stream is subscribed and then tied to this fragment through addTo.
        player.play(url)
                .subscribeWithLog()
                .addTo(this)
    }

    /**
     * Created on first play, which happens inside the observer, so requireContext is called while
     * the fragment is attached. It receives the fragment lifecycle.
     */
    private val player: DWSoundPoolPlayer by lazy { DWSoundPoolPlayer(requireContext(), lifecycle) }

    /**
     * Only GameOverReason.SUCCESS counts as a win. Any other reason drives the gray background,
     * the fail animation, the nice-try sound and the failed text.
     */
    private fun isSuccess(result: C2CResult) =
            result.report.reason == C2CEvent.Report.GameOverReason.SUCCESS

    private fun showChallengeState(isSuccess: Boolean) {
        view?.findViewById<TextView>(R.id.challenge_state)?.text = getString(
                if (isSuccess) {
                    R.string.c2c_challenge_success
                } else {
                    R.string.c2c_challenge_failed
                }
        )
    }

    /**
     * Each icon is green only when that player's correct flag is exactly true, so a null report or
     * flag shows the red fail icon.
     */
    private fun bindAvatarsAndFeedback(
            result: C2CResult
    ) {
        view?.findViewById<RoundImageView>(R.id.user_avatar)?.loadImgFromNetWorkWithRes(
                result.profile.avatarUrl, R.drawable.avatar_placeholder
        )
        view?.findViewById<ImageView>(R.id.user_feedback_icon)?.setImageResource(
                if (
                        result.report.user_report?.correct == true) {
                    R.drawable.ic_feedback_correct_green
                } else {
                    R.drawable.ic_feedback_fail_red
                }
        )
        view?.findViewById<RoundImageView>(R.id.peer_avatar)?.loadImgFromNetWorkWithRes(
                result.peerInfo?.avatar_url, R.drawable.avatar_placeholder
        )
        view?.findViewById<ImageView>(R.id.peer_feedback_icon)?.setImageResource(
                if (result.report.peer_report?.correct == true) {
                    R.drawable.ic_feedback_correct_green
                } else {
                    R.drawable.ic_feedback_fail_red
                }
        )
    }

    /**
     * newInstance is where the argument gets written under the key that onViewCreated reads back.
     */
    companion object ResultFragmentFactory {
        private const val PUZZLE_CHECK_SOUND_RES_NAME = "weekly_checked.aac"
        private const val SOUND_NICE_TRY_RES_NAME = "bgm_nice_try.aac"

        /**
         * Shared by newInstance and onViewCreated. A fragment built without newInstance has no
         * result and stays unbound.
         */
        private const val EXTRA_PARAM_C2C_RESULT = "result_extra"

        fun newInstance(c2cResult: C2CResult) = C2CResultFragment().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA_PARAM_C2C_RESULT, c2cResult)
            }
        }
    }

    /**
     * create ignores modelClass and always returns a C2CResultViewModel holding the given result.
     * It is only requested with C2CResultViewModel::class.java above.
     */
    class ResultViewModelFactory(private val c2cResult: C2CResult): ViewModelProvider.Factory{
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return C2CResultViewModel(c2cResult) as T
        }

    }
}
