/*
 * Shows the result screen after a stage quiz: it uploads the answers passed in through
 * newInstance, and it reacts to the view model's LiveData. A halo state picks which JSON
 * animations run, and an upload failure opens a retry dialog. The loading state loops the normal
 * halo and a loading animation. The success state plays the right halo once, then a finish
 * animation whose end slides in the title, description and back button. While this view exists the
 * host activity's own halo is hidden, and onDestroyView cancels running animations and shows that
 * halo again.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellStageQuizActivity
import com.liulishuo.engzo.bell.business.logging.BellStageQuizTag
import com.liulishuo.engzo.bell.business.livedata.LessonsRefreshRegistry
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.viewmodel.BellStageQuizResultViewModel
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_bell_stage_quiz_result.*

class BellStageQuizResultFragment : BaseFragment() {


    // Scoped to this fragment and created on first access, which happens in onViewCreated.
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(BellStageQuizResultViewModel::class.java)
    }

    // Null when the host is not a BellStageQuizActivity, in which case hiding and restoring the
    // halo do nothing.
    private var haloView: BellHalo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(
                R.layout.fragment_bell_stage_quiz_result,
                container,
                false
            )
        // With the switch on, the dispatcher receives the inflated view and its return value
        // becomes the fragment's view; otherwise the inflated view is used unchanged.
        return if (
            ThanosSwitch.isEnabled(this)
        ) {
            (ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang,
                view
            ))
        } else {
            view
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        haloView = (activity as? BellStageQuizActivity)?.findViewById(R.id.viewBellHalo)
        haloView?.visibility = View.GONE
        // Observers are bound to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed and never touch views of an old layout.
        viewModel.haloStateLiveData.observe(viewLifecycleOwner, Observer {
            updateHaloState(it)
        })
        viewModel.uploadFailedLiveData.observe(viewLifecycleOwner, Observer {
            showUploadFailedDialog()
        })
        requireView().findViewById<TextView>(R.id.backHomeBtn).setOnClickListener {
            activity?.finish()
            BehaviorTracker.trackClick(it)
        }
        // This runs on every view creation, so the upload is requested again after the view is
        // recreated; the lessons mark follows without waiting on any result LiveData.
        uploadAnswers()
        LessonsRefreshRegistry.mark(1)
    }

    // The dialog's retry path also calls this. With no stored answers it only logs an error, so no
    // upload is requested and neither observer is triggered by it.
    private fun uploadAnswers() {
        val answersAny = arguments?.getSerializable(ANSWERS_PARAM)
        if (answersAny == null) {
            BellStageQuizTag.instance.error("answers are null")
            return
        }
        viewModel.uploadUserAnswers((answersAny as List<AnswerForQuiz>))
    }

    // A null state is ignored. Any state other than loading or success loops the normal halo and
    // hides the finish view.
    private fun updateHaloState(state: BellHalo.HaloState?) {
        state ?: return
        when (state) {
            is BellHalo.HaloState.LoadingState -> {
                playNormalHalo()
                showLoadingAnimation()
            }
            is BellHalo.HaloState.SuccessState -> {
                playRightHalo()
                playFinishAnimation()
            }
            else -> {
                playNormalHalo()
                hideFinishAnimation()
            }
        }
    }

    // Visibility is not changed here, so this shows only if the view is already visible. The loop
    // runs until it is replaced by the finish animation or cancelled by hideFinishAnimation or
    // onDestroyView.
    private fun showLoadingAnimation() {
        finishQuizAnimView?.setAnimation("bell_common_loading.json")
        finishQuizAnimView?.repeatCount = ValueAnimator.INFINITE
        finishQuizAnimView?.playAnimation()
    }

    private fun hideFinishAnimation() {
        finishQuizAnimView.visibility = View.INVISIBLE
        finishQuizAnimView.cancelAnimation()
    }

    private fun playNormalHalo() {
        stageHalo?.setAnimation("bell_ground_normal.json")
        stageHalo?.repeatCount = ValueAnimator.INFINITE
        stageHalo?.playAnimation()
    }

    private fun playRightHalo() {
        stageHalo?.setAnimation("bell_ground_right.json")
        // A repeat count of 0 plays the animation once, and a max progress of 0.8 stops it at 80
        // percent of its length.
        stageHalo?.repeatCount = 0
        stageHalo?.setMaxProgress(0.8f)
        stageHalo?.playAnimation()
    }

    private fun playFinishAnimation() {
        finishQuizAnimView?.visibility = View.VISIBLE
        finishQuizAnimView?.setAnimation("bell_finish_stage_quiz.json")
        finishQuizAnimView?.repeatCount = 0
        finishQuizAnimView?.playAnimation()
        // The text and button stay hidden until this end callback runs, so they appear only after
        // the finish animation completes.
        finishQuizAnimView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                requireView().findViewById<TextView>(R.id.stageQuizFinishTitleTv)?.visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.stageQuizFinishDescTv)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.backHomeBtn)?.visibility = View.VISIBLE
                // The title and description slide in with a vertical offset of 50 passed through
                // toPx, and the button with 25. Their start delays are 0, 300 and 600, so they
                // appear one after another.
                requireView().findViewById<TextView>(R.id.stageQuizFinishTitleTv)?.run {
                    this.showTransAni(dx = 0f,
                        dy = 50.toPx())
                }
                requireView().findViewById<TextView>(R.id.stageQuizFinishDescTv)?.run {
                    this.showTransAni(dx = 0f,
                        dy = 50.toPx(),
                        startDelay = 300)
                }
                requireView().findViewById<TextView>(R.id.backHomeBtn)?.run {
                    this.showTransAni(dx = 0f,
                        dy = 25.toPx(),
                        startDelay = 600)
                }

            }
        })
    }

    private fun showUploadFailedDialog() {
        DialogBuilder.create(requireContext())
            .apply {
                this.setTitleText(R.string.bell_stage_quiz_upload_failed_title)
                this.setContentText(R.string.bell_stage_quiz_upload_failed_desc)
                this.setNegativeText(R.string.bell_stage_quiz_upload_failed_negative)
                this.setPositiveText(R.string.bell_stage_quiz_upload_failed_positive)
                // When isNeedCancel is true the upload is retried with the same arguments;
                // otherwise the activity is finished.
                this.setButtonClickListener(object : DialogBuilder.DialogClickListener {
                    override fun onClick(isNeedCancel: Boolean, view: View): Boolean {
                        if (isNeedCancel) {
                            uploadAnswers()
                        } else {
                            activity?.finish()
                        }
                        return false
                    }
                })
            }
            .show()
    }


    override fun onDestroyView() {
        // Only animations that are both visible and running are cancelled. The activity halo is
        // restored before super so it is shown again as this view goes away.
        if (finishQuizAnimView?.visibility == View.VISIBLE && finishQuizAnimView?.isAnimating == true) {
            finishQuizAnimView?.cancelAnimation()
        }
        if (stageHalo?.visibility == View.VISIBLE && stageHalo?.isAnimating == true) {
            stageHalo?.cancelAnimation()
        }
        haloView?.visibility = View.VISIBLE
        super.onDestroyView()
    }

    companion object {
        private const val ANSWERS_PARAM = "answers"
        fun newInstance(
            answers: List<AnswerForQuiz>

        ) =
            BellStageQuizResultFragment()
                .apply {
                    arguments = Bundle().apply {
                        // The cast requires the caller to pass an ArrayList; any other List
                        // implementation throws ClassCastException here.
                        putSerializable(ANSWERS_PARAM, answers as ArrayList<AnswerForQuiz>)
                    }
                }
    }
}
