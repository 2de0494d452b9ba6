/*
 * Shows a list of grammar knowledge points, each with its title, a rounded-up mastery percentage,
 * a progress bar and clickable example sentences. newInstance writes the list into the fragment
 * arguments as a parcelable array, and onCreate reads it back. onViewCreated then hands it to a
 * RecyclerView adapter built inline. Tapping a word in an example looks it up through the WordApi
 * service, which onDestroy releases.
 */
package com.liulishuo.lingodarwin.review.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.KnowledgePointModel
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlin.math.ceil

class GrammarFragment : BaseFragment() {

    /**
     * Set in onCreateView and read in onViewCreated, so the view must exist before the adapter is
     * built.
     */
    private lateinit var rootView: View
    private lateinit var knowledgePointModelList: List<KnowledgePointModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments this falls back to an empty list, so the lateinit list is always set
        // before the adapter reads it.
        knowledgePointModelList = arguments?.getParcelableArrayList(KEY_DATA) ?: listOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_grammar, container, false)
        // When the tracking switch is on, the framework gets whatever view the dispatcher returns
        // for rootView, but onViewCreated still searches rootView itself.
        return if (ThanosSwitch.isEnabled(this))
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(),
                    R.id.thanos_random_page_id_fragment_sakurajiang, rootView)
        else rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mInflater = LayoutInflater.from(requireContext())
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_View)
        val adapter = object : BaseQuickAdapter<KnowledgePointModel, BaseViewHolder>(
                R.layout.grammar_item_layout, knowledgePointModelList) {
            override fun convert(helper: BaseViewHolder, item: KnowledgePointModel?) {
                // A null item returns early and leaves the recycled row showing whatever it was
                // last bound to.
                item ?: return

                helper.setText(R.id.title_tv, HtmlUtils.fromHtml(item.title))
                val progressTextView = helper.getView<TextView>(R.id.percent)
                progressTextView.visibility = View.VISIBLE
                // Proficiency is a fraction rounded up to a whole percent: 0.423 gives 42.3, ceil
                // gives 43, and the text becomes "43% " with a trailing space.
                var progressNumber = ceil(item.proficiency * 100).toInt().toString()
                progressNumber += "% "
                val progressText = String.format(
                        progressTextView.context.getString(R.string.knowledge_point_grasp_percent),
                        progressNumber)
                // The text appearance span covers only the number part, found by its first
                // occurrence in the formatted resource string.
                val progressWord = SpannableStringBuilder(progressText)
                progressWord.setSpan(TextAppearanceSpan(progressTextView.context,
                        R.style.Fs_Body2_Medium_Sub),
                        progressText.indexOf(progressNumber),
                        progressText.indexOf(progressNumber) + progressNumber.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                progressTextView.text = progressWord
                helper.getView<MagicProgressBar>(R.id.progress_bar).setPercent(item.proficiency)
                val exampleLayout = helper.getView<ViewGroup>(R.id.example_layout)
                if (exampleLayout != null) {
                    // Rows are recycled, so examples left from an earlier item are cleared before
                    // this item's examples are added.
                    exampleLayout.removeAllViews()
                    for (example in item.examples) {
                        // The RecyclerView is passed only to supply layout params; attachToRoot is
                        // false and the view is added to exampleLayout below.
                        val exampleItemView = mInflater.inflate(R.layout.grammar_example_item_layout,
                                recyclerView, false)
                        val exampleTv = exampleItemView.findViewById<TextView>(R.id.example_tv)
                        exampleTv.text = HtmlUtils.fromHtml(example)
                        // Each tap hands the tapped word and its character range in the example
                        // text to the word lookup service, with the OTHERS source.
                        TextClickBinder.setupWordClick(exampleTv) { wordView: TextView,
                                                                   word: String,
                                                                   start: Int,
                                                                   end: Int ->
                            ServiceLocator.getService(WordApi::class.java)
                                    .searchWord(requireContext(), wordView, word, start, end,
                                            WordApi.ScreenWordSource.OTHERS, null, null, null)
                        }
                        exampleLayout.addView(exampleItemView)
                    }
                }
            }
        }
        // The footer is added before the adapter is attached, so it sits after the last knowledge
        // point.
        adapter.addFooterView(LayoutInflater.from(requireContext()).inflate(R.layout.vocabulary_footer_layout, recyclerView, false))
        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        // Releases the word lookup service that the example click handlers call.
        ServiceLocator.getService(WordApi::class.java).release()
        super.onDestroy()
    }

    companion object Factory {
        private const val KEY_DATA = "grammar_data"

        /**
         * return a new GrammarFragment
         */
        fun newInstance(knowledgePointModelList: List<KnowledgePointModel>): GrammarFragment {
            val grammarFragment = GrammarFragment()
            val bundle = Bundle()
            // putParcelableArrayList needs an ArrayList, so the given list is copied into one.
            bundle.putParcelableArrayList(KEY_DATA, ArrayList(knowledgePointModelList))
            grammarFragment.arguments = bundle
            return grammarFragment
        }
    }
}
