/*
 * Shows the detail of one word. The word arrives through the fragment arguments and is searched
 * through WordViewModel. The WordDetailView callbacks implemented here either toggle the loading,
 * error and empty views or embed a pronunciation detail fragment supplied by PronounceService. The
 * word must be read in onCreate, before onViewCreated starts the search. The error view's retry
 * listener stays set only until refreshWordDetail clears it.
 */
package com.liulishuo.engzo.bell.business.word

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.PronounceService
import com.liulishuo.vocabulary.api.Strategy
import com.liulishuo.vocabulary.api.model.WordDetailModel
import kotlinx.android.synthetic.main.fragment_bell_word_card.*
import kotlin.LazyThreadSafetyMode

class WordCardFragment : BaseFragment(BellResources.Layout2.fragment_bell_word_card), WordDetailView {
    /**
     * Created lazily without locking, so it must only be touched from the main thread, as the
     * lifecycle callbacks here are.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProviders.of(this).get(WordViewModel::class.java) }

    private var word: String = ""

    companion object {
        fun WordCardFragment.extractArgs() {
            // A missing bundle or key leaves word as an empty string rather than null.
            word = arguments?.getString("word", "") ?: ""
        }

        fun newInstance(word: String): Fragment {
            return WordCardFragment().also {
                it.arguments = Bundle().apply {
                    // Stored under the same "word" key that extractArgs reads back.
                    putString("word", word)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extractArgs()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting a listener also makes the root view clickable, so taps on its empty areas are
        // consumed here and logged instead of reaching views behind it.
        view.setOnClickListener(RootClickListener)
        wordContent.setOnClickListener(ContentClickListener)
        viewModel.onCreate(this)
        // Runs after onCreate has called extractArgs, so the word from the arguments is already
        // set.
        viewModel.search(word)
    }

    override fun hideLoading() {
        loading_view.visibility = View.VISIBLE
    }

    override fun showLoading() {
        loading_view.visibility = View.GONE
    }

    override fun bindWordDetail(data: WordDetailModel) {
        val fragment = ServiceLocator.getService(PronounceService::class.java)
                .createWordOralDetailFragment(data, 6, Strategy.Bell)
        // replace swaps out any detail fragment bound by an earlier call, and commit applies the
        // change asynchronously rather than at once.
        childFragmentManager
                .beginTransaction()
                .replace(BellResources.Id.wordContent, fragment)
                .commit()
    }

    override fun showEmptyState() {
        error_view.visibility = View.VISIBLE
        error_view.text =
                HtmlUtils.fromHtml(AppContext.getString(BellResources.BellStrings.vocabulary_network_error_and_reload))
        // Each tap repeats the search for the same word and logs the click; refreshWordDetail
        // later removes this listener.
        error_view.setOnClickListener {
            viewModel.search(word)
            BehaviorTracker.onClick(it)
        }
    }

    override fun refreshWordDetail() {
        error_view.visibility = View.GONE
        error_view.setOnClickListener(null)
    }

    override fun hideEmptyState() {
        llEmpty.visibility = View.VISIBLE
        tvEmptyWord.text = word
    }

    private object RootClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            BehaviorTracker.onClick(view)
        }
    }

    private object ContentClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            BehaviorTracker.onClick(view)
        }
    }
}
