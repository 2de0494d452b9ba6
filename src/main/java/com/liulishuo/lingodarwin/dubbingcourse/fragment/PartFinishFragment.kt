/*
 * Fills the last step of the publish flow from two sources: the activity-scoped
 * CoursePartViewModel that the earlier steps share, and the video URL given to newInstance.
 * onViewCreated shows the score and the share of users beaten, and wires the work, share and done
 * buttons. showShareDialog builds the share request from the publish result, the practice and the
 * logged-in user. When the host is not a UserWorkPreviewActivity, the tracking calls and the done
 * action are skipped.
 */
package com.liulishuo.lingodarwin.dubbingcourse.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.activity.UserWorkDetailActivity
import com.liulishuo.lingodarwin.dubbingcourse.activity.UserWorkPreviewActivity
import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartViewModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingDownloadModel
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.DubbingShareHelper
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.fragment_part_finish.*

/**
 * The preview screen's last step, shown once the work is published: the work's score and how many
 * users it beats (the publish result the upload step left on the activity's view model), sharing
 * the work (with saving its video), opening the published work, and done.
 */
class PartFinishFragment : BaseFragment(R.layout.fragment_part_finish) {

    // Scoped to the activity, so this is the same instance that the other steps wrote the publish
    // result into.
    private val viewModel: CoursePartViewModel by lazy {
        ViewModelProviders.of(requireActivity())[CoursePartViewModel::class.java]
    }

    // Read from the arguments set by newInstance; an absent value becomes an empty string.
    private val videoUrl: String
        get() = arguments?.getString(KEY_VIDEO_URL).orEmpty()

    private val previewActivity: UserWorkPreviewActivity?
        get() = activity as? UserWorkPreviewActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val result = viewModel.publishResultModel
        // Without a result, the score, the percentage and the work button are left untouched,
        // while share and done are still wired.
        if (result != null) {
            score_text.text = result.score.toString()
            // overUsers is scaled to a whole percentage: 0.853 times 100 gives 85.3, and toInt
            // truncates it to 85.
            over_users_text.text = getString(R.string.user_work_finish_over_users, (result.overUsers * 100).toInt())
            work_text.setOnClickListener {
                UserWorkDetailActivity.launch(requireContext(), result.userLessonId)
                BehaviorTracker.instance.trackClick(it)
            }
        }
        share_text.setOnClickListener {
            previewActivity?.doUmsAction("share_work")
            showShareDialog()
            BehaviorTracker.instance.trackClick(it)
        }
        done_text.setOnClickListener {
            previewActivity?.publishAndFinish()
            BehaviorTracker.instance.trackClick(it)
        }
    }

    /**
     * Shares the published work; its video (this fragment's URL) can be saved from the dialog.
     * Without a publish result there is nothing to share.
     */
    fun showShareDialog() {
        val context = context ?: return
        val result = viewModel.publishResultModel ?: return
        val practice = viewModel.practiceModel
        val user = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user
        // The title falls back from the practice to the course's lesson title and then to an empty
        // string. The download model's second flag is true only when a video URL was given.
        DubbingShareHelper.showShareDialog(
            context,
            previewActivity,
            user.id.orEmpty(),
            practice?.lessonTitle ?: viewModel.course.value?.lessonTitle.orEmpty(),
            practice?.lessonCoverUrl.orEmpty(),
            result.userLessonId,
            videoUrl,
            UserWorkModel.ITEM_TYPE_USER_WORK.toString(),
            object : ShareApi.ShareCallback {
                override fun onShareResult(success: Boolean, channel: ShareApi.ShareChannel?, error: Throwable?) {
                    previewActivity?.doUmsAction("share_result", "success" to success, "channel" to channel?.name)
                }
            },
            model = DubbingDownloadModel(true, videoUrl.isNotEmpty(), videoUrl, result.userLessonId)
        )
    }

    companion object {
        private const val KEY_VIDEO_URL = "video_url"

        fun newInstance(videoUrl: String): PartFinishFragment = PartFinishFragment().apply {
            // Stored in the arguments so that the URL survives the fragment being recreated.
            arguments = Bundle().apply { putString(KEY_VIDEO_URL, videoUrl) }
        }
    }
}
