/*
 * Lists vocabulary words: onCreate reads the words and the session id from the arguments, and
 * onViewCreated builds a VocabularyAdapter with a footer and a click listener. The list and the id
 * are public because VocabularyItemClickListener reads them when a row is tapped.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.VocabularyModel
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class VocabularyFragment : BaseFragment() {

    companion object {
        /**
         * Stores the list and the id under keys that onCreate must read back unchanged.
         */
        fun newInstance(
            vocabularyModelList: List<VocabularyModel>,
            sessionID: String
        ): VocabularyFragment {
            return VocabularyFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("vocabulary_data", ArrayList(vocabularyModelList))
                    putString("session_id", sessionID)
                }
            }
        }
    }

    /**
     * Shared with the click listener, which indexes it by the clicked adapter position.
     */
    lateinit var vocabularyModelList: List<VocabularyModel>
    lateinit var sessionID: String
    private lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty list and an empty session id.
        vocabularyModelList = arguments?.getParcelableArrayList("vocabulary_data") ?: listOf()
        sessionID = arguments?.getString("session_id").orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in a field so onViewCreated can find the RecyclerView in it, even when the Thanos
        // dispatcher returns a different view.
        rootView = inflater.inflate(R.layout.fragment_vocabulary, container, false)
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang,
                rootView
            )
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView:RecyclerView=rootView.findViewById(R.id.recycler_View)
        val adapter = VocabularyAdapter(R.layout.vocabulary_item_layout, vocabularyModelList, this)
        // The footer is inflated against the RecyclerView without being attached; the adapter
        // places it after the words.
        adapter.addFooterView(LayoutInflater.from(requireContext()).inflate(R.layout.vocabulary_footer_layout,recyclerView,false))
        // The listener holds the fragment so it can read the word list and the session id at click
        // time.
        adapter.onItemClickListener = VocabularyItemClickListener(recyclerView, this)
        recyclerView.adapter = adapter

    }

}
