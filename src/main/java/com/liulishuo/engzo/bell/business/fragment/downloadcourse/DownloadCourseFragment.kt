/*
 * Shows a lesson's asset download and signals when the lesson may begin. newInstance stores the
 * LessonInfo in the arguments. onViewCreated reads its asset, builds a CourseDownloadPresenter
 * with this fragment as its view and starts a local check. The show overrides then switch the
 * label, progress bar and retry view, and onDestroyView detaches the presenter.
 */
package com.liulishuo.engzo.bell.business.fragment.downloadcourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.ResourcesReadyEvent
import com.liulishuo.engzo.bell.business.presenter.CourseDownloadPresenter
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost

/**
 * Downloads a lesson's resources before the lesson starts, showing the progress; once all is
 * there the lesson is told its resources are ready.
 */
class DownloadCourseFragment : BaseFragment(), DownloadCourseView {

    private var presenter: BaseDownloadCoursePresenter? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var statusText: TextView
    private lateinit var retryView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_bell_download_course, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress_bar)
        statusText = view.findViewById(R.id.view_loading_course_label)
        retryView = view.findViewById(R.id.view_retry)
        // The click reads presenter only when it happens, so it does nothing while presenter is
        // null, which it stays for a lesson with no asset.
        retryView.setOnClickListener { presenter?.checkLocalAssets() }

        // Read under the same "lesson_info" key newInstance writes; missing arguments or lesson
        // info also give a null asset.
        val asset = arguments?.getParcelable<LessonInfo>("lesson_info")?.asset
        if (asset == null) {
            // A lesson without an asset package has nothing to download.
            showDownloadFinish()
            return
        }
        // The also block runs before the assignment, so the first checkLocalAssets call happens
        // while presenter is still null, and a retry click during it does nothing.
        presenter = CourseDownloadPresenter(this, asset).also { it.checkLocalAssets() }
    }

    override fun onDestroyView() {
        // The base detach clears the work registered through addDisposable, so it stops before the
        // views go away.
        presenter?.detach()
        super.onDestroyView()
    }

    override fun getComponent(): UmsActionHost = this

    override fun showDownloadStart() {
        retryView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        statusText.setText(R.string.bell_download_course_loading)
    }

    override fun showDownloadResume() {
        showDownloadStart()
    }

    override fun showDownloadPause() {
        statusText.setText(R.string.bell_download_course_paused)
        retryView.visibility = View.VISIBLE
    }

    override fun showDownloadError() {
        statusText.setText(R.string.bell_download_course_failed)
        retryView.visibility = View.VISIBLE
    }

    /**
     * Reached from the presenter and, with no presenter at all, for a lesson without an asset;
     * value creates the lazy processor if it does not exist yet.
     */
    override fun showDownloadFinish() {
        ProcessorHolder.lazyProcessor.value.post(ResourcesReadyEvent())
    }

    override fun updateProgressView(progress: Float, animate: Boolean) {
        // progress is a fraction of the bar: 0.37 with a max of 100 gives 37, and toInt truncates
        // toward zero.
        progressBar.progress = (progress * progressBar.max).toInt()
    }

    companion object {
        fun newInstance(lessonInfo: LessonInfo) = DownloadCourseFragment().apply {
            arguments = Bundle().apply { putParcelable("lesson_info", lessonInfo) }
        }
    }
}
