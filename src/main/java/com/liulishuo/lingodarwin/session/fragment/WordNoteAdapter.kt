/*
 * Renders a list of note items as three kinds of row: an empty placeholder, an ask prompt and word
 * cards. getItemViewType maps each item subtype to a view type number. onCreateItemViewHolder
 * inflates the layout for that number, and onBindItemViewHolder sends each holder to its bind
 * step. Word rows watch the word's collect state through WordApi from ServiceLocator, and keep
 * that Subscription on the holder so the next bind can cancel it. Collect toggles and audio clicks
 * go to umsTracker and to the caller's callbacks. Ask rows choose their texts and click target by
 * askMode.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseItemAdapter
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer
import com.liulishuo.lingodarwin.ui.widget.WordCollectView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Subscription

/**
 * onAudioPlay receives the row's player view and the resolved audio URL. goAsk receives the ask
 * row's root view. onAskClick is used only when askMode is true, and goAsk only when it is false.
 */
class WordNoteAdapter(
    private val context: Context,
    private val umsTracker: UmsActionHost?,
    private val onAudioPlay: ((playerView: PrettyCircleAudioPlayer, url: String) -> Unit)?,
    private val askMode: Boolean,
    private val onAskClick: (() -> Unit)?,
    private val goAsk: (targetView: View) -> Unit
) : BaseItemAdapter<Item, WordNoteAdapter.NoteViewHolder>(context) {

    // View types: 12 word, 14 empty, 15 ask
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The base adapter's type wins. Only when it returns 0 does the item subtype choose 14, 15
        // or 12, and any nonzero type from BaseItemAdapter is returned unchanged.
        val tp = super.getItemViewType(position)
        return if (tp == 0) {
            when (item) {
                is Item.Empty -> 14
                is Item.Ask -> 15
                else -> 12
            }
        } else {
            tp
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): WordNoteAdapter.NoteViewHolder {
        // Type 14 and type 15 get their own layouts, and every other type, including 12, gets a
        // word holder.
        return when (viewType) {
            14 -> {
                WordNoteAdapter.EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.show_note_empty, parent, false))
            }
            15 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_show_note_ask, parent, false)
                // The ask holder's three text views are looked up once here, not on each bind.
                WordNoteAdapter.AskViewHolder(view, view.findViewById<TextView>(R.id.item_tip_ask_title), view.findViewById<TextView>(R.id.item_tip_ask_subtitle), view.findViewById<TextView>(R.id.item_tip_ask_button))
            }
            else -> {
                WordNoteAdapter.WordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_note_word, parent, false))
            }
        }
    }

    override fun onBindItemViewHolder(holder: WordNoteAdapter.NoteViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is WordNoteAdapter.EmptyViewHolder) {
            holder.titleView.setText(R.string.show_note_word_empty)
        } else if (holder is WordNoteAdapter.AskViewHolder) {
            bindAskHolder(holder)
        } else {
            // Any holder that is neither empty nor ask is cast as a word row, so its item must be
            // an Item.Word or the cast throws ClassCastException.
            bindWordHolder(item as Item.Word, holder as WordNoteAdapter.WordViewHolder)
        }
    }

    private fun bindWordHolder(item: Item.Word, holder: WordNoteAdapter.WordViewHolder) {
        // A null or empty word skips the assignment, so wordView keeps whatever text it already
        // had.
        val word = if (item.word.isNullOrEmpty()) null else item.word
        word?.let { holder.wordView.text = it }
        // Briefs are joined one per line, each prefixed by its pos when the pos is not blank; pos
        // "n." with content "apple" gives "n. apple". Null briefs make text null, which hides the
        // view below.
        val text = item.briefs?.let {
            val target = "\n"
            val transform = { briefItem: Item.Word.Brief ->
                val pos = briefItem.pos
                if (pos == null || pos.isBlank()) {
                    briefItem.content.toString()
                } else {
                    briefItem.pos + " " + briefItem.content
                }
            }
            it.joinToString(separator = target, transform = transform)
        }
        if (text.isNullOrBlank()) {
            holder.briefView.visibility = View.GONE
        } else {
            holder.briefView.text = text
            holder.briefView.visibility = View.VISIBLE
        }

        val wordApi = ServiceLocator.getService(WordApi::class.java)
        // Holders are recycled, so the stream for the word bound before is cancelled first;
        // without this an old word's state could still set this row's collect icon.
        holder.collectSubscription?.unsubscribe()
        // Updates are moved to the main scheduler because the subscriber calls setCollected on a
        // view.
        holder.collectSubscription = wordApi.observeCollectState(item.word).observeOn(Schedulers2.getMainScheduler()).subscribe(WordNoteAdapter.CollectStateSubscriber(holder))
        // The listener is replaced on every bind, so it always refers to the item currently shown.
        holder.collectView.setOnCollectChangeListener(object : WordCollectView.OnCollectChangeListener {
            override fun onCollectChange(isCollect: Boolean) {
                // The word is sent as an empty string when it is null.
                umsTracker?.doUmsAction("click_preblock_tip_word_collect", *arrayOf("is_collect" to isCollect.toString(), "word" to (item.word ?: "")))
                if (wordApi != null) {
                    wordApi.collect(isCollect, item.word, 2)
                }
                if (isCollect) {
                    ToastUtil.showResText(context, R.string.note_word_collected_toast)
                } else {
                    ToastUtil.showResText(context, R.string.note_word_uncollected_toast)
                }
            }
        })
        // The player is hidden when the phonetic file is null or blank. reset clears any state
        // left from the row's earlier bind.
        holder.audioView.visibility = if (item.phonetic?.file.isNullOrBlank()) View.GONE else View.VISIBLE
        holder.audioView.reset()
        holder.audioView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                var s: String? = null
                // The URL is stored in s through also. Tracking and playback run only when WordApi
                // returns a non-null URL, but the click is reported to BehaviorTracker in every
                // case.
                if (wordApi != null && (wordApi.getAudioUrl(item.phonetic?.file)).also { s = it } != null) {
                    umsTracker?.doUmsAction("click_preblock_tip_word_audio", *arrayOf("word" to (item.word ?: "")))
                    onAudioPlay?.invoke(holder.audioView, s!!)
                }
                BehaviorTracker.reportClick(view)
            }
        })
        // The phonetic line is shown, formatted through a string resource, only when the value is
        // non-empty.
        if (!item.phonetic?.value.isNullOrEmpty()) {
            holder.phoneticView.visibility = View.VISIBLE
            holder.phoneticView.setText(context.getString(R.string.note_phonetic_alphabet, item.phonetic?.value))
        } else {
            holder.phoneticView.visibility = View.GONE
        }
    }

    private fun bindAskHolder(holder: WordNoteAdapter.AskViewHolder) {
        // With askMode the button is the click target and calls onAskClick. Otherwise the whole
        // row is clicked through safeClick and passes its root view to goAsk.
        if (askMode) {
            holder.titleView.setText(R.string.session_selected_qa_ask_title)
            holder.subtitleView.setText(R.string.session_selected_qa_ask_subtitle)
            holder.button.setText(R.string.session_selected_qa_ask_button_text)
            holder.button.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    onAskClick?.invoke()
                    BehaviorTracker.reportClick(view)
                }
            })
        } else {
            holder.titleView.setText(R.string.tip_ask_title)
            holder.subtitleView.setText(R.string.tip_ask_subtitle)
            holder.button.setText(R.string.tip_ask_button_text)
            holder.itemView.safeClick(object : View.OnClickListener {

                override fun onClick(view: View) {
                    goAsk.invoke(holder.itemView)
                    BehaviorTracker.reportClick(view)
                }
            })
        }
        // The divider is hidden in ask rows in both modes.
        holder.itemView.findViewById<View>(R.id.line).visibility = View.GONE
    }

    /**
     * Sets the collected state on the holder it was created for. A null state is ignored, leaving
     * the icon as it was.
     */
    class CollectStateSubscriber(private val holder: WordNoteAdapter.WordViewHolder) : BaseSubscriber<Boolean?>() {

        override fun onNext(collectState: Boolean?) {
            super.onNext(collectState)
            if (collectState != null) {
                holder.collectView.setCollected(collectState)
            }
        }
    }

    /**
     * Equality needs the root view and all three text views to be equal. hashCode combines the
     * same four with factor 31, so equal holders hash alike.
     */
    class AskViewHolder(private val view: View, val titleView: TextView, val subtitleView: TextView, val button: TextView) : WordNoteAdapter.NoteViewHolder(view) {

        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other !is WordNoteAdapter.AskViewHolder) {
                false
            } else if (view != other.view) {
                false
            } else if (titleView != other.titleView) {
                false
            } else if (subtitleView != other.subtitleView) {
                false
            } else if (button == other.button) {
                true
            } else {
                false
            }
        }

        override fun hashCode() = (((view.hashCode() * 31 + titleView.hashCode()) * 31 + subtitleView.hashCode()) * 31 + button.hashCode())

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("Ask(view=")
            sb.append(view)
            sb.append(", titleView=")
            sb.append(titleView)
            sb.append(", subtitleView=")
            sb.append(subtitleView)
            sb.append(", button=")
            sb.append(button)
            sb.append(")")
            return sb.toString()
        }
    }

    /**
     * Equality and hashCode depend only on the root view.
     */
    class EmptyViewHolder(private val view: View) : WordNoteAdapter.NoteViewHolder(view) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.title_tv)

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            return if (other !is WordNoteAdapter.EmptyViewHolder) {
                false
            } else if (view == other.view) {
                true
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return view.hashCode()
        }

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("Empty(view=")
            sb.append(view)
            sb.append(")")
            return sb.toString()
        }
    }

    /**
     * Equality and hashCode use only the root view. The child views and collectSubscription play
     * no part.
     */
    class WordViewHolder(private val view: View) : WordNoteAdapter.NoteViewHolder(view) {
        val wordView: TextView = itemView.findViewById<TextView>(R.id.word)
        val briefView: TextView = itemView.findViewById<TextView>(R.id.brief)
        val collectView: WordCollectView = itemView.findViewById<WordCollectView>(R.id.collect)
        val audioView: PrettyCircleAudioPlayer = itemView.findViewById<PrettyCircleAudioPlayer>(R.id.word_audio)
        val phoneticView: TextView = itemView.findViewById<TextView>(R.id.phonetic_alphabet)
        /**
         * Null until the first bind. Each bindWordHolder call cancels it and replaces it.
         */
        var collectSubscription: Subscription? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            return if (other !is WordNoteAdapter.WordViewHolder) {
                false
            } else if (view == other.view) {
                true
            } else {
                false
            }
        }

        override fun hashCode() = view.hashCode()

        override fun toString(): String {
            val sb = StringBuilder()
            sb.append("Word(view=")
            sb.append(view)
            sb.append(")")
            return sb.toString()
        }
    }

    /**
     * The three holders above extend this sealed base, so onBindItemViewHolder can branch on their
     * types.
     */
    sealed class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
