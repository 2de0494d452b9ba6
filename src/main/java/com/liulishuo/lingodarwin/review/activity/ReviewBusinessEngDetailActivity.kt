/*
 * Shows a review detail screen for a business-English session. The screen has a textbook tab and a
 * summary tab, built from the presenter's data, and a start-study button added below them. The
 * launching intent carries the session id, pack id and an expired flag. onCreate copies the flag
 * into sessionExpired and inflates the button, so every later button update depends on that flag.
 * The button's label and enabled state are set by setupStartButton in onCreate, by
 * updateStartButton from buildPages with the loaded canResumeStudy, and by updateStartButton on
 * each onResume from the session controller's unlock check, which is skipped for an expired
 * session.
 */
package com.liulishuo.lingodarwin.review.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.review.Resources2
import com.liulishuo.lingodarwin.review.fragment.TextBookFragment2
import com.liulishuo.lingodarwin.review.fragment.TravelBusinessEngSummaryFragment
import com.liulishuo.lingodarwin.review.presenter.ReviewBusinessEngDetailPresenter
import com.liulishuo.lingodarwin.review.presenter.ReviewBusinessEngDetailWrap
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ReviewBusinessEngDetailActivity : ReviewDetailBaseActivity<ReviewBusinessEngDetailWrap>() {

    /**
     * Copied from the intent in onCreate and not changed afterwards; while it is true the button
     * stays disabled and onResume runs no unlock check.
     */
    private var sessionExpired: Boolean = false

    companion object {
        /**
         * Puts the three extras that onCreate and the click handler read back; the expired flag is
         * stored under the same literal key that both reads in this class use.
         */
        fun launch(from: Activity, sessionId: String, packId: String, sessionExpired: Boolean) {
            val intent = Intent(from, ReviewBusinessEngDetailActivity::class.java)
            intent.putExtra("key_session_id", sessionId)
            intent.putExtra(KEY_PACK_ID, packId)
            intent.putExtra("key_session_expired", sessionExpired)
            from.startActivity(intent)
        }
    }

    override fun createPresenter() = ReviewBusinessEngDetailPresenter(this, this)

    override fun getTitle(data: ReviewBusinessEngDetailWrap) = data.name

    override fun getBrief(data: ReviewBusinessEngDetailWrap) = data.label

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read after super.onCreate and before setupStartButton, so the flag is set before any
        // button update; a missing extra counts as not expired.
        sessionExpired = intent.getBooleanExtra("key_session_expired", false)
        setupStartButton()
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-queries the unlock state so the label can switch between start and
        // continue after the user returns from a session; results are delivered on the main
        // scheduler because they touch views, and the subscription is passed to addTo with this
        // activity.
        if (!sessionExpired) {
            ServiceLocator.get<SessionController>(SessionController::class.java)
                .checkUnlocked(sessionId)
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe { canResume -> updateStartButton(canResume) }
                .addTo(this)
        }
    }

    private fun setupStartButton() {
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, so the button lookups below search inside it.
        val view = LayoutInflater.from(this)
            .inflate(
                Resources2.Layout.view_travel_eng_start_study,
                findViewById<LinearLayout>(Resources2.Id.actReviewLinearContainer)
            )
        // Reads the extra again rather than the field, which holds the same value at this point;
        // an expired session gets a disabled button with the expired label and no click listener.
        if (intent.getBooleanExtra("key_session_expired", false)) {
            view.findViewById<TextView>(Resources2.Id.travelEngStartStudyButton).apply {
                isEnabled = false
            }
            view.findViewById<TextView>(Resources2.Id.travelEngStartStudyButton).apply {
                text = getString(Resources2.StringRes.review_session_expired)
            }
        } else {
            view.findViewById<TextView>(Resources2.Id.travelEngStartStudyButton).apply {
                isEnabled = true
            }
            view.findViewById<TextView>(Resources2.Id.travelEngStartStudyButton).apply {
                // Reports the click with the session id, then asks the session controller to
                // launch this session with the pack id taken from the intent, then reports the
                // click to the behavior tracker.
                setOnClickListener {
                    doUmsAction(
                        "click_study_button",
                        mapOf(
                            "darwin_session_id" to sessionId
                        )
                    )
                    ServiceLocator.get<SessionController>(SessionController::class.java)
                        .launchSession(
                            this@ReviewBusinessEngDetailActivity,
                            sessionId,
                            16,
                            intent.getStringExtra(KEY_PACK_ID)
                        )
                    BehaviorTracker.reportClick(it)
                }
            }
        }
    }

    override fun buildPages(
        data: ReviewBusinessEngDetailWrap,
        fragmentList: ArrayList<BaseFragment>,
        titleList: ArrayList<String>,
        tabNameList: ArrayList<String>
    ) {
        // Add fragment
        val textBookList = data.textBookItemModelList
        // Tabs are appended textbook first, then summary, keeping the three lists index-aligned;
        // an empty textbook list adds no tab, and the textbook fragment gets false as its third
        // argument.
        if (textBookList != null && textBookList.isNotEmpty()) {
            titleList.add(getString(Resources2.StringRes.review_detail_textbook_title))
            fragmentList.add(TextBookFragment2.newInstance(textBookList, sessionId, false))
            tabNameList.add("text_book")
        }

        val summaryList = data.summary
        // Only a null summary is skipped, so a non-null summary adds a tab even if it holds
        // nothing.
        if (summaryList != null) {
            titleList.add(
                getString(Resources2.StringRes.travel_eng_summary_tab_title)
            )
            fragmentList.add(
                TravelBusinessEngSummaryFragment.create(
                    summaryList,
                    2
                )
            )
            tabNameList.add("summary")
        }

        // Applies the loaded resume state to the button, which exists by now because onCreate
        // inflated it.
        updateStartButton(data.canResumeStudy)
    }

    /**
     * The expired flag overrides canResumeStudy; otherwise the button is enabled and reads
     * continue when canResumeStudy is true, for example after the unlock check emits true, and
     * start when it is false.
     */
    private fun updateStartButton(canResumeStudy: Boolean) {
        if (sessionExpired) {
            findViewById<TextView>(Resources2.Id.travelEngStartStudyButton).apply {
                isEnabled = false
            }
            findViewById<TextView>(Resources2.Id.travelEngStartStudyButton).apply {
                text = getString(Resources2.StringRes.review_session_expired)
            }
        } else {
            findViewById<TextView>(Resources2.Id.travelEngStartStudyButton).apply {
                isEnabled = true
            }
            if (canResumeStudy) {
                findViewById<TextView>(Resources2.Id.travelEngStartStudyButton)
                    .setText(Resources2.StringRes.travel_eng_continue_study)
            } else {
                findViewById<TextView>(Resources2.Id.travelEngStartStudyButton)
                    .setText(Resources2.StringRes.travel_eng_start_study)
            }
        }
    }

    override fun getUmsPageName() = "review_detail_business"
}
