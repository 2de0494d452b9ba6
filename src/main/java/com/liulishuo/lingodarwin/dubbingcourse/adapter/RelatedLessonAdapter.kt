/*
 * Binds related dubbing courses into list rows, each showing the Chinese title, cover image, level
 * name and formatted duration. The ItemListeners base class supplies the inflater and item lookup.
 * Each bind runs the base class's bind before filling this row's views.
 */
package com.liulishuo.lingodarwin.dubbingcourse.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatDuration
import com.liulishuo.lingodarwin.dubbingcourse.utils.levelName
import com.liulishuo.ui.widget.RoundImageView

/**
 * 相关课程列表 adapter
 */
class RelatedLessonAdapter(private val context: Context) :
        ItemListeners<DubbingCourseModel, RelatedLessonAdapter.RelatedLessonViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedLessonViewHolder {
        val v = mLayoutInflater.inflate(R.layout.item_dubbing_course_related_lesson, parent,
                false)
        return RelatedLessonViewHolder(v)
    }

    override fun onBindViewHolder(holder: RelatedLessonViewHolder, position: Int) {
        // Runs the ItemListeners bind before this row's fields are filled.
        super.onBindViewHolder(holder, position)
        val lesson = getItem(position)
        holder.titleText.text = lesson.titleZh
        holder.coverImage?.loadImgFromNetWorkScaled(lesson?.coverUrl, R.drawable.ic_dubbing_placeholder)
        // A missing level or duration falls back to 0 before formatting.
        holder.levelText?.text = levelName(lesson?.level ?: 0)
        holder.durationText?.text = formatDuration(lesson?.durationSec ?: 0)

    }

    /**
     * Holds each row view, looked up once when the row is created.
     */
    class RelatedLessonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText = itemView.findViewById<TextView>(R.id.tv_lesson_title)
        val coverImage = itemView.findViewById<RoundImageView>(R.id.iv_lesson_cover)
        val levelText = itemView.findViewById<TextView>(R.id.tv_lesson_level)
        val durationText = itemView.findViewById<TextView>(R.id.tv_lesson_duration)
    }

}
