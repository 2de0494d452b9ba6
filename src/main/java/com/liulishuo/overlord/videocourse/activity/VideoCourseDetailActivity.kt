/*
 * Shows one video lesson and gets its practice resources ready. It reads a PlanMeta from the
 * launching intent, fetches the lesson detail from the network, plays the video and, in the
 * background, downloads and unzips the lesson's resource zip, enabling the practice button once
 * audio files are on disk. The practice button puts planMeta and the lesson data in
 * VideoCourseStore before opening the practice screen, and finish clears that store, stops the
 * video and pauses the download. Between onResume and onPause, a 500 ms timer watches playback
 * progress and offers a practice guide near the end, while a lazily created collector records
 * study time.
 */
package com.liulishuo.overlord.videocourse.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.liulishuo.brick.util.FileUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.helper.ZipUtils
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.NetworkHelper
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.videocourse.R
import com.liulishuo.overlord.videocourse.VideoCourseFiles
import com.liulishuo.overlord.videocourse.VideoCourseLogger
import com.liulishuo.overlord.videocourse.api.VideoCourseApi
import com.liulishuo.overlord.videocourse.dialog.PracticeGuideDialog
import com.liulishuo.overlord.videocourse.util.VideoCoursePrefs
import com.liulishuo.overlord.videocourse.util.VideoDownloadListener
import com.liulishuo.overlord.videocourse.db.VideoCourseDB
import com.liulishuo.overlord.videocourse.model.PlanMeta
import com.liulishuo.overlord.videocourse.model.VideoCourseData
import com.liulishuo.overlord.videocourse.studytime_stat.VideoCourseStudyTimeCollector
import com.liulishuo.overlord.videocourse.studytime_stat.onStop
import com.liulishuo.overlord.videocourse.widget.PortraitVideoView
import com.liulishuo.plugin.PluginManager
import com.liulishuo.studytimestat.payload.ShortVideoCourseRecord
import com.liulishuo.studytimestat.payload.StayPageAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_video_course_detail.*
import java.util.concurrent.TimeUnit

class VideoCourseDetailActivity : BaseActivity() {
    /**
     * Assigned in onCreate before anything else reads it, so every later method depends on the
     * intent carrying the extra.
     */
    private lateinit var planMeta: PlanMeta
    /**
     * Stays 0 when the resources are already unzipped and no download is created; finish passes it
     * to pause either way.
     */
    private var downloadTaskId = 0
    /**
     * Held so a resume can drop any earlier timer and a pause can stop it, keeping at most one
     * timer running.
     */
    private var progressTimer: Disposable? = null

    /**
     * Created on first use, which is the first onResume, since it needs the activity instance.
     */
    private val studyTimeCollectorLazy = lazy {
        VideoCourseStudyTimeCollector(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenHelper.immersiveStatusBar(this)

        window.navigationBarColor = Color.BLACK
        // The key must match the one written by start in the companion object; without the extra,
        // assigning to the non-null field throws.
        planMeta = intent.getParcelableExtra("extra.plan_meta")

        setContentView(R.layout.activity_video_course_detail)
        // Sets the logging context that the later doUmsAction calls rely on.
        initUmsContext("learning", "video_new", "lesson_id" to planMeta.lessonId)

        // Tapping the loading area retries the request, which is how the user recovers after
        // doOnError has changed the tip text.
        ll_loading.setOnClickListener {
            loadVideoCourse()
        }

        close_img.setOnClickListener {
            doUmsAction("close_video")
            finish()
        }

        loadVideoCourse()

        // find db item
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).getUser()
        // Looks up the stored record for this plan, lesson and user on the database scheduler; a
        // missing user id is queried as an empty string.
        val findItemSub = VideoCourseDB.getInstance().videoCourseDao()
            .findByPlanLessonUser(planMeta.planId, planMeta.lessonId, user.id.orEmpty())
            .subscribeOn(SchedulerProvider.getDbScheduler())
            .subscribe({
                // A record without an activity id, or no record at all, leaves the shared id null.
                VideoCourseStore.currentActivityId = it?.activityId
            }) {
                VideoCourseLogger.d("VideoCourseDetailActivity", "findItem fail : $it")
            }
        addDisposable(findItemSub)
    }

    @SuppressLint("AutoDispose")
    private fun loadVideoCourse() {
        val lessonId = planMeta.lessonId
        addDisposable(
            DWApi.getService(VideoCourseApi::class.java).getVideoCourseDetail(lessonId)
                .subscribeOn(SchedulerProvider.networkScheduler())
                .observeOn(SchedulerProvider.mainScheduler())
                .doOnSubscribe {
                    ll_loading.visibility = View.VISIBLE
                    loading_anim.visibility = View.VISIBLE
                }
                .doOnError {
                    // The loading container stays visible so it can still be tapped to retry.
                    loading_anim.visibility = View.GONE
                    loading_tips.setText(R.string.video_course_loading_failed)
                }
                .doOnComplete {
                }
                .subscribe({ data ->
                    val videoURL = data.data.videoUrl
                    val resourceZipUrl = data.data.lesson.resourceZipUrl

                    // 下载视频素材
                    showCourseInfo(data.data)
                    // The download runs alongside playback, so the user can watch while resources
                    // arrive.
                    downloadResources(resourceZipUrl, lessonId)
                    playVideo(videoURL)
                }) {
                    VideoCourseLogger.d("VideoCourseDetailActivity", "getVideoCourse fail : $it")
                })
    }

    private fun showCourseInfo(data: VideoCourseData) {
        txt_title.text = data.lesson.metadata.name
        txt_content.text = data.lesson.metadata.summary
        start_exec.safeClickWithCallback {
            VideoCoursePrefs.markBannerGuideShown()
            doUmsAction("click_practice")
            VideoCourseStore.planMeta = planMeta
            VideoCourseStore.videoCourseData = data
            VideoCoursePracticeActivity.launch(this@VideoCourseDetailActivity)
        }
    }

    private fun downloadResources(url: String, lessonId: String) {
        // 判断文件是否存在
        val unzipDir = VideoCourseFiles.getDirPath(lessonId, url)
        // Resources unzipped on an earlier visit skip the download and enable practice right away.
        if (VideoCourseFiles.hasAudioFiles(unzipDir)) {
            start_exec.isEnabled = true
            return
        }

        // 不存在则下载
        val fileName = VideoCourseFiles.getZipPath(lessonId, url)
        // The id returned by start is kept so finish can pause this download.
        downloadTaskId = FileDownloader.getImpl().create(url)
            .setPath(fileName)
            .setListener(object : VideoDownloadListener() {
                override fun blockComplete(task: BaseDownloadTask) {
                    try {
                        // This runs on the downloader's worker thread before completed(), so the
                        // resources are unzipped before the practice button is enabled. The zip is
                        // deleted after the unzip either way, so a failed unzip is downloaded
                        // again on the next attempt.
                        ZipUtils.unzipFolder(task.path, unzipDir)
                        FileUtil.delete(task.path)
                    } catch (e: Exception) {
                        FileUtil.delete(task.path)
                        VideoCourseLogger.d("VideoCourseDetailActivity", "blockComplete fail: ${task.url}")
                    }
                }

                override fun completed(task: BaseDownloadTask) {
                    // This runs even if the unzip above failed, so the button is enabled only
                    // when the unzipped resources are in place.
                    start_exec.isEnabled = VideoCourseFiles.hasAudioFiles(unzipDir)
                }
            }).start()
    }

    /**
     * Loading shows while buffering and hides once playback is ready, so the same container covers
     * both the initial load and stalls mid-video.
     */
    private fun playVideo(url: String) {
        video_view.setOnStateListener(object : PortraitVideoView.OnStateListener {
            override fun onPlaybackReady() {
                ll_loading.visibility = View.GONE
            }

            override fun onBuffering() {
                ll_loading.visibility = View.VISIBLE
            }
        })
        video_view.start(url)

        // The warning appears after playback has already begun, so it informs rather than blocks.
        if (!NetworkHelper.isConnectedWifi(this)) {
            Toast.makeText(this, R.string.video_course_wifi_notice, Toast.LENGTH_SHORT).show()
        }

        // Logged each time a lesson load succeeds, including after a retry.
        doUmsAction("show_video")
    }

    @SuppressLint("AutoDispose")
    private fun startProgressTimer() {
        // Disposing first keeps repeated resumes from stacking timers.
        progressTimer?.dispose()
        progressTimer = Observable
            .interval(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Ticks are ignored while paused or buffering, so the guide cannot appear from a
                // stopped video.
                if (video_view.isPlaying) {

                    progressBar.progress = video_view.currentPosition
                    progressBar.max = video_view.duration

                    // Integer percentage; for example, position 59400 ms of 60000 gives
                    // 59400*100/60000 = 99. The zero check covers a duration that is not yet
                    // known.
                    val progress = if (progressBar.max > 0) {
                        progressBar.progress * 100 / progressBar.max
                    } else {
                        0
                    }

                    // A threshold of 99 rather than 100 lets the guide appear just before the
                    // video ends.
                    if (progress >= 99) {
                        // Choosing to practice from the dialog goes through the practice button's
                        // own click handler.
                        PracticeGuideDialog.show(supportFragmentManager, start_exec) {
                            start_exec.performClick()
                        }
                    }
                }
            }
    }

    override fun onPause() {
        super.onPause()

        video_view.onPause()
        // Nulled so the next onResume starts a fresh timer.
        progressTimer?.dispose()
        progressTimer = null

        // Closes the stay-page interval that onResume opened, tagged with this lesson's id.
        getStudyTimeCollector().stayPageCollector.onStop(
            ShortVideoCourseRecord(planMeta.lessonId, ""),
            StayPageAction("video_course"),
            this,
            900000L
        )
    }

    override fun onResume() {
        super.onResume()

        // start timer
        video_view.onResume()
        startProgressTimer()
        // Paired with the stop call in onPause, so each visible stretch is measured separately.
        getStudyTimeCollector().stayPageCollector.onStart()
    }

    /**
     * Cleanup lives here rather than in a destroy callback, so it runs on each path that calls
     * finish: the close button and a matching activity result.
     */
    override fun finish() {
        super.finish()

        video_view.onDestroy()
        // Pausing keeps an unfinished download from continuing after the screen closes.
        FileDownloader.getImpl().pause(downloadTaskId)
        // Clears the data shared with the practice screen.
        VideoCourseStore.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 10009 and RESULT_OK closes this screen as well.
        if (requestCode == 10009
            && resultCode == Activity.RESULT_OK
        ) {
            finish()
        }
    }

    private fun getStudyTimeCollector() = studyTimeCollectorLazy.value

    companion object {
        /**
         * Puts the PlanMeta under the key that onCreate reads; callers should launch through here
         * so that extra is always present.
         */
        fun start(context: Context, planMeta: PlanMeta) {
            val bundle = Bundle()
            bundle.putParcelable("extra.plan_meta", planMeta)

            val intent = Intent(context, VideoCourseDetailActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
