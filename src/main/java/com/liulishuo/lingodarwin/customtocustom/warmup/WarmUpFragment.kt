/*
 * Runs the warm-up step: a header with guide text sits above a list of sentences that can be
 * tapped to play, next to a countdown text and a circular progress view. Both the list and the
 * countdown are driven by LiveData from the activity-scoped C2CExerciseViewModel, so they follow
 * whatever the activity's model publishes. When the countdown reaches zero, the fragment replaces
 * itself with WarmUpCompleteFragment, and on destroy it tells the model to stop audio.
 */
package com.liulishuo.lingodarwin.customtocustom.warmup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.customtocustom.R
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseActivity
import com.liulishuo.lingodarwin.customtocustom.exercise.C2CExerciseViewModel
import com.liulishuo.lingodarwin.exercise.c2c.WarmUpSentence
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.lingodarwin.ui.widget.CircleCountDownView
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class WarmUpFragment : BaseFragment() {

    /**
     * Activity-scoped, so it is the same instance the host activity and sibling fragments obtain;
     * assigned in onViewCreated.
     */
    private lateinit var viewModel: C2CExerciseViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_c2c_warm_up, container, false)
        return when {
            ThanosSwitch.isEnabled(this) -> {
                ThanosFragmentDispatcher.notifyViewCreated(
                        this, ThanosConfig.current(), "thanos_random_page_id_fragment_janedoe", view)
            }
            else -> view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recycler setup runs before the observers are attached, because updateSentences finds
        // the adapter by casting the RecyclerView's adapter and silently skips the update if it is
        // not yet a WarmUpSentenceAdapter.
        setupRecyclerView()
        setupNavigationTitle()

        viewModel = ViewModelProviders.of(requireActivity())
                .get(C2CExerciseViewModel::class.java)

        viewModel.warmUpCountDown().observe(viewLifecycleOwner, Observer<WarmupCounter> {
            updateCountDown(it.current, it.total)
        })

        viewModel.warmUpSentence().observe(viewLifecycleOwner, Observer<List<WarmUpSentence>> {
            updateSentences(it)
        })
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .setHasFixedSize(true)
        val adapter = WarmUpSentenceAdapter()
        val warmUpHeaderView = LayoutInflater.from(requireContext())
                .inflate(R.layout.header_c2c_warm_up,
                        requireView().findViewById<RecyclerView>(R.id.recyclerView), false)
        warmUpHeaderView.findViewById<TextView>(R.id.guideTextView).text = HtmlCompat.fromHtml(
                getString(R.string.c2c_warm_up_guide), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        adapter.setHeaderView(warmUpHeaderView)

        // Dividers are 0.5 dp high with an 84 dp margin; WarmUpDividerFilter hides them for header
        // positions and whenever the list has at most one sentence, so with one header and three
        // sentences position 0 has no divider and positions 1 to 3 do.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(
                        HorizontalDividerItemDecoration.Builder(requireContext())
                                .colorResId(R.color.gray_middle)
                                .size(DisplayUtil.dpToPx(requireContext(), 0.5F))
                                .margin(
                                        com.liulishuo.lingodarwin.ui.util.DensityUtil.dip2px(requireContext(), 84F)
                                )
                                .visibilityProvider(WarmUpDividerFilter(adapter))
                                .build()
                )

        // Each child click logs an event carrying the session id, or an empty string when it is
        // null, then passes the adapter-reported position to playWarmUpSentence.
        adapter.setOnItemChildClickListener { _, _, position ->
            doUmsAction("click_audio_in_warm_up", "c2c_session_id" to (viewModel.sessionId ?: ""))
            viewModel.playWarmUpSentence(position)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun updateSentences(sentences: List<WarmUpSentence>) {
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as? WarmUpSentenceAdapter)
                ?.apply {
                    // replaceData followed by notifyDataSetChanged redraws the whole list on every
                    // emission.
                    replaceData(sentences)
                    notifyDataSetChanged()
                }
    }

    private fun updateCountDown(current: Int, total: Int) {
        requireView().findViewById<TextView>(R.id.countDownTextView)
                .text = getString(
                R.string.c2c_warm_up_count_down,
                current
        )
        requireView().findViewById<CircleCountDownView>(R.id.countDownProgressBar)
                .updateProgress(total, current)
        // At zero, for example current 0 of total 30, the text and progress still update first and
        // then the container switches to the completion screen; commitAllowingStateLoss lets this
        // commit even after state is saved.
        if (current == 0) {
            activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(R.id.fragmentContainer, WarmUpCompleteFragment
                            .createInstance())
                    ?.commitAllowingStateLoss()
        }
    }

    private fun setupNavigationTitle() {
        (activity as? C2CExerciseActivity)?.navigationBar?.setTitle(R.string.c2c_warm_up_step)
    }

    override fun onDestroy() {
        viewModel.stopPlayingAudio()
        super.onDestroy()
    }

    companion object {
        fun createInstance(): WarmUpFragment {
            return WarmUpFragment()
        }
    }
}
