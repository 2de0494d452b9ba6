/*
 * Shows one day's section of a study plan as a lesson list, with a header for the day number,
 * today tag and progress nodes, and an optional footer with a continue button and a completion
 * message. onViewCreated attaches the adapter and header, then bindSections reads the plan, page
 * index and reload flag that newInstance stored in the arguments. It flattens the section's
 * courses into lesson entities and sets up the header, footer, click handlers and progress. Lesson
 * taps and the parent's study button open lessons through the course API or the video launcher,
 * chosen by plan type. When the page is rebuilt after learning and the stored lesson count for
 * this plan and day is lower than the new completed count, the progress bar, the list and a
 * completed section's footer are animated.
 */
package com.liulishuo.overlord.learning.home.mode.plan.sub

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeInvisible
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.widget.NodeProgressBar
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.model.StudyPlan
import com.liulishuo.overlord.learning.prefs.LearningNetworkGuard
import com.liulishuo.overlord.videocourse.api.VideoCourseLauncher
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.SafeLottieAnimationView

class PlanLessonsFragment : BaseFragment(R.layout.learning_fragment_plan_lessons) {

  /**
   * Created on first access, which happens in onViewCreated, so the context is attached by then.
   */
  private val adapter by lazy { PlanLessonAdapter(context) }

  /**
   * Inflated once per fragment instance with no parent and attached as the adapter header in
   * onViewCreated; bindSections only changes its children.
   */
  private val headerView: View by lazy {
    LayoutInflater.from(context)
        .inflate(R.layout.learning_view_header_plan_lessons, null)
  }

  /**
   * Attached to the adapter only on pages between today and the current section; bindSections
   * removes it first on every bind.
   */
  private val footerView: View by lazy {
    LayoutInflater.from(context)
        .inflate(R.layout.learning_view_footer_plan_lessons, null)
  }

  private fun bindSections() {
    // Any missing argument, plan or section returns before the header, footer or data are set,
    // which leaves an empty list under the header.
    val planData = arguments ?: return
    val sections =
      planData.getParcelable<StudyPlan>(EXTRA_PLAN_SECTIONS) ?: return
    val pageIndex = planData.getInt(EXTRA_PAGE_INDEX)
    val section = sections.sections.getOrNull(pageIndex) ?: return
    val isReloadAfterLearn = planData.getBoolean(EXTRA_IS_RELOAD_AFTER_LEARN, false)
    val todaySectionIndex = sections.todaySectionIndex
    val entities = arrayListOf<LessonEntity>()
    var completeLessonCount = 0
    var allLessonCount = 0
    section.courses.forEach { course ->
      val lessons = course.lessons
      val tempList = arrayListOf<LessonEntity>()
      // Each entity records whether its lesson is first or last in its course, e.g. a course with
      // three lessons gives (true,false), (false,false), (false,true), and a one-lesson course
      // gives (true,true).
      lessons.forEachIndexed { index, lesson ->
        if (lesson.checked) {
          completeLessonCount += 1
        }

        val lessonEntity = LessonEntity(course, lesson, index == 0, index == course.lessons.size - 1)
        tempList.add(lessonEntity)
      }
      allLessonCount += course.lessons.size
      entities.addAll(tempList)
    }

    // 计划完成标志 以及进度
    headerView.findViewById<TextView>(R.id.tvDayIndex)
        .text = getString(
      R.string.learning_plan_section_day_index,
      pageIndex + 1
    )

    if (todaySectionIndex == pageIndex) {
      headerView.findViewById<TextView>(R.id.tvTodayTag).makeVisible()
    } else {
      headerView.findViewById<TextView>(R.id.tvTodayTag).makeGone()
    }

    // A section whose courses have no lessons compares 0 with 0, so it is shown as complete.
    if (allLessonCount == completeLessonCount) {
      headerView.findViewById<TextView>(R.id.tvLessonComplete).makeVisible()
      headerView.findViewById<NodeProgressBar>(R.id.npbTodayProgress).makeGone()
      headerView.findViewById<ImageView>(R.id.ivTodayPlanFinished).makeVisible()
    } else {
      headerView.findViewById<TextView>(R.id.tvLessonComplete).makeGone()
      headerView.findViewById<NodeProgressBar>(R.id.npbTodayProgress).makeVisible()
      headerView.findViewById<ImageView>(R.id.ivTodayPlanFinished).makeGone()
    }

    // The previous count must be read before it is overwritten below; reading it afterwards would
    // always equal completeLessonCount, and the animation checks further down would never pass.
    val curProgress = LearningNetworkGuard.getTodayLearnedLessons(sections.planId, pageIndex)
    // 更新当前已完成的课程数目
    LearningNetworkGuard.saveTodayLearnedLessons(sections.planId, pageIndex, completeLessonCount)

    adapter.apply {
      removeAllFooterView()
    }

    // Only the page for the current section gets bottom padding and the parent's study button.
    if (pageIndex == sections.curSectionIndex) {
      requireView().findViewById<RecyclerView>(R.id.recyclerView)
          .setPadding(0, 0, 0, 68.dp2px())
      val firstLesson = entities.firstOrNull()
      // The label reads "study now" only on page 0 when the first lesson is unchecked; every other
      // case gets "continue".
      val studyNow = if (pageIndex == 0 && firstLesson != null && !firstLesson.lesson.checked) {
        R.string.learning_study_now
      } else {
        R.string.learning_continue_study
      }
      (parentFragment as? PlanSectionPagerFragment)?.setStudyButton(studyNow) {
        // If no lesson is both unlocked and unchecked, indexOfFirst gives -1 and getOrNull gives
        // null, so nothing opens and no event is logged, but the click is still tracked.
        val firstUnLock =
          entities.indexOfFirst { it.lesson.checked.not() && it.lesson.unlocked }
        entities
            .getOrNull(firstUnLock)
            ?.let {
              // Bale and customized plans go through the course API's purchase dialog and video
              // plans go to the video launcher; any other plan type opens nothing but still logs
              // the event.
              if (sections.planType == StudyPlan.PlanType.BALE_PLAN.value
                  ||
                  sections.planType == StudyPlan.PlanType.CUSTOMIZED_PLAN.value) {
                sendBaleLessons(sections, firstUnLock)
              } else if (sections.planType == StudyPlan.PlanType.VIDEO_PLAN.value) {
                sendVideoLessons(sections, firstUnLock)
              }
              doUmsAction(
                "click_plan_study",
                "course_id" to it.course.courseId,
                "lesson_id" to it.lesson.lessonId,
                "click_from" to 0
              )
            }
        BehaviorTracker.trackClick(it)
      }
    } else {
      requireView().findViewById<RecyclerView>(R.id.recyclerView).setPadding(0, 0, 0, 0)
      // The footer appears only for pages from todaySectionIndex up to, but not including,
      // curSectionIndex; with today 2 and current 4, pages 2 and 3 get it.
      if (pageIndex < todaySectionIndex || pageIndex >= sections.curSectionIndex) {
        // if do nothing
      } else {
        adapter.addFooterView(footerView)
        footerView.findViewById<TextView>(R.id.btnContinue)
            .setOnClickListener {
              (parentFragment as? PlanSectionPagerFragment)?.setCurrentSection(
                sections.curSectionIndex
              )
              doUmsAction("click_continue_plan_study")
              BehaviorTracker.trackClick(it)
            }
        // In a complete section both footer containers are hidden first, then either revealed by
        // the animation or shown at once with the static finished image.
        if (allLessonCount == completeLessonCount) {
          footerView.findViewById<ConstraintLayout>(R.id.tvSectionDescContainer)
              .makeInvisible()
          footerView.findViewById<LinearLayout>(R.id.llBottomContainer).makeInvisible()
          footerView.findViewById<TextView>(R.id.tvSectionCompleteDesc)
              .text = getString(
            R.string.learning_plan_section_complete_desc,
            section.participantsNum
          )
          // The animation plays only when the page was reloaded after learning and the completed
          // count grew since the stored value.
          if (isReloadAfterLearn && curProgress < completeLessonCount) {
            // Section is complete, play the animation
            playSectionCompleteAnimation(completeLessonCount)
          } else {
            footerView.findViewById<ConstraintLayout>(R.id.tvSectionDescContainer)
                .makeVisible()
            footerView.findViewById<LinearLayout>(R.id.llBottomContainer).makeVisible()
            footerView.findViewById<ImageView>(R.id.ivTodayFinished).makeVisible()
            footerView.findViewById<SafeLottieAnimationView>(R.id.slavTodayFinished)
                .makeGone()
          }
        } else {
          footerView.findViewById<ConstraintLayout>(R.id.tvSectionDescContainer).makeGone()
        }
      }
    }

    // The last row reserves extra space only when no footer was added above.
    entities.lastOrNull()?.run {
      showSpace = adapter.footerLayoutCount == 0
    }

    // The same position is used to fetch the item and as the index into adapter.data that the
    // launchers receive.
    adapter.setOnItemChildClickListener { _, view, position ->

      if (view.id == R.id.flLesson) {
        val entity = adapter.getItem(position)

        entity?.let {
          if (it.lesson.unlocked) {
            if (sections.planType == StudyPlan.PlanType.BALE_PLAN.value
                ||
                sections.planType == StudyPlan.PlanType.CUSTOMIZED_PLAN.value) {
              sendBaleLessons(sections, position)
            } else if (sections.planType == StudyPlan.PlanType.VIDEO_PLAN.value) {
              sendVideoLessons(sections, position)
            }
            doUmsAction(
              "click_plan_study",
              "course_id" to it.course.courseId,
              "lesson_id" to it.lesson.lessonId,
              "click_from" to 1,
              "position" to position
            )
          } else {
            ToastUtil.show(requireContext(), R.string.learning_plan_section_learn_previous_course)
          }
        }
      }
    }

    // Each lesson in the section is one node of the progress bar.
    headerView.findViewById<NodeProgressBar>(R.id.npbTodayProgress)
        .setTotalNodeNum(allLessonCount)
    // When lessons were gained on the current page or in a completed section, the bar starts one
    // node short and is animated forward after 500 ms. For example, with a stored count of 2 and 3
    // now checked, it is set to 2 and then moved to 3.
    if (isReloadAfterLearn && curProgress < completeLessonCount &&
      (pageIndex == sections.curSectionIndex || completeLessonCount == allLessonCount)) {
      adapter.setAnimationEnabled(true)
      headerView.findViewById<NodeProgressBar>(R.id.npbTodayProgress)
          .setProgress(completeLessonCount - 1)
      requireView().findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({
        scrollToCheckedLesson(completeLessonCount)
      }, 500)
    } else {
      adapter.setAnimationEnabled(false)
      headerView.findViewById<NodeProgressBar>(R.id.npbTodayProgress)
          .setProgress(completeLessonCount)
    }
    // Data is set last, so the animation flag and click listener are already in place when the
    // rows bind.
    adapter.setNewData(entities)
  }

  private fun sendVideoLessons(
    sections: StudyPlan,
    position: Int
  ) {
    // Each triple carries the course id, the lesson id and a flag that is true only when the
    // lesson is both unlocked and checked, covering every lesson in the section.
    val courseLessons = adapter.data.map { Triple(it.course.courseId, it.lesson.lessonId, it.lesson.unlocked && it.lesson.checked) }
    ServiceLocator.getService(VideoCourseLauncher::class.java)
        .openVideoCourse(this.requireContext(), sections.planId, position, courseLessons)
  }

  private fun sendBaleLessons(
    sections: StudyPlan,
    position: Int
  ) {
    val courseLessons = adapter.data.map { Triple(it.course.courseId, it.lesson.lessonId, it.lesson.unlocked && it.lesson.checked) }
    sendCourseLessons(sections.planId, position, courseLessons)
  }

  /**
   * Events are forwarded to the parent pager; without that parent they are dropped.
   */
  override fun doUmsAction(
    action: String,
    vararg list: Pair<String, Any?>
  ) {
    (parentFragment as? PlanSectionPagerFragment)?.doUmsAction(action, *list)
  }

  private fun sendCourseLessons(
    planId: String,
    position: Int,
    courseLessons: List<Triple<String, String, Boolean>>
  ) {
    ServiceLocator.getService(CourseApi::class.java)
        .showPurchaseDialog(this.requireContext(), planId, position, courseLessons)
  }

  /**
   * After the progress bar finishes animating and a further 800 ms pass, the row at adapter
   * position checkedCount is found relative to the first visible child. With the first child at
   * position 2 and checkedCount 5, child index 3 is scrolled so its top sits 35 dp below the list
   * top.
   */
  private fun scrollToCheckedLesson(checkedCount: Int) {
    headerView.findViewById<NodeProgressBar>(R.id.npbTodayProgress)
        .animateToProgress(checkedCount) {
          // The view is looked up again because the fragment may have lost it during the delays.
          view?.findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({
            val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
            if (recyclerView != null) {
              val topPosition = recyclerView.getChildAdapterPosition(
                  recyclerView.getChildAt(0)
              )
              val scrollPosition = checkedCount - topPosition
              val childCout = recyclerView.childCount
              // No scroll happens when the target row is above the first visible row or not laid
              // out.
              if (scrollPosition >= 0 && childCout > scrollPosition) {
                val view = recyclerView.getChildAt(scrollPosition)
                recyclerView.smoothScrollBy(
                    0, view.top - 35.dp2px(),
                    CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f), 500
                )
              }
            }
          }, 800)
        }
  }

  /**
   * Jumps to the last completed lesson, then after 1300 ms reveals the footer, plays the finish
   * animation and fades the description in. When that animation ends, it waits 500 ms, scrolls the
   * list by 68 dp and brings in the bottom container.
   */
  private fun playSectionCompleteAnimation(completeLessonCount: Int) {
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.scrollToPosition(completeLessonCount - 1)
    footerView.postDelayed({
      footerView.findViewById<ConstraintLayout>(R.id.tvSectionDescContainer).makeVisible()
      footerView.findViewById<LinearLayout>(R.id.llBottomContainer).makeVisible()
      footerView.findViewById<SafeLottieAnimationView>(R.id.slavTodayFinished).makeVisible()
      footerView.findViewById<ImageView>(R.id.ivTodayFinished).makeGone()
      // Start offsets and transparency are set so the animate() calls below slide both blocks up
      // into place while fading them in.
      footerView.findViewById<LinearLayout>(R.id.llBottomContainer).alpha = 0f
      footerView.findViewById<LinearLayout>(R.id.llBottomContainer).translationY =
        68f.dp.toFloat()
      footerView.findViewById<LinearLayout>(R.id.llTodayFinishedDesc).alpha = 0f
      footerView.findViewById<LinearLayout>(R.id.llTodayFinishedDesc).translationY =
        32f.dp.toFloat()
      val interpolator = CubicBezierInterpolator(0.42f, 0f, 0.58f, 1f)
      footerView.findViewById<SafeLottieAnimationView>(R.id.slavTodayFinished)
          .addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
              super.onAnimationEnd(animation)
              footerView.postDelayed({
                val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView?.smoothScrollBy(
                    0, 68.dp2px(),
                    CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f), 300
                )
                footerView.findViewById<LinearLayout>(R.id.llBottomContainer)
                    .animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(300)
                    .setInterpolator(interpolator)
                    .start()
              }, 500)
            }
          })
      footerView.findViewById<SafeLottieAnimationView>(R.id.slavTodayFinished).playAnimation()
      footerView.findViewById<LinearLayout>(R.id.llTodayFinishedDesc).animate()
          .alpha(1f)
          .translationY(0f)
          .setDuration(300)
          .setInterpolator(interpolator)
          .start()
    }, 1300)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    // The adapter and header must be attached before bindSections, which looks up the list and
    // fills in the header.
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.adapter = adapter
    adapter.setHeaderView(headerView)
    bindSections()
  }

  companion object {

    private const val EXTRA_PLAN_SECTIONS = "extra.plan_sections"
    private const val EXTRA_PAGE_INDEX = "extra.page_index"
    private const val EXTRA_IS_RELOAD_AFTER_LEARN = "extra.is_reload_after_learn"
    /**
     * Values travel in the arguments bundle, so bindSections can read them again if the system
     * recreates the fragment.
     */
    fun newInstance(
      data: StudyPlan,
      pageIndex: Int,
      isReloadAfterLearn: Boolean
    ): PlanLessonsFragment {
      val fragment = PlanLessonsFragment()

      fragment.arguments = Bundle().apply {
        putParcelable(EXTRA_PLAN_SECTIONS, data)
        putInt(EXTRA_PAGE_INDEX, pageIndex)
        putBoolean(EXTRA_IS_RELOAD_AFTER_LEARN, isReloadAfterLearn)
      }
      return fragment
    }
  }
}
