/*
 * Shows a full-screen animated dialog that moves from an optional upgrade notice, through an
 * avatar "matching" sequence, to one of three result screens chosen by resultType. Flags in
 * KeyValueStorage decide at construction which stage comes first, or whether the dialog is skipped
 * entirely. Each stage leads to the next through animator end listeners and delayed Handler posts,
 * so the steps run in a fixed order on the handler's thread. Each fade, height animator and avatar
 * set is recorded, so dismissal can drop pending posts, strip listeners and stop animations before
 * another step fires. Analytics events are sent for each screen and each button click.
 */
package com.liulishuo.lingodarwin.conversation.match

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.onClick
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

/**
 * The constructor already lays out the first stage, so by the time show() runs the dialog has
 * either started its opening animations or marked itself to be skipped. ptLevel is compared with,
 * and saved as, the last level. resultType picks the final screen (1, 2 or 3). goPtListener runs
 * after dismissal when the user chooses the test.
 */
class MatchDialog(context: BaseActivity, private val ptLevel: Int, private val resultType: Int, private val goPtListener: View.OnClickListener) : Dialog(context, R.style.Engzo_Dialog_Full) {
    private val activity: BaseActivity = context
    private var avatarImage: RoundImageView? = null
    private var upgradeTitleView: TextView? = null
    private var upgradeSubtitleView: TextView? = null
    private var qualifiedTitleView: TextView? = null
    private var qualifiedSubtitleView: TextView? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null
    private var goPtTestView: TextView? = null

    /**
     * There is one Lottie view per stage: 0 plays on the upgrade notice when no intro follows, 1
     * plays on the upgrade notice before the intro, 2 plays during the avatar sequence, 3 plays on
     * both success results and 4 plays on the not-match result.
     */
    private var matchAnim0: LottieAnimationView? = null
    private var matchAnim1: LottieAnimationView? = null
    private var matchAnim2: LottieAnimationView? = null
    private var matchAnim3: LottieAnimationView? = null
    private var matchAnim4: LottieAnimationView? = null

    private var rootLayout: androidx.constraintlayout.widget.ConstraintLayout? = null

    /**
     * Handler() binds to the looper of the constructing thread, so the dialog must be created on a
     * thread with a looper, such as the main thread. Every delayed step is posted here, so clear()
     * can drop them all with one call.
     */
    private val handler: Handler = Handler()
    /**
     * Every fade and height animator is added here when it starts, and every avatar AnimatorSet
     * goes in the next list, so cancelAnimators() can stop whatever is still running at dismissal.
     */
    private val animators = mutableListOf<Animator>()
    private val animatorSets = mutableListOf<AnimatorSet>()
    /**
     * initView() sets this when there is nothing to show. This declaration must stay above the
     * init block, as must handler and both animator lists: Kotlin runs initializers in declaration
     * order, so an initializer placed below init would run after initView() and overwrite the
     * value it had set.
     */
    private var skipShow = false

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // initView() runs before the dismiss listener is attached, so the dismiss() it may call in
        // the skip case does not reach clear().
        initView()

        // clear() runs on every dismissal, whether it comes from a button, the back key or a touch
        // outside.
        setOnDismissListener { clear() }
    }

    override fun show() {
        // Callers can call show() unconditionally; a dialog whose constructor chose to skip never
        // becomes visible.
        if (!skipShow) super.show()
    }

    private fun initView() {
        val contentView = layoutInflater.inflate(R.layout.dialog_convr_match, null)
        setContentView(contentView)

        avatarImage = contentView.findViewById(R.id.avatar_image)
        upgradeTitleView = contentView.findViewById(R.id.match_upgrade_title_tv)
        goPtTestView = contentView.findViewById(R.id.tv_go_pt_test)
        upgradeSubtitleView = contentView.findViewById(R.id.match_upgrade_subtitle_tv)
        qualifiedTitleView = contentView.findViewById(R.id.tv_convr_qualified_title)
        qualifiedSubtitleView = contentView.findViewById(R.id.tv_convr_qualified_subtitle)
        positiveButton = contentView.findViewById(R.id.tv_positive)
        negativeButton = contentView.findViewById(R.id.tv_negative)
        matchAnim0 = contentView.findViewById(R.id.convr_match_anim0)
        matchAnim1 = contentView.findViewById(R.id.convr_match_anim1)
        matchAnim2 = contentView.findViewById(R.id.convr_match_anim2)
        matchAnim3 = contentView.findViewById(R.id.convr_match_anim3)
        matchAnim4 = contentView.findViewById(R.id.convr_match_anim4)
        rootLayout = contentView.findViewById(R.id.root_layout)

        // There are three starting points. If the upgrade notice has never been shown, the upgrade
        // stage runs, and it may lead on to the intro. Otherwise the intro runs when
        // shouldPlayIntro() is true. Otherwise nothing runs, and show() becomes a no-op.
        if (!KeyValueStorage.instance.getBoolean("key.conversation.match.upgraded")) {
            showUpgrade()
        } else {
            if (shouldPlayIntro()) {
                showMatch()
            } else {
                skipShow = true
                dismiss()
            }
        }
    }

    /**
     * Returns true when ptLevel differs from the level last saved by showMatch(), or when the
     * first-visit flag does not read true. For example, a saved level of 3 with ptLevel 4 gives
     * true, while a saved level of 4 with ptLevel 4 and the flag set gives false. It is re-read at
     * several points, so its answer can change once showMatch() or scheduleReveal() has written to
     * storage.
     */
    private fun shouldPlayIntro(): Boolean {
        val isModeUpgrade = ptLevel != KeyValueStorage.instance.getInt("key.conversation.last_pt_level")
        val isFirstToPt = !KeyValueStorage.instance.getBoolean("key.first.to.conversation")
        return isModeUpgrade || isFirstToPt
    }

    private fun showUpgrade() {
        // The flag is written before anything animates, so the upgrade notice appears at most
        // once, even if the dialog is dismissed mid-animation.
        KeyValueStorage.instance.putBoolean("key.conversation.match.upgraded", true)
        reportEvent(SHOW_UPDATE_POP, defaultEventParams())

        upgradeTitleView?.text = activity.resources.getString(R.string.convr_match_upgrade_title)

        upgradeSubtitleView?.text = activity.resources.getString(R.string.convr_match_upgrade_subtitle)

        upgradeTitleView?.visibility = View.VISIBLE
        upgradeTitleView?.alpha = 0f
        upgradeSubtitleView?.visibility = View.VISIBLE
        upgradeSubtitleView?.alpha = 0f

        // Only the title fade drives the next step; the subtitle fades on the same timing but has
        // no listener. If the title view is absent, scheduleReveal() never runs and the dialog
        // stays on this screen.
        upgradeTitleView?.let { title ->
            val fadeInTitleAnim = fadeIn(title, delay = 200L)
            upgradeSubtitleView?.let { fadeIn(it, delay = 200L) }

            fadeInTitleAnim.addListener(object : BaseAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    scheduleReveal()
                }
            })
        }

        // The Lottie chosen here depends on whether the intro will follow, which matches the
        // branch scheduleReveal() takes later.
        if (shouldPlayIntro()) {
            matchAnim1?.visibility = View.VISIBLE
            matchAnim1?.let { resizeLottie(it) }
            matchAnim1?.playAnimation()
        } else {
            matchAnim0?.visibility = View.VISIBLE
            matchAnim0?.let { resizeLottie(it) }
            matchAnim0?.playAnimation()
        }
    }

    /**
     * This is posted once the title has faded in, which takes 200 ms of delay plus a 200 ms fade.
     * The post delay is 1200 ms when the intro follows and 200 ms otherwise, and shouldPlayIntro()
     * is checked again inside run() to pick the branch.
     */
    private fun scheduleReveal() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (shouldPlayIntro()) {
                    // Marks the first visit as done before moving on. showMatch() then stores the
                    // level, so a later dialog with the same ptLevel skips the intro.
                    KeyValueStorage.instance.putBoolean("key.first.to.conversation", true)
                    matchAnim1?.visibility = View.GONE

                    upgradeTitleView?.let { title ->
                        val fadeOutTitleAnim = fadeOut(title)
                        upgradeSubtitleView?.let { fadeOut(it) }

                        // The texts become GONE only after the fade-out ends, and showMatch()
                        // follows 100 ms later, so the two stages never overlap on screen.
                        fadeOutTitleAnim.addListener(object : BaseAnimatorListener() {
                            override fun onAnimationEnd(animation: Animator?) {
                                upgradeTitleView?.visibility = View.GONE
                                upgradeSubtitleView?.visibility = View.GONE

                                handler.postDelayed(object : Runnable {
                                    override fun run() {
                                        showMatch()
                                    }
                                }, 100L)
                            }
                        })
                    }
                } else {
                    // Without an intro, this is the last step: a single button that closes the
                    // dialog.
                    positiveButton?.visibility = View.VISIBLE
                    positiveButton?.text = activity.resources.getString(R.string.convr_match_dialog_btn_go)
                    positiveButton?.let { fadeIn(it, 200L) }
                    positiveButton?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dismiss()
                            BehaviorTracker.reportClick(v)
                        }
                    })
                }
            }
        }, if (shouldPlayIntro()) 1200L else 200L)
    }

    /**
     * A full run for resultType 2, timed from this call: the avatar pops in from 0 to 400 ms, the
     * hide starts at 2600 ms and ends at 3000 ms, showNormal() runs at 3100 ms, and its buttons
     * appear at 3900 ms.
     */
    private fun showMatch() {
        // Saving the level here makes the level half of shouldPlayIntro() false for the same
        // ptLevel next time. This method does not touch the first-visit flag.
        KeyValueStorage.instance.putInt("key.conversation.last_pt_level", ptLevel)
        reportEvent(SHOW_MATCH_POPUP, defaultEventParams())

        upgradeTitleView?.visibility = View.VISIBLE
        upgradeTitleView?.text = activity.resources.getString(R.string.convr_match_capability_assessment_title)
        upgradeSubtitleView?.visibility = View.VISIBLE
        upgradeSubtitleView?.text = activity.resources.getString(R.string.convr_match_capability_assessment_subtitle)

        upgradeTitleView?.let { fadeIn(it) }
        upgradeSubtitleView?.let { fadeIn(it) }

        avatarImage?.let { avatar ->
            val user = (ServiceLocator.safeGet(LoginAndRegisterApi::class.java)).getUser()

            // A null avatar URL is replaced before loading, and avatar_default serves as the
            // placeholder image.
            avatar.loadImgFromNetWork(user.avatar ?: "", R.drawable.avatar_default)

            avatar.visibility = View.VISIBLE

            // The avatar pops in as its scale goes from 0 to 1.05 to 1 over 400 ms. The end
            // listener is added after start() and still catches the end, because the set runs
            // asynchronously for the full 400 ms.
            val showAvatarAnim = AnimatorSet()
            showAvatarAnim
                    .playTogether(
                            ObjectAnimator.ofFloat(avatar, "scaleX", 0f, 1.05f, 1f),
                            ObjectAnimator.ofFloat(avatar, "scaleY", 0f, 1.05f, 1f)
                    )
            showAvatarAnim.duration = 400L
            showAvatarAnim.start()

            // When the pop-in ends, the avatar holds for 2200 ms before AvatarHideRunnable starts
            // the hand-off to the result screen.
            showAvatarAnim.addListener(object : BaseAnimatorListener() {
                override fun onAnimationEnd(animation: Animator?) {
                    scheduleAvatarHide()
                }
            })

            animatorSets.add(showAvatarAnim)
        }

        matchAnim2?.visibility = View.VISIBLE
        matchAnim2?.let { resizeLottie(it) }
        matchAnim2?.playAnimation()
    }

    private fun scheduleAvatarHide() {
        handler.postDelayed(AvatarHideRunnable(), 2200L)
    }

    /**
     * Result type 1. Timed from this call: the Lottie plays at once, the root layout starts
     * growing at 700 ms in a 100 ms animation, and the texts and both buttons fade in at 800 ms.
     */
    private fun showNotMatch() {
        reportEvent(SHOW_RESULT_POP, listOf("category" to "conversation", "page_name" to "assessment_fake", "result" to "1"))
        reportEvent(SHOW_PT_ENTRANCE, listOf("presale_entrance" to 15))
        matchAnim4?.visibility = View.VISIBLE
        matchAnim4?.let { resizeLottie(it) }
        matchAnim4?.playAnimation()

        // The qualified texts belong to the success screens, so they are hidden from this layout.
        qualifiedTitleView?.visibility = View.GONE
        qualifiedSubtitleView?.visibility = View.GONE

        rootLayout?.let {
            handler.postDelayed(ResizeLayoutRunnable(it), 700L)
        }

        handler.postDelayed(object : Runnable {
            override fun run() {
                upgradeTitleView?.visibility = View.VISIBLE
                upgradeTitleView?.text = activity.resources.getString(R.string.convr_match_dialog_not_match_title)

                upgradeSubtitleView?.visibility = View.GONE

                // The highlighted part of the subtitle is clickable and acts like the positive
                // button: it reports type 1, dismisses the dialog, then calls goPtListener.
                goPtTestView?.visibility = View.VISIBLE
                goPtTestView?.let { view ->
                    val originalText = activity.resources.getString(R.string.convr_match_dialog_not_match_subtitle)
                    val spanText = activity.resources.getString(R.string.convr_match_dialog_not_match_subtitle_highlight)
                    val color = activity.resources.getColor(R.color.ol_ft_blue)
                    val subtitle = SpannableString(originalText)

                    subtitle.onClick(spanText, color, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            reportEvent(CLICK_RESULT_POP, listOf("category" to "conversation", "page_name" to "assessment_fake", "type" to "1"))

                            dismiss()
                            goPtListener.onClick(v)
                            BehaviorTracker.reportClick(v)
                        }
                    })

                    view.text = subtitle
                    // LinkMovementMethod lets the click span receive taps, and the transparent
                    // highlight stops the span from flashing when pressed.
                    view.movementMethod = LinkMovementMethod.getInstance()
                    view.highlightColor = Color.TRANSPARENT
                    view.text = subtitle
                }

                // The parsed result is not used
                val originalText = activity.resources.getString(R.string.convr_match_dialog_not_match_subtitle)
                String.format(originalText)
                        .let { Html.fromHtml(it) }

                positiveButton?.visibility = View.VISIBLE
                positiveButton?.text = activity.resources.getString(R.string.convr_match_dialog_btn_test)
                negativeButton?.visibility = View.VISIBLE
                negativeButton?.text = activity.resources.getString(R.string.convr_match_dialog_btn_negative)

                upgradeTitleView?.let { fadeIn(it) }
                upgradeSubtitleView?.let { fadeIn(it) }
                positiveButton?.let { fadeIn(it) }
                negativeButton?.let { fadeIn(it) }

                positiveButton?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        reportEvent(CLICK_RESULT_POP, listOf("category" to "conversation", "page_name" to "assessment_fake", "type" to "1"))

                        // dismiss() runs first, so clear() has already cancelled pending posts and
                        // animations before goPtListener takes over.
                        dismiss()
                        goPtListener.onClick(v)
                        BehaviorTracker.reportClick(v)
                    }
                })

                // The negative choice reports type 2 and only closes the dialog.
                negativeButton?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        reportEvent(CLICK_RESULT_POP, listOf("category" to "conversation", "page_name" to "assessment_fake", "type" to "2"))

                        dismiss()
                        BehaviorTracker.reportClick(v)
                    }
                })
            }
        }, 800L)
    }

    /**
     * Result type 2. The qualified title and subtitle fade in at 200 ms and 400 ms. At 800 ms a
     * second pair of texts and an OK button appear.
     */
    private fun showNormal() {
        reportEvent(SHOW_RESULT_POP, listOf("category" to "conversation", "page_name" to "assessment_fake", "result" to "2"))
        matchAnim3?.visibility = View.VISIBLE
        matchAnim3?.let { resizeLottie(it) }
        matchAnim3?.playAnimation()

        qualifiedTitleView?.visibility = View.VISIBLE
        qualifiedTitleView?.text = activity.resources.getString(R.string.convr_match_dialog_normal_title1)

        qualifiedSubtitleView?.visibility = View.VISIBLE
        qualifiedSubtitleView?.text = activity.resources.getString(R.string.convr_match_dialog_success)

        qualifiedTitleView?.let { fadeIn(it, delay = 200L) }
        qualifiedSubtitleView?.let { fadeIn(it, delay = 400L) }

        handler.postDelayed(object : Runnable {
            override fun run() {
                upgradeTitleView?.visibility = View.VISIBLE
                upgradeTitleView?.text = activity.resources.getString(R.string.convr_match_dialog_normal_title2)

                upgradeSubtitleView?.visibility = View.VISIBLE
                upgradeSubtitleView?.text = activity.resources.getString(R.string.convr_match_dialog_normal_title3)

                positiveButton?.visibility = View.VISIBLE
                positiveButton?.text = activity.resources.getString(R.string.convr_match_dialog_btn_ok)

                upgradeTitleView?.let { fadeIn(it) }
                upgradeSubtitleView?.let { fadeIn(it) }
                positiveButton?.let { fadeIn(it) }

                positiveButton?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        reportEvent(CLICK_RESULT_POP, listOf("category" to "conversation", "page_name" to "assessment_fake", "type" to "3"))
                        dismiss()
                        BehaviorTracker.reportClick(v)
                    }
                })
            }
        }, 800L)
    }

    /**
     * Result type 3. It uses the same timing and layout as showNormal() and differs only in its
     * strings and the reported result value. Both screens report click type 3.
     */
    private fun showGood() {
        reportEvent(SHOW_RESULT_POP, listOf("category" to "conversation", "page_name" to "assessment_fake", "result" to "3"))
        matchAnim3?.visibility = View.VISIBLE
        matchAnim3?.let { resizeLottie(it) }
        matchAnim3?.playAnimation()

        qualifiedTitleView?.visibility = View.VISIBLE
        qualifiedTitleView?.text = activity.resources.getString(R.string.convr_match_dialog_good_title1)

        qualifiedSubtitleView?.visibility = View.VISIBLE
        qualifiedSubtitleView?.text = activity.resources.getString(R.string.convr_match_dialog_success)

        qualifiedTitleView?.let { fadeIn(it, delay = 200L) }
        qualifiedSubtitleView?.let { fadeIn(it, delay = 400L) }

        handler.postDelayed(object : Runnable {
            override fun run() {
                upgradeTitleView?.visibility = View.VISIBLE
                upgradeTitleView?.text = activity.resources.getString(R.string.convr_match_dialog_good_title2)

                upgradeSubtitleView?.visibility = View.VISIBLE
                upgradeSubtitleView?.text = activity.resources.getString(R.string.convr_match_dialog_good_title3)

                positiveButton?.visibility = View.VISIBLE
                positiveButton?.text = activity.resources.getString(R.string.convr_match_dialog_btn_ok)

                upgradeTitleView?.let { fadeIn(it) }
                upgradeSubtitleView?.let { fadeIn(it) }
                positiveButton?.let { fadeIn(it) }

                positiveButton?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        reportEvent(CLICK_RESULT_POP, listOf("category" to "conversation", "page_name" to "assessment_fake", "type" to "3"))
                        dismiss()
                        BehaviorTracker.reportClick(v)
                    }
                })
            }
        }, 800L)
    }

    /**
     * The ValueAnimator's values of 1 to 100 are never read; HeightUpdateListener uses only the
     * animated fraction. For example, a start of 600 px, an end of 1260 px and a fraction of 0.5
     * give 930 px.
     */
    private fun animateHeight(view: View, start: Int, end: Int) {
        ValueAnimator.ofInt(1, 100).apply {
            addUpdateListener(HeightUpdateListener(view, start, end))
            animators.add(this)
        }.setDuration(100L).start()
    }

    /**
     * Stretches a Lottie view to the full screen width and a height of 360 dp. Because of the
     * cast, the view must sit directly in a ConstraintLayout.
     */
    private fun resizeLottie(view: LottieAnimationView) {
        val lp = view.layoutParams as ConstraintLayout.LayoutParams?
        lp?.width = DensityUtil.getScreenWidth(activity)
        lp?.height = DensityUtils.toPxInt(360)
        view.layoutParams = lp
    }

    /**
     * Alpha is set to the start value at once, so the view already shows at 0 during startDelay
     * instead of keeping its old alpha. The animator is returned so callers can add an end
     * listener, and it is recorded so clear() can cancel it.
     */
    private fun fadeIn(view: View, duration: Long = 200L, delay: Long = 0L): ObjectAnimator {
        view.alpha = 0f
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            this.duration = duration
            startDelay = delay
            start()
            animators.add(this)
        }
    }

    /**
     * Mirrors fadeIn(): the view is forced to full alpha, then faded to 0. It stays VISIBLE
     * afterwards, so callers set GONE themselves.
     */
    private fun fadeOut(view: View, duration: Long = 200L, delay: Long = 0L): ObjectAnimator {
        view.alpha = 1f
        return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            this.duration = duration
            startDelay = delay
            start()
            animators.add(this)
        }
    }

    private fun clear() {
        // Pending posts are removed first, so no delayed step can start while the animations are
        // being cancelled.
        handler.removeCallbacksAndMessages(null)

        cancelAnimators()
        releaseLotties()
    }

    /**
     * Listeners are removed before cancel() because cancelling an animator also fires
     * onAnimationEnd, which would otherwise schedule the next step of the chain after the dialog
     * is gone. Only started animators are touched; finished ones stay in the lists untouched.
     */
    private fun cancelAnimators() {
        for (animator in animators) {
            if (animator.isStarted) {
                animator.removeAllListeners()
                animator.cancel()
            }
        }

        for (set in animatorSets) {
            if (set.isRunning) {
                set.removeAllListeners()
                set.cancel()
            }
        }
    }

    /**
     * Each view is stopped and its listeners removed, then the field is set to null, so any later
     * ?. call on it does nothing.
     */
    private fun releaseLotties() {
        matchAnim0?.removeAllAnimatorListeners()
        matchAnim0?.cancelAnimation()
        matchAnim0 = null

        matchAnim1?.removeAllAnimatorListeners()
        matchAnim1?.cancelAnimation()
        matchAnim1 = null

        matchAnim2?.removeAllAnimatorListeners()
        matchAnim2?.cancelAnimation()
        matchAnim2 = null

        matchAnim3?.removeAllAnimatorListeners()
        matchAnim3?.cancelAnimation()
        matchAnim3 = null

        matchAnim4?.removeAllAnimatorListeners()
        matchAnim4?.cancelAnimation()
        matchAnim4 = null
    }

    private fun reportEvent(name: String, params: List<Pair<String, Any>>) {
        val context = activity.cloneUmsActionContext().apply {
            // Each value is converted with toString(), so the Int 15 in the entrance event is sent
            // as "15".
            params.forEach { (key, value) -> put(key, value.toString()) }
        }

        UmsTracker.trackAction(name, context)
    }

    /**
     * Used by the upgrade and match events. The result events build their own lists with these two
     * keys plus one more.
     */
    private fun defaultEventParams() = listOf("category" to "conversation", "page_name" to "assessment_fake")

    /**
     * onAnimationEnd is left abstract, so every subclass must define it; the other three callbacks
     * do nothing.
     */
    abstract class BaseAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {}
        override fun onAnimationCancel(animation: Animator?) {}
        override fun onAnimationRepeat(animation: Animator?) {}
    }

    /**
     * On each frame, sets the height to start + fraction × (end − start), then requests layout so
     * the parent applies the change.
     */
    private class HeightUpdateListener(private val view: View, private val start: Int, private val end: Int) : ValueAnimator.AnimatorUpdateListener {
        private val evaluator = IntEvaluator()

        override fun onAnimationUpdate(animation: ValueAnimator) {
            val progress = animation.animatedFraction
            view.layoutParams.height = evaluator.evaluate(progress, start, end)
            view.requestLayout()
        }
    }

    /**
     * Runs 2200 ms after the avatar pop-in ends. It hides the match Lottie at once, fades out the
     * texts, and shrinks the avatar from 1 to 1.05 to 0 over 400 ms.
     */
    private inner class AvatarHideRunnable : Runnable {
        override fun run() {
            matchAnim2?.visibility = View.GONE
            upgradeTitleView?.let { fadeOut(it) }
            upgradeSubtitleView?.let { fadeOut(it) }

            avatarImage?.let { avatar ->
                val hideAvatarAnim = AnimatorSet()
                hideAvatarAnim
                        .playTogether(
                                ObjectAnimator.ofFloat(avatar, "scaleX", 1f, 1.05f, 0f),
                                ObjectAnimator.ofFloat(avatar, "scaleY", 1f, 1.05f, 0f)
                        )
                hideAvatarAnim.duration = 400L
                hideAvatarAnim.start()
                hideAvatarAnim.addListener(AvatarHideListener(avatar))

                animatorSets.add(hideAvatarAnim)
            }
        }

        /**
         * Once the shrink ends, this hides the texts and the avatar, then opens the result screen
         * for resultType 100 ms later. Any value other than 1, 2 or 3 opens no result screen, and
         * the dialog stays open until it is cancelled.
         */
        private inner class AvatarHideListener(private val avatar: RoundImageView) : BaseAnimatorListener() {
            override fun onAnimationEnd(animation: Animator?) {
                upgradeTitleView?.visibility = View.GONE
                upgradeSubtitleView?.visibility = View.GONE
                avatar.visibility = View.GONE

                handler.postDelayed(object : Runnable {
                    override fun run() {
                        when (resultType) {
                            1 -> showNotMatch()
                            2 -> showNormal()
                            3 -> showGood()
                        }
                    }
                }, 100L)
            }
        }
    }

    /**
     * Grows the root layout from its current measured height to 420 dp through animateHeight().
     */
    private inner class ResizeLayoutRunnable(private val layout: androidx.constraintlayout.widget.ConstraintLayout) : Runnable {
        override fun run() {
            animateHeight(layout, layout.height, DensityUtils.toPxInt(420))
        }
    }

    companion object {
        private const val SHOW_UPDATE_POP = "show_update_pop"
        private const val SHOW_MATCH_POPUP = "show_match_pop"
        private const val SHOW_RESULT_POP = "show_result_pop"
        private const val CLICK_RESULT_POP = "click_result_pop"
        private const val SHOW_PT_ENTRANCE = "show_pt_entrance"

        /**
         * The created dialog may stay hidden if its constructor decided to skip.
         */
        fun show(context: BaseActivity, ptLevel: Int, resultType: Int, goPtListener: View.OnClickListener) {
            MatchDialog(context, ptLevel, resultType, goPtListener).show()
        }
    }
}
