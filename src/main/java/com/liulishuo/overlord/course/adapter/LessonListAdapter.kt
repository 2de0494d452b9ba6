/*
 * Backs a unit's lesson list. setCourseData fills lessons (the prepare lesson first) and stores
 * the user's progress, and onBindViewHolder reads both to show each title and lock. Every adapter
 * position is shifted by headerCount, so a position p past the banner is lessons[p - headerCount].
 * The listener, getLessonModel and isLessonLocked all take that lessons index.
 */
package com.liulishuo.overlord.course.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.image.loadImage
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.model.CourseBannerDmpInfo
import com.liulishuo.overlord.course.model.CourseModel
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.overlord.course.model.UnitModel
import com.liulishuo.overlord.course.model.UserActivityModel
import com.liulishuo.overlord.course.model.UserUnitModel

/**
 * The lesson list of a unit: the dmp banner as a header (when it has one), then the unit's prepare
 * lesson (first, when there is one) and its lessons. A lesson is locked until the one before it
 * is finished.
 */
class LessonListAdapter(private val context: Activity, umsContext: Map<String, String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnLessonClickListener {
        fun onLessonClick(view: View, lessonModel: LessonModel, position: Int)
    }

    var bannerInfo: CourseBannerDmpInfo? = null
    var listener: OnLessonClickListener? = null
    val lessons = ArrayList<LessonModel>()
    /**
     * Progress that isFinished reads; while it is null no lesson counts as finished, so every
     * lesson after the first shows locked.
     */
    private var userUnit: UserUnitModel? = null

    /**
     * With a banner, position 0 is the banner and position 3 is lessons[2].
     */
    val headerCount: Int
        get() = if (bannerInfo?.banner != null) 1 else 0

    fun setCourseData(
        isAdded: Boolean, course: CourseModel?, unit: UnitModel, userUnit: UserUnitModel?,
        lessons: List<LessonModel>?, userUnitQuizData: List<UserActivityModel>?
    ) {
        this.userUnit = userUnit
        this.lessons.clear()
        // The prepare lesson goes first, so index 1 stays locked until prepareLessonFinished is
        // true.
        unit.prepareLesson?.let { this.lessons.add(it) }
        lessons?.let { this.lessons.addAll(it) }
    }

    fun hasLessons() = lessons.isNotEmpty()

    fun getLessonModel(index: Int): LessonModel? = lessons.getOrNull(index)

    private fun isFinished(lesson: LessonModel) = if (lesson.isPrepareLesson) {
        userUnit?.prepareLessonFinished == true
    } else {
        userUnit?.finishedLessons?.contains(lesson.id) == true
    }

    /**
     * The first lesson is never locked; for example, index 2 is locked unless lessons[1] is
     * finished. index must lie in 0..lessons.size.
     */
    fun isLessonLocked(index: Int) = index > 0 && !isFinished(lessons[index - 1])

    override fun getItemCount() = headerCount + lessons.size

    override fun getItemViewType(position: Int) = if (position < headerCount) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 0) R.layout.course_item_lesson_banner else R.layout.course_item_lesson
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Header rows only load the banner image; the cast needs the banner layout's root to be an
        // ImageView.
        if (position < headerCount) {
            (view as ImageView).loadImage(bannerInfo?.banner?.imageUrl, -1, ImageView.ScaleType.CENTER_CROP)
            return
        }
        val index = position - headerCount
        val lesson = lessons[index]
        view.findViewById<TextView>(R.id.lesson_title).text = lesson.title
        view.findViewById<View>(R.id.lesson_lock).visibility =
            if (isLessonLocked(index)) View.VISIBLE else View.GONE
        // listener is read at tap time, so one set after binding still gets taps; index, not
        // position, is passed.
        view.setOnClickListener { listener?.onLessonClick(it, lesson, index) }
    }
}
