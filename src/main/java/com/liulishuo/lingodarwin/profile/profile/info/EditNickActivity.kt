/*
 * Lets the user edit a nick name that arrives in the "nick_name" intent extra and save it through
 * the login-and-register service. onCreate fills the input and wires three controls: the start
 * icon cancels, the clear button empties the field, and the end text saves. Saving first runs
 * checkNickNameIllegal, then either calls updateNickName or shows a dialog that tells an empty
 * name apart from an invalid one. The update runs on the io scheduler and is observed on the main
 * thread. Its subscription is passed to addSubscription.
 */
package com.liulishuo.lingodarwin.profile.profile.info

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.annotation.VisibleForTesting
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.base.bindView
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import hu.akarnokd.rxjava.interop.RxJavaInterop

class EditNickActivity : LightStatusBarActivity() {

    private val editText by bindView<EditText>(R.id.profile_nick_name_input)

    private val navigation by bindView<NavigationBar>(R.id.navigation)

    private val cleanBtn by bindView<ImageButton>(R.id.profile_nick_name_clean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_nick)
        editText.setText(intent.getStringExtra("nick_name"))
        val navigationBar = navigation
        navigationBar.setStartMainIconClickListener(View.OnClickListener { view ->
            setResult(Activity.RESULT_CANCELED)
            finish()
            BehaviorTracker.instance.onViewClick(view)
        })
        navigationBar.setEndTextClickListener(View.OnClickListener { view ->
            val nickName = editText.text?.toString()
            // checkNickNameIllegal returns true for an acceptable name, so this branch is the one
            // that saves.
            if (!nickName.isNullOrEmpty() && checkNickNameIllegal(nickName)) {
                updateNickName(nickName)
            } else {
                AlertDialog.Builder(this)
                    .setTitle(R.string.profile_nick_name_invalid_tip)
                    .setMessage(if (nickName.isNullOrEmpty()) R.string.profile_nick_name_empty_tip_message else R.string.profile_nick_name_invalid_tip_message)
                    .setNegativeButton(R.string.confirm, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .create()
                    .show()
            }
            BehaviorTracker.instance.onViewClick(view)
        })
        cleanBtn.setOnClickListener(View.OnClickListener { view ->
            editText.setText(null)
            BehaviorTracker.instance.onViewClick(view)
        })
        editText.requestFocus()
    }

    @VisibleForTesting
    fun checkNickNameIllegal(nickName: String?): Boolean {
        // Null or empty input is rejected before any counting.
        if (nickName.isNullOrEmpty()) {
            return false
        }
        // Only the CJK range U+4E00 to U+9FBF counts as Chinese.
        fun isChinese(c: Char) = Regex("[\\u4E00-\\u9FBF]").matches(c.toString())
        // The visible ASCII range '!'..'~' excludes the space, so a name containing a space fails
        // the length comparison below.
        fun isVisibleAscii(c: Char) = c in '!'..'~' && !isChinese(c)
        val chineseChars = nickName.filter { isChinese(it) }
        val asciiChars = nickName.filter { isVisibleAscii(it) }
        // A Chinese character counts as one, a visible ASCII character as half;
        // any other character makes the nick name invalid.
        val weight = chineseChars.length + asciiChars.length / 2
        return weight in 1..16 && chineseChars.length + asciiChars.length == nickName.length
    }

    private fun updateNickName(nickName: String) {
        val subscription = RxJavaInterop.toV1Single(
            ServiceLocator.getService(LoginAndRegisterApi::class.java).updateUserNick(this, nickName)
        )
            .subscribeOn(Schedulers2.io())
            .observeOn(Schedulers2.mainThread())
            .subscribe(object : ModalSubscriber<Boolean>(this, true, false) {
                override fun onNext(t: Boolean) {
                    // A false result leaves the activity open with no result set.
                    if (t) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }

                // When the service can turn the error into a message, that message is shown with
                // error code -1. Otherwise the default error handling applies.
                override fun interceptError(e: Throwable?): RetrofitErrorHelper.RestErrorModel {
                    val message = ServiceLocator.getService(LoginAndRegisterApi::class.java).resolveErrorMsg(e)
                    if (message != null) {
                        return RetrofitErrorHelper.RestErrorModel().apply {
                            errorCode = -1
                            error = message
                        }
                    }
                    return super.interceptError(e)
                }
            })
        addSubscription(subscription)
    }

    companion object
}
