/*
 * Shows a course's units as a zigzag list, alternating left and right row layouts by position
 * parity, and marks each unit complete, in progress or locked from the user's progress. setCourse
 * must run before any row is bound: it loads the units, records their count for the first and last
 * row decoration, and stores the user course whose finished-unit count drives each row's state.
 * bindView reuses a UnitViewHolder kept in the row view's tag, fills in the text and cover, then
 * hands the position and state to updateState, which sets the dividers, connecting line, progress
 * ring and lock overlay.
 */
package com.liulishuo.overlord.course.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.image.loadImage
import com.liulishuo.lingodarwin.ui.util.BaseListAdapter
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.CourseModel
import com.liulishuo.overlord.course.model.UnitModel
import com.liulishuo.overlord.course.model.UserCourseModel
import com.liulishuo.overlord.course.model.UserUnitModel
import com.liulishuo.ui.widget.RoundProgressBar

class UnitAdapter(context: Activity) : BaseListAdapter<UnitModel>(context) {

    /**
     * Unit count from the last setCourse; updateState uses it to find the final row.
     */
    private var mSize: Int = 0
    /**
     * Null until setCourse runs; bindView dereferences it unconditionally.
     */
    private var userCourse: UserCourseModel? = null

    /**
     * Even positions map to LEFT and odd ones to RIGHT, so a recycled view always has the same
     * layout that onCreateView picked for that parity; getViewTypeCount must stay 2 for this to
     * hold.
     */
    override fun getItemViewType(position: Int): Int {
        if (position % 2 == 0) {
            return LEFT
        } else {
            return RIGHT
        }
    }

    /**
     * Picks the layout by the same parity rule as getItemViewType; inflating with a null parent
     * means the layout root's own layout params are not applied.
     */
    override fun onCreateView(inflater: LayoutInflater, position: Int, parent: ViewGroup): View {
        var convertView: View

        if (position % 2 == 0) {
            convertView = inflater.inflate(R.layout.course_unit_item_left, null)
        } else {
            convertView = inflater.inflate(R.layout.course_unit_item_right, null)
        }

        return convertView
    }

    override fun bindView(item: UnitModel, position: Int, convertView: View?) {
        val unit = dataList[position]

        // The holder is cached in the view's tag so the findViewById lookups run only once per
        // created view.
        var holder: UnitViewHolder? = convertView?.tag as? UnitViewHolder
        if (holder == null) {
            holder = UnitViewHolder(convertView!!)
            convertView.setTag(holder)
        }

        holder.titleText.setText(unit.getTitle())
        holder.translateText.setText(unit.translatedTitle)

        // Reset on every bind because a recycled row may have been disabled while it showed a
        // locked unit.
        holder.titleText.isEnabled = true
        holder.translateText.isEnabled = true

        val imageUrl = unit.getCoverUrl()
        holder.loadCover(imageUrl)

        val userCourse = userCourse!! //只有在 setCourse 之后才能获取数据
        val finishedUnitCount = userCourse.finishedUnitsCount

        // State comes from comparing position with finishedUnitsCount: with 2 finished, rows 0 and
        // 1 are complete, row 2 is in progress, and row 3 onward is locked.
        if (position < finishedUnitCount) {
            holder.updateState(position, State.complete)
        } else if (position == finishedUnitCount) {
            holder.updateState(position, State.doing)
            var userUnitModel: UserUnitModel? = null

            val userUnitModels = userCourse.units
            if (userUnitModels != null && userUnitModels.size > 0) {
                //用于获取当前 unit 的进度
                for (tempIndex in 0..userUnitModels.size - 1) {
                    if (userUnitModels[tempIndex].id == unit.getId()) {
                        userUnitModel = userUnitModels[tempIndex]
                        break
                    }
                }
            }

            // If no user unit matches this unit's id, the in-progress row shows zero progress.
            if (userUnitModel != null) {
                val lessonsSize = if (unit.getLessons() != null) unit.getLessons().size else 0
                // finishedLessons must be non-null for the current unit, or this line throws.
                val finishedSize = userUnitModel.finishedLessons!!.size
                // Integer percent, rounded down and capped at 100: 3 of 8 lessons gives 300 / 8 =
                // 37; a unit with no lessons divides by 1, so any finished lesson reads as 100.
                val progress = Math.min(100, finishedSize * 100 / Math.max(1, lessonsSize))
                holder.setProgress(progress)
            } else {
                holder.setProgress(0)
            }
        } else {
            holder.updateState(position, State.lock)
            holder.titleText.isEnabled = false
            holder.translateText.isEnabled = false
        }
    }

    /**
     * Row state chosen in bindView; updateState maps it to the progress ring, lock overlay and
     * line color.
     */
    enum class State {
        complete,
        doing,
        lock
    }

    /**
     * Replaces the whole list; it must be called before rows are bound, since bindView reads
     * userCourse and updateState reads mSize.
     */
    fun setCourse(userCourse: UserCourseModel, entity: CourseModel) {
        clear()
        addAll(entity.getUnits())
        mSize = entity.getUnits().size
        this.userCourse = userCourse
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    private val LEFT = 0
    private val RIGHT = 1
    /**
     * Holds a row's child views and applies the visual state for that row's position.
     */
    private inner class UnitViewHolder(convertView: View) {
        private val iconImage: ImageView
        private val progressBar: RoundProgressBar
        private val lockView: View
        private val lineView: View
        private val topDivider: View
        private val bottomDivider: View

        val titleText: TextView
        val translateText: TextView

        init {
            this.iconImage = convertView.findViewById<ImageView>(R.id.icon_image)
            this.progressBar = convertView.findViewById<RoundProgressBar>(R.id.unit_progress)
            this.lockView = convertView.findViewById<View>(R.id.lock_view)
            this.lineView = convertView.findViewById<View>(R.id.line_view)
            this.topDivider = convertView.findViewById<View>(R.id.topdiv_view)
            this.bottomDivider = convertView.findViewById<View>(R.id.bottomdiv_view)

            this.titleText = convertView.findViewById<TextView>(R.id.title_text)
            this.translateText = convertView.findViewById<TextView>(R.id.translate_text)
        }

        fun loadCover(coverUrl: String) {
            iconImage.loadImage(coverUrl,
                    R.drawable.icon_default, ImageView.ScaleType.CENTER_CROP)
        }

        fun setProgress(progress: Int) {
            progressBar.setProgress(progress)
        }

        /**
         * Dividers depend only on position: the first row shows the top divider and the line, the
         * last row shows the bottom divider and no line, and middle rows show only the line.
         */
        fun updateState(position: Int, state: State) {
            if (position == 0) {
                this.topDivider.visibility = View.VISIBLE
                this.bottomDivider.visibility = View.GONE
                this.lineView.visibility = View.VISIBLE

                // A single unit is both first and last, so it gets no connecting line.
                if (mSize == 1) {
                    this.lineView.visibility = View.GONE
                }
            } else if (position >= mSize - 1) {
                this.topDivider.visibility = View.GONE
                this.bottomDivider.visibility = View.VISIBLE
                this.lineView.visibility = View.GONE
            } else {
                this.topDivider.visibility = View.GONE
                this.bottomDivider.visibility = View.GONE
                this.lineView.visibility = View.VISIBLE
            }

            // Completed units get a green line and in-progress or locked units a gray one; odd
            // rows use the bottom line drawable and even rows the top one.
            when (state) {
                UnitAdapter.State.complete -> {
                    this.progressBar.visibility = View.GONE
                    this.lockView.visibility = View.GONE
                    if (position % 2 == 1) {
                        this.lineView.setBackgroundResource(R.drawable.line_map_bottom_green)
                    } else {
                        this.lineView.setBackgroundResource(R.drawable.line_map_top_green)
                    }
                }
                UnitAdapter.State.doing -> {
                    this.progressBar.visibility = View.VISIBLE
                    this.lockView.visibility = View.GONE
                    if (position % 2 == 1) {
                        this.lineView.setBackgroundResource(R.drawable.line_map_bottom_gray)
                    } else {
                        this.lineView.setBackgroundResource(R.drawable.line_map_top_gray)
                    }
                }
                UnitAdapter.State.lock -> {
                    this.progressBar.visibility = View.GONE
                    this.lockView.visibility = View.VISIBLE
                    if (position % 2 == 1) {
                        this.lineView.setBackgroundResource(R.drawable.line_map_bottom_gray)
                    } else {
                        this.lineView.setBackgroundResource(R.drawable.line_map_top_gray)
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the icon's space in the layout while the lock view
            // is showing.
            if (this.lockView.visibility == View.VISIBLE) {
                this.iconImage.visibility = View.INVISIBLE
            } else {
                this.iconImage.visibility = View.VISIBLE
            }
        }

    }
}
