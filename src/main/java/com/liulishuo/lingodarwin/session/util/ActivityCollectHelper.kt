/*
 * Binds a favorite icon to an activity and toggles its collected state through the NCC session API
 * when the icon is tapped. bindCollectView copies the known collected ids into a mutable list, and
 * the click listener owns that list: it reads it to pick delete or submit and changes it only
 * after the server succeeds. The icon is flipped at once when the request is subscribed and
 * flipped back if the request fails. After a successful collect, showCollectResult picks between a
 * one-time explanatory dialog and toasts based on the remaining quota, pausing the host through
 * the callback while the dialog is up.
 */
package com.liulishuo.lingodarwin.session.util

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.session.model.ActivityCollectRequest
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.thanos.user.behavior.BehaviorTracker

object ActivityCollectHelper {
    /**
     * onPause and onResume bracket the first-time dialog, and onCollectedListChanged receives the
     * listener's own mutable list after each successful add or remove.
     */
    interface CollectCallback {
        fun onPause()

        fun onResume()

        fun onCollectedListChanged(activityList: List<String>)
    }

    /**
     * A single stateless instance shared by every dialog; dismissing is what fires
     * ResumeOnDismissListener.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    // Returns true only the first time it is called, then stores the flag as consumed.
    private fun consumeFirstShowFlag(): Boolean {
        val v = PrefsUtil.getInstance()
                .getBoolean("key.first_show_session_collect_dialog", true)
        PrefsUtil.getInstance()
                .putBoolean("key.first_show_session_collect_dialog", false)
        return v
    }

    /**
     * The first-show flag is consumed before collectLeft is examined, so the very first successful
     * collect always shows the dialog, even when the quota is nearly full.
     */
    private fun showCollectResult(
        context: Context,
        collectLeft: Int,
        maxCount: Int,
        actionHost: UmsActionHost,
        callback: CollectCallback
    ) {
        if (consumeFirstShowFlag()) {
            callback.onPause()
            AlertDialog.Builder(context)
                    .setTitle(R.string.collect_succeed)
                    .setMessage(
                            String.format(
                                    context.getString(R.string.collect_time_limitation_tip),
                                    maxCount
                            )
                    )
                    .setPositiveButton(
                            R.string.action_know, DismissClickListener
                    )
                    .setOnDismissListener(ResumeOnDismissListener(callback))
                    .setCancelable(false)
                    .create()
                    .show()
        } else if ((1..5).contains(collectLeft)) {
            // Example: with maxAmount 100 and amount 97, collectLeft is 3, so the warning toast
            // shows 3.
            ToastUtil.show(
                    context,
                    String.format(
                            context.getString(
                                    R.string.collect_activity_less_than_five_warning
                            ),
                            collectLeft
                    )
            )
        } else if (collectLeft == 0) {
            // collectLeft of 0 means this collect filled the quota; a negative value, like any
            // value above 5, falls through to the plain success toast.
            actionHost.doUmsAction("favorite_trigger_limit")
            ToastUtil.show(
                    context,
                    context.getString(R.string.collect_activity_full_warning)
            )
        } else {
            ToastUtil.showToast(context, R.string.collect_succeed)
        }
    }

    /**
     * A null icon means nothing is bound, although the API service is still created. A null id
     * list is treated as empty, so the icon starts uncollected.
     */
    fun bindCollectView(
        favoriteIcon: ImageView?,
        activityId: String,
        collectedIdLs: List<String>?,
        rxCompositeContext: RxManager,
        umsAction: UmsActionHost,
        callback: CollectCallback
    ) {
        // A fresh copy, so the listener's adds and removes never touch the caller's list.
        val collectIDList = collectedIdLs?.toMutableList() ?: mutableListOf()
        val collectApi = DWApi.createService(NCCSessionApi::class.java)
        favoriteIcon?.apply {
            // The icon is the same view passed twice to the listener, once as icon and once as
            // favoriteIcon.
            updateCollectIcon(this, containsActivity(activityId, collectIDList))
            safeClick(
                    CollectClickListener(
                            this,
                            activityId,
                            collectIDList,
                            collectApi,
                            umsAction,
                            callback,
                            rxCompositeContext,
                            this
                    )
            )
        }
    }

    private fun updateCollectIcon(icon: ImageView, collected: Boolean) {
        icon.setImageResource(
                if (collected) {
                    R.drawable.icon_collected
                } else {
                    R.drawable.icon_un_collected
                }
        )
        icon.visibility = View.VISIBLE
    }

    private fun containsActivity(activityId: String, collectedActivityList: List<String>) =
        collectedActivityList.contains(activityId)

    /**
     * colletedActivityList is the single source of truth for this binding; its contents decide
     * whether a tap deletes or submits.
     */
    private class CollectClickListener(
        private val icon: ImageView,
        private val activityId: String,
        private val colletedActivityList: MutableList<String>,
        private val collectApi: NCCSessionApi,
        private val umsAction: UmsActionHost,
        private val callback: CollectCallback,
        private val rxCompositeContext: RxManager,
        private val favoriteIcon: ImageView
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Membership is checked at tap time, so rapid taps before a response can send the same
            // request again, since the list changes only on success.
            if (containsActivity(activityId, colletedActivityList)) {
                collectApi.deleteActivityCollection(ActivityCollectRequest(mutableListOf(activityId)))
                        .observeOn(Schedulers2.mainScheduler())
                        .doOnSubscribe {
                            // Optimistic update: the icon shows uncollected before the server
                            // answers.
                            updateCollectIcon(icon, false)
                        }
                        .subscribe({
                            umsAction.doUmsAction("cancel_favorite", "activity_id" to activityId)
                            ToastUtil.showToast(icon.context, R.string.cancel_collect_succeed)
                            // Removed only after success, so a failed delete leaves the list still
                            // marking the activity as collected.
                            colletedActivityList.remove(activityId)
                            callback.onCollectedListChanged(colletedActivityList)
                        }, {
                            // Restores the collected icon, matching the unchanged list.
                            updateCollectIcon(icon, true)
                            SessionLogger.logError(
                                    "ActivityCollectController",
                                    it.message,
                                    it.cause
                            )
                        }).addTo(rxCompositeContext)
            } else {
                // The response carries amount and maxAmount, which feed the quota logic in
                // showCollectResult.
                collectApi.submitActivityCollection(ActivityCollectRequest(listOf(activityId)))
                        .observeOn(Schedulers2.mainScheduler())
                        .doOnSubscribe {
                            // Optimistic update: the icon shows collected before the server
                            // answers.
                            updateCollectIcon(icon, true)
                        }
                        .doOnSuccess {
                            // Runs before the subscribe success handler, so the callback already
                            // sees the new id when the result dialog or toast appears.
                            colletedActivityList.add(activityId)
                            callback.onCollectedListChanged(colletedActivityList)
                        }
                        .subscribe({
                            umsAction.doUmsAction("favorite_activity", "activity_id" to activityId)
                            // Remaining quota is maxAmount minus amount, e.g. 50 minus 50 gives 0
                            // and the full warning.
                            ActivityCollectHelper.showCollectResult(
                                    favoriteIcon.context,
                                    it.maxAmount - it.amount,
                                    it.maxAmount,
                                    umsAction,
                                    callback
                            )
                        }, {
                            SessionLogger.logError(
                                    "ActivityCollectController",
                                    it.message,
                                    it.cause
                            )
                            // Reverts the optimistic icon before choosing the error toast.
                            updateCollectIcon(icon, false)
                            // 70010: the collection is already full
                            if (RetrofitErrorHelper.parse(it).errorCode == 70010) {
                                umsAction.doUmsAction("favorite_trigger_limit")
                                ToastUtil.showToast(
                                        icon.context,
                                        R.string.collection_activity_full_error
                                )
                            } else {
                                ToastUtil.showToast(icon.context, R.string.collect_failed)
                            }
                        }).addTo(rxCompositeContext)
            }
            // Recorded on every tap, right away, in both branches and regardless of how the
            // request ends.
            BehaviorTracker.instance.onViewClick(v)
        }
    }

    /**
     * Pairs with callback.onPause in showCollectResult; since the dialog cannot be cancelled,
     * dismissal comes through its positive button.
     */
    private class ResumeOnDismissListener(private val callback: CollectCallback) :
        DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            callback.onResume()
        }
    }
}
