/*
 * Shows a lesson package download screen and then hands the parsed lesson to the next screen.
 * onCreateView reads the arguments into the path and title fields. If the unpacked lesson file
 * already exists, it parses the file after a short delay. Otherwise it builds the progress UI and
 * starts a download. The download listener unpacks the archive and then calls parseLesson.
 * parseLesson picks a loader by lesson type, and its observer opens the matching activity. The
 * host activity is finished after parsing, whether it succeeds or fails.
 */
package com.liulishuo.overlord.course.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.brick.util.FileUtil
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.crash.ThreadErrorListener
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.helper.ZipUtils
import com.liulishuo.lingodarwin.center.modal.ModalObserver
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.cache.LessonRepository
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.overlord.course.model.PrepareLessonModel
import com.liulishuo.overlord.course.model.QuizDataModel
import com.liulishuo.overlord.course.quiz2.LessonDataLoader
import com.liulishuo.overlord.course.quiz2.QuizDataStore
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.CommonHeadView
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

class DownloadLessonFragment : BaseFragment() {

    /**
     * Full path of the lesson data file inside lessonDir; it exists only after a previous download
     * was unpacked.
     */
    private var lessonFilePath: String? = null
    private var downloadPath: String? = null
    private var lessonDir: String? = null

    private var packageUrl: String? = null
    private var courseId: String? = null
    private var unitId: String? = null
    private var mLessonId: String? = null

    private var mTitle: String? = null
    private var translatedTitle: String? = null

    private var lessonModel: LessonModel? = null

    private var lessonIndex = 0

    /**
     * Id of the running download task, kept so onDestroy can pause it.
     */
    private var taskId = 0

    private var hasPrepareLesson = false

    private lateinit var translatedTitleView: TextView
    private lateinit var mTitleView: TextView
    private lateinit var progressText: TextView
    private lateinit var downloadProgress: MagicProgressBar

    private lateinit var errorView: View

    private var studyUsersCount = 0

    private var source = Source.UmsPageSourceLesson.Other.sourceValue

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        readArguments(savedInstanceState)
        val rootView: View
        // An existing lesson file means an earlier download was unpacked, so the lesson is parsed
        // without touching the network.
        if (lessonFilePath != null && File(lessonFilePath!!).exists()) {
            // the lesson package is already unpacked, so parse it without downloading
            val readLessonCompletable = Completable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(DWSchedulers2.main())
            // The timer result arrives on the main thread, and the subscription is tied to this
            // fragment's disposables.
            readLessonCompletable.subscribeWithLog { parseLesson() }
                .addToCompositeDisposable(this)
            // No UI is needed on this path, because the host activity is finished once parsing
            // ends.
            rootView = View(requireContext())
        } else {
            rootView =
                inflater.inflate(R.layout.activity_download_lesson_preview, null)
            fun find(res: Int): View = rootView.findViewById(res)
            val commonTitle = find(R.id.head_view) as CommonHeadView
            commonTitle.setOnListener(object : CommonHeadView.OnBtnClickListener {
                override fun onBtnClick(button: View) {
                    requireActivity().finish()
                }
            })
            translatedTitleView = find(R.id.translate_title_text) as TextView
            mTitleView = find(R.id.title_text) as TextView
            progressText = find(R.id.download_progress) as TextView
            downloadProgress = find(R.id.download_progress_view) as MagicProgressBar
            errorView = find(R.id.error_view)
            // Prepare lessons show the translated title alone; other lessons get their position as
            // a prefix, e.g. index 3 gives "3. " followed by the translated title.
            translatedTitleView.text =
                if (lessonModel?.isPrepareLesson == true) translatedTitle else String.format(
                    "%d. %s",
                    lessonIndex,
                    translatedTitle
                )
            mTitleView.text = mTitle
            startDownload()
        }
        // With the switch on, the dispatcher is handed the view and its return value is used as
        // the view.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTime(),
                R.id.thanos_random_page_id_fragment_sakurajiang,
                rootView
            )
        } else {
            rootView
        }
    }

    /**
     * Every path field stays null unless the lesson argument carries a package URL.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        arguments?.let { args ->
            lessonModel = args.getParcelable<LessonModel>("lesson")
            lessonIndex = args.getInt("lesson_index", 0)
            hasPrepareLesson = args.getBoolean("has_prepare_lesson", false)
            // The key names match the Bundle built in LessonPreloadFragment.
            studyUsersCount = args.getInt("extra.study_users_count")
            // A missing source argument keeps the default Other source.
            source = args.getString("extra_key_source", source)
            var buildLessonZip = ""
            lessonModel?.let { lesson ->
                courseId = lesson.courseId
                unitId = lesson.unitId
                mLessonId = lesson.id
                packageUrl = lesson.packageUrl
                // Prepare lessons and ordinary lessons are stored under different data file names
                // in the same lesson directory.
                buildLessonZip = if (lesson.isPrepareLesson)
                    "pb_prepare_lesson.dat"
                else
                    "pb_lesson.dat"
                mTitle = lesson.title
                translatedTitle = lesson.translatedTitle
            }
            packageUrl?.let {
                // Building the paths requires courseId and the lesson id to be non-null whenever a
                // package URL is present.
                downloadPath = LessonRepository.buildZipPath(courseId!!, mLessonId!!, it)
                lessonDir = LessonRepository.buildPackagePath(courseId!!, mLessonId!!, it)
                lessonFilePath = lessonDir + File.separator + buildLessonZip
            }
        }
    }

    /**
     * Also used as the retry action from the error view, so it first resets the view to the
     * downloading state.
     */
    private fun startDownload() {
        downloadProgress.visibility = View.VISIBLE
        errorView.visibility = View.GONE

        taskId = FileDownloader.getImpl().create(packageUrl).setPath(downloadPath).setListener(
            object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    context?.apply {
                        // The fraction of bytes received drives the bar, e.g. 512 of 1024 bytes
                        // gives 0.5, shown as "50%". The context check skips UI updates once the
                        // fragment is detached.
                        downloadProgress.percent = soFarBytes * 1f / totalBytes
                        progressText.text = String.format(
                            this.getString(R.string.course_lesson_download_progress),
                            Math.round(downloadProgress.percent * 100).toString() + "%"
                        )
                    }
                }

                // Unpacks the archive before completed runs, so parseLesson finds the lesson file.
                // A failure is only logged, so completed still fires and the failure shows up
                // later as a parse error.
                override fun blockComplete(task: BaseDownloadTask?) {
                    try {
                        CourseLog.logInfo(
                            "DownloadLessonActivity",
                            "blockComplete current thread = %s",
                            Thread.currentThread()
                        )
                        // unpack the downloaded archive into the lesson directory, then drop the archive
                        ZipUtils.unzipFolder(task!!.path, lessonDir)
                        FileUtil.delete(task.path)

                    } catch (e: Exception) {
                        CourseLog.logError("DownloadLessonActivity", e, "block complete")
                    }
                }

                @ThreadErrorListener.Guarded
                override fun completed(task: BaseDownloadTask) {
                    downloadProgress.percent = 1f
                    context?.let {
                        progressText.text =
                            String.format(
                                it.getString(R.string.course_lesson_download_progress),
                                "100%"
                            )
                    }
                    // Parses the files that blockComplete unpacked into lessonDir.
                    parseLesson()
                    CourseLog.logInfo(
                        "DownloadLessonActivity",
                        "complete current thread = %s",
                        Thread.currentThread()
                    )
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    CourseLog.logInfo(
                        "DownloadLessonActivity",
                        "paused current thread = %s",
                        Thread.currentThread()
                    )
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    CourseLog.logInfo(
                        "DownloadLessonActivity",
                        "error current thread = %s",
                        Thread.currentThread()
                    )
                    CrashReporter2.reportCaught(e)

                    // The error view stays hidden until a failure. Clicking it starts a fresh
                    // download, which hides it again.
                    errorView.visibility = View.VISIBLE
                    errorView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            startDownload()
                            BehaviorTracker.trackClick(v)
                        }
                    })
                }

                override fun warn(task: BaseDownloadTask) {
                    CourseLog.logInfo(
                        "DownloadLessonActivity",
                        "warn current thread = %s",
                        Thread.currentThread()
                    )
                }
            }
        ).start()
    }

    /**
     * Does nothing unless the host is a BaseActivity. A missing lesson model finishes the host at
     * once.
     */
    private fun parseLesson() {
        val baseActivity = activity as? BaseActivity
        if (baseActivity != null) {
            val lesson = lessonModel
            if (lesson != null) {
                val single: Disposable = if (lesson.isPrepareLesson) {
                    // Both branches finish the host in doFinally, and the disposable is registered
                    // so that leaving the fragment disposes it.
                    LessonDataLoader.loadPrepareLesson(lessonFilePath, lessonDir, lessonModel)
                        .doFinally { finishAfterParse() }
                        .subscribeWith(
                            prepareLessonObserver(baseActivity)
                        )
                } else {
                    LessonDataLoader.loadQuizData(
                        baseActivity,
                        lessonFilePath,
                        lessonDir,
                        lessonModel,
                        hasPrepareLesson
                    ).doFinally { finishAfterParse() }
                        .subscribeWith(
                            quizObserver(baseActivity)
                        )
                }
                addDisposable(single)
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * On success, replaces any stored quiz data with this lesson's data under the course id and
     * opens PracticeActivity. Keywords fall back to an empty list. If courseId is null, nothing is
     * stored or opened, but the host still finishes.
     */
    private fun quizObserver(baseActivity: BaseActivity): DownloadObserver<QuizDataModel> {
        return object : DownloadObserver<QuizDataModel>(baseActivity, lessonDir) {

            override fun onNext(data: QuizDataModel) {
                super.onNext(data)
                QuizDataStore.clear()
                courseId?.let { cid ->
                    QuizDataStore.putQuizData(cid, data)
                    val keywords = lessonModel?.keywords ?: emptyList()
                    val activity = baseActivity
                    PracticeActivity.start(
                        activity,
                        keywords,
                        cid,
                        arguments?.getParcelable("extra.plan_meta"),
                        studyUsersCount,
                        source
                    )
                }
                finishAfterParse()
            }
        }
    }

    private fun prepareLessonObserver(baseActivity: BaseActivity): DownloadObserver<PrepareLessonModel> {
        return object : DownloadObserver<PrepareLessonModel>(baseActivity, lessonDir) {
            override fun onNext(data: PrepareLessonModel) {
                super.onNext(data)
                PrepareLessonActivity.start(baseActivity, data)
                finishAfterParse()
            }
        }
    }

    /**
     * Can be reached twice for one parse, from onNext and from doFinally, so the isFinishing check
     * stops a second finish call.
     */
    private fun finishAfterParse() {
        activity?.let {
            if (!it.isFinishing) {
                it.finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses the download tracked by taskId. When the lesson was parsed from disk, no download
        // was started and taskId is still 0.
        FileDownloader.getImpl().pause(taskId)
    }

    // removes the unpacked lesson directory when parsing fails
    open class DownloadObserver<T>(context: BaseActivity, private val lessonDir: String?) :
        ModalObserver<T>(context) {
        /**
         * Deleting lessonDir after a failed parse removes the lesson file. The next visit then
         * fails the exists check in onCreateView and downloads the package again.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            FileUtil.delete(lessonDir)
        }
    }
}
