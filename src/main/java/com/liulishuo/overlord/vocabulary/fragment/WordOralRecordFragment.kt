/*
 * Shows the oral test of one word. create puts the word and source into the arguments and keeps
 * the close callback and the UMS host in fields. onViewCreated then logs the show action, wires
 * the close button and fetches the word's briefs off the main thread. The first brief returned
 * becomes a WordOralDetailFragment, placed in the content container as a child fragment.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.model.word.WordTypeMapper
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.overlord.vocabulary.api.VocabularyService
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.Strategy

/**
 * The oral test of one word opened from another screen (the word brief's tutoring button): it
 * looks the word up and shows its pronunciation card, whose tutoring takes the same place. The
 * close button calls the callback, which closes the screen that holds it.
 */
class WordOralRecordFragment : BaseFragment() {
    /**
     * Set only through create, so a fragment made any other way has no callback or host, and both
     * the close click and the show action do nothing.
     */
    private var callback: (() -> Unit)? = null
    private var umsActionHost: UmsActionHost? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vocabulary_fragment_word_oral_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing word argument becomes an empty string, which is still logged and looked up.
        val word = arguments?.getString(KEY_WORD).orEmpty()
        umsActionHost?.doUmsAction("show_word_oral_test", "word" to word, "source" to arguments?.getString(KEY_SOURCE))
        view.findViewById<View>(R.id.tvClose).setOnClickListener {
            callback?.invoke()
            BehaviorTracker.reportClick(it)
        }
        addDisposable(
            VocabularyService.getWordBriefs(word, WordTypeMapper.toWordType(1), true)
                .subscribeOn(SchedulerProvider.network())
                .observeOn(SchedulerProvider.main())
                .subscribe({ words ->
                    words.words.firstOrNull()?.let {
                        // Runs only when the lookup returns at least one word. The commit allows
                        // state loss because the answer arrives asynchronously, possibly after the
                        // fragment's state has been saved.
                        childFragmentManager.beginTransaction()
                            .replace(R.id.content, WordOralDetailFragment.newInstance(WordArgs(it, null, 0, 0, Strategy.Normal(true))))
                            .commitAllowingStateLoss()
                    }
                }, {
                    // Failures are only logged, and the screen keeps just its close button.
                    VocabularyLogger.logError("WordOralRecordFragment", it, "error when get word detail")
                })
        )
    }

    companion object factory {
        private const val KEY_WORD = "word"
        private const val KEY_SOURCE = "source"

        fun create(word: String, source: String, callback: (() -> Unit)?, umsActionHost: UmsActionHost?): WordOralRecordFragment {
            return WordOralRecordFragment().also {
                it.arguments = Bundle().apply {
                    putString(KEY_WORD, word)
                    putString(KEY_SOURCE, source)
                }
                it.callback = callback
                it.umsActionHost = umsActionHost
            }
        }
    }
}
