/*
 * Shows the placement-test entrance screen: it loads the test status, whether a test can be
 * resumed and the remaining chances, and then either offers a start or continue button or shows a
 * dialog once when no chances are left. Three requests are zipped into one StatusWrapper, and a
 * single success or error callback drives the loading view, the texts and the button. The
 * needsReload flag is set before leaving for the history or exercise screen, so onResume reloads
 * exactly once on return. The dialogShown flag keeps the dialog to one showing per activity
 * instance, however many reloads follow.
 */
package com.liulishuo.lingodarwin.pt.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.pt.PtResource
import com.liulishuo.lingodarwin.pt.api.PtApi
import com.liulishuo.lingodarwin.pt.dialog.EntranceDialog
import com.liulishuo.lingodarwin.pt.exercise.PtExerciseProvider
import com.liulishuo.lingodarwin.pt.exercise.getPTResumeAbleObservable
import com.liulishuo.lingodarwin.pt.model.PTRemainTimeModel
import com.liulishuo.lingodarwin.pt.model.PTStatusResponseModel
import com.liulishuo.lingodarwin.pt.route.PtLogger
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CustomFontTextView
import com.liulishuo.ui.widget.NavigationBar
import com.liulishuo.ui.widget.SafeLottieAnimationView
import com.liulishuo.lingodarwin.pt.exercise.PTExerciseActivity
import com.liulishuo.overlord.corecourse.activity.PTHistoryActivity
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func3

@Route(path = "/pt/new_entrance")
class PtEntranceV2Activity : BaseActivity() {
    /**
     * Filled from route extras by the ARouter inject call in onCreate; null is kept as null and
     * later passed to the exercise screen as an empty string.
     */
    @JvmField
    @Autowired(name = "pt_presale_entrance")
    var presaleEntrance: String? = ""
    /**
     * Set before the first dialog is shown; later loads with no chances only play the background
     * animation.
     */
    private var dialogShown: Boolean = false
    /**
     * Consumed and cleared in onResume, so each return from history or the exercise triggers one
     * loadData.
     */
    private var needsReload: Boolean = false

    /**
     * Holds one result from each of the three zipped requests, so the success callback can use
     * them together.
     */
    data class StatusWrapper(
        val mStatusResponse: PTStatusResponseModel,
        val canResume: Boolean,
        val remainTime: PTRemainTimeModel
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Must run before presaleEntrance is read below, or the route extra would not be applied
         * yet.
         */
        ARouter.getInstance().inject(this)
        ScreenHelper.immersiveStatusBar(this)
        setContentView(PtResource.layout.pt_activity_entrance_v2)
        /**
         * The analytics context receives the raw value, because the empty-to "-1" replacement
         * happens only after this call.
         */
        initUmsContext("pt", "new_pt_detail", Pair("presale_entrance", presaleEntrance))
        /**
         * Only an empty string is replaced; for null the comparison with true fails and the value
         * stays null.
         */
        if (presaleEntrance?.isEmpty() == true) {
            presaleEntrance = "-1"
        }
        val navBar = findViewById<NavigationBar>(PtResource.id.navBar)
        navBar.setEndTextColor(PtResource.color.white)
        navBar.setStartMainIconClickListener(View.OnClickListener { view ->
            this@PtEntranceV2Activity.finish()
            BehaviorTracker.instance.trackClick(view)
        })
        navBar.setEndTextClickListener(View.OnClickListener { view ->
            doUmsAction("click_pt_history", "entrance" to "page")
            this@PtEntranceV2Activity.openHistory()
            BehaviorTracker.instance.trackClick(view)
        })
        PtLogger.info("PtEntranceV2Activity", "presaleEntrance : " + presaleEntrance)
        loadData()
    }

    override fun onResume() {
        super.onResume()
        if (needsReload) {
            needsReload = false
            loadData()
        }
    }

    private fun loadData() {
        // zip emits only after all three sources emit, pairing their first items; an error in any
        // of them goes to the error callback below.
        val statusObservable = Observable.zip(
            DWApi.create(PtApi::class.java).getTestStatus(),
            PtExerciseProvider(this).getPTResumeAbleObservable(),
            DWApi.create(PtApi::class.java).getRemainingChances(),
            Func3<PTStatusResponseModel, Boolean, PTRemainTimeModel, StatusWrapper> { ptStatus, canResume, ptRemainTime ->
                StatusWrapper(ptStatus, canResume, ptRemainTime)
            })
        // doOnSubscribe shows the loading state before the requests start, and observeOn moves the
        // callbacks to the main thread for view updates.
        statusObservable.subscribeOn(Schedulers2.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            findViewById<LoadingView>(PtResource.id.lvLoading).showLoading()
        }.subscribe({ statusWrapper ->
            PtLogger.debug("PtEntranceV2Activity", "status wrapper : " + statusWrapper)
            findViewById<LoadingView>(PtResource.id.lvLoading).showContent()
            findViewById<CustomFontTextView>(PtResource.id.tvTestedCount)
                .setText(statusWrapper.mStatusResponse.finishedCount.toString())
            val chanceNum = statusWrapper.remainTime.chanceNum
            val remainTimeFormat = getString(PtResource.string.pt_test_remain_time)
            val remainTimeText = String.format(remainTimeFormat, chanceNum)
            val spannable = SpannableString(remainTimeText)
            // colour the chance count inside the formatted text
            spannable.green(3, 4)
            findViewById<TextView>(PtResource.id.tvRemainTime).setText(spannable)
            // With chanceNum 2 and canResume true the button reads continue; with canResume false
            // it reads start. Zero or less goes to the no-chance branch.
            if (chanceNum > 0) {
                if (statusWrapper.canResume) {
                    findViewById<TextView>(PtResource.id.tvTest).setText(getString(PtResource.string.pt_continue_testing))
                } else {
                    findViewById<TextView>(PtResource.id.tvTest).setText(getString(PtResource.string.pt_start_testing))
                }

                val tvTest = findViewById<TextView>(PtResource.id.tvTest)
                tvTest.safeClickWithCallback {
                    doUmsAction("click_pt_start")
                    // Set before starting the exercise so the counts and chances refresh when this
                    // screen resumes.
                    this@PtEntranceV2Activity.needsReload = true
                    PTExerciseActivity.start(this@PtEntranceV2Activity, false, this@PtEntranceV2Activity.presaleEntrance ?: "")
                }
                findViewById<SafeLottieAnimationView>(PtResource.id.lottieBg).playAnimation()
            } else {
                // On the first load with no chances the dialog is shown and its second callback
                // plays the animation; on later reloads the animation plays directly.
                if (!this@PtEntranceV2Activity.dialogShown) {
                    this@PtEntranceV2Activity.dialogShown = true
                    EntranceDialog.show2(
                        this@PtEntranceV2Activity,
                        statusWrapper.remainTime.nextReleaseTimestampSec,
                        statusWrapper.remainTime.hasScholarship,
                        this@PtEntranceV2Activity,
                        {
                            this@PtEntranceV2Activity.openHistory()
                        },
                        {
                            findViewById<SafeLottieAnimationView>(PtResource.id.lottieBg).playAnimation()
                        })
                } else {
                    findViewById<SafeLottieAnimationView>(PtResource.id.lottieBg).playAnimation()
                }

                // A previous load may have left an active click handler, so the button is dimmed
                // and its listener cleared here.
                findViewById<TextView>(PtResource.id.tvTest).setText(getString(PtResource.string.pt_entrance_no_remain_chance))
                findViewById<TextView>(PtResource.id.tvTest).setAlpha(0.4F)
                findViewById<TextView>(PtResource.id.tvTest).setOnClickListener(null)
            }
        }, { e ->
            PtLogger.error("PtEntranceV2Activity", e, "load data failed")
            // Any failure in the three zipped requests ends here, with no partial content shown.
            findViewById<LoadingView>(PtResource.id.lvLoading).showError()
        })
    }

    private fun openHistory() {
        // Marks the screen for a reload so changes made on the history page show up on return.
        needsReload = true
        startActivity(Intent(this, PTHistoryActivity::class.java))
    }

    private fun SpannableString.green(start: Int, end: Int) {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(this@PtEntranceV2Activity, PtResource.color.ol_font_static_green)), start, end, 18)
    }
}
