/*
 * Shows a full-screen, non-cancelable loading dialog while one lesson activity is fetched and its
 * media assets are downloaded. fetchActivities requests the activity as a Base64 protobuf string,
 * decodes it, maps it to ActivityData and turns the result into a stream of asset lists.
 * loadAssets subscribes on the UI thread, gathers those assets and hands them to AssetManager. The
 * activity list built during mapping is shared by both stages and reaches the FetchListener only
 * once every asset has downloaded, after which the dialog dismisses itself. Request failures and
 * download failures each show an error state whose retry repeats just the stage that failed.
 */
package com.liulishuo.lingodarwin.session.activity

import android.content.Context
import android.os.Bundle
import android.util.Base64
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataMapper2
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.dialog.prepareFullScreen
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import rx.Observable

class PreloadDialog(context: Context) : BaseDialog(context, R.style.Theme_AppCompat_Light_Dialog_MatchWidth_NoDim) {

    companion object {
        fun create(context: Context): PreloadDialog {
            return PreloadDialog(context)
        }
    }

    /**
     * This is assigned only in onCreate, so fetchActivities must not run before the dialog has
     * been created, or the subscriber's onStart touches an uninitialized property.
     */
    private lateinit var loadingLayout: LoadingLayout

    init {
        prepareFullScreen()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_preload_exp)
        setFullScreen()
        // Back presses cannot close the dialog, and the code here dismisses it only after a fully
        // successful download.
        setCancelable(false)
        loadingLayout = findViewById(R.id.loading_layout)
    }

    fun fetchActivities(activityId: String, courseId: Int, fetchListener: FetchListener) {
        val activityList = arrayListOf<ActivityData>()

        val observable = DWApi.createService(NCCSessionApi::class.java).getActivityPb(activityId, "pb", courseId.toString())
            .map {
                // The response carries the activity as Base64 text, which is decoded to bytes and
                // then parsed with the generated protobuf adapter.
                val buf = Base64.decode(it.pbString, Base64.DEFAULT)
                val activity = Activity.ADAPTER.decode(buf)
                val activityData = ActivityDataMapper2.instance.map(activity)

                val assetList = arrayListOf<Asset>()
                // If mapping yields null, no activity is added and an empty asset list is emitted.
                if (activityData != null) {
                    activityData.config.disableRecordBtn = true
                    activityData.config.noNeedPresentGuide = true
                    activityData.config.showEndPresentBtn = true
                    activityList.add(activityData)

                    // 收集文件
                    assetList.addAll(activityData.assets)
                }
                assetList.toList()
            }
        loadAssets(activityList, observable, fetchListener)
    }

    private fun loadAssets(activityList: MutableList<ActivityData>, observable: Observable<List<Asset>>, fetchListener: FetchListener) {
        fun downloadAssets(assetList: List<Asset>) {
            // onFinish compares the success count with the request size, so with 5 requested
            // assets and 4 successes the dialog stays open and shows the retry error.
            AssetManager.download(assetList, onProgress = { _, _ ->

            }, onError = {

            }, onFinish = { success, _ ->
                // 全部下载完成
                if (success.size == assetList.size) {
                    loadingLayout.showContent()
                    fetchListener.onActivitiesLoaded(activityList)
                    dismiss()
                } else {
                    loadingLayout.setRetryCallback {
                        // Retry downloads the whole asset list again, not only the assets that
                        // failed.
                        downloadAssets(assetList.toList())
                    }
                    loadingLayout.showError()
                }
            })
        }
        addSubscription(observable
                .observeOn(Schedulers2.ui())
                .subscribe(object : BaseSubscriber<List<Asset>>() {
                    // Assets from every emitted list are collected here and downloaded together
                    // once the stream completes.
                    private val assets = arrayListOf<Asset>()
                    override fun onStart() {
                        super.onStart()
                        loadingLayout.showLoading()
                    }

                    override fun onNext(t: List<Asset>) {
                        super.onNext(t)
                        assets += t
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // 请求失败
                        loadingLayout.setRetryCallback {
                            // Retrying subscribes to the same observable again, which sends the
                            // request again.
                            loadAssets(activityList, observable, fetchListener)
                        }
                        loadingLayout.showError()
                    }

                    override fun onCompleted() {
                        super.onCompleted()
                        downloadAssets(assets)
                    }
                }))
    }

    interface FetchListener {
        fun onActivitiesLoaded(activityList: List<ActivityData>)
    }
}
