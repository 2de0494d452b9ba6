/*
 * A yes/no dialog that shows a message and, on yes, starts the stored Intent for a result from the
 * host Activity. The message, Intent and request code are kept in the fragment arguments, so they
 * survive recreation. Yes dismisses the dialog and logs a tracker action only when an Intent is
 * set. No always dismisses and logs, and it also passes RESULT_CANCELED for the request code to a
 * host that implements ActivityResultListener.
 */
package com.liulishuo.russell.ui.real_name

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class RemindExpirationDialog : RussellYNDialog(), RussellTrackable by RussellTrackable.createImpl(realNameTracker()) {

  init {
    setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE,
        R.style.Russell_RealName_Dialog)
  }

  var msg: String?
    get() = arguments?.getString("msg")
    set(value) {
      arguments = (arguments ?: Bundle()).apply { putString("msg", value) }
    }
  var intent by parcelableArgument<Intent>()
  /**
   * Defaults to 1 when the key is unset or when there are no arguments.
   */
  var requestCode: Int
    get() = arguments?.getInt("requestCode", 1) ?: 1
    set(value) {
      arguments = (arguments ?: Bundle()).apply { putInt("requestCode", value) }
    }

  override fun onResume() {
    super.onResume()
    getTracker().page("remind_expiration_warning")
  }

  @Suppress("RedundantLambdaArrow")
  override fun bindViews(root: View, tvMsg: TextView, btYes: Button, btNo: Button) {
    tvMsg.text = msg

    btYes.apply {
      setText(R.string.rs_dialog_button_change_now)
      setOnClickListener { v: View? ->
        intent?.let {
          // The Activity, not this fragment, starts the Intent, so the result arrives in the
          // Activity's onActivityResult.
          activity?.startActivityForResult(it, requestCode)
          dismiss()
          getTracker().action("click_remind_expiration_warning_change_now")
        }
        BehaviorTracker.reportClick(v)
      }
    }

    btNo.apply {
      setText(R.string.rs_dialog_button_dont_change_now)
      setOnClickListener { v: View? ->
        dismiss()
        getTracker().action("click_remind_expiration_warning_change_later")
        (activity as? ActivityResultListener)?.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
        BehaviorTracker.reportClick(v)
      }
    }
  }

  companion object {

    /**
     * newInstance leaves requestCode at its default of 1.
     */
    fun newInstance(msg: String, intent: Intent) = RemindExpirationDialog().apply {
      this.msg = msg
      this.intent = intent
    }
  }

}
