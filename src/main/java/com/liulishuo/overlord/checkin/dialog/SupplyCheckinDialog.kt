/*
 * Asks the user to confirm making up a missed check-in with props, then submits it. Callers use
 * the companion show, which turns away a zero date with a toast; otherwise init wires the views
 * and show opens the dialog at the bottom. Confirming sends the request on the io scheduler and
 * handles the result on main: success dismisses, toasts and runs supplyCallback, while failure
 * keeps the dialog open, toasts and logs.
 */
package com.liulishuo.overlord.checkin.dialog

import android.view.Gravity
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.wrapApiObservable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.widget.LoadingButton
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.checkin.CheckinLogger
import com.liulishuo.overlord.checkin.R
import com.liulishuo.overlord.checkin.api.CheckinApi
import com.liulishuo.overlord.checkin.model.ReCheckinRequestModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SupplyCheckinDialog(
    context: BaseActivity,
    private val propCount: Int,
    private val checkinDate: Int,
    private val supplyCallback: () -> Unit
) : BaseDialog(context,
    R.style.AppThemeDialogStyle
) {

    private val activity = context

    init {
        // The layout must be set first, because initView's findViewById lookups depend on it.
        setContentView(R.layout.ol_checkin_dialog_supply)
        initView()
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            cancel()
            BehaviorTracker.reportClick(it)
        }
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        // checkinDate holds seconds. Converting to Long before multiplying by 1000 stops values
        // above 2,147,483 seconds from overflowing Int. The date is formatted in the device's
        // default time zone.
        val dateStr = sdf.format(Date(checkinDate.toLong() * 1000L))
        findViewById<TextView>(R.id.tvCheckInDayDesc).text =
            activity.getString(R.string.ol_checkin_supply_desc, dateStr)

        // The formatted string is parsed as HTML, so markup in the resource is shown as styled
        // text.
        findViewById<TextView>(R.id.tvPropCount).text = HtmlUtils.fromHtml(activity.getString(R.string.ol_checkin_supply_prop_count, propCount))

        // The UMS action is sent only when the activity implements UmsActionHost; the request is
        // submitted either way.
        findViewById<LoadingButton>(R.id.btnSubmit).setOnClickListener {
            (activity as? UmsActionHost)?.doUmsAction("confirm_re_checkin")
            submitReCheckin()
            BehaviorTracker.reportClick(it)
        }
    }

    override fun show() {
        // window may be null, and then these two calls are skipped; they come before super.show so
        // the first appearance already uses them.
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.DialogAnim)
        setCancelable(true)
        super.show()
    }

    private fun submitReCheckin() {
        // Each tap starts a new request; the subscription is added to the activity's disposables
        // at the end, not to this dialog.
        val disposable = DWApi.getOLService(CheckinApi::class.java)
            .reCheckin(ReCheckinRequestModel(checkinDate))
            .wrapApiObservable()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.main())
            .doOnSubscribe {
                findViewById<LoadingButton>(R.id.btnSubmit).showLoading()
            }
            .subscribe({
                // The dialog is dismissed before supplyCallback runs.
                dismiss()
                ToastUtil.showResText(activity,
                    R.string.ol_checkin_supply_success
                )
                supplyCallback()
                findViewById<LoadingView>(R.id.llLoading).showContent()
            }, {
                // On failure the dialog stays open, so the button leaves its loading state with
                // the confirm label for another try.
                findViewById<LoadingButton>(R.id.btnSubmit).showErrorRes(R.string.confirm)
                ToastUtil.showResText(activity,
                    R.string.ol_checkin_supply_failed
                )
                CheckinLogger.error("SupplyCheckinDialog", it, "re checkin failed")
            })
        disposable.addToCompositeDisposable(activity)
    }

    companion object {
        fun show(
            context: BaseActivity,
            propCount: Int,
            checkinDate: Int,
            onSupplyCheckIn: () -> Unit
        ) {
            // A checkinDate of 0 means there is nothing to make up, so only a toast is shown.
            if (checkinDate == 0) {
                ToastUtil.showResText(context, R.string.ol_checkin_supply_unnecessary)
                return
            }
            SupplyCheckinDialog(context, propCount, checkinDate, onSupplyCheckIn).show()
        }
    }
}
