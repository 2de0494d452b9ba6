/*
 * Fills the item rows of a header/footer list of user works by routing HeaderFooterAdapter's item
 * hooks to typed create and bind helpers. Each row always sets the title. The cover, time,
 * play-count and like views are filled only when the inflated layout contains them.
 */
package com.liulishuo.lingodarwin.dubbingcourse.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.HeaderFooterAdapter
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatCompactCount
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatWanCount
import com.liulishuo.lingodarwin.dubbingcourse.utils.getTimeIntervalString
import com.liulishuo.ui.widget.RoundImageView

class UserWorkAdapter(private val context: Context) : HeaderFooterAdapter<UserWorkModel, RecyclerView.ViewHolder>(context) {

    /**
     * Only tvTitle is required; the other lookups are nullable, so a missing view is skipped when
     * binding.
     */
    class UserWorkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: RoundImageView? = itemView.findViewById(R.id.iv_lesson_cover)
        val timeText: TextView? = itemView.findViewById(R.id.tv_lesson_time)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_lesson_title)
        val playCountText: TextView? = itemView.findViewById(R.id.tv_play_count)
        val likesText: TextView? = itemView.findViewById(R.id.tv_likes_count)
    }

    /**
     * The cast holds only while createItemViewHolder builds every item holder through
     * createUserWorkViewHolder.
     */
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, i: Int) =
        bindUserWork(holder as UserWorkViewHolder, i)

    override fun createItemViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder =
        createUserWorkViewHolder(group, i)

    protected fun createUserWorkViewHolder(group: ViewGroup, i: Int): UserWorkViewHolder =
        UserWorkViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_user_work_related,
                group,
                false
            )
        )

    protected fun bindUserWork(holder: UserWorkViewHolder, i: Int) {
        // The item is read as nullable. The title accepts null, but the time, play-count and like
        // branches assert a non-null item, so they need one whenever those views exist.
        val item = getItem(i) as UserWorkModel?
        with(holder) {
            tvTitle.text = item?.titleZh

            cover?.let {
                // Passes ic_dubbing_placeholder together with a cover URL that may be null.
                it.loadImgFromNetWork(
                    item?.coverUrl,
                    R.drawable.ic_dubbing_placeholder
                )
            }
            timeText?.let {
                // Formats the item's createdAt value with the shared time-interval helper and the
                // adapter's context.
                it.text = getTimeIntervalString(item!!.createdAt, context)
            }
            playCountText?.let {
                // Play count and like count go through different formatters: formatWanCount here
                // and formatCompactCount below.
                it.text = formatWanCount(item!!.playCount)
            }
            likesText?.let {
                it.text = formatCompactCount(item!!.likesCount)
            }
        }
    }
}
