package com.liulishuo.lingodarwin.center.base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over the items setData hands it; subclasses make and bind the holders of one item
 * through onCreateItemViewHolder and onBindItemViewHolder.
 */
abstract class BaseAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<Any?>()

    /**
     * Replaces the items shown with the given ones (none for null) and redraws the list.
     */
    fun setData(data: List<*>?) {
        items.clear()
        data?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any? = items[position]

    override fun getItemCount(): Int = items.size

    abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateItemViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindItemViewHolder(holder, position)
    }
}
