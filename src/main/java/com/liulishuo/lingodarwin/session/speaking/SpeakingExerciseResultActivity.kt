/*
 * Shows the outcome of a speaking training session. It reads a key and a performance id from the
 * launch intent, checks whether the stored performance needs syncing, uploads its CC events
 * through SpeakingApi and renders the counts the server returns. The flag stream goes to
 * PerformanceCheck and the upload result to UploadSubscriber, which calls back into bindResult, or
 * into loadPerformanceFor when the user retries after an error. Both footer buttons open another
 * page and close this one.
 */
package com.liulishuo.lingodarwin.session.speaking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.speaking.api.ReportSpeakTrainingSessionResponse
import com.liulishuo.lingodarwin.session.speaking.api.SpeakingApi
import com.liulishuo.lingodarwin.session.util.PerformanceIdConverter
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class SpeakingExerciseResultActivity : LightStatusBarActivity() {

    companion object Starter {
        private const val TAG = "SpeakingExerciseResultActivity"
        private const val PARAM_KEY = "param_key"
        private const val PARAM_PERFORMANCE_ID = "param_performance_id"

        /**
         * Both extras should be set, because onCreate treats a missing or zero performance id as
         * nothing to show.
         */
        fun start(from: Activity, key: String, performanceId: Long) {
            val intent = Intent(from, SpeakingExerciseResultActivity::class.java)
            intent.putExtra(PARAM_KEY, key)
            intent.putExtra(PARAM_PERFORMANCE_ID, performanceId)
            from.startActivity(intent)
        }

        /**
         * These static entry points let UploadSubscriber reach the private renderResult and
         * loadPerformance from outside the class.
         */
        @JvmStatic
        fun bindResult(activity: SpeakingExerciseResultActivity, response: ReportSpeakTrainingSessionResponse) {
            activity.renderResult(response)
        }

        @JvmStatic
        fun loadPerformanceFor(activity: SpeakingExerciseResultActivity, key: String, performanceId: Long) {
            activity.loadPerformance(key, performanceId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaking_exercise_result)
        initUmsContext("darwin", "speaking_training_result")
        val paramKey = intent.getStringExtra(PARAM_KEY)
        bindButtons(paramKey)
        // getLongExtra falls back to 0 when the extra is absent, so zero means no performance and
        // the screen closes at once without loading.
        val paramPerformanceId = intent.getLongExtra(PARAM_PERFORMANCE_ID,0)
        if (paramPerformanceId == 0L){
            SessionLogger.logDebug(TAG, "key/performanceId is null so finish," +
            "key:$paramKey" + "," +
            "performanceId:$paramPerformanceId")
            finish()
        }else{
            loadPerformance(paramKey,paramPerformanceId)
        }
    }

    private fun bindButtons(paramKey: String) {
        val restBtn: TextView = findViewById(R.id.rest)
        restBtn.safeClick(View.OnClickListener {
            // Each button logs its action with the session key, opens its target screen, then
            // finishes this one so it is dropped from the back stack.
            doUmsAction("click_rest", "darwin_session_detail_key" to paramKey)
            ServiceLocator.get(NccNavigator::class.java).openNccPage(this)
            finish()
            BehaviorTracker.instance.trackClick(it)
        })

        val moreBtn: TextView = findViewById(R.id.continue_btn)
        moreBtn.safeClick(View.OnClickListener {
            doUmsAction("click_continue", "darwin_session_detail_key" to paramKey)
            SpeakingExerciseActivity.launch(this)
            finish()
            BehaviorTracker.instance.trackClick(it)
        })

    }

    private fun loadPerformance(key: String, performanceId: Long) {
        // publish() makes the flag stream connectable: connect() starts the sync check right away
        // and returns the Subscription that PerformanceCheck cancels when there is nothing to
        // upload. doOnSubscribe runs at that connect, so the loading view stays up through the
        // whole check and upload.
        val hasPerformance = PerformanceIdConverter.isNeedSyncSessionPerformance(performanceId)
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.mainThread())
                .doOnSubscribe {
                    findViewById<LoadingLayout>(R.id.loading).showLoading()
                }.publish()
        val connect = hasPerformance.connect()

        // switchMap turns the flag into the events to send. The upload call runs on the background
        // scheduler, and its response comes back on the main thread, where UploadSubscriber
        // updates the views.
        hasPerformance.switchMap(PerformanceCheck(connect, this, performanceId, key))
                .observeOn(Schedulers2.background())
                .flatMap {
                    SessionLogger.logDebug(TAG, "uploadPerformance ccEvents:$it")
                    DWApi.create(SpeakingApi::class.java, true).reportSession(key, it)
                }
                .observeOn(Schedulers2.mainThread())
                .subscribe(UploadSubscriber(this,performanceId,key))

    }

    private fun renderResult(response: ReportSpeakTrainingSessionResponse) {
        val titleTv: TextView = findViewById(R.id.titleTv)
        titleTv.text = getString(R.string.speaking_exercise_result_title, response.doneNum)
        if (response.todoNum > 0) {
            val tips = SpannableStringBuilder(getString(R.string.speaking_exercise_subtitle1, response.todoNum))
            // Color the todo count inside the subtitle
            tips.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.yellow)), 2, 2 + response.todoNum.toString().length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val subtitleTv: TextView = findViewById(R.id.subtitle)
            subtitleTv.text = tips
        } else {
            val subtitleTv: TextView = findViewById(R.id.subtitle)
            subtitleTv.text = getString(R.string.speaking_exercise_subtitle2)
        }
    }
}
