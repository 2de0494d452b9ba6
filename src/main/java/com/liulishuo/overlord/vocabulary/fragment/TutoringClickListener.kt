/*
 * Click handler for word tutoring that logs the raw score report and sends an analytics event
 * carrying the current score. When both phone info and a US phonetics model exist, it replaces the
 * content container with a practice fragment, animates the change and adds it to the back stack.
 * The practice fragment shares the fragment's collect-changed callback.
 */
package com.liulishuo.overlord.vocabulary.fragment

import android.view.View
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.overlord.vocabulary.VocabularyLogger
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.model.PhoneInfo

class TutoringClickListener(
    private val fragment: WordOralDetailFragment,
    private val phoneInfo: PhoneInfo?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        VocabularyLogger.logInfo("WordOralDetailFragment", "word analyze report:" + fragment.scoreResult?.report?.rawReport)
        fragment.baseActivity.doUmsAction(
            "click_word_tutoring",
            "score" to fragment.score.toString()
        )
        // Without phone info or a phonetics model, only the logging, analytics and click report
        // happen.
        phoneInfo?.let { wordPhoneInfo ->
            fragment.usPhoneticsModel?.let { phoneticsModel ->
                fragment.fragmentManager
                    ?.beginTransaction()
                    ?.setCustomAnimations(
                        R.anim.in_from_right,
                        R.anim.out_from_left
                    )
                    ?.replace(
                        R.id.content,
                        WordOralPracticeFragment.create(
                            WordOralArgs(
                                fragment.wordDetailModel,
                                phoneticsModel,
                                wordPhoneInfo,
                                fragment.score,
                                fragment.source,
                                "practice"
                            ),
                            fragment.onCollectChanged
                        ) {
                            // A result from the practice fragment replaces the detail fragment's
                            // scoreResult, so the next tap logs that newer report.
                            fragment.scoreResult = it
                        }
                    )
                    ?.addToBackStack(null)
                    ?.commitAllowingStateLoss()
            }
        }

        BehaviorTracker.reportClick(view)
    }
}
