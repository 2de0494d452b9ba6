/*
 * Binds audio lesson beans into list rows through BaseQuickAdapter. convert casts each item and
 * hands it to bindCourse, which formats lesson and learner counts from string resources, loads the
 * cover with a placeholder drawable, and fills in title, subtitle, difficulty text and difficulty
 * color.
 */
package com.liulishuo.overlord.child.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.overlord.child.R
import com.liulishuo.overlord.child.bean.SproutAudioLessonBean

class ChildCourseAdapter(layoutResId: Int, data: List<Any>) :
        BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    public override fun convert(holder: BaseViewHolder, item: Any) {
        // The list is typed Any, so every element must be a SproutAudioLessonBean, or this cast
        // throws ClassCastException.
        bindCourse(holder, item as SproutAudioLessonBean)
    }

    protected fun bindCourse(helper: BaseViewHolder, item: SproutAudioLessonBean) {
        val itemView = helper.itemView
        val context = itemView.context
        val courseCount = context.getString(R.string.child_course_count_format, item.lessonCount)
        // From 10000 learners upward, the count is given in units of ten thousand as a Double; for
        // example, 25000 passes 2.5. Below that, the whole number goes to the plain format.
        val studentCount = if (item.studyUsersCount >= 10000) {
            mContext.getString(R.string.child_course_student_count_beyond_ten_thousand_format, item.studyUsersCount / 10000.0)
        } else {
            mContext.getString(R.string.child_course_student_count_format, item.studyUsersCount)
        }
        val view = helper.getView<ImageView>(R.id.rivCover)
        view.loadImgFromNetWorkWithRes(item?.coverUrl, R.drawable.bg_speaking_course_cover_placeholder)
        helper.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvSubTitle, item.subTitle)
                .setText(R.id.tvCourseCount, courseCount)
                .setText(R.id.tvDifficulty, item.difficulty)
                .setText(R.id.tvStudentCount, studentCount)
                .setTextColor(R.id.tvDifficulty, item.getDifficultyColor(mContext))
    }

}
