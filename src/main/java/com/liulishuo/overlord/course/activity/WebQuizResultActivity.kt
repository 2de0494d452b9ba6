/*
 * Shows the result of a finished dialog quiz in a web view and records that result locally and in
 * upload queues. On create, or on a new intent to a reused instance, the launch course id is used
 * to pull the quiz session out of QuizDataStore. A background observable merges the dialog score
 * into the stored activity, star, lesson and unit progress, and builds a result URL from averaged
 * sentence scores. It then hands that URL to the web navigator on the main thread. The loaded
 * models are kept in fields that the later actions (share, next lesson, refresh and close) read,
 * so those actions see null models until the observable has emitted. A PlanMeta extra switches
 * next-step handling to the plan flow and the optional reminder settings page.
 */
package com.liulishuo.overlord.course.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.brick.util.MathUtil
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.data_event.helper.UserQuizMetaHelper
import com.liulishuo.lingodarwin.center.data_event.model.UserQuizMetaModel
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyRequest
import com.liulishuo.lingodarwin.center.dirtybody.HttpMethod
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.modal.ModalObserver
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.model.share.ShareActionContent
import com.liulishuo.lingodarwin.center.model.share.ShareActionModel
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.CourseResources
import com.liulishuo.overlord.course.cache.CourseRepository
import com.liulishuo.overlord.course.cache.CurriculumCache
import com.liulishuo.overlord.course.cache.LessonCache
import com.liulishuo.overlord.course.cache.LessonRepository
import com.liulishuo.overlord.course.cache.UnitCache
import com.liulishuo.overlord.course.cache.UserActivityStore
import com.liulishuo.overlord.course.cache.UserCourseStore
import com.liulishuo.overlord.course.cache.UserDialogAudioStore
import com.liulishuo.overlord.course.cache.UserUnitStore
import com.liulishuo.overlord.course.event.CourseEvent
import com.liulishuo.overlord.course.event.EventImplHolder
import com.liulishuo.overlord.course.event.MyC8Event
import com.liulishuo.overlord.course.fragment.ShareDialogFragment
import com.liulishuo.overlord.course.model.CourseModel
import com.liulishuo.overlord.course.model.CourseTypeHelper
import com.liulishuo.overlord.course.model.DialogModel
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.overlord.course.model.LessonQuizModel
import com.liulishuo.overlord.course.model.PlanMeta
import com.liulishuo.overlord.course.model.QuizResultDataModel
import com.liulishuo.overlord.course.model.UnitModel
import com.liulishuo.overlord.course.model.UserActivityModel
import com.liulishuo.overlord.course.model.UserCourseModel
import com.liulishuo.overlord.course.model.UserDialogAudioModel
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.overlord.course.model.UserUnitModel
import com.liulishuo.overlord.course.quiz2.AudioConcater
import com.liulishuo.overlord.course.quiz2.DialogAudioUploader
import com.liulishuo.overlord.course.quiz2.QuizDataStore
import com.liulishuo.overlord.course.quiz2.QuizResultHelper
import com.liulishuo.overlord.course.quiz2.ScoreColor
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.profile.api.ProfileApi
import com.liulishuo.vocabulary.api.PronounceService
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.UUID
import org.json.JSONObject

class WebQuizResultActivity : BaseActivity() {
    /**
     * Entry point for opening the result screen. CLEAR_TOP together with SINGLE_TOP means an
     * instance already on top receives onNewIntent instead of a new one being created, so
     * handleExtras runs again on that instance.
     */
    companion object QuizResultNavigator {
        fun launch(
            context: Context,
            courseId: String,
            planMeta: PlanMeta?,
            umsPageSource: String
        ) {
            val intent = Intent(context, WebQuizResultActivity::class.java).apply {
                putExtras(Bundle().apply {
                    // These bundle keys must match the ones readExtras reads; a missing course id
                    // leads to null lookups in QuizDataStore.
                    putString("extracourseid", courseId)
                    putString("extra_key_source", umsPageSource)
                })
                // Stored as a Parcelable extra on the intent itself, not in the bundle, and read
                // back on every call by getPlanMeta.
                putExtra("extra.plan_meta", planMeta)
                putExtra("extra.plan_meta", planMeta)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Looked up at construction time; every view operation in this class goes through this plugin
     * object.
     */
    private val mWebPageApi = PluginManager.safeGet(WebNavigator::class.java)

    /**
     * Filled asynchronously by loadReminderSetting; it starts at true, so the reminder page stays
     * suppressed until the lookup reports false.
     */
    private var reminderStatus: Boolean = true
    /**
     * Page source from the launch extras, forwarded in the result URL and to the activities this
     * screen launches.
     */
    private var source: String = ""

    /**
     * Always reads the activity's current intent. A null result marks a non-plan launch, and
     * studyNext, the URL flags and readExtras branch on that.
     */
    private fun getPlanMeta(): PlanMeta? {
        return intent.getParcelableExtra("extra.plan_meta")
    }

    /**
     * Assigned in onCreate before setContentView, so the lifecycle callbacks and attachView can
     * use it without a null check.
     */
    private lateinit var mWebView: View
    /**
     * Event sink used by the close, refresh and progress paths; each call is skipped while it is
     * null.
     */
    private var eventBus: TaskManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is created empty here and only gets its content when attachView is called with
        // the result URL in readExtras.
        mWebView = mWebPageApi.createView(this)
        setContentView(mWebView)
        eventBus = EventImplHolder.getImpl()
        // Restored state takes priority over the intent, so a recreated activity reruns readExtras
        // with the extras saved in onSaveInstanceState.
        handleExtras(savedInstanceState ?: intent.extras)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copies the launch extras into the saved state so that the restore path in onCreate finds
        // the same keys.
        intent.extras?.let { outState.putAll(it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Runs before the extras are reprocessed, so the reused screen slides in like a fresh
        // launch.
        overridePendingTransition(CourseResources.anim.in_from_right, CourseResources.anim.out_from_left)
        handleExtras(intent?.extras)
    }

    override fun onResume() {
        super.onResume()
        mWebPageApi.hideView(mWebView)
    }

    override fun onPause() {
        super.onPause()
        mWebPageApi.showView(mWebView)
    }

    override fun onDestroy() {
        super.onDestroy()
        mWebPageApi.removeView(mWebView)
    }

    /**
     * Without extras there is no course id to look anything up with, so the screen closes itself
     * right away.
     */
    private fun handleExtras(extras: Bundle?) {
        if (extras == null) {
            CourseLog.logWarn("WebQuizResultActivity", "extras is null")
            finish()
            return
        }
        readExtras(extras)
        // Runs after readExtras has started the result pipeline; the reminder flag is only needed
        // later, when studyNext runs.
        loadReminderSetting()
    }

    /**
     * The ids and models below are filled partly in readExtras and partly on the io thread inside
     * createQuizResultObservable, and are then read on the main thread by the action methods.
     */
    private var courseId: String? = null
    private var mLessonId: String? = null
    private var unitId: String? = null
    private var lessonModel: LessonModel? = null
    /**
     * Replaced on the io thread by the filtered list in lesson order; share and getAudioPath read
     * that filtered version.
     */
    private var userSentences: ArrayList<UserSentenceModel>? = null
    private var sentencesReady: Boolean = true
    private var mActivityId: String? = null
    /**
     * Dialog score of the finished quiz, or 0 without one; shareQuizResult picks its text tier
     * from it.
     */
    private var quizScore: Int = 0
    private var startTime: Long = 0
    private var keywords: List<String>? = null
    private var mCoverUrl: String? = null
    private var unitModel: UnitModel? = null
    private var courseModel: CourseModel? = null
    private var mLessonQuizModel: LessonQuizModel? = null
    private var userActivity: UserActivityModel? = null
    /**
     * Set only in onNext; refreshAndClose sends null models if it runs before the result has
     * arrived.
     */
    private var quizResultData: QuizResultDataModel? = null

    private fun readExtras(bundle: Bundle) {
        courseId = bundle.getString("extracourseid")
        source = bundle.getString("extra_key_source", "")
        // All three lookups are keyed by the course id from the launch extras.
        userSentences = QuizDataStore.getUserSentenceList(courseId)
        mLessonQuizModel = QuizDataStore.getLessonQuizModel(courseId)
        userActivity = QuizDataStore.getUserActivity(courseId)

        // The ids are taken from the quiz model, so courseId is overwritten here and becomes null
        // when no quiz model is stored.
        courseId = mLessonQuizModel?.courseId
        unitId = mLessonQuizModel?.unitId
        mLessonId = mLessonQuizModel?.lessonId
        mActivityId = mLessonQuizModel?.activityId

        mCoverUrl = lessonModel?.coverUrl
        // A missing activity or dialog gives a score of 0.
        quizScore = userActivity?.dialog?.score ?: 0

        val planMeta = getPlanMeta()
        if (planMeta != null) {
            // Only a plan lesson whose id matches this quiz is marked finished and reported; other
            // plan lessons stay as they are.
            val lesson = planMeta.lessons.find { it.lessonId == mLessonId }
            lesson?.let {
                val learningApi = PluginManager.safeGet(LearningApi::class.java)
                learningApi.trackCourseEvent(planMeta.planId, planMeta.getLessonId())
                it.finished = true
            }
        }

        // The modal observer wraps the background work. On error the screen logs and closes, so no
        // result page is shown. The disposable is registered with the activity through
        // addDisposable.
        addDisposable(createQuizResultObservable()
            .observeOn(DWSchedulers2.mainThread())
            .subscribeWith(object : ModalObserver<Pair<QuizResultDataModel, String>>(this@WebQuizResultActivity) {
                override fun onNext(value: Pair<QuizResultDataModel, String>) {
                    super.onNext(value)
                    // Stored before the page loads, so actions triggered from the page find the
                    // result models.
                    quizResultData = value.first
                    CourseLog.logInfo("WebQuizResultActivity", "url==${value.second}")
                    mWebPageApi.attachView(mWebView, value.second)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    CourseLog.logError("WebQuizResultActivity", e, "error when get quiz result")
                    finish()
                }
            }))
    }

    /**
     * Builds a cold observable that emits exactly one pair, the result models and the page URL
     * (empty when none), and then completes. All work runs on the io thread through subscribeOn.
     * It starts by replacing userSentences with the lesson-ordered filtered list. Because
     * Observable.create routes exceptions thrown in its block to onError, a failure anywhere in it
     * ends in the finish() path of readExtras.
     */
    private fun createQuizResultObservable(): Observable<Pair<QuizResultDataModel, String>> {
        return Observable.create<Pair<QuizResultDataModel, String>> { emitter ->
            userSentences = filterSentencesByUser(mLessonQuizModel?.sentenceList, userSentences)
            val quizResultDataModel = QuizResultDataModel()
            // Null ids become empty strings here, so the path is still built and the concat still
            // runs.
            val mixAudioPath = LessonRepository.buildAudioFilePath(courseId.orEmpty(), mLessonId.orEmpty())
            CourseLog.logInfo("WebQuizResultActivity", "mixAudioPath is %s , thread is %s", mixAudioPath, Thread.currentThread().name)
            // The returned details string is stored on the result model and later sent along with
            // the dialog audio sync.
            val details = AudioConcater.concatAudio(userSentences, mixAudioPath)
            // The submitted dialog now points at the concatenated recording, and syncDialogAudio
            // later reads that path.
            userActivity?.dialog?.audioPath = mixAudioPath
            courseModel = CourseRepository.getCourseById(courseId)
            val userCourseModel = UserCourseStore.findCourse(courseId, true)
            lessonModel = LessonRepository.getLessonById(mLessonId)
            keywords = lessonModel?.keywords
            mCoverUrl = lessonModel?.coverUrl
            val userUnitModel = UserUnitStore.findUnit(unitId)
            unitModel = UnitCache.getUnit(unitId)
            // The unit gets its lesson list attached because unitCleared, indexOfLesson and
            // studyNext all index into it.
            val lessons = LessonRepository.getLessonsByUnitId(unitModel?.id)
            unitModel?.lessons = lessons
            unitModel?.prepareLesson = LessonCache.getLesson(unitModel?.id)
            val localUserActivityData = UserActivityStore.findActivity(mLessonId)
            val userUnitQuizDataList: List<UserActivityModel>
            val dialog = userActivity?.dialog
            // Merges the new dialog into local storage in one of three cases: an existing dialog
            // is replaced only by a higher score, an activity record without a dialog gets the
            // dialog added, and when there is no record at all the whole activity is saved. Stars
            // are added to the course total only in the amount the new result earns beyond what
            // was already counted.
            if (dialog != null) {
                if (localUserActivityData != null) {
                    val oldDialog = localUserActivityData.dialog
                    if (oldDialog != null) {
                        // An equal or lower score leaves the stored dialog and the star count
                        // untouched. When the new score maps to more stars, only the difference is
                        // added; for example, 2 stars stored and 3 earned now adds 1.
                        if (oldDialog.score < dialog.score) {
                            val nextStars = ScoreColor.getStars(dialog.score)
                            val preStars = ScoreColor.getStars(localUserActivityData.dialog.score)
                            if (userCourseModel != null && nextStars > preStars) {
                                userCourseModel.gotStarsCount += nextStars - preStars
                            }
                            localUserActivityData.dialog = dialog
                            UserActivityStore.saveDialog(mLessonId, mActivityId, dialog)
                        }
                    } else {
                        // With no earlier dialog, every star of the new score counts.
                        if (userCourseModel != null) {
                            val stars = ScoreColor.getStars(dialog.score)
                            userCourseModel.gotStarsCount += stars
                        }
                        UserActivityStore.saveDialog(mLessonId, mActivityId, dialog)
                    }
                } else {
                    // With no local record, the star total grows by the full amount and the
                    // submitted activity is stored as is.
                    if (userCourseModel != null) {
                        val stars = ScoreColor.getStars(dialog.score)
                        userCourseModel.gotStarsCount += stars
                    }
                    UserActivityStore.saveActivity(userActivity)
                }
            }
            // Read after the saves above, so the list already contains the current dialog.
            userUnitQuizDataList = UserActivityStore.listDialogActivitiesByUnit(unitId.orEmpty())
            // Lesson completion is counted only the first time this lesson id enters
            // finishedLessons, so retaking the quiz does not raise finishedLessonsCount again.
            if (userUnitModel != null && userUnitModel.finishedLessons != null) {
                val finishedLessons = userUnitModel.finishedLessons!!
                if (!finishedLessons.contains(mLessonId)) {
                    if (userCourseModel != null) {
                        if (mLessonId != null) {
                            finishedLessons.add(mLessonId!!)
                        }
                        userCourseModel.finishedLessonsCount = userCourseModel.finishedLessonsCount + 1
                        // When the finished-lesson count reaches the unit's lesson count, the unit
                        // counts as finished and a progress record for the next unit is created.
                        if (UnitCache.hasLessonCount(unitId, finishedLessons.size)) {
                            userCourseModel.finishedUnitsCount = userCourseModel.finishedUnitsCount + 1
                            val units = UnitCache.getUnits(userCourseModel.courseId)
                            // finishedUnitsCount is used as a zero-based index. For example, after
                            // the increment makes it 2, units[2] is the third unit, which exists
                            // only when the course has more than 2 units.
                            if (units.size > userCourseModel.finishedUnitsCount) {
                                val nextUnitModel = units[userCourseModel.finishedUnitsCount]
                                val nextUserUnitModel = UserUnitModel()
                                nextUserUnitModel.courseId = userCourseModel.courseId
                                nextUserUnitModel.id = nextUnitModel.id
                                nextUserUnitModel.isTrial = nextUnitModel.isTrial
                                userCourseModel.units.add(nextUserUnitModel)
                                UserUnitStore.save(nextUserUnitModel)
                            }
                        }
                        // The unit and course are persisted only inside this branch, that is, only
                        // when the lesson is newly finished and a course record exists.
                        UserUnitStore.save(userUnitModel)
                        UserCourseStore.saveCourse(userCourseModel)
                    }
                }
            }
            // Whether this lesson is the last one of the course.
            sentencesReady = CourseRepository.isLastLessonOfCourse(courseModel, unitModel, lessonModel)
            var shareUrl: String? = ""
            // This is always true after the filter at the top, which returns an empty list rather
            // than null, so an empty URL comes only from a missing config value.
            if (userSentences != null) {
                var fluencySum = 0.0
                var accuracySum = 0.0
                var pronunciationSum = 0.0
                var tempoSum = 0.0
                var greatCount = 0
                // A sentence without detail scores adds nothing to the four sums but still counts
                // in the divisor and can still count as great.
                for (userSentenceModel in userSentences!!) {
                    val sentenceInfoModel = userSentenceModel.sentenceInfoModel
                    if (sentenceInfoModel != null) {
                        fluencySum += sentenceInfoModel.fluency
                        // The accuracy sub-score is blended. For example, confidence 80, accuracy
                        // 70 and integrity 90 give (80 + 70) * 0.4 + 90 * 0.2 = 60 + 18 = 78.
                        accuracySum += (sentenceInfoModel.confidence + sentenceInfoModel.accuracy) * 0.4 + sentenceInfoModel.integrity * 0.2
                        pronunciationSum += sentenceInfoModel.pronunciation
                        // A low tempo score is replaced by one derived from the overall score
                        tempoSum += if (sentenceInfoModel.tempo <= 50)
                            // For tempo at or below 50, the larger of the back-solved value and
                            // the sentence score is used. For example, score 95, pronunciation 90,
                            // fluency 80 and accuracy 80 give (95 - 72 - 8 - 4) / 0.05 = 220, so
                            // 220 is used. Score 80, pronunciation 90, fluency 70 and accuracy 60
                            // give (80 - 72 - 7 - 3) / 0.05 = -40, so 80 is used.
                            Math.max((userSentenceModel.score - sentenceInfoModel.pronunciation * 0.8f - sentenceInfoModel.fluency * 0.1f - sentenceInfoModel.accuracy * 0.05f) / 0.05f, userSentenceModel.score.toDouble())
                        else
                            sentenceInfoModel.tempo.toDouble()
                        CourseLog.logInfo("WebQuizResultActivity", "sentence %s ,score is pronunciation:%f, tempo:%f, accuracy:%f, fluency:%f", userSentenceModel.text,
                                sentenceInfoModel.pronunciation,
                                sentenceInfoModel.tempo, sentenceInfoModel.accuracy,
                                sentenceInfoModel.fluency)
                    }
                    if (ScoreColor.isHighScore(userSentenceModel.score)) {
                        greatCount++
                    }
                }
                // Keeps the divisor at least 1, so an empty sentence list yields averages of 0.
                val actualUserSentenceCount = Math.max(1, userSentences!!.size)
                val stringBuilder = StringBuilder()
                // Each parameter is prefixed with & and appended directly to the configured base
                // URL, with no encoding of the values.
                if (mActivityId != null) {
                    stringBuilder.append("&activityID=$mActivityId")
                }
                // With no dialog this writes the text null into the URL.
                stringBuilder.append("&score=" + userActivity?.dialog?.score)
                stringBuilder.append("&pron=" + (pronunciationSum / actualUserSentenceCount).toInt())
                stringBuilder.append("&tempo=" + (tempoSum / actualUserSentenceCount).toInt())
                stringBuilder.append("&fluency=" + (fluencySum / actualUserSentenceCount).toInt())
                stringBuilder.append("&correct=" + (accuracySum / actualUserSentenceCount).toInt())
                // Each average is truncated toward zero by toInt, so 78.9 is sent as 78.
                stringBuilder.append("&isStudyPlan=" + (getPlanMeta() != null))
                if (mLessonId != null) {
                    stringBuilder.append("&studyPlanCurrentLessonID=$mLessonId")
                    stringBuilder.append("&lessonId=$mLessonId")
                }
                if (courseId != null) {
                    stringBuilder.append("&courseId=$courseId")
                }
                if (unitId != null) {
                    stringBuilder.append("&unitId=$unitId")
                }
                stringBuilder.append("&greatCount=" + greatCount)
                if (userSentences != null) {
                    stringBuilder.append("&greatTotal=" + userSentences!!.size)
                }
                val planMeta = getPlanMeta()
                if (planMeta != null) {
                    stringBuilder.append("&studyPlanLessonTotalCount=" + planMeta.getLessonCount())
                    stringBuilder.append("&studyPlanCurrentIndex=" + planMeta.targetIndex)
                }
                val unitLessons = unitModel?.lessons
                if (unitLessons != null) {
                    // True only when this lesson is the last in the unit's list. For example, with
                    // 5 lessons the lesson at index 4 gives 5 == 4 + 1.
                    stringBuilder.append("&unitCleared="
                            + (unitLessons.size == UnitCache.indexOfLesson(unitModel, lessonModel) + 1))
                }
                // The stored color mode, falling back to 1 when nothing is stored.
                stringBuilder.append("&colorMode=" + KeyValueStorage.getInt("key.practice.color.mode", 1))
                stringBuilder.append("&source=$source")
                // When the config has no value, shareUrl stays null and an empty URL is emitted.
                shareUrl = AppConfig.getSnapshot().getString("overlord.quiz-result", null)
                if (shareUrl != null) {
                    shareUrl += stringBuilder
                }
            }
            // These models become quizResultData on the main thread and feed refreshAndClose and
            // studyNext.
            quizResultDataModel.userCourseModel = userCourseModel
            quizResultDataModel.lessonModel = lessonModel
            quizResultDataModel.userUnitModel = userUnitModel
            quizResultDataModel.unitModel = unitModel
            quizResultDataModel.userUnitQuizDataList = userUnitQuizDataList
            quizResultDataModel.courseModel = courseModel
            quizResultDataModel.details = details

            // Runs after the star and lesson counters above have been updated, so the cached
            // progress includes this quiz.
            updateCourseProgress(userCourseModel)
            val submittedDialog = userActivity?.dialog
            if (submittedDialog != null) {
                // The event, quiz meta and audio uploads happen only when there is a submitted
                // dialog.
                addUserEvent(mLessonId, submittedDialog.getScore())
                addUserQuizMeta(mLessonId, submittedDialog.getScore())
                syncDialogAudio(submittedDialog, quizResultDataModel.details)
            }
            emitter.onNext(Pair(quizResultDataModel, shareUrl ?: ""))
            emitter.onComplete()
        }.subscribeOn(DWSchedulers2.io())
    }

    /**
     * Hands the lesson id and score to the shared helper with this activity as context.
     */
    private fun addUserQuizMeta(lessonId: String?, score: Int) {
        val userQuizMetaModel = UserQuizMetaModel()
        userQuizMetaModel.lessonId = lessonId
        userQuizMetaModel.score = score
        UserQuizMetaHelper.uploadQuizMeta(this, userQuizMetaModel)
    }


    /**
     * Queues a user event for a later POST through the dirty-body queue rather than sending it
     * now. Any exception while building it is logged and the event is dropped.
     */
    private fun addUserEvent(lessonId: String?, score: Int) {
        try {
            val userEvent = JSONObject()
            userEvent.put("type", 403)
            userEvent.put("timestamp", DateTimeHelper.currentTimeSec())
            val data = JSONObject()
            data.put("lessonId", lessonId)
            data.put("score", score)
            // The inner payload is sent as a JSON string, not as a nested object.
            userEvent.put("data", data.toString())
            val dirtyBodyRequest = DirtyBodyRequest()
            dirtyBodyRequest.category = "events"
            dirtyBodyRequest.extraJson = userEvent
            dirtyBodyRequest.httpMethod = HttpMethod.POST
            dirtyBodyRequest.setEnabled(true)
            // A fresh random id on each call, so each call queues its own request.
            dirtyBodyRequest.resourceId = UUID.randomUUID().toString()
            dirtyBodyRequest.url = "user/user_events"
            dirtyBodyRequest.type = "UserEvent"
            DirtyBodyManager.getInstance().add(dirtyBodyRequest)
        } catch (e: Exception) {
            CourseLog.logWarn("WebQuizResultActivity", "addUserEvents", e)
        }

    }

    /**
     * Records the dialog recording and its scores locally, then queues and triggers an upload.
     * Upload setup failures are only logged, and the local record saved first stays in place.
     */
    private fun syncDialogAudio(dialog: DialogModel, details: String) {
        val userDialogAudioModel = UserDialogAudioModel()
        userDialogAudioModel.activityId = mActivityId
        userDialogAudioModel.courseId = courseId
        userDialogAudioModel.unitId = unitId
        userDialogAudioModel.lessonId = mLessonId
        userDialogAudioModel.audioPath = dialog.getAudioPath()
        userDialogAudioModel.audioScore = dialog.getAudioScore()
        userDialogAudioModel.score = dialog.getScore()
        userDialogAudioModel.playedAt = dialog.getPlayedAt()
        userDialogAudioModel.details = details
        userDialogAudioModel.type = 0
        // Saved before the upload is attempted, so a failure below does not lose the local copy.
        UserDialogAudioStore.save(userDialogAudioModel)
        try {
            val dirtyBodyRequest = DialogAudioUploader.buildDirtyData(userDialogAudioModel, null)
            DirtyBodyManager.getInstance().add(dirtyBodyRequest)
            DirtyBodyManager.getInstance().triggerSync()
            DialogAudioUploader.getInstance().sync()
        } catch (ignored: Exception) {
            CourseLog.logWarn("WebQuizResultActivity", "sync user quiz data to dirty db error ")
        }

    }

    /**
     * Recomputes the course average from every stored dialog activity and writes it, with the
     * three counters, to the curriculum cache. It returns early with no course record or no stored
     * dialogs.
     */
    private fun updateCourseProgress(userCourseModel: UserCourseModel?) {
        if (userCourseModel == null) {
            return
        }
        val dialogs = UserActivityStore.listDialogActivitiesByCourse(courseId.orEmpty())
        if (dialogs.isEmpty()) {
            return
        }
        var totalScore = 0
        for (activityModel in dialogs) {
            if (activityModel.dialog != null) {
                totalScore += activityModel.dialog!!.score
            }
        }
        // Integer division, and activities without a dialog still count in the divisor. For
        // example, scores 80, 75 and 90 give 245 / 3 = 81.
        val averageScore = totalScore / dialogs.size
        // The course update runs only after the progress update completes; an error in either
        // skips the notification and is only logged.
        CurriculumCache.updateProgress(CourseTypeHelper.withOnePrefix(courseId), userCourseModel.finishedUnitsCount,
                userCourseModel.finishedLessonsCount, userCourseModel.gotStarsCount)
                .andThen(CurriculumCache.updateCourse(CourseTypeHelper.withOnePrefix(courseId), averageScore))
                .subscribe(object : CompletableObserver {
                    // After both writes succeed, an updateProgress action is sent on the event
                    // sink.
                    override fun onComplete() {
                        val c8mAction = MyC8Event()
                        c8mAction.setAction(MyC8Event.MyC8Action.updateProgress)
                        eventBus?.cancel(c8mAction)
                    }

                    // The disposable is not kept, so the writes are not cancelled when the
                    // activity is destroyed.
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        CourseLog.logError("WebQuizResultActivity", e, "error when updateHomeC8mStudyProgress")
                    }
                })
    }

    /**
     * Returns a new list holding only the user sentences whose id appears in the lesson, in the
     * lesson's sentence order. If either input is null, the result is empty.
     */
    private fun filterSentencesByUser(sentenceModels: List<SentenceModel>?,
                                      userSentenceModelsList: ArrayList<UserSentenceModel>?): ArrayList<UserSentenceModel> {
        val userSentenceModels = ArrayList<UserSentenceModel>()
        if (userSentenceModelsList == null) {
            return userSentenceModels
        }
        userSentenceModels.addAll(userSentenceModelsList)


        // Keyed by id, so among user sentences with a duplicate id the last one wins.
        val maps = LinkedHashMap<String, UserSentenceModel>()
        for (userSentenceModel in userSentenceModels) {
            maps[userSentenceModel.id] = userSentenceModel
        }
        userSentenceModels.clear()
        if (sentenceModels == null) {
            return userSentenceModels
        }
        // Lesson sentences without a user recording are skipped.
        for (sentenceModel in sentenceModels) {
            val userSentenceModel = maps[sentenceModel.id]
            if (userSentenceModel != null) {
                userSentenceModels.add(userSentenceModel)
            }
        }
        return userSentenceModels
    }

    /**
     * The trial-state result is written into reminderStatus on the main thread; the disposable is
     * registered with the activity.
     */
    private fun loadReminderSetting() {
        val profileApi = PluginManager.safeGet(ProfileApi::class.java)
        addDisposable(profileApi
            .observeTrialState()
            .subscribeOn(DWSchedulers2.computation())
            .observeOn(DWSchedulers2.mainThread())
            .subscribeWith(object : ErrorObserver<Boolean>() {
                override fun onSuccess(it: Boolean) {
                    reminderStatus = it
                }

                override fun onError(e: Throwable) {
                    CourseLog.logError("WebQuizResultActivity", e, "error when get reminder setting status")
                    // Falling back to true keeps the reminder page suppressed.
                    reminderStatus = true
                }
            }))
    }

    /**
     * Requires a non-null plan meta, which studyNext checks before calling this. It returns true
     * only when the page was never shown, the reminder flag is false, the user is newly registered
     * and the plan has no finished lessons yet.
     */
    private fun shouldShowReminderSetting(): Boolean {
        val alreadyShow = KeyValueStorage.getBoolean("key.has_shown_reminder_setting_page")
        val planMeta = getPlanMeta()
        val isNewUser = PluginManager.safeGet(LoginAndRegisterApi::class.java).isNewRegister
        val isFirstLesson = planMeta!!.getFinishedCount() == 0
        return !alreadyShow && !reminderStatus && isNewUser && isFirstLesson
    }

    /**
     * The flag is written before opening, so the page is offered at most once. Request code 1 is
     * matched in onActivityResult.
     */
    private fun showReminderSetting() {
        KeyValueStorage.putBoolean("key.has_shown_reminder_setting_page", true)
        val profileApi = PluginManager.safeGet(ProfileApi::class.java)
        profileApi.openSettingsForResult(this, 1)
    }

    /**
     * Only a successful return from the reminder page is handled; cancelling it shows nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val isDataNull = data == null
            // Missing data counts the same as the flag being false.
            val isReminderSetOrNoPermission = data?.getBooleanExtra("extra.is_reminder_set_or_no_permission", false)
                    ?: false
            if (isDataNull || !isReminderSetOrNoPermission) {
                ToastUtil.show(this, getString(CourseResources.string.course_another_way_to_set_reminder))
            }
        }
    }

    /**
     * One event object is sent twice, first as closePractice and then, after mutation, as
     * finishCourse, before this screen finishes.
     */
    private fun closeCoursePractice() {
        val closePracticeAction = CourseEvent()
        closePracticeAction.action = CourseEvent.CourseAction.closePractice
        eventBus?.cancelTask(closePracticeAction)
        closePracticeAction.action = CourseEvent.CourseAction.finishCourse
        eventBus?.cancelTask(closePracticeAction)
        finish()
    }

    /**
     * Sends the refreshed unit and course models so that listeners can update without reloading,
     * then asks for the practice to close and finishes.
     */
    private fun refreshAndClose() {
        val action = CourseEvent()
        action.action = CourseEvent.CourseAction.refreshFromQuizResult
        action.userUnitModel = quizResultData?.userUnitModel
        action.userUnitQuizDataList = quizResultData?.userUnitQuizDataList
        action.unitModel = quizResultData?.unitModel
        action.userCourseModel = quizResultData?.userCourseModel
        action.setLessonId(mLessonId)
        eventBus?.cancelTask(action)
        action.action = CourseEvent.CourseAction.closePractice
        eventBus?.cancelTask(action)
        finish()
    }

    /**
     * Builds the share content and opens the share dialog. The text tier is picked by score, and
     * each channel's text is chosen at random from its resource array.
     */
    private fun shareQuizResult() {
        val content: String
        val contents = when {
            // For example, 90 or more uses the great set, 75 uses the good set and 59 uses the bad
            // set.
            quizScore >= 90 -> resources.getStringArray(CourseResources.array.share_content_great)
            quizScore >= 60 -> resources.getStringArray(CourseResources.array.share_content_good)
            else -> resources.getStringArray(CourseResources.array.share_content_bad)
        }
        val index = MathUtil.randomInt(0, contents.size - 1)
        content = contents[index]
        val shareActionModel = ShareActionModel()
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).user
        shareActionModel.avatarUrl = user.avatar
        // The placeholder marker is stripped from the text.
        shareActionModel.text = if (content.contains(">>>{url}")) content.replace(">>>{url}", "") else content
        shareActionModel.activityId = mActivityId
        shareActionModel.quizScore = quizScore
        shareActionModel.timeStamp = startTime / 1000
        val courseModel = courseModel
        if (courseModel != null) {
            // For a course with more than one lesson, the lesson title is appended to the course
            // title.
            if (courseModel.totalLessonsCount > 1) {
                shareActionModel.courseName = String.format("%s：%s", courseModel.translatedTitle, lessonModel?.translatedTitle)
            } else {
                shareActionModel.courseName = courseModel.translatedTitle
            }
            shareActionModel.shareImageUrl = courseModel.shareImageUrl
            shareActionModel.recommendation = courseModel.recommendation
        }
        // Each list is the resource array plus one extra entry formatted with a title; the circle
        // entry uses the course name built above.
        val wxFriendsShareContents = ArrayList<String>()
        wxFriendsShareContents.addAll(resources.getStringArray(CourseResources.array.course_quiz_result_share_content_friends))
        wxFriendsShareContents.add(getString(CourseResources.string.course_quiz_result_share_content_friends_6, courseModel?.translatedTitle))
        val friendsContent = wxFriendsShareContents[MathUtil.randomInt(0, wxFriendsShareContents.size - 1)]
        val wxCircleShareContents = ArrayList<String>()
        wxCircleShareContents.addAll(resources.getStringArray(CourseResources.array.course_quiz_result_share_content_circle_content))
        wxCircleShareContents.add(getString(CourseResources.string.course_quiz_result_share_content_circle_content_6, shareActionModel.courseName))
        val circleContent = wxCircleShareContents[MathUtil.randomInt(0, wxCircleShareContents.size - 1)]
        val titles = resources.getStringArray(CourseResources.array.course_quiz_result_share_content_qq_title)
        val subTitles = resources.getStringArray(CourseResources.array.course_quiz_result_share_content_qq_subtitle)
        // A single index selects both the title and the subtitle, so the subtitle array must be at
        // least as long as the title array.
        val qqPos = MathUtil.randomInt(0, titles.size - 1)
        val qqTitle = titles[qqPos]
        val qqSubTitle = subTitles[qqPos]
        val shareActionContent = ShareActionContent()
        shareActionContent.weiboShareText = getString(
                CourseResources.string.course_quiz_result_share_content_qq_weibo, content, courseModel?.translatedTitle)
        shareActionContent.friendsTitle = friendsContent
        shareActionContent.circleContent = circleContent
        shareActionContent.qqZoneTitle = qqTitle
        shareActionContent.qqZoneContent = qqSubTitle
        shareActionContent.imagePath = mCoverUrl
        val shareAy = HashMap<String, String>()
        // Analytics fields are filled only when all three ids are known; otherwise an empty map is
        // sent and passed to the dialog.
        if (courseId != null && unitId != null && mLessonId != null ) {
            shareAy["src"] = "quiz_result"
            shareAy["score"] = quizScore.toString()
            shareAy["page_name"] = "quiz_result"
            shareAy["category"] = "learning"
            shareAy["course_id"] = courseId!!
            shareAy["unit_id"] = unitId!!
            shareAy["lessonId"] = mLessonId!!
        }
        doUmsAction("click_share", shareAy)
        val shareDialogFragment = ShareDialogFragment()
        shareDialogFragment.setShareActionContent(shareActionContent)
        shareDialogFragment.setUserSentenceList(userSentences)
        shareDialogFragment.setShareActionModel(shareActionModel)
        shareDialogFragment.setTitleRes(CourseResources.string.course_share_your_productions)
        shareDialogFragment.setMap(shareAy)
        // The share result is ignored.
        shareDialogFragment.setShareCallback(ShareApi.ShareCallback { _, _, _ -> })
        shareDialogFragment.show(supportFragmentManager, "share")
    }

    /**
     * Public, and not called within this class. It opens the word dialog for the given word and
     * runs cb from the dialog's callback.
     */
    fun showWordBrief(word: String, cb: () -> Unit) {
        val service = PluginManager.safeGet(PronounceService::class.java)
        service.showWordOralDialogWithPhoneInfo(this, 1, SelectedWord(word), 2, null) {
            cb()
        }
    }

    /**
     * Starts the quiz again with the same course, plan and source, and closes this screen.
     */
    fun reStudy() {
        QuizActivity.start(this, courseId, getPlanMeta(), source)
        finish()
    }

    /**
     * In plan mode this shows the reminder page once if eligible, or otherwise closes the practice
     * and downloads the plan's next unfinished lesson. Outside plan mode it checks on the io
     * thread whether this is the unit's first lesson, then either refreshes and closes or launches
     * the following lesson.
     */
    fun studyNext() {
        if (getPlanMeta() != null) {
            if (shouldShowReminderSetting()) {
                showReminderSetting()
            } else {
                closeCoursePractice()
                getPlanMeta()?.let {
                    // When every plan lesson is finished, the practice is closed and nothing
                    // further is launched.
                    if (it.hasUnfinishedLessons()) {
                        it.updateTargetIndex()
                        DownloadLessonActivity.launchPlan(this, it, source)
                    }
                }
            }
        } else {
            Single.fromCallable {
                UnitCache.isFirstLesson(unitModel?.id, lessonModel?.id)
            }.subscribeOn(DWSchedulers2.io())
                    .observeOn(DWSchedulers2.mainThread())
                    .subscribe(object : ErrorObserver<Boolean>() {
                        override fun onSuccess(isFirstLesson: Boolean) {
                            if (isFirstLesson) {
                                refreshAndClose()
                            } else {
                                // The next lesson is the one at this lesson's index plus 1; the
                                // index is passed on together with the lesson.
                                val indexOfLesson = UnitCache.indexOfLesson(unitModel, lessonModel)
                                val lessons = unitModel?.lessons
                                var nextLesson: LessonModel? = null
                                if (lessons != null) {
                                    nextLesson = lessons[indexOfLesson + 1]
                                }
                                DownloadLessonActivity.launchLesson(this@WebQuizResultActivity, indexOfLesson + 1, nextLesson,
                                        unitModel?.prepareLesson != null, courseModel?.studyUsersCount ?: 0, source)
                            }
                        }
                    })

        }
    }

    /**
     * Public and not called within this class; it refreshes the course screen and closes.
     */
    fun backToDetail() {
        refreshAndClose()
    }

    /**
     * Mode 0 returns the sentence's audioPath and any other mode returns the user's recording. An
     * unknown sentence id returns null.
     */
    fun getAudioPath(sentenceID: String, mode: Int): String? {
        val sentence = QuizResultHelper.findSentenceById(sentenceID, userSentences)
        if (sentence != null) {
            return if (mode == 0) {
                sentence.audioPath
            } else {
                sentence.userAudioFile
            }
        }
        return null
    }

    /**
     * Shares only after the mobile-binding check reports true; otherwise it just logs. The
     * subscription is tied to this activity's composite disposable.
     */
    fun classicCourseShare() {
        addToCompositeDisposable(PluginManager.safeGet(LoginAndRegisterApi::class.java).ensureMobileBound(this)
            .subscribeWith(object : ErrorObserver<Boolean>(false) {
                override fun onSuccess(extra: Boolean) {
                    if (extra) {
                        shareQuizResult()
                    } else {
                        CourseLog.logInfo("WebQuizResultActivity", "mobile not bind")
                    }
                }
            }), this)
    }


}
