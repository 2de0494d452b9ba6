package com.liulishuo.overlord.course.adapter

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.overlord.course.CourseLog
import com.liulishuo.overlord.course.CourseResources
import com.liulishuo.overlord.course.model.UserSentenceModel
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.vocabulary.api.PronounceService
import com.liulishuo.vocabulary.api.PronounceStatus
import com.liulishuo.vocabulary.api.model.PhoneInfoWrapper
import io.reactivex.functions.Consumer

class PracticeAdapter {

    class PronounceResultConsumer<T>(
        private val phoneInfo: PhoneInfoWrapper,
        private val adapter: PracticeAdapter,
        private val tipView: TextView,
        private val phoneWrapper: PhoneInfoWrapper,
        private val userSentence: UserSentenceModel,
        private val nextAction: () -> Unit
    ) : Consumer<String> {
        /**
         * Sets lowestPhoneStatus to 1 on a match and 2 otherwise. nextAction runs in both
         * branches, after the status is set, so the caller always continues.
         */
        override fun accept(commonPhonetic: String) {
            val isMatched = adapter.callMatchesPhones(commonPhonetic, phoneInfo)
            if (isMatched) {
                userSentence.lowestPhoneStatus = 1
                adapter.callShowWordTutoring(tipView, userSentence.actId, phoneInfo)
            } else {
                userSentence.lowestPhoneStatus = 2
                tipView.text = adapter.activity.getString(
                    CourseResources.string.course_practice_pronounce_tips_2
                )
                // Clearing the listener leaves the mismatch tip with no click action.
                tipView.setOnClickListener(null)
            }
            nextAction()
        }

    }

    // Looks up the word under the touch point once the finger is lifted.
    class WordSearchTouchListener(
        private val adapter: PracticeAdapter
    ) : View.OnTouchListener {
        private var selectedWord: SelectedWord? = null

        /**
         * Always returns true, so the view keeps receiving the gesture after ACTION_DOWN. Only
         * ACTION_UP triggers a lookup.
         */
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                val textView = view as TextView
                try {
                    // range holds the start and end offsets of the touched word. The lookup may
                    // throw IllegalArgumentException, which is logged with the full text instead
                    // of escaping the touch handler.
                    val range =
                        TextClickBinder.findWordRange(textView, event.x, event.y)
                    val word =
                        TextClickBinder.getTrimmedText(textView, range[0], range[1])
                    if (word != null) {
                        selectedWord =
                            SelectedWord(word, textView, range[0], range[1])
                        adapter.umsAction.doUmsAction(
                            "click_search_word",
                            "word" to selectedWord!!.word
                        )
                        // A null token removes every pending callback and message on this handler
                        // before the search starts.
                        adapter.handler.removeCallbacksAndMessages(null)
                        ServiceLocator.getService(PronounceService::class.java).searchWord(
                            adapter.activity as BaseActivity,
                            1,
                            selectedWord!!,
                            100
                        ) {
                            // The selected word is held only until the search callback fires.
                            selectedWord = null
                        }
                    }
                } catch (e: IllegalArgumentException) {
                    CourseLog.logError(
                        "PracticeAdapter",
                        e,
                        "error when getting selected word, text = ${textView.text}"
                    )
                }
            }
            return true
        }

    }

    class PronounceClickListener(
        private val adapter: PracticeAdapter,
        private val tipView: TextView,
        private val vowel: String,
        private val phoneInfo: PhoneInfoWrapper,
        private val phoneKey: String
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            adapter.umsAction.doUmsAction("click_word_tutoring", "vowel" to vowel, "word" to
                    phoneInfo.getWord())
            // The result callback stores IMPROVED or UNIMPROVED under phoneKey, overwriting any
            // earlier status for that key.
            ServiceLocator.getService(PronounceService::class.java).startWordTutoring(
                adapter.activity as BaseActivity,
                1,
                phoneInfo.getWord(),
                phoneInfo.getScore(),
                phoneInfo.getPhoneInfo(),
                101
            ) { isMatched ->
                adapter.pronounceStatuses[phoneKey] = if (isMatched) {
                    PronounceStatus.IMPROVED
                } else {
                    PronounceStatus.UNIMPROVED
                }
                tipView.text = if (isMatched) adapter.activity.getString(
                    CourseResources.string.course_practice_pronounce_tips_4
                ) else adapter.activity.getString(
                    CourseResources.string.course_practice_pronounce_tips_5
                )
                // A disabled tip receives no further clicks, so tutoring cannot start again from
                // it until it is re-enabled.
                tipView.isEnabled = false
            }
            // The click is tracked right after the request, regardless of the tutoring result.
            BehaviorTracker.trackClick(view)
        }

    }
}
