/*
 * Shows the outcome of collecting a session's activities; other screens open it through start,
 * which puts the session id and an after value into the intent. onCreate reads them and fetches
 * collection data on an IO thread, showing a loading view first. On the main thread it then fills
 * the description and buttons, plays background music and shows success. On a fetch error,
 * LoadErrorHandler shows an error view whose retry button calls retry. The cancel button switches
 * between deleting and resubmitting the same activity ids, and its text, selection and listener
 * change only after a request succeeds.
 */
package com.liulishuo.lingodarwin.session.collection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.RetryErrorConsumer
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.ex.showErrorToast
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.DWSchedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.session.collection.api.CollectionApi
import com.liulishuo.lingodarwin.session.model.ActivityCollectData
import com.liulishuo.lingodarwin.session.model.ActivityCollectRequest
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import hu.akarnokd.rxjava.interop.RxJavaInterop

class CollectionResultActivity : LightStatusBarActivity() {

    /**
     * Built on first use in playBgm and given this activity's lifecycle.
     */
    private val player by lazy {
        DWSoundPoolPlayer(this, lifecycle)
    }
    /**
     * Used for the delete and resubmit requests behind the cancel button.
     */
    private val darwinService by lazy {
        DWApi.getInstance().getService(NCCSessionApi::class.java)
    }

    /**
     * Used only by fetchResult to load the collected activities.
     */
    private val exerciseService by lazy {
        DWApi.getInstance().getService(CollectionApi::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SessionResources.LayoutRes.activity_collection_result)

        // Reads 0L if the extra is absent; start always puts it.
        val after = intent.getLongExtra("extra_after", 0L)
        // Null if the extra is absent, and passing null to fetchResult's non-null parameter throws
        // at runtime.
        val sessionId = intent.getStringExtra("extra_session_id")

        fetchResult(after, sessionId)

        // Tracking context gets the session id and the after value converted to a string.
        initUmsContext(
            "darwin",
            "review_result",
            "session_id" to sessionId,
            "after" to after.toString()
        )
    }

    /**
     * Loads collection data for this session and after value, then renders it; the chain is added
     * to this activity's composite disposable.
     */
    private fun fetchResult(after: Long, sessionId: String) {
        exerciseService
            .fetchActivityCollection(after, sessionId)
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .doOnSubscribe {
                // doOnSubscribe sits after observeOn, so it runs on the thread that subscribes,
                // here the main thread during onCreate.
                findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout)
                    .showLoading()
            }
            .doOnSuccess {
                updateCollectView(it)
                playBgm()
                // Success is shown only after the views are filled and playback has started.
                findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).showSuccess()
            }
            .retryByTrigger(LoadErrorHandler(this))
            .showErrorToast()
            .addToCompositeDisposable(this)
    }

    /**
     * Given to retryByTrigger; on an error it switches the loading layout to its error view and
     * wires that view's retry button to this handler's retry.
     */
    private inner class LoadErrorHandler(
        private val activity: CollectionResultActivity
    ) : RetryErrorConsumer() {
        override fun accept(throwable: Throwable) {
            activity.findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).showLoadError()
            activity.findViewById<LoadingLayout>(SessionResources.ResourceIds.loadingLayout).setRetryCallback {
                retry()
            }
        }
    }

    /**
     * With no ids the cancel button is hidden and the "all cancelled" text is shown; otherwise the
     * count goes into the description, e.g. 3 ids formats the string with 3.
     */
    private fun updateCollectView(data: ActivityCollectData) {
        if (data.activityIDs.isEmpty()) {
            findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).setVisibility(
                View.GONE
            )
            findViewById<TextView>(SessionResources.ResourceIds.collectionDescriptionView).text =
                getString(SessionResources.StringRes.collection_cancel_collected_all_activities_description)
        } else {
            findViewById<TextView>(SessionResources.ResourceIds.collectionDescriptionView).text = getString(SessionResources.StringRes.collection_collected_activities_description, data.activityIDs.size)
            findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).text =
                getString(SessionResources.StringRes.collection_cancel_collect)
            // Selected means collected; onCancelClicked clears it after a successful delete and
            // onCollectClicked sets it again.
            findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).setSelected(true)
            findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).setOnClickListener { view ->
                onCancelClicked(data)
                doUmsAction("cancel_favorite")
                BehaviorTracker.trackClick(view)
            }
        }

        // Set in both branches, so continue always closes the screen.
        findViewById<Button>(SessionResources.ResourceIds.continueButton).setOnClickListener { view ->
            finish()
            BehaviorTracker.trackClick(view)
        }
    }

    /**
     * Deletes every id in data, turning the call's result into an RxJava 2 Completable; on success
     * the button offers to collect again with the same data.
     */
    private fun onCancelClicked(data: ActivityCollectData) {
        RxJavaInterop.toV2Completable(
            darwinService.deleteActivityCollection(
                ActivityCollectRequest(data.activityIDs)
            )
        )
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .subscribe({
                ToastUtil.show(
                    this,
                    SessionResources.StringRes.cancel_collect_succeed
                )
                findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).text =
                    getString(SessionResources.StringRes.collection_collect_again)
                findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).setSelected(false)
                findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).setOnClickListener { view ->
                    onCollectClicked(data)
                    doUmsAction("favorite_again")
                    BehaviorTracker.trackClick(view)
                }
            }, {
                // A failed cancel is only logged; the button keeps its cancel state so the user
                // can tap again.
                AppLogger.e("RxExtensions", it, "Completable2.onError")
            })
            .addToCompositeDisposable(this)
    }

    /**
     * Resubmits the same ids that were removed; the Single's value is ignored, and success
     * restores the cancel state.
     */
    private fun onCollectClicked(data: ActivityCollectData) {
        RxJavaInterop.toV2Single(
            darwinService.submitActivityCollection(
                ActivityCollectRequest(data.activityIDs)
            )
        )
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .subscribe({
                ToastUtil.show(
                    this,
                    SessionResources.StringRes.collect_succeed
                )
                findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).text =
                    getString(SessionResources.StringRes.collection_cancel_collect)
                findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).setSelected(true)
                findViewById<TextView>(SessionResources.ResourceIds.cancelCollectButton).setOnClickListener { view ->
                    onCancelClicked(data)
                    doUmsAction("cancel_favorite")
                    BehaviorTracker.trackClick(view)
                }
            }, {
                // A failed resubmit is only logged; the button keeps its "collect again" state.
                AppLogger.e("RxExtensions", it, "Single2.onError")
            })
            .addToCompositeDisposable(this)
    }

    private fun playBgm() {
        // Plays a bundled asset; errors go to subscribeWithLog.
        player.play(UriUtil.buildAssetUri("bgm_good.aac"))
            .subscribeWithLog()
    }

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads.
         */
        fun start(
            from: Activity,
            sessionId: String,
            after: Long
        ) {
            val intent = Intent(from, CollectionResultActivity::class.java)
            intent.putExtra("extra_session_id", sessionId)
            intent.putExtra("extra_after", after)
            from.startActivity(intent)
        }
    }
}
