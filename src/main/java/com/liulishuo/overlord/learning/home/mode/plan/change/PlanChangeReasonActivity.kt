/*
 * Lets the user pick a reason for changing a study plan, optionally typing a custom one, and posts
 * it to the server. onCreate sizes and wires the free-text field, then loadReasons fetches the
 * reason list and showReasons binds it to a RecyclerView. Clicks in that list set selectedIndex,
 * the items' selected flags, and the submit button's clickable state and alpha. submit logs the
 * choice and hands off to submitReason, which sends the chosen id and the typed text only for a
 * custom reason, then finishes with RESULT_OK on success. onSizeChanged grows a bottom Space and
 * scrolls the content, and callers launch the screen through startForResult.
 */
package com.liulishuo.overlord.learning.home.mode.plan.change

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.KeyboardUtil
import com.liulishuo.lingodarwin.center.util.LifecycleBinder
import com.liulishuo.lingodarwin.center.util.SizeChangeListener
import com.liulishuo.lingodarwin.ui.util.EditTextUtil
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.lingodarwin.ui.widget.LoadingButton
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.network.StudyPlanService
import com.liulishuo.overlord.learning.home.model.ChangePlanReasons
import com.liulishuo.overlord.learning.home.model.ChangeStudyPlanPayload
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Observable

class PlanChangeReasonActivity : BaseActivity(), SizeChangeListener {
    private lateinit var reasonAdapter: ChangePlanReasonAdapter
    /**
     * -1 means no reason is chosen yet. submit ignores taps while it stays -1, and getOrNull(-1)
     * in the click handler returns null, so the first pick has no previous row to clear.
     */
    private var selectedIndex = -1

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // bale_id comes from the extra that startForResult puts on the intent; it is null if the
        // screen is started with no such extra.
        initUmsContext("learning", "study_plan_change", Pair("bale_id", intent.getStringExtra("extra.bale_id")))
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.learning_activity_plan_change_reason)
        findViewById<LoadingView>(R.id.llReasonLoading).setRetryCallback { loadReasons() }
        val etOtherReason = findViewById<EditText>(R.id.etOtherReason)
        val layoutParams = etOtherReason.layoutParams
        // The field is fixed at a quarter of the screen height; for example, a 1920 px screen
        // gives 1920 * 0.25 = 480 px, and toInt truncates any fraction.
        layoutParams.height = (DensityUtil.getScreenHeight(this) * 0.25).toInt()
        val etOtherReason2 = findViewById<EditText>(R.id.etOtherReason)
        etOtherReason2.layoutParams = layoutParams
        val etOtherReason3 = findViewById<EditText>(R.id.etOtherReason)
        // The 200-character cap here must match the 200 passed to the counter format below, or the
        // counter and the limit would disagree.
        EditTextUtil.setMaxLength(etOtherReason3, 200) {
            ToastUtil.show(this, R.string.learning_plan_at_most_200_character)
        }
        findViewById<EditText>(R.id.etOtherReason).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every edit refreshes the counter, for example "37 of 200" after 37 characters, and
            // re-checks whether submit may be tapped.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                val tvOtherReasonCount = findViewById<TextView>(R.id.tvOtherReasonCount)
                val etOtherReason4 = findViewById<EditText>(R.id.etOtherReason)
                tvOtherReasonCount.text = getString(
                    R.string.learning_plan_at_most_format,
                    etOtherReason4.text.length,
                    200
                )
                updateSubmitState()
            }
        })
        val etOtherReason4 = findViewById<EditText>(R.id.etOtherReason)
        EditTextUtil.setup(etOtherReason4)
        loadReasons()
        LifecycleBinder(this).attachLifecycle(this)
    }

    /**
     * The submit button is enabled only while the free-text field is non-empty. Both the text
     * watcher and a click on a custom reason call this, so an empty custom reason cannot be sent.
     */
    private fun updateSubmitState() {
        val etOtherReason = findViewById<EditText>(R.id.etOtherReason)
        val text = etOtherReason.text
        if (text.isNotEmpty()) {
            val lbPlanSubmit = findViewById<LoadingButton>(R.id.lbPlanSubmit)
            // isClickable blocks taps, while alpha only dims the button; the two are always set as
            // a pair so the look matches the behaviour.
            lbPlanSubmit.isClickable = true
            val lbPlanSubmit2 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
            lbPlanSubmit2.alpha = 1.0f
        } else {
            val lbPlanSubmit3 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
            lbPlanSubmit3.isClickable = false
            val lbPlanSubmit4 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
            lbPlanSubmit4.alpha = 0.3f
        }
    }

    /**
     * Finishing without setResult leaves Android's default RESULT_CANCELED for the caller of
     * startForResult.
     */
    fun goBack(view: View) {
        finish()
    }

    fun submit(view: View) {
        // selectedIndex changes only inside the list click handler, which exists only after
        // showReasons has set reasonAdapter. So once the index is not -1, the adapter is
        // initialized.
        if (selectedIndex != -1) {
            val etOtherReason = findViewById<EditText>(R.id.etOtherReason)
            // The current field text is logged even for a preset reason, although submitReason
            // sends an empty string in that case.
            doUmsAction(
                "click_confirm_change_reason",
                "id" to reasonAdapter.data[selectedIndex].id,
                "other_reason_text" to etOtherReason.text
            )
            submitReason()
        }
    }

    private fun loadReasons() {
        // The loading view shows a spinner on subscribe, then either the content or an error. The
        // retry callback set in onCreate runs this method again after an error.
        val subscribe = DWApi.getOLService(StudyPlanService::class.java).getChangePlanReasons()
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .doOnSubscribe {
                findViewById<LoadingView>(R.id.llReasonLoading).showLoading()
            }
            .subscribe({ changePlanReasons ->
                findViewById<LoadingView>(R.id.llReasonLoading).showContent()
                showReasons(changePlanReasons)
            }, {
                findViewById<LoadingView>(R.id.llReasonLoading).showError()
            })
        addToCompositeDisposable(subscribe, this)
    }

    private fun showReasons(changePlanReasons: ChangePlanReasons) {
        // Each successful load builds a fresh adapter from the server's reason list, replacing any
        // earlier one.
        reasonAdapter = ChangePlanReasonAdapter(changePlanReasons.reasons)
        val rvReason = findViewById<RecyclerView>(R.id.rvReason)
        rvReason.adapter = reasonAdapter
        reasonAdapter.setOnItemClickListener { _, _, position ->
            val previousReason = reasonAdapter.data.getOrNull(selectedIndex)
            // Clears the old row's flag and redraws it before marking the new one, so at most one
            // row shows as selected.
            if (previousReason != null) {
                previousReason.selected = false
                reasonAdapter.notifyItemChanged(selectedIndex)
            }
            val changePlanReason = reasonAdapter.data[position]
            // For a custom reason, the button is disabled first and then updateSubmitState
            // re-enables it if text is already typed. For example, text typed earlier, then a
            // preset picked, then custom picked again gives an enabled button at once.
            if (changePlanReason.isCustom()) {
                val lbPlanSubmit = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit.isClickable = false
                val lbPlanSubmit2 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit2.alpha = 0.3f
                updateSubmitState()
            } else {
                val lbPlanSubmit3 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit3.isClickable = true
                val lbPlanSubmit4 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit4.alpha = 1.0f
            }
            changePlanReason.selected = true
            selectedIndex = position
            val etOtherReason = findViewById<EditText>(R.id.etOtherReason)
            // The text field and its counter are shown only for a custom reason. Switching to a
            // preset hides them and the keyboard, but keeps any typed text.
            etOtherReason.visibility = if (changePlanReason.isCustom()) View.VISIBLE else View.GONE
            val tvOtherReasonCount = findViewById<TextView>(R.id.tvOtherReasonCount)
            tvOtherReasonCount.visibility = if (changePlanReason.isCustom()) View.VISIBLE else View.GONE
            if (!changePlanReason.isCustom()) {
                KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etOtherReason))
            }
            reasonAdapter.notifyItemChanged(position)
        }
        reasonAdapter.onAttachedToRecyclerView(findViewById<RecyclerView>(R.id.rvReason))
    }

    private fun submitReason() {
        val changePlanReason = reasonAdapter.data[selectedIndex]
        val id = changePlanReason.id
        // Only a custom reason carries the typed text; a preset reason sends an empty string with
        // its id.
        val otherReason = if (changePlanReason.isCustom()) {
            val etOtherReason = findViewById<EditText>(R.id.etOtherReason)
            etOtherReason.text.toString()
        } else {
            ""
        }
        val single = DWApi.getOLService(StudyPlanService::class.java)
            .changeStudyPlan(ChangeStudyPlanPayload(id, otherReason))
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
        val subscribe = single
            .doOnSubscribe {
                val lbPlanSubmit = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit.alpha = 0.4f
                val lbPlanSubmit2 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit2.isEnabled = false
                findViewById<LoadingButton>(R.id.lbPlanSubmit).showLoading()
            }
            .subscribe({
                // On success the button is restored and RESULT_OK is set before finish, so the
                // caller of startForResult sees a successful change.
                val lbPlanSubmit = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit.alpha = 1.0f
                findViewById<LoadingButton>(R.id.lbPlanSubmit).showText(getString(R.string.learning_plan_submit))
                findViewById<LoadingView>(R.id.llReasonLoading).showContent()
                setResult(Activity.RESULT_OK)
                finish()
            }, { throwable ->
                val lbPlanSubmit = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                // On failure the button is re-enabled with its label restored and the error is
                // logged. No message is shown, and the user stays on the screen with the selection
                // intact to try again.
                lbPlanSubmit.alpha = 1.0f
                val lbPlanSubmit2 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit2.isEnabled = true
                val lbPlanSubmit3 = findViewById<LoadingButton>(R.id.lbPlanSubmit)
                lbPlanSubmit3.showText(getString(R.string.learning_plan_submit))
                LearningLogger.e("LearningPlanChangeReasonActivity", "change plan failed $throwable")
            })
        addToCompositeDisposable(subscribe, this)
    }

    // Resizes the bottom space and scrolls the content to follow the new size.
    override fun onSizeChanged(height: Int, oldHeight: Int) {
        val space = findViewById<Space>(R.id.space)
        val layoutParams = space.layoutParams
        // A repeated report of the same height returns early, so no layout pass or transition runs
        // twice.
        if (layoutParams.height != height) {
            layoutParams.height = height
            val space2 = findViewById<Space>(R.id.space)
            space2.layoutParams = layoutParams
            // A positive height animates the layout change over 80 ms. The scroll to the bottom
            // waits for onTransitionEnd so it uses the child's new height rather than the height
            // before the Space grew.
            if (height > 0) {
                val root = findViewById<ConstraintLayout>(R.id.root)
                val changeBounds = ChangeBounds()
                changeBounds.addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        val scrollView = findViewById<ScrollView>(R.id.scrollView)
                        val childAt = findViewById<ScrollView>(R.id.scrollView).getChildAt(0)
                        scrollView.smoothScrollTo(0, childAt?.height ?: 0)
                    }
                })
                TransitionManager.beginDelayedTransition(root, changeBounds.setStartDelay(0L).setDuration(80L))
            } else {
                // A zero height scrolls straight back to the top, with no transition.
                findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
            }
        }
    }

    companion object {
        /**
         * Builds the intent with the bale_id extra that onCreate reads and starts it through
         * ActivityResultHelper with requestCode. The helper's RxJava 1 result is converted to an
         * RxJava 2 Observable for the caller.
         */
        fun startForResult(activity: FragmentActivity, requestCode: Int, baleId: String?): Observable<ActivityResultInfo> {
            val helper = ActivityResultHelper(activity)
            val intent = Intent(activity, PlanChangeReasonActivity::class.java).putExtra("extra.bale_id", baleId)
            return RxJavaInterop.toV2Observable(helper.startForResult(intent, requestCode))
        }
    }
}
