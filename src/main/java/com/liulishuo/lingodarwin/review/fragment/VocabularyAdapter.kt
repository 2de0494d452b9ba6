/*
 * Binds each vocabulary row with the word and its briefs, keeping only the briefs that the WordApi
 * service accepts.
 */
package com.liulishuo.lingodarwin.review.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.VocabularyModel
import com.liulishuo.plugin.ServiceLocator

class VocabularyAdapter(
    layoutResId: Int,
    data: List<VocabularyModel>,
    private val fragment: VocabularyFragment
) : BaseQuickAdapter<VocabularyModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: VocabularyModel?) {
        bindItem(helper,item)
    }

    @Suppress("MagicNumber")
    protected fun bindItem(helper: BaseViewHolder, model: VocabularyModel?) {
        // Accepted briefs are joined with no separator, so ["a", "b"] becomes "ab"; a null model
        // or a null briefs list gives empty text.
        val sb = StringBuffer()
        model?.briefs?.filter {
            // The service is looked up again for every brief, not once per row.
            ServiceLocator.getService(WordApi::class.java).isValidBrief(it)
        }?.forEach(sb::append)
        helper.setText(R.id.word_tv, model?.word)
        helper.setText(R.id.word_brief_tv, sb.toString())
    }


}
