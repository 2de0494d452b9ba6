/*
 * Binds the rows of a word-detail list that has four row kinds: explanation, example sentence,
 * section header and divider line, each tied to its own layout in init. Tapping a word inside
 * explanation or example text opens a word lookup through WordApi. Tapping a section header
 * toggles its expansion. Tapping an example's audio view tags that view and hands its URL to the
 * listener given to the constructor.
 */
package com.liulishuo.lingodarwin.word.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.lingodarwin.word.R
import com.liulishuo.lingodarwin.word.widget.TextAudioView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * audioClickListener receives every audio tap from example rows; this adapter only forwards the
 * view and URL to it.
 */
class WordDetailAdapter(
    private val audioClickListener: WordDetailAdapter.OnAudioClickListener
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        bindItem(holder, item)
    }

    /**
     * Dispatches on the holder's view type, not on the entity's class. If the cast fails, the
     * method returns and leaves the row unbound, so it keeps whatever a recycled holder last
     * showed.
     */
    protected fun bindItem(holder: BaseViewHolder, entity: MultiItemEntity?) {
        when (holder.itemViewType) {
            TYPE_EXPLANATION -> {
                val point = entity as? KnowledgePointEntity ?: return
                bindKnowledgePoint(holder, point)
            }
            TYPE_EXAMPLE -> {
                val example = entity as? ExampleEntity ?: return
                bindExample(holder, example)
            }
            TYPE_POS -> {
                val section = entity as? SectionEntity ?: return
                bindSection(holder, section)
            }
            // Divider rows use a static layout, so there is nothing to bind.
            TYPE_LINE -> {
            }
        }
    }

    /**
     * The title and the body text get the same word-lookup handler, with source WORD_BOOK. The
     * number gets a trailing dot, so 2 is shown as "2.".
     */
    private fun bindKnowledgePoint(holder: BaseViewHolder, entity: KnowledgePointEntity) {
        holder.getView<TextView>(R.id.title_view).run {
            text = entity.displayText
            // Each tapped word passes its anchor view and its start and end offsets to searchWord,
            // and the last three arguments are passed as null.
            TextClickBinder.setupWordClick(this) { anchorView, word, start, end ->
                ServiceLocator.getService(WordApi::class.java).searchWord(
                    mContext,
                    anchorView,
                    word,
                    start,
                    end,
                    WordApi.ScreenWordSource.WORD_BOOK,
                    null,
                    null,
                    null
                )
            }
        }
        holder.setText(R.id.number_view, "${entity.number}.")
        holder.getView<TextView>(R.id.text_view)?.run {
            text = entity.content

            TextClickBinder.setupWordClick(this) { anchorView, word, start, end ->
                ServiceLocator.getService(WordApi::class.java).searchWord(
                    mContext,
                    anchorView,
                    word,
                    start,
                    end,
                    WordApi.ScreenWordSource.WORD_BOOK,
                    null,
                    null,
                    null
                )
            }
        }
    }

    /**
     * Each of the three parts of an example row is set to GONE when its value is null and to
     * VISIBLE otherwise. Both branches are needed because a recycled holder may still carry the
     * visibility of an earlier row.
     */
    private fun bindExample(holder: BaseViewHolder, entity: ExampleEntity) {
        holder.getView<TextView>(R.id.example_en)?.run {
            text = entity.exampleEn

            TextClickBinder.setupWordClick(this) { anchorView, word, start, end ->
                ServiceLocator.getService(WordApi::class.java).searchWord(
                    mContext,
                    anchorView,
                    word,
                    start,
                    end,
                    WordApi.ScreenWordSource.WORD_BOOK,
                    null,
                    null,
                    null
                )
            }
        }
        if (entity.exampleEn == null) {
            holder.getView<View>(R.id.example_en)?.visibility = View.GONE
        } else {
            holder.getView<View>(R.id.example_en)?.visibility = View.VISIBLE
        }

        holder.setText(R.id.example_cn, entity.exampleCn)
        if (entity.exampleCn == null) {
            holder.getView<View>(R.id.example_cn)?.visibility = View.GONE
        } else {
            holder.getView<View>(R.id.example_cn)?.visibility = View.VISIBLE
        }

        // The click listener is set only when a URL exists, and the visibility check below hides
        // the view otherwise, so a view without a URL cannot be tapped.
        val audioUrl = entity.mp3Url
        if (audioUrl != null) {
            holder.getView<TextAudioView>(R.id.text_audio)?.run {
                setText("美")
                setOnClickListener(AudioClickListener(this, audioUrl, this@WordDetailAdapter, holder))
            }
        }

        if (entity.mp3Url == null) {
            holder.getView<View>(R.id.text_audio)?.visibility = View.GONE
        } else {
            holder.getView<View>(R.id.text_audio)?.visibility = View.VISIBLE
        }
    }

    /**
     * The arrow icon follows isExpanded: it points up when the section is expanded and down when
     * it is collapsed.
     */
    private fun bindSection(holder: BaseViewHolder, entity: SectionEntity) {
        holder.setText(R.id.title_view, entity.title)
        if (entity.isExpanded) {
            holder.setImageResource(R.id.icon, R.drawable.darwin_ic_cell_arrow_up_dark)
        } else {
            holder.setImageResource(R.id.icon, R.drawable.darwin_ic_cell_arrow_down_dark)
        }
    }

    /**
     * Registers each view type with its layout. Rows are inflated from these layouts, so every
     * item's type must be one of the four registered here.
     */
    init {
        addItemType(TYPE_EXPLANATION, R.layout.view_explanation)
        addItemType(TYPE_EXAMPLE, R.layout.view_example)
        addItemType(TYPE_POS, R.layout.view_pos)
        addItemType(TYPE_LINE, R.layout.view_line)
        onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Only section rows react to taps. expand and collapse receive the position
                // shifted by headerLayoutCount, so with one header the data item at 0 is expanded
                // at 1.
                val item = getItem(position)
                if (item is SectionEntity) {
                    if (item.isExpanded) {
                        collapse(position + headerLayoutCount)
                    } else {
                        expand(position + headerLayoutCount)
                    }
                }
            }
        }
    }

    interface OnAudioClickListener {
        fun onAudioClick(view: TextAudioView, audioUrl: String)
    }

    /**
     * Holds the view and URL captured at bind time, so a tap reports the URL of the row as it was
     * last bound.
     */
    private class AudioClickListener(
        private val audioView: TextAudioView,
        private val audioUrl: String,
        private val adapter: WordDetailAdapter,
        private val holder: BaseViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Before the outer listener is called, the URL goes into the view's default tag and an
            // action label goes under playback_media_ums_action; the click is tracked last.
            audioView.tag = audioUrl
            audioView.setTag(R.id.playback_media_ums_action, "us_audio")
            adapter.audioClickListener.onAudioClick(audioView, audioUrl)
            BehaviorTracker.instance.trackClick(v)
        }
    }

    /**
     * View type ids that bindItem compares against holder.itemViewType and that init maps to
     * layouts.
     */
    companion object {
        val TYPE_EXPLANATION = 0
        val TYPE_EXAMPLE = 1
        val TYPE_POS = 2
        val TYPE_LINE = 3
    }
}
