/*
 * Screen that plays a lesson video and hosts the part upload and finish fragments. onCreate reads
 * the lesson, part and source extras and starts loading through CoursePartViewModel; each partList
 * update builds the player and shows PartUploadFragment. setVideoUrl feeds the player, and
 * showFragment swaps in PartFinishFragment, after which back counts as publishing. Both finish
 * methods hand a DubbingCourseEvent to the event bus before closing, and storage permission
 * results arrive through EasyPermissions.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayer
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayerFactory
import com.liulishuo.lingodarwin.center.lmvideo.VideoPlayerOptions
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.event.DubbingCourseEvent
import com.liulishuo.lingodarwin.dubbingcourse.fragment.PartFinishFragment
import com.liulishuo.lingodarwin.dubbingcourse.fragment.PartUploadFragment
import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartViewModel
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingCoursePVTracker
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingStudyTimeCollectors
import com.liulishuo.lingodarwin.dubbingcourse.utils.EventBusProvider
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.studytimestat.payload.DubbingCourseRecord2
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import pub.devrel.easypermissions.EasyPermissions

class UserWorkPreviewActivity : LightStatusBarActivity(), EasyPermissions.PermissionCallbacks {

    private var player: VideoPlayer? = null
    /**
     * Set by showFragment; from then on onBackPressed publishes instead of doing the default back
     * handling.
     */
    var fragmentShown: Boolean = false
        private set
    /**
     * Kept so that a storage permission grant can open the share dialog on the finish fragment.
     */
    private var userWorkFragment: PartFinishFragment? = null
    /**
     * Lazy, so the ViewModel is fetched only when first used, scoped to this activity.
     */
    private val viewModel: CoursePartViewModel by lazy {
        ViewModelProviders.of(this).get(CoursePartViewModel::class.java)
    }

    /**
     * Last non-null URL from setVideoUrl; showFragment hands it to PartFinishFragment, and it
     * stays empty if none arrived.
     */
    private var videoUrl: String = ""


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(DubbingCourseResource.layout.activity_user_work_preview)
        ScreenHelper.setStatusBarColor(this, DubbingCourseResource.color.lls_black)
        val lessonId = intent.getStringExtra("lessonId")
        val partId = intent.getStringExtra("partId")
        val source = intent.getStringExtra("extra_key_source")
        initUmsContext("dubbing", "work_preview", "lesson_id" to lessonId, "source" to source)
        viewModel.partId = partId
        viewModel.source = source
        viewModel.loadData(this, lessonId)

        // Every partList emission calls showContent, so a second emission creates a new player and
        // replaces the fragment again.
        viewModel.partList.observe { _ -> showContent(lessonId) }
    }

    private fun showContent(lessonId: String) {
        setupVideo(lessonId)
        findViewById<ImageView>(DubbingCourseResource.id.iv_back)
            .setOnClickListener { v ->
                onBackPressed()
                BehaviorTracker.trackClick(v)
            }
        supportFragmentManager.beginTransaction().replace(DubbingCourseResource.id.content_layout, PartUploadFragment()).commit()
    }

    /**
     * Builds a study-time tracker for the lesson and a player on video_view whose play and pause
     * events feed that tracker.
     */
    private fun setupVideo(lessonId: String) {
        val collector = DubbingStudyTimeCollectors(this)
        val tracker = DubbingCoursePVTracker(collector.playVideo2, DubbingCourseRecord2(lessonId, "", ""), this)
        // The player starts only when the user taps play (the source is set without auto-start).
        player = VideoPlayerFactory.create(findViewById<FrameLayout>(DubbingCourseResource.id.video_view),
            VideoPlayerOptions.VideoPlayerBuilder(this)
            .setAutoReplay(false)
            .setShowTime(true)
            .setShowBackButton(false)
            .setCallback(VideoStartCallbackAdapter(tracker))
            .build())
        // Start is reported through the options' callback.
        player?.setOnPausedListener(VideoPauseCallback(tracker))
    }

    /**
     * Null is ignored. Without a player the URL is only stored, though showFragment still uses it.
     */
    fun setVideoUrl(videoUrl: String?) {
        videoUrl?.let {
            this.videoUrl = it
            // An initialized player only switches its source and rewinds
            player?.run {
                if (isPrepared) {
                    loadUrl(it)
                    seekToSeconds(0.0)
                } else {
                    setSource(it, false)
                }
            }
        }

    }

    /**
     * Hides the back arrow and builds PartFinishFragment from the current videoUrl, so setVideoUrl
     * must run first for the URL to be non-empty.
     */
    fun showFragment() {
        fragmentShown = true
        findViewById<ImageView>(DubbingCourseResource.id.iv_back)?.visibility = View.GONE
        userWorkFragment = PartFinishFragment.newInstance(videoUrl)
        supportFragmentManager.beginTransaction().replace(DubbingCourseResource.id.content_layout, userWorkFragment!!).commit()

    }

    /**
     * The player follows the activity's pause and resume; both calls do nothing before setupVideo
     * creates it.
     */
    override fun onPause() {
        super.onPause()
        player?.onPause()
    }

    override fun onResume() {
        super.onResume()
        player?.onResume()
    }

    /**
     * Hands a PUBLISHED DubbingCourseEvent to the event bus's cancelTask, then finishes;
     * closeAndFinish differs only in using CLOSE.
     */
    fun publishAndFinish() {
        val event = DubbingCourseEvent()
        event.action = DubbingCourseEvent.VideoCourseAction.PUBLISHED
        EventBusProvider.getImpl().cancelTask(event)
        finish()
    }

    fun closeAndFinish() {
        val event = DubbingCourseEvent()
        event.action = DubbingCourseEvent.VideoCourseAction.CLOSE
        EventBusProvider.getImpl().cancelTask(event)
        finish()
    }


    /**
     * Once the finish fragment is shown, back sends PUBLISHED and finishes instead of the normal
     * back handling.
     */
    override fun onBackPressed() {
        if (fragmentShown) {
            publishAndFinish()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * The bundle keys must match those read in onCreate; partId and source may be null.
         */
        fun launch(context: Context, lessonId: String, partId: String?, source: String?) {
            val param = Bundle()
            param.putString("lessonId", lessonId)
            param.putString("partId", partId)
            param.putString("extra_key_source", source)
            context.startActivity(Intent(context, UserWorkPreviewActivity::class.java).putExtras(param))

        }
    }

    /**
     * Every denial shows the same toast, whatever the request code.
     */
    override fun onPermissionsDenied(requestCode: Int, deniedPermissions: List<String>) {
        DubbingLogger.info("UserWorkPreviewActivity", "onPermissionsDenied")
        ToastUtil.show(this, DubbingCourseResource.string.dubbing_download_permission_request)
    }

    /**
     * Opens the share dialog only if WRITE_EXTERNAL_STORAGE was granted and the finish fragment
     * exists.
     */
    override fun onPermissionsGranted(requestCode: Int, grantedPermissions: List<String>) {
        if (grantedPermissions?.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
            userWorkFragment?.showShareDialog()
        }
    }

    /**
     * Routes the system result to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
