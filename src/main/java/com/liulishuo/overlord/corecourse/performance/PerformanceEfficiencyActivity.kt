/*
 * Fetches a study-quality summary from a productivity API, saves it through QualityRepository and
 * shows it as a score, a tip, a line chart and two lists of rated metrics. initView binds the
 * views, draws a zero-valued chart and then calls fetchData. RequestSubscriber shows any cached
 * summary as soon as it subscribes, replaces it with the network result, and offers a retry dialog
 * on error. showQuality turns one ProductivityStudyQuality into performance and habit items,
 * rating each value with levelOf against two thresholds. LoadingTransformer keeps the action-bar
 * spinner visible for the life of each request.
 */
package com.liulishuo.overlord.corecourse.performance

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.brick.util.FontUtils
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.api.ProductivityApi
import com.liulishuo.overlord.corecourse.cache.QualityRepository
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.model.performance.ProductivityStudyQuality
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber
import com.liulishuo.overlord.corecourse.wdget.PerformanceStudyQualityLineChart
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.ui.widget.EngzoActionBar
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import kotlin.math.floor

class PerformanceEfficiencyActivity : BaseLMFragmentActivity() {

    /**
     * These lateinit views are assigned only in bindViews, so reading any of them before initView
     * has called bindViews throws UninitializedPropertyAccessException.
     */
    private lateinit var questionIv: ImageView
    private lateinit var qualityTv: TextView
    private lateinit var qualityChart: PerformanceStudyQualityLineChart
    private lateinit var qualityTipTv: TextView
    private lateinit var studyPerformanceRv: RecyclerView
    private lateinit var studyHabitRv: RecyclerView
    private lateinit var actionBar: EngzoActionBar

    override fun getLayoutId(): Int = CourseResources.LayoutRes2.activity_performance_efficiency

    override fun initView() {
        super.initView()
        initUmsContext("cc", "performance_study_quality")
        // bindViews must come first, because the chart placeholder and fetchData below both use
        // the lateinit views.
        bindViews()
        with(studyPerformanceRv) {
            layoutManager = LinearLayoutManager(this@PerformanceEfficiencyActivity)
            isNestedScrollingEnabled = false
        }
        with(studyHabitRv) {
            layoutManager = LinearLayoutManager(this@PerformanceEfficiencyActivity)
            isNestedScrollingEnabled = false
        }

        // Draws seven zero points with a score of 0, so the chart shows a flat line instead of an
        // empty area until cached or fetched data arrives.
        qualityChart.showGrowUpData(MutableList(7) { 0f }, 0f)
        fetchData()
    }

    private fun bindViews() {
        questionIv = findViewById(CourseResources.IdRes2.question_iv)
        qualityTv = findViewById(CourseResources.IdRes2.study_quality_tv)
        qualityChart = findViewById(CourseResources.IdRes2.study_quality_chart)
        // Clears the chart's no-data text, so nothing is drawn there before the first dataset.
        qualityChart.setNoDataText("")
        qualityTipTv = findViewById(CourseResources.IdRes2.study_quality_tip_tv)
        studyPerformanceRv = findViewById(CourseResources.IdRes2.study_performance_rv)
        studyHabitRv = findViewById(CourseResources.IdRes2.study_habit_rv)
        actionBar = findViewById(CourseResources.IdRes2.action_bar)
        initHeadView(CourseResources.IdRes2.action_bar)

        // Logs the explanation click and opens PerformanceIndicatorActivity.
        questionIv.setOnClickListener {
            doUmsAction("click_explanation")
            PerformanceIndicatorActivity.start(this, 1)
        }

        FontUtils.applyFont(qualityTv, "GilroyBold.otf")
    }

    private fun fetchData() {
        CoreCourseLogger.logDebug(this, "dz[fetchData]")
        // doOnSuccess runs before observeOn, so the cache is written on the thread the API emits
        // on, before the result is handed to the default scheduler. The subscription goes to
        // addDisposable, and each retry adds another one.
        addDisposable(DWApi.getService(ProductivityApi::class.java)
                .getStudyQuality()
                .doOnSuccess { QualityRepository.INSTANCE.saveStudyQuality(it) }
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(LoadingTransformer<ProductivityStudyQuality>())
                .subscribeWith(RequestSubscriber()))
    }

    private inner class RequestSubscriber : ErrorHandlingSubscriber<ProductivityStudyQuality>() {
        /**
         * Runs when the subscription starts, before the network answers. A cached summary is drawn
         * at once and later overwritten by onSuccess. A null cache leaves the zero placeholder
         * chart in place.
         */
        override fun onStart() {
            // try load from cache
            QualityRepository.INSTANCE.getStudyQuality()
                    ?.let { showQuality(it) }
        }

        override fun onSuccess(quality: ProductivityStudyQuality) {
            CoreCourseLogger.logDebug(this, "dz[fetchData onSuccess:%s]", quality.toString())
            showQuality(quality)
        }

        override fun onError(e: Throwable) {
            // The base class handles the error first, then the dialog is shown on top of whatever
            // the cache already put on screen.
            super.onError(e)
            CoreCourseLogger.logDebug(this, "dz[fetchData onError:%s]", e.localizedMessage)
            FullAlertDialog.create(this@PerformanceEfficiencyActivity)
                    .setTitleRes(CourseResources.StringRes2.cc_performance_data_fetch_error)
                    .setContentRes(CourseResources.StringRes2.cc_performance_data_retry_hint)
                    .setPositiveRes(CourseResources.StringRes2.retry)
                    .setNegativeRes(CourseResources.StringRes2.cancel)
                    .setButtonClickListener { isPositive, _ ->
                        if (isPositive) {
                            fetchData()
                        }
                        false
                    }.show()
        }
    }

    private fun showQuality(quality: ProductivityStudyQuality) {
        // toInt truncates rather than rounds, so a score of 87.9 is shown as "87".
        val qualityText = quality.studyQuality.toInt().toString()
        qualityTv.text = qualityText
        qualityTipTv.text = quality.tip
        qualityChart.showGrowUpData(quality.dailyStudyQualities, quality.studyQuality)

        // New adapters are built on every call, so the cache pass and the network pass each
        // replace the lists completely.
        val performanceAdapter = StudyQualityAdapter(buildPerformanceItems(quality), this, 0)
        studyPerformanceRv.adapter = performanceAdapter
        performanceAdapter.bindToRecyclerView(studyPerformanceRv)
        val habitAdapter = StudyQualityAdapter(buildHabitItems(quality), this, 1)
        studyHabitRv.adapter = habitAdapter
        habitAdapter.bindToRecyclerView(studyHabitRv)
    }

    /**
     * Builds four items in a fixed order: record-audio ratio, play-audio ratio, recognition
     * success and comprehension. Each value is a percentage from 0 to 100, and its progress is
     * value / 100. For example, a record ratio of 20 gives progress 0.2 and, with thresholds 15
     * and 25, the label FINE.
     */
    private fun buildPerformanceItems(quality: ProductivityStudyQuality): ArrayList<StudyPerformanceItem> {
        val items = ArrayList<StudyPerformanceItem>(4)
        with(quality) {
            val playValue = recordAudioRatio
            val playTitle = getString(CourseResources.StringRes2.study_quality_record_audio_ratio_formant).format(playValue.toInt())
            val playLabel = levelOf(playValue, 15f, 25f)
            val playExplain = getString(CourseResources.StringRes2.study_quality_record_audio_explain)
            val playValueText = getString(CourseResources.StringRes2.percentage_format).format(playValue.toInt())
            items.add(StudyPerformanceItem(playTitle, playLabel, playExplain, 1, playValue / 100, playValueText))
        }
        with(quality) {
            val playValue = playAudioRatio
            val playTitle = getString(CourseResources.StringRes2.study_quality_play_audio_ratio_formant).format(playValue.toInt())
            val playLabel = levelOf(playValue, 15f, 25f)
            val playExplain = getString(CourseResources.StringRes2.study_quality_play_audio_explain)
            val playValueText = getString(CourseResources.StringRes2.percentage_format).format(playValue.toInt())
            items.add(StudyPerformanceItem(playTitle, playLabel, playExplain, 1, playValue / 100, playValueText))
        }
        with(quality) {
            val playValue = recognitionSuccess
            // The label is computed before the explanation here, because recognitionExplain picks
            // its text from that label.
            val playLabel = levelOf(playValue, 60f, 80f)
            val playTitle = getString(CourseResources.StringRes2.study_quality_recognition_success_formant).format(playValue.toInt())
            val playExplain = recognitionExplain(playLabel)
            val playValueText = getString(CourseResources.StringRes2.percentage_format).format(playValue.toInt())
            items.add(StudyPerformanceItem(playTitle, playLabel, playExplain, 2, playValue / 100, playValueText))
        }
        with(quality) {
            val playValue = comprehension
            val playLabel = levelOf(playValue, 75f, 91f)
            val playTitle = getString(CourseResources.StringRes2.study_quality_comprehension_formant).format(playValue.toInt())
            val playExplain = comprehensionExplain(playLabel)
            val playValueText = getString(CourseResources.StringRes2.percentage_format).format(playValue.toInt())
            items.add(StudyPerformanceItem(playTitle, playLabel, playExplain, 3, playValue / 100, playValueText))
        }

        return items
    }

    /**
     * Only EXCELLENT gets the plain explanation. LOW and FINE get the same text followed by a tip
     * in full-width parentheses.
     */
    private fun recognitionExplain(label: StudyLevelLabel): String =
            if (label == StudyLevelLabel.EXCELLENT) {
                getString(CourseResources.StringRes2.study_quality_recognition_success_explain)
            } else {
                "%s（%s）".format(getString(CourseResources.StringRes2.study_quality_recognition_success_explain),
                        getString(CourseResources.StringRes2.study_quality_recognition_success_explain_tip))
            }

    /**
     * Uses the same rule as recognitionExplain: the tip is added for every label below EXCELLENT.
     */
    private fun comprehensionExplain(label: StudyLevelLabel): String =
            if (label == StudyLevelLabel.EXCELLENT) {
                getString(CourseResources.StringRes2.study_quality_comprehension_explain)
            } else {
                "%s（%s）".format(getString(CourseResources.StringRes2.study_quality_comprehension_explain),
                        getString(CourseResources.StringRes2.study_quality_comprehension_explain_tip))
            }

    /**
     * Frequency is floored before the item and its explanation see it, so 4.9 becomes 4, is rated
     * FINE with thresholds 3 and 5, and still gets the tip, because 5 is needed.
     */
    private fun buildHabitItems(quality: ProductivityStudyQuality): ArrayList<StudyPerformanceItem> {
        val items = ArrayList<StudyPerformanceItem>(3)
        items.add(totalStudyDaysItem(quality.totalStudyDays))
        items.add(frequencyItem(floor(quality.frequency).toFloat()))
        items.add(passedLessonsItem(quality.passedLessons))
        return items
    }

    /**
     * Progress reaches 1 at 80 days and stays there, so 40 days gives 0.5 and 100 days gives 1.
     * With thresholds 30 and 50, 40 days is FINE.
     */
    private fun totalStudyDaysItem(totalStudyDays: Int): StudyPerformanceItem {
        val value = totalStudyDays.toFloat()
        val progress = if (value < 80f) {
            totalStudyDays.toFloat() / 80
        } else {
            1f
        }
        val title = getString(CourseResources.StringRes2.study_quality_total_study_days_formant).format(totalStudyDays)
        val level = levelOf(value, 30f, 50f)
        val explain = totalStudyDaysExplain(totalStudyDays)
        val valueText = totalStudyDays.toString()
        return StudyPerformanceItem(title, level, explain, 4, progress, valueText)
    }

    /**
     * Progress is frequency / 7, so a frequency of 4 gives about 0.571. The same value feeds the
     * title, the label and the explanation.
     */
    private fun frequencyItem(frequency: Float): StudyPerformanceItem {
        val title = getString(CourseResources.StringRes2.study_quality_frequency_formant).format(frequency.toInt())
        val level = levelOf(frequency, 3f, 5f)
        val explain = frequencyExplain(frequency)
        val valueText = frequency.toInt().toString()
        return StudyPerformanceItem(title, level, explain, 5, frequency / 7f, valueText)
    }

    /**
     * Progress reaches 1 at 160 lessons, so 80 lessons gives 0.5. With thresholds 40 and 120, 80
     * lessons is FINE.
     */
    private fun passedLessonsItem(passedLessons: Int): StudyPerformanceItem {
        val value = passedLessons.toFloat()
        val progress = if (value < 160) {
            value / 160f
        } else {
            1f
        }
        val title = getString(CourseResources.StringRes2.study_quality_passed_lessons_formant).format(passedLessons)
        val level = levelOf(value, 40f, 120f)
        val explain = passedLessonsExplain(passedLessons)
        val valueText = passedLessons.toString()
        return StudyPerformanceItem(title, level, explain, 6, progress, valueText)
    }

    /**
     * The cutoff of 50 equals the EXCELLENT threshold in totalStudyDaysItem. Below it, the tip
     * receives the days still missing, so 35 days passes 15.
     */
    private fun totalStudyDaysExplain(totalStudyDays: Int): String =
            if (totalStudyDays >= 50) {
                getString(CourseResources.StringRes2.study_quality_total_study_days_explain)
            } else {
                val tips = getString(CourseResources.StringRes2.study_quality_total_study_days_explain_tip_format, 50 - totalStudyDays).format()
                "%s（%s）".format(getString(CourseResources.StringRes2.study_quality_total_study_days_explain), tips)
            }

    /**
     * The cutoff of 5 equals the EXCELLENT threshold in frequencyItem. Unlike the other habit
     * tips, this one takes no number.
     */
    private fun frequencyExplain(frequency: Float): String =
            if (frequency >= 5) {
                getString(CourseResources.StringRes2.study_quality_frequency_explain)
            } else {
                val tips = getString(CourseResources.StringRes2.study_quality_frequency_explain_tip)
                "%s（%s）".format(getString(CourseResources.StringRes2.study_quality_frequency_explain), tips)
            }

    /**
     * The cutoff of 120 equals the EXCELLENT threshold in passedLessonsItem. 100 passed lessons
     * passes 20 into the tip.
     */
    private fun passedLessonsExplain(passedLessons: Int): String =
            if (passedLessons >= 120) {
                getString(CourseResources.StringRes2.study_quality_passed_lessons_explain)
            } else {
                val tips = getString(CourseResources.StringRes2.study_quality_passed_lessons_explain_tip_format, 120 - passedLessons).format()
                "%s（%s）".format(getString(CourseResources.StringRes2.study_quality_passed_lessons_explain), tips)
            }

    /**
     * Both lower bounds are inclusive. With thresholds 15 and 25, a value of 14.9 is LOW, 15 is
     * FINE and 25 is EXCELLENT. The thresholds are assumed to be in ascending order.
     */
    private fun levelOf(value: Float, lowThreshold: Float, excellentThreshold: Float): StudyLevelLabel =
            when {
                value < lowThreshold -> {
                    StudyLevelLabel.LOW
                }
                value < excellentThreshold -> {
                    StudyLevelLabel.FINE
                }
                else -> {
                    StudyLevelLabel.EXCELLENT
                }
            }

    /**
     * doOnSubscribe shows the spinner when the request starts. doFinally hides it after success,
     * after error or on disposal, so the spinner is not left showing when the request ends.
     */
    private inner class LoadingTransformer<T> : SingleTransformer<T, T> {
        override fun apply(upstream: Single<T>): SingleSource<T> =
                upstream.doOnSubscribe {
                    actionBar.showLoading()
                }.doFinally {
                    actionBar.hideLoading()
                }
    }
}
