/*
 * Builds the header view for the course list: it inflates the elite-course header layout, sets up
 * the elite-course RecyclerView with its adapter, spacing, scroll listener and data observer, and
 * fills in and wires the title rows of the elite and free sections. Each invoke call creates a new
 * view and a new adapter, all tied to the same fragment.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.liulishuo.overlord.learning.R

import kotlinx.android.synthetic.main.learning_view_header_elite_course.view.*

class HeaderViewCreator(private val fragment: CourseFragment) : () -> View {

    override fun invoke(): View {
        // Inflated with a null parent, so the header gets no layout params from a parent here.
        val headerView = LayoutInflater.from(fragment.context).inflate(R.layout.learning_view_header_elite_course, null)
        val adapter = EliteCourseAdapter(EliteCourseLearnClick(fragment), EliteCourseRemoveClick(fragment))
        headerView.rv.adapter = adapter
        headerView.rv.addItemDecoration(CourseItemSpaceDecoration())
        headerView.rv.addOnScrollListener(ScrollListener(headerView, fragment))
        (headerView.rv.adapter as EliteCourseAdapter).registerAdapterDataObserver(
                AdapterChangeObserver(headerView, fragment))
        headerView.freeCoursesTitleContainer.findViewById<TextView>(R.id.tvTitle)
                .setText(R.string.learning_free_course)
        headerView.eliteCoursesTitleContainer.findViewById<TextView>(R.id.tvTitle).setText(R.string.learning_elite_course)
        // The two sections share a title layout with tvTitle and tvDesc, and each tvDesc gets its
        // own click listener.
        headerView.eliteCoursesTitleContainer.findViewById<TextView>(R.id.tvDesc)
                .setOnClickListener(FinishedCourseShownClickListener(fragment))
        headerView.freeCoursesTitleContainer.findViewById<TextView>(R.id.tvDesc)
                .setOnClickListener(FinishedCourseHiddenClickListener(fragment))
        return headerView
    }
}
