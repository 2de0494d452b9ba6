/*
 * Review-detail screen for a travel English session that adds a start-study button under the base
 * layout and fills tabs for the textbook and the summary. The button label switches between start
 * and continue depending on whether the session is downloaded. That label is set both from the
 * loaded data in buildPages and from a fresh download check on each onResume. Tapping the button
 * launches the session through SessionController with the pack id from the intent.
 */
package com.liulishuo.lingodarwin.review.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.fragment.TextBookFragment2
import com.liulishuo.lingodarwin.review.fragment.TravelBusinessEngSummaryFragment
import com.liulishuo.lingodarwin.review.presenter.ReviewContract
import com.liulishuo.lingodarwin.review.presenter.ReviewTravelEngDetailWrap
import com.liulishuo.lingodarwin.review.presenter.ReviewDetailPresenter2
import com.liulishuo.lingodarwin.session.api.SessionController

class ReviewTravelEngDetailActivity :
    ReviewDetailBaseActivity<ReviewTravelEngDetailWrap>() {

    override fun getUmsPageName(): String = "review_detail_tourism"

    /**
     * Meets the base contract through createPresenter2, which passes this activity twice to
     * ReviewDetailPresenter2.
     */
    override fun createPresenter(): ReviewContract.MessageView {
        return createPresenter2()
    }

    override fun getTitle(data: ReviewTravelEngDetailWrap): String {
        return data.name
    }

    override fun getBrief(data: ReviewTravelEngDetailWrap): String {
        return data.label
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must follow super.onCreate and must run before updateStartButton, which looks the button
        // up by id.
        setupStartButton()
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume, so the label reflects downloads that finished while the
        // screen was away; the result is applied on the main thread.
        ServiceLocator.get(SessionController::class.java)
            .checkDownloaded(sessionId)
            .observeOn(Schedulers2.mainThread())
            .subscribe { canResume -> updateStartButton(canResume) }
    }

    private fun setupStartButton() {
        // Inflating with a non-null root attaches the button view to the container and returns the
        // container, which is then searched for the button.
        val view = LayoutInflater.from(this)
            .inflate(
                R.layout.view_travel_eng_start_study,
                findViewById<LinearLayout>(R.id.actReviewLinearContainer)
            )
        view.findViewById<TextView>(R.id.travelEngStartStudyButton)
            .setOnClickListener {
                ServiceLocator.get(SessionController::class.java).launchSession(
                    this@ReviewTravelEngDetailActivity,
                    sessionId,
                    11,
                    intent.getStringExtra("key_pack_id")
                )
                BehaviorTracker.instance.trackView(it)
            }
    }

    fun createPresenter2(): ReviewDetailPresenter2 {
        return ReviewDetailPresenter2(this, this)
    }

    /**
     * Each added page appends to all three lists in the same order, keeping titles, fragments and
     * tab names aligned by index.
     */
    override fun buildPages(
        data: ReviewTravelEngDetailWrap,
        fragmentList: ArrayList<BaseFragment>,
        titleList: ArrayList<String>,
        tabNameList: ArrayList<String>
    ) {
        // A null or empty textbook list adds no textbook tab.
        data.textBookItemModelList?.let {
            if (!it.isEmpty()) {
                titleList.add(getString(R.string.review_detail_textbook_title))
                fragmentList.add(
                    TextBookFragment2.newInstance(
                        it,
                        sessionId,
                        data.hasTranslation
                    )
                )
                tabNameList.add("text_book")
            }
        }
        data.summary?.let {
            titleList.add(getString(R.string.travel_eng_summary_tab_title))
            fragmentList.add(
                TravelBusinessEngSummaryFragment.create(it, 1)
            )
            tabNameList.add("summary")
        }
        // Sets the label before any download check returns; onResume may overwrite it.
        updateStartButton(data.canResumeStudy)
    }

    private fun updateStartButton(downloaded: Boolean) {
        if (downloaded) {
            findViewById<TextView>(R.id.travelEngStartStudyButton)
                .setText(R.string.travel_eng_continue_study)
        } else {
            findViewById<TextView>(R.id.travelEngStartStudyButton)
                .setText(R.string.travel_eng_start_study)
        }
    }

    companion object {
        /**
         * packId is stored under key_pack_id, which the start button reads when it launches the
         * session.
         */
        fun launch(from: Activity, sessionId: String, packId: String) {
            val intent = Intent(from, ReviewTravelEngDetailActivity::class.java)
            intent.putExtra("key_session_id", sessionId)
            intent.putExtra("key_pack_id", packId)
            from.startActivity(intent)
        }
    }
}
