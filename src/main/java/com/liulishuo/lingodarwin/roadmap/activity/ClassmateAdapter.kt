/*
 * Shows classmate entries from the BaseAdapter's item list in rows inflated from item_classmate.
 * onCreateItemViewHolder looks up the row's four child views once and keeps them in a
 * ClassmateViewHolder. onBindItemViewHolder fills them from the ClassmateModel at that position:
 * the nickname, the formatted experience and a network avatar with a default image. hasPremiumIcon
 * chooses both the member badge and the ring drawn over the avatar.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseAdapter
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.model.ClassmateModel
import com.liulishuo.ui.widget.RoundImageView

class ClassmateAdapter(private val context: Context) : BaseAdapter(context) {

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With attachToRoot false, RecyclerView attaches the row itself while the row still gets
        // layout params from the parent.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_classmate, parent, false)
        return ClassmateViewHolder(itemView)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts assume every holder was made by onCreateItemViewHolder and every item is a
        // ClassmateModel; anything else throws ClassCastException.
        val instance = holder as ClassmateViewHolder
        instance.run {
            val entity: ClassmateModel = getItem(position) as ClassmateModel
            nameView.text = entity.nickName
            // entity.exp fills the placeholder in the roadmap_classmate_group_item_experience
            // format string.
            experienceView.text =
                context.getString(R.string.roadmap_classmate_group_item_experience, entity.exp)
            // avatar_default is passed as the fallback resource for the network load.
            avatarView.loadImgFromNetWorkWithRes(
                entity.avatarUrl,
                R.drawable.avatar_default
            )
            // Visibility is set on every bind, so a recycled holder never keeps the badge state of
            // the row it showed before.
            premiumIconView.visibility = if (entity.hasPremiumIcon) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // 如果是会员，添加金色圆圈；否则，添加一个默认白色圆圈
            if (entity.hasPremiumIcon) {
                // Both branches set a foreground, so a recycled avatar never keeps another row's
                // ring.
                avatarView.setForegroundDrawable(
                    ContextCompat.getDrawable(context, R.drawable.circle_golden_2dp))
            } else {
                avatarView.setForegroundDrawable(
                    ContextCompat.getDrawable(context, R.drawable.circle_white_2dp))
            }
        }
    }

    class ClassmateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = this.itemView.findViewById(R.id.username)
        val experienceView: TextView = this.itemView.findViewById(R.id.experience)
        val avatarView: RoundImageView = this.itemView.findViewById(R.id.avatar)
        val premiumIconView: ImageView = this.itemView.findViewById(R.id.iv_premium)
    }
}
