/*
 * Feeds the plan pager, where each page shows one Entity built from a BalePlan by convertPlans. A
 * page has a title, intro, cover, description and a check mark, and only the position equal to
 * selectedIndex shows the mark. selectedIndex is public and mutable, so whoever changes it must
 * notify the old and new positions, as BalePlanFragment does when scrolling stops.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.loginandregister.R
import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.ui.widget.RoundImageView

/**
 * data defaults to the converted balePlanList; when data is passed explicitly, balePlanList and
 * context are not used.
 */
class GuidePlanAdapter(
    balePlanList: List<BalePlanList.BalePlan>,
    context: Context,
    var selectedIndex: Int = 0,
    val data: List<Entity> = convertPlans(balePlanList, context)
) : RecyclerView.Adapter<GuidePlanAdapter.PlanViewHolder>() {
    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        holder.bind(data[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.login_item_guide_plan_course, parent, false)
        return PlanViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Entity, position: Int) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
            itemView.findViewById<TextView>(R.id.tvIntro).text = item.intro
            val ivCover = itemView.findViewById<RoundImageView>(R.id.imgCover)
            ivCover.loadImgFromNetWork(item.imageUrl)
            itemView.findViewById<TextView>(R.id.tvDesc).text = item.desc
            // The mark is read from selectedIndex at bind time, so it changes only when the item
            // is rebound.
            itemView.findViewById<ImageView>(R.id.imgCheckBox).visibility =
                if (selectedIndex == position) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
