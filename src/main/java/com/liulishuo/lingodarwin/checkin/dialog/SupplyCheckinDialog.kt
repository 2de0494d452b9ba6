/*
 * Shows a bottom-sheet dialog where the user picks missed study days from this week and last week,
 * pays coins to cover them, and submits those days to the check-in service. Opening the dialog
 * builds one toggle button per coverable day. Each toggle recomputes the coin cost and whether
 * submitting is allowed. The shared weekButtons list holds the selection state, and each button's
 * tag carries its day data. On success, a chain of Completable animations runs before the callback
 * fires and the dialog closes; on error, the controls are re-enabled.
 */
package com.liulishuo.lingodarwin.checkin.dialog

import com.liulishuo.lingodarwin.checkin.R
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.children
import com.liulishuo.lingodarwin.center.ex.toAnimatorCompletable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.checkin.api.StudyStatus
import com.liulishuo.lingodarwin.checkin.model.CheckinService
import com.liulishuo.lingodarwin.checkin.model.SupplyCheckinRequest
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.LoadingButton
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import okhttp3.ResponseBody
import rx.Completable
import java.util.concurrent.TimeUnit

/**
 * Callers use createDialog, which requires a non-null callback, although the constructor accepts
 * null.
 */
class SupplyCheckinDialog private constructor(
    context: Context,
    private val ums: UmsActionHost,
    private val studyStatus: StudyStatus,
    private val callback: (() -> Unit)?
) : BaseDialog(context, R.style.Dialog_Slide_Bottom) {

    companion object {

        fun createDialog(
            context: Context,
            ums: UmsActionHost,
            model: StudyStatus,
            callback: () -> Unit
        ): SupplyCheckinDialog = SupplyCheckinDialog(context, ums, model, callback)
    }

    /**
     * Caps the dialog at 80% of the screen height; for example, a 2000 px screen gives a 1600 px
     * limit.
     */
    private val maxHeight: Double = DensityUtil.getScreenHeight() * 0.8
    /**
     * Holds every inflated day button, this week's first, then last week's. Selection counts and
     * submitted dates are both read from this list.
     */
    private val weekButtons = mutableListOf<View>()

    override fun onCreate(bundle: Bundle?) {
        setContentView(R.layout.dialog_supply_chckin)
        initView()
        // Runs after initView so that, with nothing selected, the cost reads 0 and the submit
        // button starts disabled.
        updateCoinDisplay()

        findViewById<ViewGroup>(R.id.root).run {
            // Posted so that measuredHeight holds the laid-out size; the height is clamped only
            // when the content is taller than maxHeight.
            post {
                val realHeight = measuredHeight
                if (realHeight > maxHeight) {
                    layoutParams = layoutParams.apply {
                        height = maxHeight.toInt()
                    }
                }
            }
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener {
                cancel()
                BehaviorTracker.instance.onViewClick(it)
            }

        findViewById<LoadingButton>(R.id.submit_btn)
            .run {
                // Starts disabled with the normal label until at least one day is selected.
                showErrorRes(R.string.supply_checkin)
                isEnabled = false
                setOnClickListener {
                    submitSupply()
                    BehaviorTracker.instance.onViewClick(it)
                }
            }

        findViewById<TextView>(R.id.coin_total_count)
            .text = studyStatus.coinAmount.toString()

        findViewById<TextView>(R.id.coin_tip)
            .text = context.getString(
            R.string.supply_checkin_coin_tip,
            studyStatus.coinsForCoverDailyCheckin
        )

        // 设置补签日期
        renderWeekButtons(
            studyStatus.achievedDataThisWeek,
            findViewById(R.id.this_week_group),
            findViewById<FlexboxLayout>(R.id.this_week_layout)
        )

        renderWeekButtons(
            studyStatus.checkinDataLastWeek,
            findViewById(R.id.last_week_group),
            findViewById<FlexboxLayout>(R.id.last_week_layout)
        )
    }

    /**
     * Hides the whole group when no entry can be covered. Otherwise it inflates one button per
     * coverable entry without attaching it, then appends it to the container so its layout params
     * come from that container.
     */
    private fun renderWeekButtons(list: List<StudyStatus.AchievedData>, group: Group, group1: ViewGroup) {
        if (list.any { it.canCover }
                .not()) {
            group.visibility = View.GONE
        } else {
            group.visibility = View.VISIBLE
            list.filter { it.canCover }
                .forEach {
                    layoutInflater.inflate(R.layout.supply_checkin_week_btn, group1, false)
                        .let { v ->
                            val weekBtn: TextView = v.findViewById(R.id.week_submit_btn)
                            // The canCover passed here is always true because of the filter above.
                            setupWeekButton(weekBtn, it.canCover, it)
                            weekButtons.add(weekBtn)
                            group1.addView(v)
                        }
                }
        }
    }

    private fun setupWeekButton(
        view: TextView,
        canCover: Boolean,
        data: StudyStatus.AchievedData
    ) {
        // The tag stores the day data so that submitSupply can read the date back from the view.
        view.tag = data
        view.isEnabled = canCover
        if (canCover) {
            view.setOnClickListener {
                // Toggles the selection and recomputes the cost straight away.
                it.isSelected = it.isSelected.not()
                updateCoinDisplay()
                BehaviorTracker.instance.onViewClick(it)
            }
        }

        view.text =
            context.getString(
                when (data.dayInWeek) {
                    0 -> R.string.supply_checkin_week_7
                    1 -> R.string.supply_checkin_week_1
                    2 -> R.string.supply_checkin_week_2
                    3 -> R.string.supply_checkin_week_3
                    4 -> R.string.supply_checkin_week_4
                    5 -> R.string.supply_checkin_week_5
                    6 -> R.string.supply_checkin_week_6
                    else -> R.string.supply_checkin_week_1
                }
            )
    }

    /**
     * The cost is the selected count times the per-day price. For example, 2 days at 5 coins gives
     * 10, and the replica shows -10. With only 8 coins, submit is disabled with the not-enough
     * label, because that check comes before the zero-selection check.
     */
    private fun updateCoinDisplay() {
        val selectedCount = weekButtons.count { it.isSelected }
        val coinConsumeCount = selectedCount * studyStatus.coinsForCoverDailyCheckin
        findViewById<TextView>(R.id.coin_consume_count)
            .text = coinConsumeCount.toString()

        findViewById<TextView>(R.id.coin_consume_count_replica)
            .text = (-coinConsumeCount).toString()

        findViewById<LoadingButton>(R.id.submit_btn)
            .run {
                if (coinConsumeCount > studyStatus.coinAmount) {
                    isEnabled = false
                    showErrorRes(R.string.supply_checkin_coin_not_enough)
                } else if (selectedCount == 0) {
                    isEnabled = false
                    showErrorRes(R.string.supply_checkin)
                } else {
                    isEnabled = true
                    showErrorRes(R.string.supply_checkin)
                }
            }
    }

    private fun submitSupply() {
        // Locks the day buttons so the selection cannot change while the request is in flight.
        // Only the error path unlocks them.
        weekButtons.forEach { it.isClickable = false }
        // Sends the dates of the selected buttons; a button whose tag is not day data is dropped.
        val request =
            SupplyCheckinRequest(
                weekButtons.filter { it.isSelected }
                    .mapNotNull {
                        (it.tag as? StudyStatus.AchievedData)?.date
                    }
            )
        DWApi.createService(CheckinService::class.java)
            .coverCheckin(request)
            .doOnSubscribe {
                // Cancel is disabled while loading so the dialog cannot close during the request.
                findViewById<TextView>(R.id.cancel_btn).isEnabled = false
                findViewById<LoadingButton>(R.id.submit_btn).showLoading()
            }
            .observeOn(Schedulers2.getMainScheduler())
            .subscribe(
                object : BaseSubscriber<ResponseBody?>() {
                    override fun onNext(t: ResponseBody?) {
                        ums.doUmsAction("submit_supply_success")
                        playSuccessAnimation()
                    }

                    override fun onError(e: Throwable) {
                        resetSubmitButton()
                        findViewById<TextView>(R.id.cancel_btn).isEnabled = true
                    }

                }
            )
            .let { addSubscription(it) }
    }

    /**
     * Runs the animations strictly in order: the replica rises and fades, the total fades out, the
     * new total fades in, then the tick appears. One second after the last animation completes,
     * the callback runs and the dialog closes.
     */
    private fun playSuccessAnimation() {
        createFadeOutReplicaAnimation()
            .andThen(createFadeOutTotalAnimation())
            .andThen(createCoinRefillAnimation())
            .andThen(createTickAnimation())
            .delay(1000, TimeUnit.MILLISECONDS, Schedulers2.getMainScheduler())
            .subscribe {
                callback?.invoke()
                cancel()
            }
    }

    private fun createFadeOutReplicaAnimation(): Completable {
        return findViewById<TextView>(R.id.coin_consume_count_replica).toAnimatorCompletable {
            it.visibility = View.VISIBLE
            // Made visible and reset to its rest position, then it rises by 35 dp while fading to
            // transparent.
            it.translationY = 0F
            it.animate()
                .alpha(0f)
                .translationY(DensityUtil.dp2px(context, -35F).toFloat())
                .setDuration(
                    600
                )
        }
    }

    private fun createFadeOutTotalAnimation(): Completable {
        return findViewById<TextView>(R.id.coin_total_count).toAnimatorCompletable {
            it.animate().alpha(0f).setDuration(600)
        }
    }

    /**
     * Recomputes the cost from the locked selection, so it matches what was submitted. For
     * example, 20 coins minus 2 days at 5 coins each shows 10.
     */
    private fun createCoinRefillAnimation(): Completable {
        val selectedCount = weekButtons.count { it.isSelected }
        val coinConsumeCount = selectedCount * studyStatus.coinsForCoverDailyCheckin
        return findViewById<TextView>(R.id.coin_total_count).toAnimatorCompletable {
            it.text = (studyStatus.coinAmount - coinConsumeCount).toString()
            it.animate().alpha(1F).setDuration(600)
        }
    }

    private fun createTickAnimation(): Completable {
        return findViewById<TextView>(R.id.supply_success_tick).toAnimatorCompletable {
            // fade out every child of the root before the tick appears
            findViewById<ConstraintLayout>(R.id.root).children.forEach { child ->
                child.animate().setDuration(300).alpha(0F).start()
            }
            it.alpha = 0F
            it.visibility = View.VISIBLE
            // The 300 ms start delay lets the root's children finish their 300 ms fade before the
            // tick fades in.
            it.animate().alpha(1F).setStartDelay(300).setDuration(300)
        }
    }

    /**
     * Unlocks the day buttons after a failed request so the user can change the selection and
     * retry.
     */
    private fun resetSubmitButton() {
        weekButtons.forEach { it.isClickable = true }
        findViewById<LoadingButton>(R.id.submit_btn).showError()
    }
}
