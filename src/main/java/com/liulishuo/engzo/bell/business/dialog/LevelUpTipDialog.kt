/*
 * Plays a level-up celebration for a UserLevel, showing the previous and current medals and labels
 * and a three-segment sub-level progress bar. onCreate binds the static content and the continue
 * button. show() scales the dialog in and picks a path by how far the level moved. A jump of more
 * than one level goes straight to the medal animation in playLevelUpAnimation. Otherwise, posted
 * steps fill the bar one segment at a time through updateLevelUpTip, and for a single big-level
 * promotion they fill it completely and then run the medal animation. The animators live in fields
 * so that dismiss can cancel them.
 */
package com.liulishuo.engzo.bell.business.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.model.UserLevel
import com.liulishuo.engzo.bell.business.model.getMedalIcon
import com.liulishuo.engzo.bell.business.model.getMedalLabel
import com.liulishuo.engzo.bell.business.widget.LevelProgressBar
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class LevelUpTipDialog(
    context: Context, private val userLevel: UserLevel,
    private val umsAction: UmsActionHost
) : BaseDialog(context, BellResources.Style.Engzo_Dialog_Full) {
    /**
     * Rebuilt on each show(); kept so that dismiss can cancel the scale-in.
     */
    private var showAnimator: AnimatorSet? = null
    /**
     * Assigned by playLevelUpAnimation. Its light rotation repeats forever, so only cancel() stops
     * it.
     */
    private var celebrationAnimator: AnimatorSet? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(BellResources.Layout2.dialog_bell_sub_level_up_tip)
        // Medal icons and labels are resource ids derived from the big-level numbers through the
        // UserLevel extension functions.
        val fromMedalResId = userLevel.previous.getMedalIcon()
        val toMedalResId = userLevel.current.getMedalIcon()

        val fromLabelResId = userLevel.previous.getMedalLabel()
        val toLabelResId = userLevel.current.getMedalLabel()

        findViewById<ImageView>(BellResources.Id.previousLevelMedal).setImageResource(fromMedalResId)
        findViewById<ImageView>(BellResources.Id.currentLevelMedal).setImageResource(toMedalResId)
        findViewById<TextView>(BellResources.Id.previousLevelLabel).text =
            context.getString(fromLabelResId)
        findViewById<TextView>(BellResources.Id.currentLevelLabel).text =
            context.getString(toLabelResId)
        findViewById<TextView>(BellResources.Id.tvPreviousLabel).text =
            context.getString(fromLabelResId)
        // The target label names the next big level while previous is below 5, for example
        // previous 2 shows the label for 3. At 5 it is left blank.
        findViewById<TextView>(BellResources.Id.tvTargetLabel).text =
            if (userLevel.previous < 5) {
                context.getString(
                    (userLevel.previous + 1).getMedalLabel()
                )
            } else ""

        // The bar has three segments and starts filled to previousSubLevel without animation.
        // updateLevelUpTip advances it from there.
        findViewById<LevelProgressBar>(BellResources.Id.lpbProgress).max = 3
        findViewById<LevelProgressBar>(BellResources.Id.lpbProgress).setProgress(userLevel.previousSubLevel)

        // level_category is 0 for a big-level promotion and 1 otherwise. new_level joins the big
        // and sub level, for example current 3 with sub level 1 gives "3-1".
        findViewById<TextView>(BellResources.Id.comeOn).setOnClickListener { v ->
            umsAction.doUmsAction(
                "click_continue",
                "level_category" to if (userLevel.isBigLevelPromote) 0 else 1,
                "new_level" to (userLevel.current.toString() + "-" + userLevel.currentSubLevel)
            )
            dismiss()
            BehaviorTracker.trackClick(v)
        }
        setCancelable(false)
    }

    /**
     * Cancels the scale-in, any running bar animation and the celebration. Delayed posts from
     * show() are not removed here, so playLevelUpAnimation checks isShowing itself.
     */
    override fun dismiss() {
        showAnimator?.cancel()
        findViewById<LevelProgressBar>(BellResources.Id.lpbProgress)?.cancelAnimation()
        celebrationAnimator?.cancel()
        super.dismiss()
    }

    override fun show() {
        // super.show() runs onCreate on the first show, so the views looked up below exist only
        // after this call.
        super.show()
        // Scales the root from 0 to 1 on both axes over 500 ms; every delay below starts at 500 so
        // that the later steps begin after this scale-in.
        showAnimator = AnimatorSet().apply { duration = 500 }
        showAnimator!!.playTogether(
            ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(
                    BellResources.Id.levelUpTipRoot
                ), View.SCALE_X, 0f, 1f
            ),
            ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(
                    BellResources.Id.levelUpTipRoot
                ), View.SCALE_Y, 0f, 1f
            )
        )
        showAnimator!!.start()

        // More than one big level was gained, for example 2 to 4. In that case the sub-level steps
        // are skipped.
        val isMultiPromote = userLevel.current - userLevel.previous > 1
        applyPromoteState(isMultiPromote)

        if (isMultiPromote) {
            // Waits for the 500 ms scale-in, then runs the medal animation without the collapse
            // and expand stages.
            findViewById<ConstraintLayout>(BellResources.Id.levelUpTipRoot)?.postDelayed({
                playLevelUpAnimation(true)
            }, 500)
        } else {

            // The number of segments to animate. After a one-level jump the bar fills from
            // previousSubLevel up to 3, so 1 gives 2 steps. Within the same big level it is the
            // difference, so sub level 1 to 3 gives 2 steps.
            val times = if (userLevel.current > userLevel.previous) {
                3 - userLevel.previousSubLevel
            } else {
                userLevel.currentSubLevel - userLevel.previousSubLevel
            }
            // Step index i fires at 500 + i × 1200 ms, which is 500 for index 0 as well. It moves
            // the bar to previousSubLevel + i + 1, so with times 2 and previous sub level 1 it
            // reaches 2 at 500 ms and 3 at 1700 ms. Passing times lets only the final step show
            // the tip.
            if (userLevel.isSmallLevelPromote) {
                (0 until times).forEach { index ->
                    val delay = if (index == 0) 500L else (500L + (index * 1200L))
                    findViewById<LevelProgressBar>(BellResources.Id.lpbProgress)?.postDelayed({
                        updateLevelUpTip(times, userLevel.previousSubLevel + index + 1)
                    }, delay)
                }
            }
            if (userLevel.isBigLevelPromote) {
                // Runs after the stepped fills: with times 2 the bar is forced full at 2900 ms and
                // the medal animation starts at 4100 ms. The 0 passed below has no effect on the
                // tip, because shouldShowLevelUpTip is false for any big-level promotion.
                val delay = 500L + (times * 1200L)
                findViewById<LevelProgressBar>(BellResources.Id.lpbProgress)?.postDelayed({
                    updateLevelUpTip(0, 3)
                }, delay)
                findViewById<ConstraintLayout>(BellResources.Id.levelUpTipRoot)?.postDelayed({
                    playLevelUpAnimation(false)
                }, delay + 1200L)
            }
        }
    }

    /**
     * For a multi-level jump, the sub-level group is hidden and the big-level title, subtitle,
     * previous medal and label are shown at once. Otherwise those views start transparent, and
     * expandAnim fades them in. The light, the arrow and the current label always start
     * transparent, and later animations reveal them.
     */
    private fun applyPromoteState(isMultiPromote: Boolean) {
        findViewById<Group>(BellResources.Id.groupSubLevel).visibility =
            if (isMultiPromote) View.GONE else View.VISIBLE
        findViewById<TextView>(BellResources.Id.title).alpha = if (isMultiPromote) 1f else 0f
        findViewById<TextView>(BellResources.Id.subtitle).alpha = if (isMultiPromote) 1f else 0f
        findViewById<ImageView>(BellResources.Id.previousLevelMedal).alpha =
            if (isMultiPromote) 1f else 0f
        findViewById<TextView>(BellResources.Id.previousLevelLabel).alpha =
            if (isMultiPromote) 1f else 0f
        findViewById<ImageView>(BellResources.Id.currentLevelLight).alpha = 0f
        findViewById<ImageView>(BellResources.Id.levelUpArrow).alpha = 0f
        findViewById<TextView>(BellResources.Id.currentLevelLabel).alpha = 0f
    }

    private fun updateLevelUpTip(minSubLevelChange: Int, maxSubLevel: Int) {
        // A step that will not show the tip still hides the tip container, so a tip from an
        // earlier step disappears.
        val shouldUpdateTip = shouldShowLevelUpTip(minSubLevelChange, maxSubLevel)
        findViewById<LinearLayout>(BellResources.Id.llLevelUpTip)?.apply {
            visibility = if (shouldUpdateTip) View.VISIBLE else View.GONE
            // Reset to transparent on every step, so a visible tip fades in again after it moves.
            alpha = 0f
        }
        findViewById<TextView>(BellResources.Id.tvLevelUpTip)?.text =
            when (userLevel.previous) {
                5 -> {
                    if (maxSubLevel == 1) {
                        context.getString(BellResources.Strings.bell_sub_division_level_up_tip_max_first)
                    } else {
                        context.getString(BellResources.Strings.bell_sub_division_level_up_tip_max_second)
                    }
                }
                else -> {
                    if (maxSubLevel == 1) {
                        context.getString(BellResources.Strings.bell_sub_division_level_up_tip_first)
                    } else {
                        context.getString(BellResources.Strings.bell_sub_division_level_up_tip_second)
                    }
                }
            }
        // Animates the bar to maxSubLevel. The trailing block positions and reveals the tip.
        findViewById<LevelProgressBar>(BellResources.Id.lpbProgress)?.setProgress(
            maxSubLevel,
            true
        ) {
            findViewById<LinearLayout>(BellResources.Id.llLevelUpTip)?.let { tipDialog ->
                tipDialog.post {
                    // Centers the tip on the segment position: a segment at 300 px with a 120
                    // px-wide tip gives x = 240. If the bar is missing, the position falls back to
                    // 0.
                    val newOffset = findViewById<LevelProgressBar>(
                        BellResources.Id.lpbProgress
                    )?.getSegmentX(
                        maxSubLevel
                    ) ?: 0f
                    findViewById<LinearLayout>(BellResources.Id.llLevelUpTip)?.x =
                        newOffset - ((findViewById<LinearLayout>(
                            BellResources.Id.llLevelUpTip
                        )?.width ?: 0) / 2)
                    if (shouldUpdateTip) {
                        findViewById<LinearLayout>(BellResources.Id.llLevelUpTip)?.animate()
                            ?.alpha(1f)?.setDuration(150)
                            ?.setStartDelay(150)
                            ?.start()
                    }
                }
            }
        }
    }

    // The tip is only shown for a sub-level promotion, on the step that reaches the last gained sub-level.
    private fun shouldShowLevelUpTip(minSubLevelChange: Int, maxSubLevel: Int) =
        (!userLevel.isBigLevelPromote && userLevel.isSmallLevelPromote) && maxSubLevel == userLevel.previousSubLevel + minSubLevelChange

    /**
     * The early return matters because this runs from posts in show() that can fire after dismiss.
     * The method builds five stages: collapse fades out the sub-level views, expand fades in the
     * big-level views, flip spins the medals, up moves them apart, and light makes a glow appear
     * and spin.
     */
    private fun playLevelUpAnimation(isMultiPromote: Boolean) {
        if (!isShowing) return
        // Fades out the sub-division title, subtitle, bar and both sub-level labels over 150 ms.
        // Only the non-multi path uses this stage.
        val collapseAnim = AnimatorSet().apply {
            duration = 150
            playTogether(
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.tvSubDivisionTitle),
                    View.ALPHA,
                    1f,
                    0f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.tvSubDivisionSubtitle),
                    View.ALPHA,
                    1f,
                    0f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<LevelProgressBar>(BellResources.Id.lpbProgress),
                    View.ALPHA,
                    1f,
                    0f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.tvPreviousLabel),
                    View.ALPHA,
                    1f,
                    0f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.tvTargetLabel),
                    View.ALPHA,
                    1f,
                    0f
                )
            )
        }
        // Fades in the views that applyPromoteState left transparent on the non-multi path.
        val expandAnim = AnimatorSet().apply {
            duration = 150
            playTogether(
                ObjectAnimator.ofFloat(findViewById<TextView>(BellResources.Id.title), View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.subtitle),
                    View.ALPHA,
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.previousLevelMedal),
                    View.ALPHA,
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.previousLevelLabel),
                    View.ALPHA,
                    0f,
                    1f
                )
            )
        }
        // Four quarter turns of 125, 250, 250 and 125 ms, 750 ms in all. At the edge-on angles
        // 90°, 270° and 450° the two medals swap visibility, so the face alternates between
        // previous and current. After the last quarter both rotations are reset to 0 and both
        // medals are visible for upAnim.
        val flipAnim: Animator = AnimatorSet().apply {
            playSequentially(
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.previousLevelMedal),
                    View.ROTATION_Y,
                    0f,
                    90f
                ).apply {
                    duration = 125
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            findViewById<ImageView>(BellResources.Id.currentLevelMedal).makeVisible()
                            findViewById<ImageView>(BellResources.Id.previousLevelMedal).makeGone()
                        }
                    })
                },
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.currentLevelMedal),
                    View.ROTATION_Y,
                    90f,
                    270f
                ).apply {
                    duration = 250
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            findViewById<ImageView>(BellResources.Id.currentLevelMedal).makeGone()
                            findViewById<ImageView>(
                                BellResources.Id.previousLevelMedal
                            ).makeVisible()
                        }
                    })
                },
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.previousLevelMedal),
                    View.ROTATION_Y,
                    270f,
                    450f
                ).apply {
                    duration = 250
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            findViewById<ImageView>(BellResources.Id.currentLevelMedal).makeVisible()
                            // The glow becomes visible here, halfway through the spin, while
                            // lightAnim animates its alpha and scale.
                            findViewById<ImageView>(BellResources.Id.currentLevelLight).makeVisible()
                            findViewById<ImageView>(BellResources.Id.previousLevelMedal).makeGone()
                        }
                    })
                },
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.currentLevelMedal),
                    View.ROTATION_Y,
                    450f,
                    540f
                ).apply {
                    duration = 125
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            findViewById<ImageView>(BellResources.Id.previousLevelMedal).rotationY = 0f
                            findViewById<ImageView>(
                                BellResources.Id.currentLevelMedal
                            ).rotationY = 0f
                            findViewById<ImageView>(BellResources.Id.previousLevelMedal).makeVisible()
                        }
                    })
                }
            )
        }
        // Shrinks the previous medal to 0.7 and moves it and its label 80 dp left. It moves the
        // current medal, glow and label 80 dp right and fades in the current label, so the two
        // levels end up side by side with the arrow between them.
        val upAnim = AnimatorSet().apply {
            duration = 400
            playTogether(
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.previousLevelMedal),
                    View.ALPHA,
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(findViewById<ImageView>(BellResources.Id.previousLevelMedal), View.SCALE_X, 1f, 0.7f),
                ObjectAnimator.ofFloat(findViewById<ImageView>(BellResources.Id.previousLevelMedal), View.SCALE_Y, 1f, 0.7f),

                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.previousLevelMedal),
                    View.TRANSLATION_X,
                    0f,
                    dp2px(-80).toFloat()
                ),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.previousLevelLabel),
                    View.TRANSLATION_X,
                    0f,
                    dp2px(-80).toFloat()
                ),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.currentLevelLabel),
                    View.ALPHA,
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.currentLevelMedal),
                    View.TRANSLATION_X,
                    0f,
                    dp2px(80).toFloat()
                ),
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.currentLevelLight),
                    View.TRANSLATION_X,
                    0f,
                    dp2px(80).toFloat()
                ),
                ObjectAnimator.ofFloat(
                    findViewById<TextView>(BellResources.Id.currentLevelLabel),
                    View.TRANSLATION_X,
                    0f,
                    dp2px(80).toFloat()
                ),
                ObjectAnimator.ofFloat(findViewById<ImageView>(BellResources.Id.levelUpArrow), View.ALPHA, 0f, 1f)
                    .apply {
                        // The arrow starts fading only after the medals have begun to separate.
                        startDelay = 150
                        duration = 250
                    }
            )
        }
        val enterAnim = AnimatorSet().apply {
            // A multi-level jump starts at the flip, because applyPromoteState already showed what
            // collapse and expand would change.
            if (isMultiPromote) {
                playSequentially(flipAnim, upAnim)
            } else {
                playSequentially(collapseAnim, expandAnim, flipAnim, upAnim)
            }
        }
        // Starts 600 ms after the celebration begins, while enterAnim is still running. The glow
        // scales and fades in from nothing.
        val lightAnim = AnimatorSet().apply {
            startDelay = 600
            duration = 400
            playTogether(
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.currentLevelLight),
                    View.ALPHA,
                    0F,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.currentLevelLight),
                    View.SCALE_X,
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.currentLevelLight),
                    View.SCALE_Y,
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    findViewById<ImageView>(BellResources.Id.currentLevelLight),
                    View.ROTATION,
                    360f
                ).apply {
                    repeatCount = -1
                }
            )
        }

        // enterAnim and lightAnim run in parallel. Keeping the combined set in a field lets
        // dismiss stop the endless glow rotation.
        celebrationAnimator = AnimatorSet().apply {
            playTogether(enterAnim, lightAnim)
        }
        celebrationAnimator!!.start()
    }

    companion object {

    }
}
