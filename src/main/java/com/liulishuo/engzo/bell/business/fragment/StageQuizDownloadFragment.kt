/*
 * Loads the stage quiz for the host BellStageQuizActivity and makes sure its assets are on disk
 * before telling the activity to start. The request's Base64 protobuf payload is decoded and
 * flattened into one activity list off the main thread. That list goes to the activity, and its
 * assets are checked: if they are not all downloaded, a download starts through the shared
 * AssetDownloader. Each step switches between the progress and retry layouts, and at each failure
 * point the retry button is rebound to repeat the step that failed. The activity reference and
 * downloader are set in onViewCreated, before any request or callback can use them.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellStageQuizActivity
import com.liulishuo.engzo.bell.business.api.getBellService
import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.common.AssetDownloader
import com.liulishuo.engzo.bell.business.common.AssetState
import com.liulishuo.engzo.bell.business.common.DownloadCallback
import com.liulishuo.engzo.bell.business.common.DownloadTaskQueue
import com.liulishuo.engzo.bell.business.logging.BellStageQuizTag
import com.liulishuo.engzo.bell.proto.bell_course.Activity
import com.liulishuo.engzo.bell.proto.bell_course.PBAsset
import com.liulishuo.engzo.bell.proto.bell_course.StageQuizResponse
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.security.InvalidParameterException

/**
 * 阶段练习下载页面
 * */
class StageQuizDownloadFragment : BaseFragment() {
    /**
     * Set in onViewCreated by casting the host, so this fragment only works inside a
     * BellStageQuizActivity; any other host makes the cast throw.
     */
    private lateinit var stageQuizActivity: BellStageQuizActivity
    private lateinit var downloader: AssetDownloader

    /**
     * One listener is shared by every download started here, so it cannot see which asset list is
     * in flight.
     */
    private val downloadListener = object : DownloadCallback {
        override fun onProgress(progress: Float) {
            // The bar is looked up on every update, and requireView throws if an update arrives
            // after the view is gone.
            val progressBar = requireView().findViewById<MagicProgressBar>(R.id.progress_bar)
            progressBar.setPercent(progress)
        }

        override fun onComplete() {
            BellStageQuizTag.instance.info("download complete!")
            stageQuizActivity.startQuiz()
        }

        // A failed download only flips to the retry layout; the retry listener shown is the one
        // set in startDownload, which re-checks the same assets.
        override fun onError() {
            showProgressLayout(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val originView = inflater.inflate(R.layout.fragment_bell_stage_quiz_download, container, false)
        // When the tracking switch is on, the view returned by the dispatcher replaces the
        // inflated one.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.currentTime(), thanos_random_page_id_fragment_sakurajiang, originView)
        } else {
            originView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stageQuizActivity = activity as BellStageQuizActivity
        downloader = AssetDownloader()

        requireView().findViewById<TextView>(R.id.view_loading_course_label).setText(R.string.bell_stage_quiz_download_loading)
        requireView().findViewById<TextView>(R.id.view_load_course_error_label).setText(R.string.bell_stage_quiz_download_failed)

        // The flow starts as soon as the view exists, so each new view requests the quiz again.
        requestStageQuiz()
    }

    private fun requestStageQuiz() {
        showProgressLayout(true)
        // Decoding and flattening run on the io scheduler with the request, and only the final
        // list reaches the main thread, so a decode failure or an empty quiz arrives as onError.
        DWApi.get().getBellService()
                .getStageQuiz(ActivitiesDispatcher.joinActivityTypeValues())
                .subscribeOn(SchedulerProvider.io())
                .map { decodeStageQuizResponse(it.responsePb) }
                .map { extractActivities(it) }
                .observeOn(SchedulerProvider.main())
                .subscribe(object : SingleObserver<List<Activity>> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(activityList: List<Activity>) {
                        BellStageQuizTag.instance.info("requestStageQuiz successfully")
                        BellStageQuizTag.instance.info("stage quiz activity list size is ${activityList.size}")
                        // The list is handed over before any download, so the activity already has
                        // it when startQuiz is called.
                        stageQuizActivity.setActivityList(activityList)

                        // 有多少资源下载多少资源，如果全部下载过了，就直接开始练习。
                        val pbAssets = toPBAssets(activityList)
                        downloadAssets(pbAssets)
                    }

                    override fun onError(error: Throwable) {
                        BellStageQuizTag.instance.logThrowable(error, "requestStageQuiz failed")
                        showProgressLayout(false)
                        // Retry here repeats the whole network request, because no activity list
                        // was received.
                        requireView().findViewById<TextView>(R.id.view_retry).setOnClickListener {
                            requestStageQuiz()
                            BehaviorTracker.trackClick(it)
                        }
                    }
                })
    }

    /**
     * A flag of 0 is Base64.DEFAULT; malformed input throws inside map and ends in onError.
     */
    private fun decodeStageQuizResponse(responsePb: String) =
            StageQuizResponse.ADAPTER.decode(Base64.decode(responsePb, 0))

    /**
     * Concatenates the activities of every lesson entry in the map's iteration order; for example,
     * entries with 3 and 2 activities give a 5-item list.
     */
    private fun extractActivities(response: StageQuizResponse): List<Activity> {
        val list = mutableListOf<Activity>()
        response.lesson_stage_quiz.entries.forEach { entry ->
            list.addAll(entry.value.activities)
        }
        // Throwing turns an empty quiz into an error, so the user gets the retry layout instead of
        // a quiz with nothing to play.
        if (list.size <= 0) {
            throw InvalidParameterException("stage quiz activity is 0!")
        }
        return list
    }

    /**
     * Builds one asset per activity, in the same order; duplicates are kept as they are.
     */
    private fun toPBAssets(list: List<Activity>) =
            ArrayList<PBAsset>().apply {
                list.forEach { activity -> this.add(activity.asset) }
            }

    private fun downloadAssets(pbAssets: List<PBAsset>) {
        showProgressLayout(true)
        downloader.checkAssetsState(pbAssets)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe(object : SingleObserver<AssetState> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(assetState: AssetState) {
                        // Any state other than ALL_DOWNLOADED passes the full asset list, not just
                        // the missing assets, to startDownload.
                        when (assetState) {
                            AssetState.ALL_DOWNLOADED -> stageQuizActivity.startQuiz()
                            else -> startDownload(pbAssets)
                        }
                    }

                    override fun onError(error: Throwable) {
                        BellStageQuizTag.instance.logThrowable(error, "downloadAssets failed")
                        showProgressLayout(false)
                        // Retry re-runs only the state check, because the activity list has
                        // already been handed to the activity.
                        requireView().findViewById<TextView>(R.id.view_retry).setOnClickListener {
                            downloadAssets(pbAssets)
                            BehaviorTracker.trackClick(it)
                        }
                    }
                })
    }

    private fun startDownload(pbAssets: List<PBAsset>) {
        // A fresh queue is built from the same list on every attempt.
        val task = DownloadTaskQueue()
                .addAssets(pbAssets)

        // The retry button is bound here because the shared listener's onError cannot reach
        // pbAssets.
        requireView().findViewById<TextView>(R.id.view_retry).setOnClickListener {
            downloadAssets(pbAssets)
            BehaviorTracker.trackClick(it)
        }
        downloader.startDownload(task, downloadListener)
    }

    override fun onDestroyView() {
        // Cancels the download while the view still exists, since the listener's callbacks look up
        // views with requireView.
        downloader.cancel()
        super.onDestroyView()
    }

    /**
     * The two groups are always opposite: true shows progress and hides retry, and false does the
     * reverse.
     */
    private fun showProgressLayout(show: Boolean) {
        val progressLayoutGroup = requireView().findViewById<Group>(R.id.group_progress_layout)
        progressLayoutGroup.visibility = if (show) View.VISIBLE else View.GONE

        val errorLayoutGroup = requireView().findViewById<Group>(R.id.group_retry_layout)
        errorLayoutGroup.visibility = if (show) View.GONE else View.VISIBLE
    }
}
