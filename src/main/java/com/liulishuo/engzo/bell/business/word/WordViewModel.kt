/*
 * Fetches a word's detail through PronounceService and publishes the progress as a WordState in
 * LiveData that the attached view observes. onCreate must receive a view that is also a
 * LifecycleOwner, or the cast throws. search then sets states that the observer turns into view
 * calls, and its coroutine runs in viewModelScope, so it is cancelled when the ViewModel is
 * cleared.
 */
package com.liulishuo.engzo.bell.business.word

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.vocabulary.api.PronounceService
import kotlinx.coroutines.launch

/**
 * <pre>
 *     @desc : content viewModel
 * </pre>
 */
class WordViewModel : ViewModel() {
    private val api = ServiceLocator.get(PronounceService::class.java)
    private val wordSearchStatus = MutableLiveData<WordState>()

    fun onCreate(searchSearchView: WordDetailView) {
        // In search, Failed is set when a request begins, Fetched when a word arrives, Idle when
        // the list is empty and Loading when the call throws. Each branch below reacts to that
        // outcome.
        wordSearchStatus.observe(searchSearchView as LifecycleOwner, Observer {
            when (it) {
                // when no word found
                WordState.Idle -> {
                    searchSearchView.hideEmptyState()
                    searchSearchView.showLoading()
                    searchSearchView.refreshWordDetail()
                }
                // when request failed
                WordState.Loading -> {
                    searchSearchView.showEmptyState()
                    searchSearchView.showLoading()
                }
                // when waiting request
                WordState.Failed -> {
                    searchSearchView.refreshWordDetail()
                    searchSearchView.hideLoading()
                }
                // when request succeed
                is WordState.Fetched -> {
                    searchSearchView.bindWordDetail(it.data)
                    searchSearchView.showLoading()
                    searchSearchView.refreshWordDetail()
                }
            }
        })
    }

    fun search(word: String) {
        viewModelScope.launch {
            // fetch raw word data from server
            wordSearchStatus.value = WordState.Failed
            try {
                // Only the first entry of words is used. An empty list leads to Idle, not to an
                // error.
                val wordDetailResponse = api.getWordDetail(word, 6, true)
                wordDetailResponse.words.firstOrNull()?.let {
                    // update word detail data
                    wordSearchStatus.value = WordState.Fetched(it)
                } ?: kotlin.run {
                    // show empty view
                    wordSearchStatus.value = WordState.Idle
                }
            } catch (e: Exception) {
                // show empty view
                wordSearchStatus.value = WordState.Loading
                // Any Exception is caught and logged, so the failure reaches the view only through
                // the Loading state.
                BellLogger.d("BellWord", "[search]", e)
            }
        }
    }

}
