/*
 * Renders score rows through a small registry. register maps each data class to a layout id, which
 * doubles as the view type, and keeps the holder constructor under that id. A row is built by
 * inflating the layout for its type and invoking that constructor reflectively, then bound through
 * bindData.
 */
package com.liulishuo.engzo.bell.business.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.engzo.bell.BellResources
import java.lang.reflect.Constructor

class KpScoreAdapter(itemCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val viewTypeByDataClass = mutableMapOf<Class<out KpScoreItemData>, Int>()
    private val holderConstructors = SparseArray<Constructor<out KpScoreViewHolder>>()
    /**
     * Capacity covers one header plus itemCount score rows.
     */
    private val items = ArrayList<KpScoreItemData>(itemCount + 1)

    init {
        register(
            KpScoreItemData.HeaderItem::class.java,
            KpScoreViewHolder.HeaderViewHolder::class.java,
            BellResources.Layout.header_bell_kp_scores
        )
        register(
            KpScoreItemData.Item::class.java,
            KpScoreViewHolder.ItemViewHolder::class.java,
            BellResources.Layout.item_bell_kp_score
        )
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Throws NullPointerException for an unregistered item class; HeaderItem is an object, so
        // its class is the one registered in init.
        return viewTypeByDataClass[item::class.java]!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createKpScoreViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as KpScoreViewHolder, position)
    }

    // The view type is the layout resource id the holder class was registered with.
    fun createKpScoreViewHolder(parent: ViewGroup, viewType: Int): KpScoreViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return holderConstructors[viewType].newInstance(rootView)
    }

    fun bindItem(holder: KpScoreViewHolder, position: Int) {
        holder.bindData(position, getItem(position))
    }

    fun getItem(position: Int): KpScoreItemData = items[position]

    fun addItem(item: KpScoreItemData) {
        items.add(item)
        // With three items present the new one lands at index 3, and only that position is
        // announced, so the item animator runs for it alone.
        notifyItemInserted(items.lastIndex)
    }

    fun register(
        dataClass: Class<out KpScoreItemData>,
        viewHolderClass: Class<out KpScoreViewHolder>,
        @LayoutRes layoutRes: Int
    ) {
        viewTypeByDataClass[dataClass] = layoutRes
        // Throws NoSuchMethodException here if the holder class lacks a constructor taking exactly
        // one View; registering the same layout id twice replaces the earlier entry.
        holderConstructors.put(layoutRes, viewHolderClass.getDeclaredConstructor(View::class.java))
    }
}
