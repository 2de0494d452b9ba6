/*
 * Backs the presenter's view hooks with Android dialogs: createView builds an alert builder and a
 * transparent, undimmed progress dialog, the progress hooks show or dismiss it, and showCanary
 * fills and shows the alert. Each hook first looks up the activity behind the context and returns
 * early when there is none or it is finishing; showCanary then calls onCancel so the waiting chain
 * still ends.
 */
package com.liulishuo.canary.presentation

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.widget.ContentLoadingProgressBar
import com.liulishuo.canary.ContextActivities
import com.liulishuo.canary.R
import com.liulishuo.canary.data.bean.Canary

open class DialogCanaryPresenter : CanaryUpdatePresenter() {

  private var progressDialog: Dialog? = null
  private var progressBar: ContentLoadingProgressBar? = null

  private var alertBuilder: AlertDialog.Builder? = null

  /**
   * The title and positive label both switch on canary.isAccept.
   */
  private fun titleFor(canary: Canary) =
      if (!canary.isAccept) "赶快更新正式版本" else "快来下载最新内测版"

  private fun positiveButtonText(canary: Canary) =
      if (!canary.isAccept) "安装正式版" else "立即安装"

  private fun negativeButtonText(canary: Canary) =
      "取消";

  override fun createView(context: Context) {
    val activity = ContextActivities.getActivity(context)
    if (activity == null || activity.isFinishing) {
      return
    }
    // When createView returns early, these fields stay null and every later ?. call on them does
    // nothing.
    alertBuilder = AlertDialog.Builder(context)
    progressDialog = Dialog(context)
    progressDialog?.setContentView(R.layout.default_progress)
    progressDialog?.window
        ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    progressDialog?.window
        ?.setDimAmount(0f)
    progressDialog?.setCancelable(true)
    progressBar = progressDialog?.findViewById(R.id.progressBar)

  }

  override fun showProgress(context: Context) {
    val activity = ContextActivities.getActivity(context)
    if (activity == null || activity.isFinishing) {
      return
    }
    progressDialog?.show()
    progressBar?.show()

  }

  override fun hideProgress(context: Context) {
    val activity = ContextActivities.getActivity(context)
    if (activity == null || activity.isFinishing) {
      return
    }
    progressDialog?.dismiss()
    progressBar?.hide()

  }

  override fun showCanary(
      context: Context,
      canary: Canary,
      onOk: () -> Unit,
      onCancel: () -> Unit
  ) {
    val activity = ContextActivities.getActivity(context)
    if (activity == null || activity.isFinishing) {
      onCancel()
      return
    }

    // Back press or outside touch can dismiss the alert only when canary.isCancelable is true;
    // that path goes through the cancel listener, which calls onCancel.
    alertBuilder?.setTitle(titleFor(canary))
        ?.setCancelable(canary.isCancelable)
        ?.setMessage(canary.description)
        ?.setPositiveButton(
            positiveButtonText(canary),
            DialogInterface.OnClickListener { dialog, _ ->
              this.installDownloaded()
              // Starts installing the downloaded package before onOk resolves the chain.
              dialog.dismiss()
              onOk()
            })
        ?.setNegativeButton(
            negativeButtonText(canary),
            DialogInterface.OnClickListener { dialog, _ ->
              this.skipVersion(canary)
              // Records the canary through skipVersion, then calls onCancel, so the chain fails.
              dialog.dismiss()
              onCancel()
            })
        ?.setOnCancelListener(DialogInterface.OnCancelListener { onCancel() })
        ?.create()
        ?.show()

  }


}
