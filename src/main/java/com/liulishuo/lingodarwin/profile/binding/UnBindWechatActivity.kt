/*
 * Shows the linked WeChat nickname and avatar from the launching intent and lets the user unbind
 * that account. Tapping the unbind button shows a blocking toast when the intent flag forbids
 * unbinding. Otherwise it opens a confirmation dialog whose positive button sends the unbind
 * request. A successful response sets the shared unbound flag, and both exit paths turn that flag
 * into RESULT_OK or RESULT_CANCELED for the caller.
 */
package com.liulishuo.lingodarwin.profile.binding

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.gson.JsonElement
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.setting.SettingService
import com.liulishuo.ui.widget.NavigationBar
import com.liulishuo.ui.widget.RoundImageView

class UnBindWechatActivity : LightStatusBarActivity() {
    companion object {

        /**
         * Intent extra keys read in onCreate.
         */
        private const val USER_WECHAT_NICK = "user_wechat_nick"
        private const val USER_WECHAT_AVATAR = "user_wechat_avatar"
        private const val EXTRA_CAN_NOT_UNBIND_WECHAT = "can_not_unbind_wechat"
    }

    private lateinit var uesrWechatNick: String
    private lateinit var userWechatAvatar: String
    private var canNotUnbindWechat = false

    /**
     * Set to true only after the server confirms the unbind, and read when finishing to choose the
     * result code.
     */
    private var unbound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unbind_wechat)

        // Both string extras are required: the !! throws if either is missing, so the activity
        // crashes on launch without them.
        uesrWechatNick = intent.getStringExtra(USER_WECHAT_NICK)!!
        userWechatAvatar = intent.getStringExtra(USER_WECHAT_AVATAR)!!
        // Defaults to false, so unbinding is allowed unless the caller explicitly sets the flag.
        canNotUnbindWechat = intent.getBooleanExtra(EXTRA_CAN_NOT_UNBIND_WECHAT, false)

        findViewById<NavigationBar>(R.id.actBindingNavBar)
                .setStartMainIconClickListener(View.OnClickListener {
                    // Leaving through the navigation icon still reports RESULT_OK if an unbind has
                    // already succeeded.
                    setResult(if (unbound) Activity.RESULT_OK else Activity.RESULT_CANCELED)
                    finish()
                })

        bindViews()
    }

    private fun finishWithResult() {
        setResult(if (unbound) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.username_view).text = uesrWechatNick
        // Loads the avatar into an 80dp square converted to pixels, with the WeChat placeholder
        // drawable as fallback.
        findViewById<RoundImageView>(R.id.avatar_view).loadImgFromQiniu(
            userWechatAvatar,
            R.drawable.ic_wechat_avatar,
            DensityUtil.dip2px(this, 80f),
            DensityUtil.dip2px(this, 80f)
        )
        findViewById<Button>(R.id.btn_unbind_wechat).setOnClickListener {
            // Logged before the flag check, so taps are recorded whether or not unbinding is
            // allowed.
            doUmsAction("click_unbind_wechat")
            if (canNotUnbindWechat) {
                ToastUtil.showText(this, getString(R.string.can_not_unbind_wechat))
            } else {
                showUnbindDialog()
            }

        }
    }

    private fun showUnbindDialog() {
        // The dialog is created from the builder first and then configured through the
        // AlertDialog's own setters.
        AlertDialog.Builder(this).create().apply {
            setTitle(getString(R.string.unbind_confirm))
            setMessage(getString(R.string.unbind_wechat_message))
            setButton(
                DialogInterface.BUTTON_POSITIVE, getString(R.string.unbind),
                DialogInterface.OnClickListener { _, _ ->
                    DWApi.get().getService(SettingService::class.java)
                            .unbindWeChat()
                            .subscribeOn(Schedulers2.getNetworkScheduler())
                            .observeOn(Schedulers2.getMainScheduler())
                            .subscribe(object : ModalSubscriber<JsonElement>(this@UnBindWechatActivity) {
                                override fun onNext(t: JsonElement) {
                                    super.onNext(t)
                                    doUmsAction("unbind_wechat_succeed")
                                    // Must be set before finishWithResult so that the caller
                                    // receives RESULT_OK.
                                    unbound = true
                                    ToastUtil.showText(
                                        this@UnBindWechatActivity,
                                        getString(R.string.unbind_success)
                                    )
                                    finishWithResult()
                                }
                            })
                })
            // The cancel button does nothing beyond the dialog's default dismissal.
            setButton(
                DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                DialogInterface.OnClickListener { _, _ -> }
            )
            show()
        }
    }

}
