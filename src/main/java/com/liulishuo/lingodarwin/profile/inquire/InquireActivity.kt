/*
 * Opens an inquiry screen from the host and query of the launching URI, and finishes at once when
 * the host or the expected id is missing. The chosen id is sent to InquireService: the question
 * path shows AnsweringFragment and the answer path shows AskingFragment. Both fetches share one
 * flow. The loading view shows a spinner on subscribe and, on success, shows content, reports
 * load_success and replaces the container fragment. On error it shows an error state whose retry
 * repeats the same fetch. Each subscription is handed to addSubscription.
 */
package com.liulishuo.lingodarwin.profile.inquire

import android.os.Bundle
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.profile.inquire.api.InquireService
import com.liulishuo.lingodarwin.profile.inquire.fragment.AnsweringFragment
import com.liulishuo.lingodarwin.profile.inquire.fragment.AskingFragment
import com.liulishuo.lingodarwin.profile.inquire.model.InquireAnsweringData
import com.liulishuo.lingodarwin.profile.inquire.model.InquireAskingData
import com.liulishuo.lingodarwin.profile.inquire.model.Question
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class InquireActivity : LightStatusBarActivity() {

    companion object {
        private val TYPE_0 = "0"
        private val TYPE_1 = "1"
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(ProfileResources.LayoutResources.activity_inquire)

        val navigationBar = findViewById<NavigationBar>(ProfileResources.IdResources.navigation)
        // The back icon runs onBackPressed first and then records the click.
        navigationBar.setStartMainIconClickListener { v ->
            onBackPressed()
            BehaviorTracker.trackClick(v)
        }
        handleIntent()
    }

    // Picks what to load from the host of the launching URI; anything else closes the screen
    private fun handleIntent() {
        // A null intent or data gives a null host, which falls to else and finishes. For example,
        // host inquire_new_question with questionID 42 leads to fetchQuestion("42") under type
        // TYPE_1.
        when (intent?.data?.host) {
            "inquire_new_answer" -> {
                val answerID = intent?.data?.getQueryParameter("answerID")
                // The run block returns Unit, which is non-null, so finish runs only when the
                // query parameter is absent.
                answerID?.run {
                    // The tracking context is set before the fetch starts, ahead of the
                    // load_success action reported after a successful load.
                    initUmsContext("darwin", "inquire", "type" to TYPE_0)
                    fetchAnswer(answerID)
                } ?: finish()
            }
            "inquire_new_question" -> {
                val questionID = intent?.data?.getQueryParameter("questionID")

                questionID?.run {
                    initUmsContext("darwin", "inquire", "type" to TYPE_1)
                    fetchQuestion(questionID)
                } ?: finish()
            }
            else -> finish()
        }
    }

    private fun fetchQuestion(questionID: String) {
        val service = DWApi.get().createService(InquireService::class.java)
        // Results are observed on the main thread because the subscriber touches views. The
        // spinner appears on every subscription, including each retry.
        service.getInquireQuestion(questionID).observeOn(Schedulers2.main()).doOnSubscribe {
            findViewById<LoadingLayout>(ProfileResources.IdResources.loading_view).showLoading()
        }.subscribe(AnsweringSubscriber(questionID)).apply {
            addSubscription(this)
        }
    }

    private fun fetchAnswer(answerID: String) {
        val service = DWApi.get().createService(InquireService::class.java)
        // An answer id loads asking data, so this path ends in AskingFragment rather than
        // AnsweringFragment.
        service.getInquireAnswer(answerID).observeOn(Schedulers2.main()).doOnSubscribe {
            findViewById<LoadingLayout>(ProfileResources.IdResources.loading_view).showLoading()
        }.subscribe(AskingSubscriber(answerID)).apply {
            addSubscription(this)
        }
    }

    /**
     * The question id is sent as a string, while activityID is passed as it is.
     */
    private fun reportQuestionLoaded(question: Question) {
        doUmsAction(
                "load_success",
                "activity_id" to question.activityID,
                "question_id" to question.id.toString()
        )
    }

    private fun showAskingFragment(data: InquireAskingData) {
        val fragment = AskingFragment.newInstance(data)
        supportFragmentManager
                .beginTransaction()
                .replace(ProfileResources.IdResources.container, fragment)
                .commitAllowingStateLoss()
    }

    private fun showAnsweringFragment(data: InquireAnsweringData) {
        val fragment = AnsweringFragment.newInstance(data)
        supportFragmentManager
                .beginTransaction()
                .replace(ProfileResources.IdResources.container, fragment)
                .commitAllowingStateLoss()
    }

    /**
     * onNext casts the untyped result, so a payload of any other type throws ClassCastException.
     */
    private inner class AnsweringSubscriber(val questionID: String) : BaseSubscriber<Any>() {
        override fun onNext(o: Any) {
            onAnsweringLoaded(o as InquireAnsweringData)
        }

        private fun onAnsweringLoaded(data: InquireAnsweringData) {
            findViewById<LoadingLayout>(ProfileResources.IdResources.loading_view).showContent()
            reportQuestionLoaded(data.question)
            showAnsweringFragment(data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            findViewById<LoadingLayout>(ProfileResources.IdResources.loading_view).showError()
            // The retry callback captures this subscriber's questionID, so a retry repeats exactly
            // the failed request.
            findViewById<LoadingLayout>(ProfileResources.IdResources.loading_view).setRetryCallback {
                fetchQuestion(questionID)
            }
        }
    }

    /**
     * This mirrors AnsweringSubscriber for answer ids, casting to InquireAskingData and retrying
     * with the same answerID.
     */
    private inner class AskingSubscriber(val answerID: String) : BaseSubscriber<Any>() {
        override fun onNext(o: Any) {
            onAskingLoaded(o as InquireAskingData)
        }

        private fun onAskingLoaded(data: InquireAskingData) {
            findViewById<LoadingLayout>(ProfileResources.IdResources.loading_view).showContent()
            reportQuestionLoaded(data.question)
            showAskingFragment(data)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            findViewById<LoadingLayout>(ProfileResources.IdResources.loading_view).showError()
            findViewById<LoadingLayout>(ProfileResources.IdResources.loading_view).setRetryCallback {
                fetchAnswer(answerID)
            }
        }
    }
}
