/*
 * Hosts a word pronunciation practice screen inside a container fragment and adds a completion
 * button around it. newInstance injects the practice arguments and keeps the finish callback, and
 * onViewCreated then embeds a practice fragment that shares that callback. After the first layout,
 * the root height goes to the host activity for its entry animation, and setupCompleteButton later
 * shows the button that reports the result.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.activity.WordOralPracticeActivity

class WordPronStrategyFragment : BaseFragment() {

    private var onFinish: ((Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.vocabulary_fragment_word_pron_strategy, container, false)
            ?.apply {
                // 当前布局高度
                viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    // Runs once: by pre-draw time the layout is measured, so llRoot's
                    // measuredHeight is real rather than zero. The listener removes itself so
                    // later frames do not animate again, and it returns true so this frame still
                    // draws. If the host is not a WordOralPracticeActivity, nothing animates, but
                    // the listener is still removed.
                    override fun onPreDraw(): Boolean {
                        (activity as? WordOralPracticeActivity)?.let {
                            it.animateContentIn(view!!.findViewById<FrameLayout>(R.id.llRoot).measuredHeight)
                        }
                        viewTreeObserver?.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments cannot be extracted, no practice fragment is embedded. Otherwise the
        // args are copied with from set to "detail", and the same onFinish callback is passed so
        // the child can also end the flow.
        WordOralArgs.extract(arguments)?.let {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.content,
                    WordOralPracticeFragment.create(
                        it.copy(from = "detail"),
                        onFinish
                    ),
                    "wordPronStrategy"
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * Needs the fragment view to exist because of view!!. Calling it again replaces the click
     * listener, so the latest isImproved value is the one reported.
     */
    fun setupCompleteButton(isImproved: Boolean, ums: UmsActionHost?) {
        view!!.findViewById<TextView>(R.id.tvComplete)?.makeVisible()
        view!!.findViewById<TextView>(R.id.tvComplete)?.setOnClickListener {
            ums?.doUmsAction("click_finish_tutor")
            onFinish?.invoke(isImproved)
        }
    }

    companion object {
        fun newInstance(args: WordOralArgs, onFinish: (Boolean) -> Unit): WordPronStrategyFragment =
            WordPronStrategyFragment().apply {
                args.inject(this)
                this.onFinish = onFinish
            }
    }
}
