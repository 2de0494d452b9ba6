/*
 * Shows the result of a lesson's pre-quiz and runs the steps that follow it. The newInstance
 * factory packs the lesson id, result and raw segment data into arguments, and onCreate reads the
 * result back. onActivityCreated then builds a chain on this fragment's own process tree and
 * starts it. Lesson command events pause, resume or stop that tree until onDestroyView removes the
 * listener and stops the tree. playHaloTransition blurs the halo, then fills the score list, and
 * keeps the function the adapter returns so onDestroyView can run it.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.business.common.blurTo
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.engzo.bell.business.adapter.KpScoreData
import com.liulishuo.engzo.bell.business.adapter.attachKpScoreAdapter
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.LessonCommandEvent
import com.liulishuo.engzo.bell.business.model.PreQuizResultResponse
import com.liulishuo.engzo.bell.business.process.ProcessStepListener
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizActivitiesSegment
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizConfig
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizLoader
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizResultSegment
import com.liulishuo.engzo.bell.business.widget.ReplaceLessonDialog
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask

class PreQuizResultFragment : BaseLessonPostFragment() {

    /**
     * Holds the dialog shown last, so RESTART and onDestroyView can dismiss it; showDialog
     * replaces it without dismissing the old one.
     */
    private var dialog: Dialog? = null
    private lateinit var preQuizResult: PreQuizResultResponse
    private var pendingCallback: (() -> Unit)? = null
    private var animationView: LottieAnimationView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preQuizResult =
            arguments?.getSerializable("result_data") as? PreQuizResultResponse ?: error("no result data")
        initUmsContext("lesson", "lesson_pre_post_result", "pre_post" to "0", "lesson_id" to lessonId)
    }

    override fun getLayoutId(): Int = R.layout.fragment_prequiz_result

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindAnimationView(view)

        (activity as? BellActivity)?.bellHalo?.visibility = View.INVISIBLE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val preQuizLoader = PreQuizLoader(this)

        // A null score list makes this null, so it takes the else branch; an empty list passes
        // all, but newInstance never builds this fragment for one.
        if (preQuizResult.kpScores?.all { it.grasped } == true) {
            // 所有知识点都已掌握
            PreQuizConfig().let {
                // Both segments share one PreQuizConfig instance and run after the loader, in
                // chain order.
                val preQuizActivitiesSegment = PreQuizActivitiesSegment(this, lessonId, it)
                val preQuizResultSegment = PreQuizResultSegment(this, lessonId, it)

                processTree.newChain(preQuizLoader).append(preQuizActivitiesSegment).append(preQuizResultSegment)
                processTree.start()

                BellApplication.service.addListener("bell.event.lesson.pause", lessonCommandListener)
            }
        } else {
            // When any point is not grasped, only the loader is chained, and processManager is
            // told the step started.
            processTree.newChain(preQuizLoader)
            processTree.postOnMainThread {
                processManager?.onStepStart()
            }
            processTree.start()

            // Registered in both branches and removed in onDestroyView, so a recreated view does
            // not stack listeners.
            BellApplication.service.addListener("bell.event.lesson.pause", lessonCommandListener)
        }
    }

    fun playHaloTransition(endCallback: () -> Unit) {
        view?.findViewById<View>(R.id.spaceHalo)?.let {
            view?.findViewById<View>(R.id.blurHalo)?.let { blurRealHalo ->
                it.blurTo(blurRealHalo) {
                    setupKpScoresAdapter(endCallback)
                }
            }
        }
    }

    private fun setupKpScoresAdapter(callback: () -> Unit) {
        activity ?: return

        // Returns both when the activity is gone and when it is finishing, since null is not equal
        // to false.
        if (activity?.isFinishing != false) {
            return
        }

        view?.findViewById<RecyclerView>(R.id.kpScoresRecyclerView)?.let {
            // Kept so onDestroyView can run it if the view goes away first.
            pendingCallback = it.attachKpScoreAdapter(buildKpScoreItems(preQuizResult), callback)
        }
    }

    private fun buildKpScoreItems(response: PreQuizResultResponse): List<KpScoreData> =
        response.kpScores?.map { score -> KpScoreData(score.kpName, score.score, -1, score.grasped) } ?: emptyList()

    private val lessonCommandListener = PriorityCallbackTask { task ->
        if (task is LessonCommandEvent) {
            when (task.command) {
                // Both RESTART and QUIT clear and stop the tree, but only RESTART also dismisses
                // the dialog.
                LessonCommandEvent.Command.RESTART -> {
                    processTree.clearProcesses()
                    processTree.stop()

                    dialog?.dismiss()
                }
                LessonCommandEvent.Command.PAUSE -> processTree.pause()
                LessonCommandEvent.Command.RESUME -> processTree.resume()
                LessonCommandEvent.Command.QUIT -> {
                    processTree.clearProcesses()
                    processTree.stop()
                }
                else -> {}
            }
        }
        // Returns false for every event, including the ones handled above.
        false
    }

    /**
     * Each fragment gets its own tree from the shared lazily created processor; the listener above
     * uses it only when events arrive, after construction.
     */
    private val processTree: ProcessTree = ProcessorHolder.lazyProcessor.value.createProcessTree()

    fun showAnimation() {
        animationView?.visibility = View.VISIBLE
        animationView?.playAnimation()
    }

    fun hideAnimation() {
        // Cancels only a running animation, then hides the view either way.
        if (animationView?.isAnimating == true) {
            animationView?.cancelAnimation()
        }
        animationView?.visibility = View.GONE
    }

    /**
     * 显示 dialog 之前请确保 activity 没有被销毁
     */
    fun showDialog(resId: Int, positive: () -> Unit, negative: (() -> Unit)? = null) {
        dialog = ReplaceLessonDialog(requireContext(), resId, positive, negative).apply {
            show()
        }
    }

    private fun bindAnimationView(view: View) {
        animationView = view.findViewById(R.id.anim_pre_quiz_result)
    }

    override fun onDestroyView() {
        animationView?.cancelAnimation()
        dialog?.dismiss()
        dialog = null
        // Runs the function returned by attachKpScoreAdapter, if the list was attached.
        pendingCallback?.invoke()
        BellApplication.service.removeListener("bell.event.lesson.pause", lessonCommandListener)
        // Clears and stops the tree after removing the listener, so no later command reaches a
        // stopped tree.
        processTree.clearProcesses()
        processTree.stop()
        super.onDestroyView()
    }

    companion object {
        /**
         * A result with at least one score gets this fragment; a null or empty score list gets
         * PreQuizRetryFragment. Both receive the same arguments.
         */
        fun newInstance(lessonId: String,
                        preQuizResult: PreQuizResultResponse,
                        response: EpisodicActivitiesResponse?,
                        showResultDoneListener: ProcessStepListener): BaseFragment =
                (if (preQuizResult.kpScores != null && preQuizResult.kpScores.isNotEmpty()) {
                    PreQuizResultFragment()
                } else {
                    PreQuizRetryFragment()
                }).apply {
                    arguments = Bundle().apply {
                        putString("lesson_id", lessonId)
                        putSerializable("result_data", preQuizResult)
                        putParcelable("raw_segment_data", response)
                    }
                    // Both fragment types get the listener that onActivityCreated later notifies
                    // through processManager.
                    processManager = showResultDoneListener
                }
    }
}
