/*
 * Maps list positions onto a list of header views followed by the list of items, so an item's
 * index is its position minus the header count. The add, remove and addHeaderView methods change
 * only the backing lists and never notify the RecyclerView, so callers must call a notify method
 * after them.
 */
package com.liulishuo.lingodarwin.center.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over items of type T, with header views shown above them. Positions are the
 * list's own (headers first); plain items have view type 0, header i has type -(i + 1).
 */
abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    private val items = arrayListOf<T>()
    private val headers = arrayListOf<View>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * Gives null for header positions and past the end: with 2 headers, position 2 gives items[0]
     * and position 1 gives null.
     */
    fun getItem(position: Int): T? = items.getOrNull(position - headers.size)

    fun add(item: T) {
        items.add(item)
    }

    fun add(index: Int, item: T) {
        items.add(index, item)
    }

    fun addItems(list: Collection<T>) {
        items.addAll(list)
    }

    fun remove(item: T?) {
        items.remove(item)
    }

    fun addHeaderView(view: View?) {
        view?.let { headers.add(it) }
    }

    abstract fun createItemHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun bindItemHolder(holder: VH, position: Int)

    override fun getItemCount(): Int = headers.size + items.size

    override fun getItemViewType(position: Int): Int =
        if (position < headers.size) -(position + 1) else 0

    /**
     * A negative type names a header: type -1 wraps headers[0] and type -3 wraps headers[2],
     * turning the view type back into an index.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType < 0) object : RecyclerView.ViewHolder(headers[-viewType - 1]) {}
        else createItemHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < headers.size) return
        // The click listener is set only when one exists at bind time; the position it reports is
        // the holder's at tap time, headers included.
        onItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener { listener.onItemClick(holder.adapterPosition) }
        }
        // The position passed on is the list position, headers included, not the index into items;
        // getItem(position) turns it into the item.
        bindItemHolder(holder as VH, position)
    }
}
