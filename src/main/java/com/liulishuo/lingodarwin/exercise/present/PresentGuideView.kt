/*
 * Shows first-run guide dialogs for the presentation exercise and turns each one into an RxJava
 * Completable that completes when its dialog is dismissed. Each guide has a boolean flag stored in
 * PrefsUtil, and the flag is set when the guide is shown, so later calls skip that guide. The
 * presenter drives this class through PresentCallback. showCoinsPresent, playCoinsFlyIn and
 * playTextAnimation open guides, and playCoinsAnimation, playHideAnimation, playResultAnimation,
 * playScoreAnimation and playExitAnimation close the dialog held in the matching nullable field.
 * Chains built with andThen wait at each guide until its dialog is dismissed.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.center.ex.findSpecificCharacterRect
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.ui.dialog.BaseGuideDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import rx.Completable

class PresentGuideView(
    val context: Context,
    private val operateView: View
) : PresentCallback {

    /**
     * Every flag property reads and writes through this store on each access, so the flags outlive
     * this object.
     */
    private val preferences = PrefsUtil(context)

    private val forwardArrow = operateView.findViewById<View>(R.id.forward_arrow)
    private val backArrow = operateView.findViewById<View>(R.id.back_arrow)
    private val audioPlayer = operateView.findViewById<View>(R.id.audio_player)
    private val recorder = operateView.findViewById<View>(R.id.recorder)
    /**
     * Looks up the same view id as forwardArrow, so the end guide points at the forward button.
     */
    private val endGuideAnchor = operateView.findViewById<View>(R.id.forward_arrow)

    /**
     * Each dialog field holds the guide now on screen so that its paired dismiss callback can
     * close it, and that callback resets the field to null.
     */
    private var endGuideDialog: Dialog? = null
    private var wordCaptureDialog: BaseGuideDialog? = null
    private var forwardGuideDialog: Dialog? = null
    private var backGuideDialog: Dialog? = null
    private var playGuideDialog: Dialog? = null

    /**
     * Each flag becomes true when its guide is shown, or earlier through setPresentEnabled or
     * onBackClick, and from then on that guide is skipped.
     */
    private var hasShownWordCapture: Boolean
        get() = preferences.getBoolean(KEY_WORD_CAPTURE, false)
        set(value) { preferences.putBoolean(KEY_WORD_CAPTURE, value) }

    private var hasShownForwardGuide: Boolean
        get() = preferences.getBoolean(KEY_FORWARD_GUIDE, false)
        set(value) { preferences.putBoolean(KEY_FORWARD_GUIDE, value) }

    private var hasShownBackGuide: Boolean
        get() = preferences.getBoolean(KEY_BACK_GUIDE, false)
        set(value) { preferences.putBoolean(KEY_BACK_GUIDE, value) }

    private var hasShownPlayGuide: Boolean
        get() = preferences.getBoolean(KEY_PLAY_GUIDE, false)
        set(value) { preferences.putBoolean(KEY_PLAY_GUIDE, value) }

    private var hasShownEndGuide: Boolean
        get() = preferences.getBoolean(KEY_END_GUIDE, false)
        set(value) { preferences.putBoolean(KEY_END_GUIDE, value) }

    /**
     * The flag is checked at call time, so once it is set this returns an already completed
     * Completable and never touches the anchor.
     */
    override fun playTextAnimation(anchor: TextView) = if (!hasShownWordCapture) {
        Completable.fromEmitter { emitter ->
            hasShownWordCapture = true
            // Takes the length of the first space-separated word with punctuation removed. For
            // "Hello, world" the token "Hello," becomes "Hello", giving 5. Null or empty text
            // gives 0.
            val wordLength = anchor.text?.split(" ")?.firstOrNull()
                ?.replace("\\p{P}".toRegex(), "")?.length ?: 0
            // That character range becomes the highlighted area of the guide.
            val rect = anchor.findSpecificCharacterRect(0, wordLength)
            val guideText = SpannableStringBuilder(
                    context.getString(R.string.screen_word_capture_guide)
            ).apply {
                // Styles the characters at indices 1 to 3 of the localized text. The string must
                // be at least four characters long or setSpan throws.
                setSpan(
                        TextAppearanceSpan(context, R.style.Subtitle_Clickable_Word),
                        1, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            // Adds two dp of padding on every side of the highlight rectangle.
            val padding = DensityUtil.dp2px(context, 2f)
            BaseGuideDialog.Builder(context)
                    .withHighlightRects(listOf(rect))
                    .withHighlightPadding(
                            intArrayOf(
                                    padding,
                                    padding,
                                    padding,
                                    padding
                            )
                    )
                    .withText(guideText)
                    .build().apply {
                        // The Completable completes only when this dialog is dismissed, for
                        // example by playExitAnimation.
                        setOnDismissListener(DismissCompleter(emitter))
                        show()
                        wordCaptureDialog = this
                    }
        }
    } else {
        Completable.complete()
    }

    /**
     * Closing the word-capture dialog also completes the pending playTextAnimation subscription
     * through DismissCompleter.
     */
    override fun playExitAnimation() = Completable.create { emitter ->
        wordCaptureDialog?.dismiss()
        wordCaptureDialog = null
        emitter.onCompleted()
    }

    /**
     * Returns the stored word-capture flag, so once that guide has appeared this stays true in
     * later sessions too.
     */
    override fun isPresentShowing() = hasShownWordCapture

    /**
     * Example with maxIndex 5: indices 0 to 3 show the forward guide. Index 4 shows the end guide
     * when showEndBtn is set and the forward guide otherwise. Index 5 or more shows nothing.
     */
    override fun playCoinsFlyIn(index: Int, maxIndex: Int, showEndBtn: Boolean) =
            if (index < maxIndex - 1 || (index == maxIndex - 1 && !showEndBtn)) {
                showForwardGuide()
            } else if (index == maxIndex - 1 && showEndBtn) {
                showEndGuide()
            } else {
                Completable.complete()
            }

    override fun showCoinsPresentDelayed(
        index: Int,
        showIndex: Int,
        maxIndex: Int,
        showEndBtn: Boolean
    ) = if (index < maxIndex - 1 || (index == maxIndex - 1 && !showEndBtn)) {
        // Before the last page, the forward guide comes first, then the back guide when index is
        // past showIndex. On a last page with an end button, the back guide comes first and the
        // end guide follows.
        showForwardGuide().oneShot()
                .andThen(if (index > showIndex) playShowAnimation().oneShot() else Completable.complete())
    } else if (index == maxIndex - 1 && showEndBtn) {
        (if (index > showIndex) playShowAnimation().oneShot() else Completable.complete())
                .andThen(showEndGuide().oneShot())
    } else {
        Completable.complete()
    }

    /**
     * Marks a guide as seen without showing it. On an enabled last page, such as index 3 of count
     * 4, that is the end guide. In every other case, including an end guide already seen, it is
     * the forward guide.
     */
    override fun setPresentEnabled(isEnabled: Boolean, index: Int, count: Int) {
        if (isEnabled && index == count - 1 && !hasShownEndGuide) {
            hasShownEndGuide = true
        } else if (!hasShownForwardGuide) {
            hasShownForwardGuide = true
        }
    }

    /**
     * Pressing back suppresses the back guide that playShowAnimation would otherwise show.
     */
    override fun onBackClick() {
        if (!hasShownBackGuide) {
            hasShownBackGuide = true
        }
    }

    private fun showPlayGuide() = if (!hasShownPlayGuide) {
        // Set once the guide is dismissed, so a later subscription completes at once
        var dismissed = false
        // The flag is checked when this Completable is built and set when it is subscribed.
        // Resubscribing after the dismissal completes at once, with no second dialog.
        Completable.fromEmitter { emitter ->
            if (dismissed) {
                emitter.onCompleted()
            } else {
                hasShownPlayGuide = true
                // The guide is placed against the audio player and the recorder on operateView.
                // The back key cannot cancel it, so it stays until something dismisses it, such as
                // playCoinsAnimation.
                CenterArrowGuideDialog(context, R.style.Engzo_Dialog_Full).apply {
                    setText(R.string.exercise_presentation_play_guide)
                    showAtAnchors(audioPlayer, recorder)
                    init(operateView)
                    setCancelable(false)
                    setOnDismissListener {
                        dismissed = true
                        emitter.onCompleted()
                    }
                    show()
                    playGuideDialog = this
                }
            }
        }
    } else {
        Completable.complete()
    }

    override fun playShowAnimation() = if (!hasShownBackGuide) {
        var dismissed = false
        Completable.fromEmitter { emitter ->
            if (!dismissed && backArrow != null) {
                hasShownBackGuide = true
                // Assigned once apply, including show(), has run, so playHideAnimation can close
                // it.
                backGuideDialog = LeftArrowGuideDialog(context, R.style.Engzo_Dialog_Full).apply {
                    setCancelable(false)
                    init(backArrow)
                    setOnDismissListener {
                        dismissed = true
                        emitter.onCompleted()
                    }
                    show()
                }
            } else {
                emitter.onCompleted()
            }
        }
    } else {
        Completable.complete()
    }

    /**
     * Closing the play guide lets a waiting showCoinsPresent chain go on to the forward, back or
     * end guide.
     */
    override fun playCoinsAnimation() = Completable.create { emitter ->
        playGuideDialog?.dismiss()
        playGuideDialog = null
        emitter.onCompleted()
    }

    /**
     * Closes the back guide opened by playShowAnimation.
     */
    override fun playHideAnimation() = Completable.create { emitter ->
        backGuideDialog?.dismiss()
        backGuideDialog = null
        emitter.onCompleted()
    }

    /**
     * Closes the forward guide opened by showForwardGuide.
     */
    override fun playResultAnimation() = Completable.create { emitter ->
        forwardGuideDialog?.dismiss()
        forwardGuideDialog = null
        emitter.onCompleted()
    }

    /**
     * Uses the same dismiss-to-complete pattern as showPlayGuide, anchored on the forward arrow.
     */
    private fun showForwardGuide() = if (!hasShownForwardGuide) {
        var dismissed = false
        Completable.fromEmitter { emitter ->
            if (dismissed) {
                emitter.onCompleted()
            } else {
                hasShownForwardGuide = true
                RightArrowGuideDialog(context, R.style.Engzo_Dialog_Full).apply {
                    setCancelable(false)
                    init(forwardArrow)
                    setOnDismissListener {
                        dismissed = true
                        emitter.onCompleted()
                    }
                    show()
                    forwardGuideDialog = this
                }
            }
        }
    } else {
        Completable.complete()
    }

    private fun showEndGuide() = if (!hasShownEndGuide) {
        var dismissed = false
        Completable.fromEmitter { emitter ->
            if (dismissed) {
                emitter.onCompleted()
            } else {
                hasShownEndGuide = true
                // Uses the same right-arrow dialog as the forward guide, but with the end-guide
                // text passed in.
                RightArrowGuideDialog(
                        context,
                        R.style.Engzo_Dialog_Full,
                        R.string.exercise_presentation_end_guide
                ).apply {
                    setCancelable(false)
                    init(endGuideAnchor)
                    setOnDismissListener {
                        dismissed = true
                        emitter.onCompleted()
                    }
                    show()
                    endGuideDialog = this
                }
            }
        }
    } else {
        Completable.complete()
    }

    /**
     * Closes the end guide opened by showEndGuide.
     */
    override fun playScoreAnimation() = Completable.create { emitter ->
        endGuideDialog?.dismiss()
        endGuideDialog = null
        emitter.onCompleted()
    }

    /**
     * showCoinsPresentDelayed is called right away, so its branch choice and flag checks happen
     * now, while its dialogs open only after the play guide is dismissed.
     */
    override fun showCoinsPresent(
        index: Int,
        showIndex: Int,
        maxIndex: Int,
        showEndBtn: Boolean
    ) = showPlayGuide().oneShot()
            .andThen(showCoinsPresentDelayed(index, showIndex, maxIndex, showEndBtn))

    /**
     * These are the preference keys for the five show-once flags. Renaming a key makes that guide
     * appear again for users who have already seen it.
     */
    companion object {
        private const val KEY_WORD_CAPTURE = "key.cc.has_show_present_screen_word_capture"
        private const val KEY_FORWARD_GUIDE = "key.cc.has_show_present_forward_guide"
        private const val KEY_BACK_GUIDE = "key.cc.has_show_present_back_guide"
        private const val KEY_PLAY_GUIDE = "key.cc.has_show_present_play_guide"
        private const val KEY_END_GUIDE = "key.cc.has_show_present_end_guide"
    }
}
