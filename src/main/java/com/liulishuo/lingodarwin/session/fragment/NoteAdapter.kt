/*
 * Shows a list of note items in a RecyclerView as HTML text, images, an ask card, a divider line
 * or an empty state. getItemViewType turns each Item subtype into a view-type code from 10 to 14.
 * createItemHolder inflates the layout for that code and wraps it in the matching Holder subtype.
 * bindItemHolder then fills text, image and ask holders from the item at the same position. The
 * askMode flag picks the ask card's strings and whether a tap goes to askCallback on the button or
 * to goAsk on the whole card.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseRecyclerAdapter
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.ui.widget.NormalShimmerImageView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class NoteAdapter(
    private val askMode: Boolean,
    private val context: Context,
    private val askCallback: (() -> Unit)?,
    private val goAsk: (view: View) -> Unit
) : BaseRecyclerAdapter<Item, NoteAdapter.Holder>(context) {

    /**
     * Inflater kept from the constructor context; the line and empty branches use it, while the
     * other branches create one from the same context.
     */
    private val layoutInflater = LayoutInflater.from(context)

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // Only the base adapter's plain item type (0) is mapped to a note type
        return when (val viewType = super.getItemViewType(position)) {
            // For example, an Item.Image at a position whose base type is 0 yields 11, which
            // createItemHolder turns into Holder.Image; any other base type is returned unchanged.
            0 -> {
                // An Item subtype not listed here falls back to 10, the text type.
                when (item) {
                    is Item.Text -> 10

                    is Item.Image -> 11

                    is Item.Ask -> 12

                    is Item.Line -> 13

                    is Item.Empty -> 14

                    else -> 10
                }
            }

            else -> viewType
        }
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): Holder {
        // Codes must match those from getItemViewType; any code outside 11–14, 10 included,
        // inflates the grammar layout, whose root must be a TextView.
        return when (viewType) {
            // The root of this layout must be a NormalShimmerImageView, or the cast throws
            // ClassCastException.
            11 -> {
                val view = LayoutInflater.from(context).inflate(
                    SessionResources.LayoutRes2.activity_note_img_item, parent,

                    false
                ) as NormalShimmerImageView
                Holder.Image(view)
            }

            12 -> {
                val view = LayoutInflater.from(context).inflate(SessionResources.LayoutRes2.item_show_note_ask, parent, false)

                val titleView = view.findViewById<TextView>(SessionResources.ResourceIds.item_tip_ask_title)
                val subtitleView = view.findViewById<TextView>(
                    SessionResources.ResourceIds.item_tip_ask_subtitle
                )
                val button = view.findViewById<TextView>(SessionResources.ResourceIds.item_tip_ask_button)

                Holder.Ask(view, titleView, subtitleView, button)
            }

            13 -> {
                val view = layoutInflater.inflate(SessionResources.LayoutRes2.item_note_line, parent, false)
                Holder.Line(view)
            }

            14 -> {
                val view = layoutInflater.inflate(SessionResources.LayoutRes2.show_note_empty, parent, false)
                Holder.Empty(view)
            }

            else -> {
                val view = LayoutInflater.from(context).inflate(SessionResources.LayoutRes2.item_note_grammar, parent, false)
                Holder.Text(view as TextView)
            }
        }
    }

    override fun bindItemHolder(holder: Holder, position: Int) {
        val item = getItem(position)

        // The item is cast to the type that matches the holder, so this relies on the holder
        // having been created from the view type of the same position; Line and Empty holders have
        // nothing to bind.
        if (holder is Holder.Text) {
            bindText(item as Item.Text, holder)
        } else if (holder is Holder.Image) {
            bindImage(item as Item.Image, holder)
        } else if (holder is Holder.Ask) {
            bindAsk(holder)
        }
    }

    private fun bindImage(image: Item.Image, holder: Holder.Image) {
        holder.view.setImageUrl(image.url, 4f)
    }

    private fun bindText(text: Item.Text, holder: Holder.Text) {
        // Note content is parsed as HTML, so markup in it renders as styled text.
        holder.view.text = HtmlUtils.fromHtml(text.content)
    }

    private fun bindAsk(holder: Holder.Ask) {
        // In ask mode only the button is clickable and calls askCallback; when that callback is
        // null, the click is only tracked.
        if (askMode) {
            holder.titleView.setText(SessionResources.StringRes2.session_selected_qa_ask_title)
            holder.subtitleView.setText(
                SessionResources.StringRes2.session_selected_qa_ask_subtitle
            )
            holder.button.setText(
                SessionResources.StringRes2.session_selected_qa_ask_button_text
            )

            // Setting the listener on each bind replaces the one left on a recycled holder.
            holder.button.setOnClickListener { view ->
                askCallback?.invoke()
                BehaviorTracker.trackClick(view)
            }
        } else {
            holder.titleView.setText(SessionResources.StringRes2.tip_ask_title)
            holder.subtitleView.setText(SessionResources.StringRes2.tip_ask_subtitle)
            holder.button.setText(SessionResources.StringRes2.tip_ask_button_text)

            // Outside ask mode the whole card is clickable through safeClick and hands its root
            // view to goAsk.
            holder.itemView.safeClick(View.OnClickListener { view ->
                goAsk(holder.itemView)
                BehaviorTracker.trackClick(view)
            })
        }
    }

    /**
     * Each subtype keeps typed references to its views, so binding needs no lookups; the Ask
     * holder's three text views are found once, in createItemHolder.
     */
    sealed class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        data class Ask(
            val view: View,
            val titleView: TextView,
            val subtitleView: TextView,
            val button: TextView
        ) : Holder(view)

        data class Text(
            val view: TextView
        ) : Holder(view)

        data class Image(
            val view: NormalShimmerImageView
        ) : Holder(view)

        data class Line(
            val root: View
        ) : Holder(root)

        data class Empty(
            val view: View
        ) : Holder(view)
    }
}
