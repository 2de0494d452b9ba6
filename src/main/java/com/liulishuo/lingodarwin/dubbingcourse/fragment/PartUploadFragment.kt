/*
 * Drives the last preview screen of a dubbing lesson. It reads the parts and the course from a
 * view model shared with the host activity, then shows either a horizontal part list (several
 * parts) or the user's avatar and nickname (one part), and wires buttons to save, keep dubbing or
 * publish. Publishing runs checkBindAndPublish, then uploadWork, then
 * DubbingPublisher.publishCourse, whose callback ends in onUploadFailed or onPublishSucceeded,
 * while onUploadStarted swaps the buttons for an animation and starts a 10-second timer.
 * uploadStartTime and publishDisposable carry upload state across these steps, and finishLesson
 * may schedule a reminder when the view goes away.
 */
package com.liulishuo.lingodarwin.dubbingcourse.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingCourseDownloadActivity
import com.liulishuo.lingodarwin.dubbingcourse.activity.UserWorkPreviewActivity
import com.liulishuo.lingodarwin.dubbingcourse.adapter.PartListAdapter
import com.liulishuo.lingodarwin.dubbingcourse.models.CourseModel
import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartModel
import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartViewModel
import com.liulishuo.lingodarwin.dubbingcourse.models.CourseResourceModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingWorkPublishResultModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.DubbingPublisher
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_user_work_upload.*
import java.util.concurrent.TimeUnit

class PartUploadFragment : BaseFragment(R.layout.fragment_user_work_upload) {

    /**
     * Scoped to the activity, so the parts, course and publish results are shared with the host
     * and its other fragments. Because it is lazy, requireActivity() runs on first access, which
     * therefore must happen while the fragment is attached.
     */
    private val viewModel: CoursePartViewModel by lazy {
        ViewModelProviders.of(requireActivity())[CoursePartViewModel::class.java]
    }

    /**
     * Holds the 10-second timer from onUploadStarted. It is disposed and nulled on failure and in
     * onDestroy, so the background-upload button cannot appear after those points.
     */
    private var publishDisposable: Disposable? = null

    /**
     * Set when the upload starts. The durations reported on success and on the background tap are
     * measured from it, and it stays 0 until then.
     */
    private var uploadStartTime = 0L

    /**
     * Length, in milliseconds, of the scroll animation played when publishing.
     */
    private val animDuration = 1000L

    private val TAG = "PartUploadFragment"

    /**
     * Null when the fragment is detached or hosted by another activity, so every use below is a
     * safe call that then does nothing.
     */
    val previewActivity: UserWorkPreviewActivity?
        get() = activity as? UserWorkPreviewActivity

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindViewState()
    }

    private fun bindViewState() {
        // If either value is missing, the method returns before touching any view, so the layout
        // keeps its defaults.
        val parts = viewModel.partList.value ?: return
        val course = viewModel.course.value ?: return
        val composedParts = mutableListOf<CoursePartModel>()
        for (p in parts) {
            if (p.isComposed) {
                composedParts += p
            }
        }
        val composedCount = composedParts.size

        // Worked example: with 3 parts of which 2 are composed, this branch shows the progress
        // text built from 2 and 3, and the button below reads "continue" because 2 < 3. An empty
        // list falls to the single-part layout and, since 0 < 0 is false, also to the finish
        // branch.
        if (parts.size > 1) {
            part_progress_text?.visibility = View.VISIBLE
            if (composedCount == parts.size) {
                part_progress_text?.setText(R.string.user_word_preview_part_complete)
            } else {
                part_progress_text?.text = getString(
                    R.string.user_word_preview_part_progress,
                    composedCount, parts.size
                )
            }
            recycler_view?.visibility = View.VISIBLE
            lesson_title_text?.visibility = View.GONE
            lesson_title_desc_text?.visibility = View.GONE
            user_avatar_image?.visibility = View.GONE
            user_nick_text?.visibility = View.GONE
            save_text?.visibility = View.VISIBLE
            save_text?.setOnClickListener {
                // The reminder is scheduled before the activity closes, so saving and quitting
                // leaves a reminder for the unfinished lesson.
                finishLesson()
                previewActivity?.doUmsAction("save_and_quit", buildPartParams(parts))
                previewActivity?.closeAndFinish()
                BehaviorTracker.instance.trackClick(it)
            }
            setupPartList(parts)
        } else {
            part_progress_text?.visibility = View.GONE
            recycler_view?.visibility = View.GONE
            lesson_title_text?.visibility = View.VISIBLE
            lesson_title_desc_text?.visibility = View.VISIBLE
            user_avatar_image?.visibility = View.VISIBLE
            user_nick_text?.visibility = View.VISIBLE
            // With no list to pick from, the course's composed video plays directly.
            previewActivity?.setVideoUrl(course.composeVideoPath)
            bindUserInfo()
        }

        // The button is chosen only by whether every part is composed, whatever the number of
        // parts.
        if (composedCount < parts.size) {
            publish_text?.setText(R.string.user_word_preview_continue)
            publish_text?.setOnClickListener {
                previewActivity?.doUmsAction("continue_work_dubbing", buildPartParams(parts))
                previewActivity?.apply {
                    closeAndFinish()
                    // Opens the download screen for the whole lesson with no partId, unlike the
                    // per-part edit action in setupPartList.
                    DubbingCourseDownloadActivity.start(
                        this,
                        course.lessonId, viewModel.source
                    )
                }
                BehaviorTracker.instance.trackClick(it)
            }
        } else {
            // The title is set only here; in the multi-part layout its view is hidden anyway.
            lesson_title_text?.text = course.lessonTitle
            publish_text?.setText(R.string.user_word_preview_finish)
            publish_text?.setOnClickListener {
                previewActivity?.doUmsAction("continue_work_dubbing")
                val scrollView = scroll_view
                if (scrollView != null) {
                    // Scrolls down by animating scrollY to the scroll view's own height over
                    // animDuration. The bind check starts at the same time and does not wait for
                    // the animation.
                    ObjectAnimator.ofInt(scrollView, "scrollY", scrollView.height)
                        .setDuration(animDuration)
                        .start()
                }
                checkBindAndPublish(course, parts)
                BehaviorTracker.instance.trackClick(it)
            }
        }
    }

    private fun buildPartParams(parts: List<CoursePartModel>): Map<String, Any> {
        if (parts.isEmpty()) return emptyMap()
        // Gives the 1-based index and the id of the last composed part. For example, flags [true,
        // true, false] give part_index 2 and the second part's id; with none composed, indexOfLast
        // returns -1, so the result is 0 and "".
        val partIndex = parts.indexOfLast { it.isComposed } + 1
        val partId = parts.lastOrNull { it.isComposed }?.partId ?: ""
        return mapOf("part_index" to partIndex, "part_id" to partId)
    }

    private fun setupPartList(parts: List<CoursePartModel>) {
        // context!! throws if the fragment is detached; this runs only from bindViewState during
        // onViewCreated.
        val adapter = PartListAdapter(context!!)
        adapter.setItems(parts)
        // Kept in a variable so the preselection below can call the same handler.
        val onItemClickListener = object : ItemListeners.OnItemClickListener {
            override fun onItemClick(i: Int) {
                val part = adapter.getItem(i)
                if (part.isComposed) {
                    // Only composed parts react to a tap; the part becomes the playing one and the
                    // whole list is redrawn before the preview switches to that part's video.
                    adapter.playingPosition = i
                    adapter.notifyDataSetChanged()
                    previewActivity?.setVideoUrl(part.composeVideoPath)
                }
            }
        }
        adapter.setOnItemClickListener(onItemClickListener)
        // The edit action closes the preview and reopens the download screen on this one part;
        // position + 1 makes the logged index 1-based.
        adapter.clickListener = object : ItemListeners.OnItemClickListener2 {
            override fun onItemClick(position: Int) {
                val part = adapter.getItem(position)
                previewActivity?.doUmsAction(
                    "edit_dubbing_video",
                    mapOf("part_index" to position + 1, "part_id" to part.partId)
                )
                previewActivity?.apply {
                    closeAndFinish()
                    DubbingCourseDownloadActivity.start(
                        this,
                        part.lessonId, viewModel.source, partId = part.partId
                    )
                }
            }
        }
        recycler_view?.run {
            layoutManager = LinearLayoutManager(this@PartUploadFragment.context!!).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        recycler_view?.adapter = adapter
        // With no requested partId, preselect the last composed part, or nothing if none is
        // composed. With a requested partId, preselect that part, or nothing if it is not listed.
        val position: Int? = if (viewModel.partId.isNullOrEmpty()) {
            parts.indexOfLast { it.isComposed }.let { if (it < 0) null else it }
        } else {
            parts.indexOfFirst { it.partId == viewModel.partId }.let { if (it < 0) null else it }
        }
        if (position != null) {
            // Reusing the tap handler makes preselection also set playingPosition and the video.
            // If the requested part is not composed, the handler ignores it, but the list still
            // scrolls to it.
            onItemClickListener.onItemClick(position)
            recycler_view?.scrollToPosition(position)
        }
        // Center the items horizontally when they don't fill the screen width
        val paddingH =
            (DensityUtil.getScreenWidth(context) - parts.size * DensityUtils.dp2px(118)) / 2
        // Items are treated as 118dp wide. For example, on a 1080px screen at 3px per dp, 3 parts
        // take 1062px and get 9px on each side, while 4 parts give a negative value and no
        // padding.
        if (paddingH > 0)
            recycler_view?.setPadding(paddingH, 0, paddingH, 0)
    }

    private fun bindUserInfo() {
        // Used only in the single-part layout.
        val user = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user
        user_avatar_image?.let {
            it.loadImgFromNetWork(
                user.avatar
            )
        }
        user_nick_text?.text = user.nick
    }

    private fun checkBindAndPublish(
        course: CourseModel,
        parts: List<CoursePartModel>
    ) {
        // Publishing goes ahead only when hosted by the preview activity. The bind-check
        // subscription is added to the fragment's disposables, and its empty error handler means a
        // failed check changes nothing on screen.
        previewActivity?.let {
            val disposable = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
                .checkBind(it)
                .subscribe({ bound ->
                    if (bound) {
                        previewActivity?.doUmsAction("click_work_publish")
                        // onUploadStarted runs after publishCourse has been called, so
                        // uploadStartTime is taken slightly after the upload begins.
                        uploadWork(CourseResourceModel(course, null), parts)
                        onUploadStarted()
                    } else {
                        DubbingLogger.info(TAG, "mobile not bind")
                    }
                }, {})
            addDisposable(disposable)
        }
    }

    private fun uploadWork(course: CourseResourceModel, parts: List<CoursePartModel>) {
        upload_progress?.visibility = View.VISIBLE
        val callback = object : DubbingPublisher.PublishCallback {
            override fun onProgress(progress: Int) {
                // Posted to the view so the text is set on the main thread whichever thread
                // reports progress; 42 shows as "42%".
                upload_progress?.post { upload_progress?.text = "$progress%" }
            }

            override fun onError(throwable: Throwable) {
                // Failure restores the buttons and logs status "0"; success logs "1".
                onUploadFailed()
                DubbingLogger.debug(TAG, "upload error: $throwable")
                previewActivity?.doUmsAction("work_upload", "status" to "0")
            }

            override fun onPublished(
                resultPath: String,
                resultModel: DubbingWorkPublishResultModel,
                practiceModel: DubbingCoursePracticeModel
            ) {
                // The preview switches to the published result before the models are handed on.
                previewActivity?.setVideoUrl(resultPath)
                onPublishSucceeded(resultModel, practiceModel)
                previewActivity?.doUmsAction("work_upload", "status" to "1")
            }
        }
        DubbingPublisher.publishCourse(course, parts, callback, viewModel.source)
    }

    private fun onUploadStarted() {
        uploadStartTime = System.currentTimeMillis()
        publish_text?.visibility = View.GONE
        save_text?.visibility = View.GONE
        upload_lottie?.visibility = View.VISIBLE
        upload_lottie?.loop(true)
        upload_lottie?.playAnimation()
        upload_switch?.visibility = View.VISIBLE
        upload_switch?.setTextsFromRes(R.array.dubbing_work_upload_array)
        upload_switch?.setInAnimationRes(R.anim.anim_marquee_in)
        upload_switch?.setOutAnimationRes(R.anim.anim_marquee_out)
        upload_switch?.startAutoSwitch(2L)
        // After 10 seconds, offer to continue the upload in the background
        publishDisposable = io.reactivex.Flowable.timer(10L, TimeUnit.SECONDS)
            .observeOn(SchedulerProvider.instance.main())
            .doOnComplete {
                // Runs on the main scheduler once the timer fires, unless failure or onDestroy
                // disposed it first.
                upload_background?.visibility = View.VISIBLE
                upload_background?.setOnClickListener {
                    val duration = System.currentTimeMillis() - uploadStartTime
                    previewActivity?.doUmsAction("backdoor_upload", "duration" to duration.toString())
                    // The publisher is switched to background mode before the activity closes, so
                    // the upload can go on after this screen is gone.
                    DubbingPublisher.setInBackground(true)
                    previewActivity?.closeAndFinish()
                    BehaviorTracker.instance.trackClick(it)
                }
            }
            .subscribe()
    }

    private fun onUploadFailed() {
        previewActivity?.doUmsAction("show_publish_error")

        // Puts back the pre-upload controls and hides every upload view, including the background
        // button if the timer had already shown it.
        publish_text?.visibility = View.VISIBLE
        save_text?.visibility = View.VISIBLE
        upload_lottie?.visibility = View.GONE
        upload_switch?.visibility = View.GONE
        upload_progress?.visibility = View.GONE
        upload_background?.visibility = View.GONE
        publishDisposable?.dispose()
        publishDisposable = null
        ToastUtil.show(context, R.string.user_word_preview_publish_failed)
    }

    private fun onPublishSucceeded(
        resultModel: DubbingWorkPublishResultModel,
        practiceModel: DubbingCoursePracticeModel
    ) {

        val duration = System.currentTimeMillis() - uploadStartTime
        previewActivity?.doUmsAction("show_publish_succeed", "duration" to duration.toString())

        // The results are stored before showFragment, so the follow-up fragment can read them from
        // the shared view model. The reminder is then cancelled because the work is published.
        viewModel.publishResultModel = resultModel
        viewModel.practiceModel = practiceModel
        previewActivity?.showFragment()
        previewActivity?.apply {
            DubbingPublisher.cancelReminder(this)
        }
    }

    override fun onDestroyView() {
        // Clears the listeners and stops the looping animation before the view goes away.
        // finishLesson then schedules a reminder unless the follow-up fragment is already showing.
        upload_lottie?.removeAllAnimatorListeners()
        upload_lottie?.cancelAnimation()
        finishLesson()
        super.onDestroyView()
    }

    private fun finishLesson() {
        // Without a course, no reminder can be built, so nothing is scheduled.
        val course = viewModel.course.value ?: return
        previewActivity?.apply {
            // fragmentShown skips the reminder once the activity has moved on to its follow-up
            // fragment.
            if (!fragmentShown) {
                DubbingPublisher.scheduleReminder(this, course.lessonId, course.lessonTitle)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The publisher is marked cancelled and the timer is disposed after the base class has run
        // its own destroy steps.
        DubbingPublisher.setCancelled(true)
        publishDisposable?.dispose()
        publishDisposable = null
    }
}
