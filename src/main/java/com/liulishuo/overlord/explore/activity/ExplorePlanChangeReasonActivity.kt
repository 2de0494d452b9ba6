/*
 * Shows a screen where the user picks one reason for changing a study plan, types a custom reason
 * if needed, and submits it. onCreate reads the bale id from the intent, sets up the custom-reason
 * input and calls loadReasons, which fetches the reasons and passes them to setupReasonList. Item
 * clicks record a single selected index in selectedPosition; submit then sends that reason's id,
 * the custom text and the bale id through submitPlanChange. On success that sets RESULT_OK and
 * finishes, and startForResult delivers the result to the caller as an RxJava 2 Observable.
 * onSizeChanged resizes a spacer to the reported height and scrolls the form to match.
 */
package com.liulishuo.overlord.explore.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.lingodarwin.center.util.LifecycleBinder
import com.liulishuo.lingodarwin.center.util.SizeChangeListener
import com.liulishuo.lingodarwin.ui.util.focusAndShowKeyboard
import com.liulishuo.lingodarwin.ui.util.EditTextUtil
import com.liulishuo.lingodarwin.ui.util.ScreenHelper.setStatusBarColor
import com.liulishuo.overlord.explore.ExploreLogger
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.ExploreChangeReasonAdapter
import com.liulishuo.overlord.explore.api.OlServiceApi
import com.liulishuo.overlord.explore.model.BaleChangePlanModel
import com.liulishuo.overlord.explore.model.BaleChangePlanModel.ChangePlanReasonModel
import com.liulishuo.overlord.explore.model.ExploreChangeStudyPlanPayload
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Observable
import kotlinx.android.synthetic.main.explore_plan_change_reason.*

class ExplorePlanChangeReasonActivity : BaseActivity(), SizeChangeListener {

    private lateinit var reasonAdapter: ExploreChangeReasonAdapter
    // Index into reasonAdapter.data of the one selected reason, or NO_SELECT (-1) until the first
    // click; submit does nothing while it is -1.
    private var selectedPosition = NO_SELECT
    // Stays empty when the launching intent has no KEY_BALE_ID extra; it is sent as-is in the plan
    // change payload.
    private var baleId = ""

    private val api = DWApi.getService(OlServiceApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baleId = intent.getStringExtra(KEY_BALE_ID).orEmpty()
        initUmsContext("learning", "study_plan_change", "bale_id" to baleId)

        setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.explore_plan_change_reason)

        llReasonLoading.setRetryCallback { loadReasons() }
        // The input height is a quarter of the screen width, e.g. a 1080-pixel-wide screen gives a
        // 270-pixel box.
        etOtherReason.layoutParams = etOtherReason.layoutParams.apply {
            height = (DensityUtil.getScreenWidth(this@ExplorePlanChangeReasonActivity) * 0.25).toInt()
        }
        // Caps the text at AT_MOST_200 characters; the lambda shows the 200-character toast.
        EditTextUtil.setMaxLength(etOtherReason, AT_MOST_200) {
            ToastUtil.show(this@ExplorePlanChangeReasonActivity, R.string.explore_plan_at_most_200_character)
        }
        etOtherReason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against the cap through the format string, e.g. 35 and
                // 200.
                tvOtherReasonCount.text = getString(R.string.explore_plan_at_most_format, etOtherReason.text.length, AT_MOST_200)
            }
        })
        etOtherReason.focusAndShowKeyboard()
        loadReasons()
        LifecycleBinder(this).attachLifecycle(this)
    }

    fun goBack(view: View) {
        finish()
    }

    fun submit(view: View) {
        if (selectedPosition != NO_SELECT) {
            // Safe to read reasonAdapter here because selectedPosition only leaves NO_SELECT
            // inside the adapter's own click listener.
            val id = (reasonAdapter.data[selectedPosition] as ChangePlanReasonModel).id
            doUmsAction("click_confirm_change_reason", "id" to id, "other_reason_text" to etOtherReason.text)
            submitPlanChange()
        }
    }

    private fun loadReasons() {
        // doOnSubscribe runs on the thread that subscribes, here the UI thread from onCreate or
        // the retry callback, so showLoading touches views safely; the subscription is collected
        // with addToCompositeDisposable.
        api.getChangeReasons()
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe {
                llReasonLoading.showLoading()
            }
            .subscribe({
                llReasonLoading.showContent()
                setupReasonList(it)
            }, {
                // On failure the error view is shown. The retry
                // callback set in onCreate calls loadReasons again.
                llReasonLoading.showError()
                ExploreLogger.e("ExplorePlanChangeReasonActivity", "load reasons failed $it")
            })
            .addToCompositeDisposable(this)
    }

    private fun setupReasonList(bale: BaleChangePlanModel) {
        // Every successful load builds a new adapter, so a retry replaces the whole list.
        reasonAdapter = ExploreChangeReasonAdapter(bale.reasons)
        rvReason.adapter = reasonAdapter
        reasonAdapter.setOnItemClickListener { adapter, view, position ->
            val item = reasonAdapter.data[position] as ChangePlanReasonModel
            // A click on the already selected row matches neither branch, so a selection can be
            // changed but never cleared; only the first selection makes lbPlanSubmit clickable and
            // fully opaque.
            when {
                selectedPosition == NO_SELECT -> {
                    item.selected = true
                    updateOtherReasonInput(item)
                    selectedPosition = position
                    lbPlanSubmit.isClickable = true
                    lbPlanSubmit.alpha = 1f
                }
                selectedPosition != position -> {
                    (reasonAdapter.data[selectedPosition] as ChangePlanReasonModel).selected = false
                    item.selected = true
                    updateOtherReasonInput(item)
                    selectedPosition = position
                }
            }
        }
        reasonAdapter.onAttachedToRecyclerView(rvReason)
    }

    private fun updateOtherReasonInput(item: ChangePlanReasonModel) {
        // The input and its counter appear only for the custom reason; for any other reason the
        // keyboard is hidden as well.
        etOtherReason.visibility = if (item.isCustom()) View.VISIBLE else View.GONE
        tvOtherReasonCount.visibility = if (item.isCustom()) View.VISIBLE else View.GONE
        if (!item.isCustom()) {
            KeyboardUtil.hideKeyboard(etOtherReason)
        }
        // Rebinds every row so both the cleared and the new selected flag are drawn.
        reasonAdapter.notifyDataSetChanged()
    }

    private fun submitPlanChange() {
        val reason = reasonAdapter.data[selectedPosition] as ChangePlanReasonModel
        val id = reason.id
        // Custom text is sent only for the custom reason; otherwise an empty string goes out even
        // if text is left in the hidden field.
        val otherReason = if (reason.isCustom()) etOtherReason.text.toString() else ""
        api.changeStudyPlan(ExploreChangeStudyPlanPayload(id, otherReason, baleId))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .doOnSubscribe {
                llReasonLoading.showLoading()
            }
            .subscribe({
                llReasonLoading.showContent()
                ToastUtil.show(this, getString(R.string.explore_plan_change_success))
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                // On failure the form is shown again and the activity stays open, so the user can
                // press submit once more.
                llReasonLoading.showContent()
                ToastUtil.show(this, getString(R.string.explore_plan_change_failed))
                ExploreLogger.e("ExplorePlanChangeReasonActivity", "change plan failed $it")
            })
            .addToCompositeDisposable(this)
    }

    override fun onSizeChanged(height: Int, width: Int) {
        val layoutParams = space.layoutParams
        // Acts only when the height really changes, so repeated reports of the same height start
        // no transition.
        if (layoutParams.height != height) {
            layoutParams.height = height
            space.layoutParams = layoutParams
            // A positive height animates the spacer with ChangeBounds over 80 ms and, when it
            // ends, scrolls to the bottom of the scroll view's first child; zero scrolls back to
            // the top.
            if (height > 0) {
                val changeBound = ChangeBounds()
                changeBound.addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        // Falls back to 0 when the scroll view has no child.
                        scrollView.smoothScrollTo(0, scrollView.getChildAt(0)?.height ?: 0)
                    }
                })
                val transition = changeBound.setStartDelay(0).setDuration(80)
                TransitionManager.beginDelayedTransition(root, transition)
            } else {
                scrollView.smoothScrollTo(0, 0)
            }
        }
    }

    companion object {

        private const val NO_SELECT = -1
        private const val AT_MOST_200 = 200
        private const val KEY_BALE_ID = "baleId"

        fun startForResult(activity: FragmentActivity, baleId: String): Observable<ActivityResultInfo> {
            val resultHelper = ActivityResultHelper(activity)
            val intent = Intent(activity, ExplorePlanChangeReasonActivity::class.java)
            val bundle = Bundle()
            bundle.putString(KEY_BALE_ID, baleId)
            intent.putExtras(bundle)
            // Starts the activity with request code 10001 and converts the helper's RxJava 1
            // observable into an RxJava 2 one.
            return RxJavaInterop.toV2Observable(resultHelper.startForResult(intent, 10001))!!
        }
    }
}
