package com.liulishuo.lingodarwin.session.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.liulishuo.lingodarwin.center.activity.ImageGalleryActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.api.FeedbackApi
import com.liulishuo.lingodarwin.session.model.remote.InquireQuestion
import com.liulishuo.lingodarwin.ui.util.clicks
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import kotlinx.android.synthetic.main.activity_tip_ask.*

import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import retrofit2.HttpException

import rx.Observable

/**
 * Screen for asking a question about an activity. It uploads an image, then sends the question
 * text together with the upload result.
 */
class TipAskActivity : LightStatusBarActivity() {

    /**
     * Blocks a second submission while one is in flight. throttleFirst alone only stops taps that
     * come within 500 ms of each other.
     */
    private val isSubmitting = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tip_ask)
        val activityId = intent.getStringExtra(TipAskActivityLauncher.ARG_ACTIVITY_ID)
        // courseType is read but not used anywhere else in this screen.
        val courseType = intent.getIntExtra(TipAskActivityLauncher.ARG_COURSE_TYPE, 0)
        initUmsContext("darwin", "tip_ask", Pair("activity_id", activityId))

        val imagePath = intent.getStringExtra(TipAskActivityLauncher.ARG_IMG_PATH)
        // The image is only shown when a path was passed. The upload step below, however, still
        // builds a file from imagePath without checking it.
        if (!imagePath.isNullOrEmpty()) {
            tip_act_image.setImageURI(Uri.fromFile(File(imagePath)))
        }

        tip_act_navigation_bar.setStartMainIconClickListener(View.OnClickListener { view ->
            val length = tip_act_input.text.trim().length
            doUmsAction("click_close", Pair("length", length.toString()))
            finish()
            BehaviorTracker.instance.trackClick(view)
        })

        tip_act_image.setOnClickListener { view ->
            doUmsAction("view_big_image")
            ImageGalleryActivity.launch(this,
                    listOf(ImageGalleryActivity.Image("", "", imagePath)), 0, false)
            BehaviorTracker.instance.trackClick(view)
        }

        showKeyboard()
        tip_act_submit.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (isSubmitting.get()) {
                return@subscribe
            }
            val length = tip_act_input.text.trim().length
            doUmsAction("submit", Pair("length", length.toString()))
            // Input is measured after trimming. Anything shorter than 10 characters is rejected
            // before the flag is set, so the user can retry right away.
            if (length < 10) {
                ToastUtil.show(this, R.string.tip_ask_input_limit)
                return@subscribe
            }
            isSubmitting.set(true)

            val subscribe = SimpleQiniuUploadHelper.uploadFile(this,
                    Uri.fromFile(File(imagePath)), "jpg")
                    .subscribeOn(Schedulers2.io())
                    .switchMapDelayError({ t ->
                        if (t == null || t.isEmpty()) {
                            Observable.just(Unit)
                        } else {
                            DWApi.getService(FeedbackApi::class.java).askInquiry(InquireQuestion(
                                    activityId,
                                    tip_act_input.text.toString(),
                                    t
                            ))
                        }
                    })
                    .observeOn(Schedulers2.main())
                    .subscribe(object : BaseSubscriber<Any>() {
                        override fun onStart() {
                            super.onStart()
                            ToastUtil.show(this@TipAskActivity, R.string.tip_ask_upload_sent)
                        }

                        override fun onNext(t: Any) {
                            super.onNext(t)
                            ToastUtil.show(this@TipAskActivity, R.string.tip_ask_upload_success)
                            // The flag is cleared in both onNext and onError, so a failed send can
                            // be resubmitted.
                            isSubmitting.set(false)
                            tip_act_input.clearFocus()
                            // finish is posted after clearFocus, so the focus change is handled
                            // before the window closes.
                            tip_act_input.post {
                                finish()
                            }

                        }

                        override fun onError(e: Throwable) {
                            isSubmitting.set(false)
                            super.onError(e)
                            // HTTP 451 is excluded from the network-failure toast. Any handling
                            // for it is left to BaseSubscriber.onError.
                            if (e !is HttpException || e.code() != 451) {
                                ToastUtil.show(this@TipAskActivity, R.string.tip_ask_upload_fail_network)
                            }
                        }
                    })
            // Registered with the activity so the request's lifetime is tied to this screen.
            addSubscription(subscribe)
        }
    }

    /**
     * RESULT_OK is set on every exit, including closing without submitting. Callers cannot tell
     * from the result code whether a question was sent.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        hideKeyboard()
        super.finish()
    }

    override fun onResume() {
        super.onResume()
        showKeyboard()
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    private fun showKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        tip_act_input.requestFocus()
        // The 300 ms delay gives the view time to attach and take focus. showSoftInput is often
        // ignored when called immediately.
        tip_act_input.postDelayed({
            inputMethodManager?.showSoftInput(tip_act_input, InputMethodManager.SHOW_IMPLICIT)
        }, 300)
    }

    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(tip_act_input.windowToken,
                InputMethodManager.HIDE_IMPLICIT_ONLY)
    }


    companion object TipAskActivityLauncher {
        const val ARG_IMG_PATH = "tip.ask.activity.arg.image.path"
        const val ARG_ACTIVITY_ID = "tip.ask.activity.arg.activity.id"
        const val ARG_COURSE_TYPE = "tip.ask.activity.arg.course.type"
        fun start(context: Context, activityId: String, courseType: Int, imgPath: String) {
            val intent = Intent(context, TipAskActivity::class.java)
            intent.apply {
                putExtra(TipAskActivityLauncher.ARG_IMG_PATH, imgPath)
                putExtra(TipAskActivityLauncher.ARG_ACTIVITY_ID, activityId)
                putExtra(TipAskActivityLauncher.ARG_COURSE_TYPE, courseType)
            }
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, activityId: String, courseType: Int, imgPath: String, requestCode: Int) {
            val intent = Intent(activity, TipAskActivity::class.java)
            intent.apply {
                putExtra(TipAskActivityLauncher.ARG_IMG_PATH, imgPath)
                putExtra(TipAskActivityLauncher.ARG_ACTIVITY_ID, activityId)
                putExtra(TipAskActivityLauncher.ARG_COURSE_TYPE, courseType)
            }
            activity.startActivityForResult(intent, requestCode)
        }

    }

}
