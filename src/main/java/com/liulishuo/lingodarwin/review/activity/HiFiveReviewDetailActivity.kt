/*
 * Shows the review detail of one session as tabs, with one page for each non-empty content list:
 * textbook, core expressions and vocabulary. It reports which tabs were built and which tab the
 * user selects, and it adds a start-study button when the loaded data is subscribed. The base
 * activity supplies sessionId, tabLayout and the loading flow that calls showDetail and
 * buildPages, and this class fills those hooks. The button label comes from
 * SessionController.checkLocked each time the button is created and on every onResume, so it
 * changes after the user comes back from a session.
 */
package com.liulishuo.lingodarwin.review.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.review.Resources2
import com.liulishuo.lingodarwin.review.fragment.ExpressionFragment
import com.liulishuo.lingodarwin.review.fragment.TextBookFragment
import com.liulishuo.lingodarwin.review.fragment.VocabularyFragment
import com.liulishuo.lingodarwin.review.presenter.HiFiveReviewDetailPresenter
import com.liulishuo.lingodarwin.review.presenter.HiFiveReviewDetailWrap
import com.liulishuo.lingodarwin.review.presenter.ReviewContract
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class HiFiveReviewDetailActivity : ReviewDetailBaseActivity<HiFiveReviewDetailWrap>() {

    companion object {
        fun launch(from: Activity, sessionId: String) {
            val intent = Intent(from, HiFiveReviewDetailActivity::class.java)
            // The session id is passed in the "key_session_id" extra.
            intent.putExtra("key_session_id", sessionId)
            from.startActivity(intent)
        }
    }

    override fun getUmsPageName(): String {
        return "hifi_review_detail"
    }

    override fun createPresenter(): ReviewContract.MessageView {
        return HiFiveReviewDetailPresenter(
            this,
            this
        )
    }

    override fun getTitle(data: HiFiveReviewDetailWrap): String {
        return data.name
    }

    override fun getBrief(data: HiFiveReviewDetailWrap): String {
        return data.label
    }

    /**
     * The three lists grow together, so index i of fragmentList, titleList and tabNameList
     * describe the same page, always in the order textbook, expression, vocabulary. A null or
     * empty model list adds no page.
     */
    override fun buildPages(
        data: HiFiveReviewDetailWrap,
        fragmentList: ArrayList<BaseFragment>,
        titleList: ArrayList<String>,
        tabNameList: ArrayList<String>
    ) {
        data.textBookItemModelList?.run {
            if (isNotEmpty()) {
                titleList.add(getString(Resources2.StringRes2.review_detail_textbook_title))
                fragmentList.add(TextBookFragment.newInstance(this, sessionId))
                tabNameList.add("text_book")
            }
        }
        data.coreExpressionModelList?.run {
            if (isNotEmpty()) {
                titleList.add(getString(Resources2.StringRes2.review_detail_expression_title))
                fragmentList.add(ExpressionFragment.newInstance(this, sessionId))
                tabNameList.add("expression")
            }
        }
        data.vocabularyModelList?.run {
            if (isNotEmpty()) {
                titleList.add(getString(Resources2.StringRes2.review_detail_vocabulary_title))
                fragmentList.add(VocabularyFragment.newInstance(this, sessionId))
                tabNameList.add("vocabulary")
            }
        }
        // For example, if only textbook and vocabulary pages were built, this gives
        // "text_book,vocabulary".
        val tabs = tabNameList.joinToString(",") { it }
        doUmsAction(
            "review_detail_loaded",
            "tabs" to tabs
        )
        // The listener added below reports the first tab's selection when the tabs are populated.
        // If no tab was built, an empty name is reported here.
        if (tabNameList.isEmpty()) {
            doUmsAction(
                "tab_selected",
                "tab_name" to tabNameList.getOrNull(0).orEmpty()
            )
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab position indexes tabNameList because the tabs follow the page order
                // above; getOrNull reports an empty name for a position outside the list.
                tab?.run {
                    doUmsAction(
                        "tab_selected",
                        "tab_name" to tabNameList.getOrNull(position).orEmpty()
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * If no button was inflated, the lookups in refreshStudyButton return null and setText is
     * skipped through the safe call.
     */
    override fun onResume() {
        super.onResume()
        refreshStudyButton()
    }

    override fun showDetail(data: HiFiveReviewDetailWrap) {
        super.showDetail(data)
        // Only subscribed data gets a button, so for other sessions the later refreshes find
        // nothing to update.
        if (data.subscribed) {
            showStartStudyButton()
        }
    }

    private fun showStartStudyButton() {
        // Inflating with a root and no attachToRoot flag adds the layout to the container and
        // returns the container, so the lookup below searches the whole container.
        val containerView =
            LayoutInflater.from(this).inflate(
                Resources2.Layout2.view_travel_eng_start_study,
                findViewById<LinearLayout>(Resources2.Id.actReviewLinearContainer)
            )
        val startButton =
            containerView.findViewById<TextView>(Resources2.Id.travelEngStartStudyButton)
        // Opens the session shown on this page. The safe call skips the listener if the layout has
        // no view with this id.
        startButton?.setOnClickListener { view ->
            ServiceLocator.getService(SessionController::class.java).openSession(
                this@HiFiveReviewDetailActivity,
                sessionId,
                12
            )
            BehaviorTracker.reportClick(view)
        }
        refreshStudyButton()
    }

    private fun refreshStudyButton() {
        // When checkLocked emits true, the button gets travel_eng_continue_study. When it emits
        // false or null, the button gets travel_eng_start_study.
        ServiceLocator.getService(SessionController::class.java)
            .checkLocked(sessionId)
            .subscribe(object : BaseSubscriber<Boolean?>() {
                override fun onNext(t: Boolean?) {
                    super.onNext(t)
                    if (t == true) {
                        val startButton =
                            findViewById<TextView>(Resources2.Id.travelEngStartStudyButton)
                        startButton?.setText(Resources2.StringRes2.travel_eng_continue_study)
                    } else {
                        val startButton =
                            findViewById<TextView>(Resources2.Id.travelEngStartStudyButton)
                        startButton?.setText(Resources2.StringRes2.travel_eng_start_study)
                    }
                }
            })
    }

}
