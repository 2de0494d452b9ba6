/*
 * Shows a star-rating popup and reports its life cycle through the activity's doUmsAction events.
 * show() reports the display and opens the dialog, then stores the show time and a show count that
 * stops at 2. Rating disables the bar and reveals one button. For 5 stars the button opens the
 * store listing; for any other rating it stores a rejection flag and opens the feedback page named
 * in app config. closePending decides whether the dismiss listener also reports a close event.
 */
package com.liulishuo.overlord.home.dialog

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.BuildConfig
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.util.UmsUtil
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.home.HomeLogger
import com.liulishuo.overlord.home.R
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * 用户评价[UserEvaluationDialog]
 */
class UserEvaluationDialog(val activity: BaseActivity) : BaseDialog(
    activity,
    R.style.AppThemeDialogStyle
) {

  // whether a dismiss is reported as closing the popup
  private var closePending = true

  init {
    setContentView(R.layout.home_dialog_user_evaluation)
    initView()

    setCanceledOnTouchOutside(true)
    // This fires on every dismiss, including those the buttons trigger, so those paths set
    // closePending to false first to avoid a close event.
    setOnDismissListener {
      if (closePending) {
        activity.doUmsAction("close_star_popup", UmsUtil.buildParams())
      }
    }
  }

  /**
   * Back is swallowed, so the dialog leaves only by the close icon, a touch outside, or a button
   * that dismisses it.
   */
  override fun onBackPressed() {
    // do nothing
  }

  private fun initView() {
    if (BuildConfig.IS_LLS_PACKAGE) {
      findViewById<TextView>(R.id.descTv).setText(R.string.home_user_evaluation_lls_msg)
    } else {
      findViewById<TextView>(R.id.descTv).setText(R.string.home_user_evaluation_darwin_msg)
    }

    findViewById<ImageView>(R.id.imgClose).setOnClickListener {
      closePending = true
      dismiss()
      BehaviorTracker.trackClick(it)
    }

    // 星星评论
    findViewById<SimpleRatingBar>(R.id.rateView).setOnRatingBarChangeListener { _, rating, _ ->
      val param = UmsUtil.buildParams()
      // 记录举星星评分
      param?.put("star", rating.toString())
      // 禁止重复点评
      findViewById<SimpleRatingBar>(R.id.rateView).isEnabled = false

      // The button stays hidden until a rating, and because the bar is disabled after the first
      // change, that first rating decides what the button does.
      findViewById<TextView>(R.id.goMarketBtn).visibility = View.VISIBLE
      // Only exactly 5 counts as good, so a 4.5 rating takes the negative path.
      if (rating == 5f) {
        // 好评
        findViewById<TextView>(R.id.goMarketBtn).setText(R.string.home_user_evaluation_comment_for_good)
        findViewById<TextView>(R.id.goMarketBtn).setOnClickListener { v ->
          param?.put("type", "2")
          activity.doUmsAction("click_star_popup", param)

          val intent = Intent(Intent.ACTION_VIEW)
          intent.data = Uri.parse("market://details?id=${DWApplicationContext.getApp().packageName}")
          // The store opens only if some activity handles the market URI; otherwise the dialog
          // stays open and closePending keeps its current value.
          if (context.packageManager.queryIntentActivities(intent, 0).size > 0) {
            context.startActivity(intent)
            closePending = false
            dismiss()
          } else {
            HomeLogger.w("UserEvaluationDialog", "dz[can not find market!]")
          }

          BehaviorTracker.trackClick(v)
        }
      } else {
        // 差评
        findViewById<TextView>(R.id.goMarketBtn).setText(R.string.home_user_evaluation_comment_for_bad)
        findViewById<TextView>(R.id.goMarketBtn).setOnClickListener { v ->
          param?.put("type", "1")
          activity.doUmsAction("click_star_popup", param)
          KeyValueStorage.putBoolean(HAS_REJECT_ACCEPT_EVALUATION, true)

          val url: String?
          val config = AppConfig.getSnapshot()
          // The URL is null when the config key is absent, and it is passed to openApp unchanged.
          url = config.getString("overlord.newFeedback", null)

          ServiceLocator
              .get(WebNavigator::class.java)
              .openApp(context, url)

          closePending = false
          dismiss()

          BehaviorTracker.trackClick(v)
        }
      }
    }
  }

  companion object {
    private const val HAS_REJECT_ACCEPT_EVALUATION = "key.mmkv.has.reject.accept.evaluation.dialog"
    private const val LAST_SHOW_EVALUATION_TIME = "key.mmkv.last.show.evaluation.dialog.time"
    private const val SHOW_EVALUATION_DIALOG_NUM = "key.mmkv.show.evaluation.dialog.num"

    fun show(activity: BaseActivity): UserEvaluationDialog {
      activity.doUmsAction("show_star_popup", UmsUtil.buildParams())
      val dialog = UserEvaluationDialog(activity)
      dialog.show()
      // 记录弹窗时间
      KeyValueStorage.putLong(LAST_SHOW_EVALUATION_TIME, System.currentTimeMillis())

      //累加已展示次数
      var showTime = KeyValueStorage.getInt(SHOW_EVALUATION_DIALOG_NUM, 0)
      // The count stops at 2: a stored 0 becomes 1, then 2, and later calls leave it at 2.
      if (showTime < 2) {
        showTime++
        KeyValueStorage.putInt(SHOW_EVALUATION_DIALOG_NUM, showTime)
      }
      return dialog
    }
  }
}
