/*
 * Hosts a word detail child fragment under a navigation header, with a finish button that starts
 * hidden. On view creation it reads WordArgs from the arguments and places a
 * WordOralDetailFragment in R.id.content. It shows the header whenever the child back stack holds
 * entries, and tapping the header pops that stack and hides both the header and the finish button.
 * The callback given to newInstance goes to the child and also runs when the finish button is
 * tapped; callers reveal that button through showFinishButton.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class WordBriefFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.vocabulary_fragment_word_brief, container, false)
        // When the tracking switch is on for this fragment, the dispatcher gets the inflated view
        // and its return value is used in place of it.
        return if (ThanosSwitch.isFragment(this)) ThanosFragmentDispatcher.notifyViewCreated(this
                , ThanosConfig.getMicroSecondTime(), R.string.thanos_random_page_id_fragment_sakurajiang
                , view) else view
    }

    /**
     * Only newInstance sets this, and it is not stored in the arguments, so a fragment rebuilt by
     * the system holds null here.
     */
    private var onFinishCallback: ((isImprove: Boolean) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = WordArgs.extract(arguments)
        // If the arguments yield no WordArgs, nothing is wired and the content area stays empty.
        args?.let {
            // This listener only ever shows the header; the header click below is what hides it.
            childFragmentManager.addOnBackStackChangedListener {
                if (childFragmentManager.backStackEntryCount > 0) {
                    requireView().findViewById<LinearLayout>(R.id.llNavigationHeader)
                            .visibility = View.VISIBLE
                }
            }

            requireView().findViewById<LinearLayout>(R.id.llNavigationHeader)
                    .setOnClickListener {
                        requireView().findViewById<LinearLayout>(R.id.llNavigationHeader)
                                .visibility = View.GONE
                        // popBackStack is asynchronous, so the back stack count changes only after
                        // this click handler returns.
                        childFragmentManager.popBackStack()
                        requireView().findViewById<TextView>(R.id.tvFinish)
                                ?.visibility = View.INVISIBLE
                        BehaviorTracker.reportClick(it)
                    }
            // The first detail fragment is not added to the back stack, so it alone never makes
            // the header visible; commitAllowingStateLoss lets the commit run even after state has
            // been saved.
            childFragmentManager.beginTransaction()
                    .replace(R.id.content, WordOralDetailFragment.newInstance(it, onFinishCallback), "wordBrief")
                    .commitAllowingStateLoss()
        }
    }

    /**
     * requireView throws if there is no view yet. isImproved is captured by the click listener,
     * and each call replaces the earlier listener.
     */
    fun showFinishButton(isImproved: Boolean, host: UmsActionHost?) {
        requireView().findViewById<TextView>(R.id.tvFinish)
                ?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvFinish)
                ?.setOnClickListener {
                    host?.doUmsAction("click_finish_tutor")
                    onFinishCallback?.invoke(isImproved)
                    BehaviorTracker.reportClick(it)
                }
    }

    companion object {
        fun newInstance(args: WordArgs, onFinishCallback: ((isImprove: Boolean) -> Unit)?): WordBriefFragment {
            return WordBriefFragment().apply {
                args.inject(this)
                this.onFinishCallback = onFinishCallback
            }
        }

    }
}
