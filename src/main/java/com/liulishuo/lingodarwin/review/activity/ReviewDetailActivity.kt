/*
 * Shows a review detail screen for a session with up to three tabs (textbook, vocabulary and
 * grammar) built from the presenter's data, plus a start button that appears only when the loaded
 * review is valid. buildPages fills the index-aligned title, fragment and tab-name lists, then
 * logs which tabs were built and which tab is selected. showDetail adds the button after the base
 * class has shown the data. The button's label is refreshed from the session controller's expired
 * check at that point and again on every resume.
 */
package com.liulishuo.lingodarwin.review.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.review.Resources2
import com.liulishuo.lingodarwin.review.fragment.GrammarFragment
import com.liulishuo.lingodarwin.review.fragment.TextBookFragment2
import com.liulishuo.lingodarwin.review.fragment.VocabularyFragment
import com.liulishuo.lingodarwin.review.presenter.ReviewDetailPresenter
import com.liulishuo.lingodarwin.review.presenter.ReviewDetailWrap
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ReviewDetailActivity : ReviewDetailBaseActivity<ReviewDetailWrap>() {

    companion object {
        /**
         * Only the session id is passed; unlike the business screen, no pack id or expired flag is
         * sent.
         */
        fun launch(from: Activity, sessionId: String) {
            val intent = Intent(from, ReviewDetailActivity::class.java)
            intent.putExtra("key_session_id", sessionId)
            from.startActivity(intent)
        }
    }

    override fun createPresenter() = ReviewDetailPresenter(this, this)

    override fun getTitle(data: ReviewDetailWrap) = data.name

    override fun getBrief(data: ReviewDetailWrap) = data.label

    override fun buildPages(
        data: ReviewDetailWrap,
        fragmentList: ArrayList<BaseFragment>,
        titleList: ArrayList<String>,
        tabNameList: ArrayList<String>
    ) {
        // Add fragment
        val textBookList = data.textBookItemModelList
        // Each section adds a tab only when its list is non-null and non-empty, always in the same
        // order, so a tab's position matches its index in tabNameList; the textbook fragment
        // receives data.hasTranslation as its third argument.
        if (textBookList != null && textBookList.isNotEmpty()) {
            titleList.add(getString(Resources2.StringRes.review_detail_textbook_title))
            fragmentList.add(
                TextBookFragment2.newInstance(
                    textBookList, sessionId, data.hasTranslation
                )
            )
            tabNameList.add("text_book")
        }

        val vocabularyList = data.vocabularyModelList
        if (vocabularyList != null && vocabularyList.isNotEmpty()) {
            titleList.add(getString(Resources2.StringRes.review_detail_vocabulary_title))
            fragmentList.add(
                VocabularyFragment.newInstance(
                    vocabularyList, sessionId
                )
            )
            tabNameList.add("vocabulary")
        }

        val grammarList = data.knowledgePointModelList
        if (grammarList != null && grammarList.isNotEmpty()) {
            titleList.add(getString(Resources2.StringRes.review_detail_grammar_title))
            fragmentList.add(GrammarFragment.newInstance(grammarList))
            tabNameList.add("grammar")
        }

        // Reports the tabs that were built, joined by commas, e.g. "text_book,grammar". The
        // listener added afterwards reports the first tab's selection when the tabs are populated,
        // and covers later selections. With no tabs an empty name is reported here.
        doUmsAction("review_detail_loaded", "tabs" to tabNameList.joinToString(",") { it })
        if (tabNameList.isEmpty()) {
            doUmsAction("tab_selected", "tab_name" to tabNameList.getOrNull(0).orEmpty())
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            // Looks the name up by tab position; a null tab is ignored, and a position past the
            // end of the list reports an empty name.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    doUmsAction("tab_selected", "tab_name" to tabNameList.getOrNull(tab.position).orEmpty())
                }
            }
        })
    }

    override fun showDetail(data: ReviewDetailWrap) {
        super.showDetail(data)
        // super.showDetail runs first; the button is inflated only for a valid review, so an
        // invalid review leaves the screen without one.
        if (data.reviewValid) {
            setupStartButton()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including before showDetail; the ?. lookups in
        // refreshStartButtonText leave the screen unchanged while no button exists.
        refreshStartButtonText()
    }

    private fun setupStartButton() {
        val container = findViewById<LinearLayout>(Resources2.Id.actReviewLinearContainer)
        // Inflating with the container as root attaches the button layout to it and returns the
        // container, in which the button is then found.
        val view = LayoutInflater.from(this)
                .inflate(Resources2.Layout.view_travel_eng_start_study, container)

        // The click logs the action with book_type 0 and the session id, opens the session through
        // the session controller with 1 as its third argument, and reports the click to the
        // behavior tracker.
        view.findViewById<TextView>(Resources2.Id.travelEngStartStudyButton)?.setOnClickListener { view ->
            doUmsAction("click_learn", "book_type" to 0, "darwin_session_id" to sessionId)
            ServiceLocator.get<SessionController>(SessionController::class.java)
                    .openSession(this, sessionId, 1)
            BehaviorTracker.reportClick(view)
        }
        // Sets the label immediately instead of waiting for the next onResume.
        refreshStartButtonText()
    }

    private fun refreshStartButtonText() {
        // The expired check's result is handled on the main scheduler because it sets the button
        // text.
        ServiceLocator.get<SessionController>(SessionController::class.java).checkExpired(sessionId)
                .observeOn(Schedulers2.getMainScheduler())
                .subscribe(object : BaseSubscriber<Boolean>() {
                    override fun onNext(expired: Boolean) {
                        super.onNext(expired)
                        // A true result selects continue_review_session, and false selects
                        // review_session.
                        if (expired == true) {
                            this@ReviewDetailActivity.findViewById<TextView>(
                                    Resources2.Id.travelEngStartStudyButton)?.setText(
                                    Resources2.StringRes.continue_review_session)
                        } else {
                            this@ReviewDetailActivity.findViewById<TextView>(
                                    Resources2.Id.travelEngStartStudyButton)?.setText(
                                    Resources2.StringRes.review_session)
                        }
                    }
                })
    }

    override fun getUmsPageName() = "review_detail"
}
