/*
 * Shows a download screen for a dubbing lesson, then moves the user on to practice or to a work
 * preview once the lesson's resources are ready. onCreate injects the route arguments, fills in a
 * missing source and closes the screen when there is no lesson id. fetchData loads the course from
 * the server, syncs this user's part rows and course row in the local database, and picks a part.
 * On the main thread the result either opens the preview screen, jumps straight to practice when
 * lesson files already exist, or inflates the layout and runs startDownload, whose completion also
 * calls openPractice. The partId field is shared state: fetchData overwrites it with the chosen
 * part and openPractice passes it on.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.dubbingcourse.DubbingCourseResource
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseApi
import com.liulishuo.lingodarwin.dubbingcourse.db.DubbingCourseDB
import com.liulishuo.lingodarwin.dubbingcourse.models.CourseModel
import com.liulishuo.lingodarwin.dubbingcourse.models.CoursePartModel
import com.liulishuo.lingodarwin.dubbingcourse.models.CourseResourceModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModelResp
import com.liulishuo.lingodarwin.dubbingcourse.utils.DubbingPublisher
import com.liulishuo.lingodarwin.dubbingcourse.utils.LessonFileHelper
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.widget.StretchImageView
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.overlord.tracking.Tracker
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.functions.Function

@Route(path = "/dubbingcourse/produce")
class DubbingCourseDownloadActivity : LightStatusBarActivity() {

    /**
     * Filled by the generated injector from the "lessonId" extra; a null or empty value makes
     * onCreate finish at once.
     */
    @JvmField
    @Autowired(name = "lessonId")
    var lessonId: String? = null

    /**
     * The requested part; after a successful fetch it is replaced by the selected part's id, or
     * null, and openPractice forwards that value.
     */
    @JvmField
    @Autowired(name = "partId")
    var partId: String? = null

    /**
     * The injector reads the "source" extra, while start() writes "extra_key_source"; onCreate
     * reads the latter when this field is null or empty. It is compared with
     * Source.Dubbing.Bell.value to decide whether leaving clears the tracker session.
     */
    @JvmField
    @Autowired(name = "source")
    var source: String? = null

    companion object {
        /**
         * partId defaults to null, in which case fetchData picks the first part that is not yet
         * composed.
         */
        fun start(context: Context, lessonId: String, source: String?, partId: String? = null) {
            val bundle = Bundle()
            bundle.putString("lessonId", lessonId)
            bundle.putString("partId", partId)
            bundle.putString("extra_key_source", source)

            val intent = Intent(context, DubbingCourseDownloadActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the source and lessonId checks below, because they read the
        // injected fields.
        ARouter.getInstance().inject(this)
        ScreenHelper.setStatusBarColor(this, DubbingCourseResource.color.lls_black)

        // Fallback order: the injected "source", then the "extra_key_source" extra, then
        // Source.Dubbing.Other.
        if (source.isNullOrEmpty()) {
            val extraSource = intent.getStringExtra("extra_key_source")
            source = extraSource ?: Source.Dubbing.Other.value
        }

        if (lessonId.isNullOrEmpty()) {
            DubbingLogger.info("DubbingCourseDownloadActivity", "finish cause param empty")
            finish()
            return
        }

        fetchData()
    }

    private fun fetchData() {
        val courseId = lessonId ?: return
        // Because of subscribeOn, the whole map chain, including the database reads and writes,
        // runs on the IO scheduler; only the subscribe callbacks run on the main thread.
        val disposable = DWApi.getService(DubbingCourseApi::class.java)
                .getCourse(courseId)
                .map(CourseExtractor)
                .map { course ->

                    val user = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user
                    val serverParts = course.partInfos

                    var localParts = DubbingCourseDB.getInstance().coursePartDao().getParts(courseId, user.id)

                    // Rows are rebuilt when the counts differ or a local part id is absent on the
                    // server. Example: server parts A, B, C and local parts A, B, D have equal
                    // sizes, but D is not on the server, so the rows are replaced.
                    val needFullDataLoad = (serverParts.size != localParts.size) ||
                            (localParts.filter {
                                !serverParts.any { serverPart ->
                                    serverPart.partId == it.partId
                                }
                            }.isNotEmpty())

                    if (needFullDataLoad) {
                        // Deleting first keeps stale rows for this lesson and user from surviving
                        // next to the new ones. New rows use 0L as the id and an empty string when
                        // the user id is null.
                        DubbingCourseDB.getInstance().coursePartDao().deleteByLesson(courseId, user.id)
                        localParts = serverParts.map {
                            CoursePartModel(
                                    0L,
                                    courseId,
                                    user.id ?: "",
                                    it.partId,
                                    it.resourcePackUrl,
                                    course.titleZh,
                                    it.coverUrl
                            )
                        }
                        DubbingCourseDB.getInstance().coursePartDao().insertAll(localParts)
                    }

                    val courseDao = DubbingCourseDB.getInstance().courseDao()
                    val courseModel = courseDao.getCourse(courseId, user.id)

                    // An explicit partId wins whether or not that part is composed; otherwise the
                    // first uncomposed part is taken. The result is null when nothing matches.
                    val dbPartModel: CoursePartModel? = if (partId != null) {
                        localParts.firstOrNull { it.partId == partId }
                    } else {
                        localParts.firstOrNull { !it.isComposed }
                    }

                    val courseEntityModel = CourseModel(
                            lessonId = courseId,
                            userId = user.id ?: "",
                            packageUrl = course.packageUrl,
                            lessonTitle = course.titleZh,
                            coverUrl = course.coverUrl)
                    // The course row is inserted only when absent, so an existing row keeps its
                    // stored URLs. The freshly built courseEntityModel is still what goes
                    // downstream.
                    if (courseModel == null) {
                        DubbingCourseDB.getInstance().courseDao().insert(courseEntityModel)
                    }

                    // The full part list travels along so the main thread can work out the chosen
                    // part's position.
                    Pair(CourseResourceModel(courseEntityModel, dbPartModel), localParts)
                }
                .subscribeOn(SchedulerProvider.ioScheduler())
                .observeOn(SchedulerProvider.mainScheduler())
                .compose(SingleProgressTransformer(this))
                .subscribe({ pair ->
                    if (pair.second.isEmpty() || pair.first.part != null) {
                        // Reached when there are no parts or a part was chosen. The else branch
                        // covers a requested partId that was not found, or no uncomposed part
                        // being left.
                        partId = pair.first.part?.partId
                        // indexOfFirst gives -1 when the list is empty; if the chosen part is
                        // third in the list it gives 2.
                        showContent(pair.first, pair.second.indexOfFirst { it.partId == partId })
                    } else {
                        UserWorkPreviewActivity.launch(
                                this@DubbingCourseDownloadActivity,
                                courseId,
                                null,
                                source)
                        finish()
                    }
                }, { throwable ->
                    DubbingLogger.info("DubbingCourseDownloadActivity", "fetchData fail:$throwable")
                    // Any failure, including database errors thrown inside the map steps, is
                    // logged and closes the screen.
                    finish()
                })
        addDisposable(disposable)
    }

    private fun showContent(courseResourceModel: CourseResourceModel, partPosition: Int) {
        // An empty package URL closes the screen before any layout is inflated.
        courseResourceModel.packageUrl.let { packageUrl ->
            if (packageUrl.isNullOrEmpty()) {
                finish()
                return
            }
        }

        // When the lesson files already exist, the download UI is skipped and the layout is never
        // set.
        if (LessonFileHelper.hasLessonFiles(courseResourceModel.lessonFilePath)) {
            openPractice()
        } else {
            setContentView(DubbingCourseResource.layout.activity_dubbing_course_download)

            findViewById<ImageView>(DubbingCourseResource.id.iv_back)
                    .setOnClickListener {
                        // Leaving by the back arrow clears the Bell session, the same as
                        // onBackPressed.
                        if (source == Source.Dubbing.Bell.value) {
                            ServiceLocator.safeGet(Tracker::class.java).clearSession()
                        }
                        finish()
                        BehaviorTracker.trackClick(it)
                    }

            val coverImageView = findViewById<StretchImageView>(DubbingCourseResource.id.cover_image)
            coverImageView.loadImgFromNetWorkScaled(courseResourceModel.coverUrl)

            findViewById<LottieAnimationView>(DubbingCourseResource.id.download_lottie)
                    .playAnimation()
            startDownload(courseResourceModel, partPosition)
        }
    }

    private fun startDownload(resourceModel: CourseResourceModel, partPosition: Int) {
        // Positions -1 and 0 both use the generic text; a positive position is shown 1-based, so 2
        // shows part 3.
        if (partPosition <= 0) { // 首次下载
            findViewById<TextView>(DubbingCourseResource.id.download_text_view)
                    .setText(DubbingCourseResource.string.dubbing_course_loading)
        } else { // 第 N 次下载新内容
            findViewById<TextView>(DubbingCourseResource.id.download_text_view)
                    .text = getString(DubbingCourseResource.string.dubbing_course_loading_part, partPosition + 1)
        }

        findViewById<MagicProgressBar>(DubbingCourseResource.id.download_progress_view)
                .visibility = View.VISIBLE
        // The text is not clickable while a download runs, so retry cannot start a second
        // download; the error callback makes it clickable again.
        findViewById<TextView>(DubbingCourseResource.id.download_text_view)
                .isClickable = false

        // Each emitted value is passed to the progress bar as its percent; the safe calls allow
        // for views that are not found.
        val disposable = resourceModel.downloadObservable(true)
                .subscribeOn(SchedulerProvider.ioScheduler())
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe({
                    findViewById<MagicProgressBar>(DubbingCourseResource.id.download_progress_view)
                            ?.setPercent(it)
                }, {
                    findViewById<MagicProgressBar>(DubbingCourseResource.id.download_progress_view)
                            ?.visibility = View.GONE
                    findViewById<TextView>(DubbingCourseResource.id.download_text_view)
                            ?.text = getString(DubbingCourseResource.string.dubbing_course_download_failed)
                    findViewById<TextView>(DubbingCourseResource.id.download_text_view)
                            ?.isClickable = true
                    findViewById<TextView>(DubbingCourseResource.id.download_text_view)
                            ?.setOnClickListener {
                                // Retry calls startDownload with the same arguments, which resets
                                // the text and progress bar and subscribes to a new download.
                                startDownload(resourceModel, partPosition)
                                BehaviorTracker.trackClick(it)
                            }
                }, {
                    // When the download completes, control passes to practice.
                    openPractice()
                })

        addDisposable(disposable)

        // After a specific part is started, DubbingPublisher is also asked to preload the
        // course-level resource, built with a null part.
        if (resourceModel.part != null) {
            DubbingPublisher.preloadCourseResource(CourseResourceModel(resourceModel.course, null))
        }
    }

    private fun openPractice() {
        if (!lessonId.isNullOrEmpty()) {
            DubbingCoursePracticeActivity.launch(
                    this,
                    lessonId!!,
                    partId,
                    source)
            // Zero animation ids remove the transition, so the switch from this screen to practice
            // shows no animation.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    override fun onDestroy() {
        // Safe calls are needed because the layout may never have been set when practice was
        // opened directly.
        findViewById<LottieAnimationView>(DubbingCourseResource.id.download_lottie)?.removeAllAnimatorListeners()
        findViewById<LottieAnimationView>(DubbingCourseResource.id.download_lottie)?.cancelAnimation()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The Bell session is cleared after the default back handling, matching the back arrow.
        if (source == Source.Dubbing.Bell.value) {
            ServiceLocator.safeGet(Tracker::class.java).clearSession()
        }
    }

    /**
     * Unwraps the response to its course; used as the first map step in fetchData.
     */
    private object CourseExtractor : Function<DubbingCourseModelResp, DubbingCourseModel> {
        override fun apply(it: DubbingCourseModelResp): DubbingCourseModel = it.course
    }
}
