/*
 * Lets the user edit a child's nickname. onCreate reads the profile from the intent, then fills
 * and focuses the edit field. Tapping the navigation bar's end text validates the nick and then
 * either sends the updated profile through ChildService, where UpdateNickObserver finishes the
 * screen on success, or shows an error dialog. The start icon finishes with RESULT_CANCELED.
 */
package com.liulishuo.overlord.child.activity

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.overlord.child.ChildResourceIds.Id
import com.liulishuo.overlord.child.ChildResourceIds.Layout
import com.liulishuo.overlord.child.ChildResourceIds.StringRes2
import com.liulishuo.overlord.child.api.ChildService
import com.liulishuo.overlord.child.bean.ChildInfo
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

class ChildEditNickActivity : LightStatusBarActivity() {

    /**
     * Null when the intent carried no profile; the field then shows the default nick and no update
     * is sent.
     */
    private var childInfo: ChildInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layout.activity_child_edit_nick)
        // Must run before initView, which reads childInfo to prefill the field.
        loadChildInfo()
        initView()
    }

    private fun loadChildInfo() {
        childInfo = intent.getParcelableExtra("extra.child.profile")
    }

    private fun initView() {
        val nav = findViewById<NavigationBar>(Id.navigation)
        nav.setStartMainIconClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
            BehaviorTracker.instance.trackClick(it)
        }
        nav.setEndTextClickListener {
            val nick = findViewById<EditText>(Id.etChildNick).text?.toString()
            // checkNickNameIllegal returns true for an acceptable nick, so only input that passes
            // it reaches the server.
            if (!nick.isNullOrEmpty() && checkNickNameIllegal(nick)) {
                submitNickToServer(nick)
            } else {
                showNickError(nick)
            }
            BehaviorTracker.instance.trackClick(it)
        }

        // A missing profile or a null nick falls back to the default nick string.
        val nickName = childInfo?.nick
                ?: getString(StringRes2.child_default_nick)
        findViewById<EditText>(Id.etChildNick).setText(nickName)
        findViewById<EditText>(Id.etChildNick).requestFocus()
        findViewById<ImageButton>(Id.ibClearNick).setOnClickListener {
            findViewById<EditText>(Id.etChildNick).text = null
            BehaviorTracker.instance.trackClick(it)
        }
    }

    // true when the nick only has Chinese and printable ASCII chars and its weighted
    // length (a Chinese char counts 1, two ASCII chars count 1) is within 1..16
    private fun checkNickNameIllegal(s: String?): Boolean {
        if (s.isNullOrEmpty()) {
            return false
        }
        val chineseCount = s.filterTo(StringBuilder()) { ChineseCharPredicate(it) }.toString().length
        val printable = s.filterTo(StringBuilder()) {
            AsciiNonChinesePredicate(it)
        }.toString().length
        // Two ASCII chars weigh as one Chinese char, rounded down. One Chinese char plus "abc"
        // gives 1 + 3/2 = 2, while a lone "a" gives 0 and fails the range.
        val len = chineseCount + (printable / 2)
        // The sum check rejects any char that neither predicate matches, such as a space.
        return len in 1..16 && (chineseCount + printable == s.length)
    }

    private fun submitNickToServer(nick: String) {
        // Without a profile, a valid nick is not sent and the screen stays open.
        childInfo?.let {
            // The profile object is changed in place before the request is built.
            it.nick = nick
            DWApi.get(ChildService::class.java).updateChild(it)
                    .subscribeOn(SchedulerProvider.computation())
                    .observeOn(SchedulerProvider.ui())
                    .subscribeWith(UpdateNickObserver(this, true, this, nick))
                    .run {
                        addDisposable(this)
                    }
        }
    }

    private fun showNickError(s: String?) {
        // Empty input gets its own message; any other rejected nick gets the invalid-format one.
        val tip = if (s.isNullOrEmpty()) {
            StringRes2.child_nickname_empty_tip_message
        } else {
            StringRes2.child_nickname_invalid_tip_message
        }
        AlertDialog.Builder(this).setTitle(StringRes2.child_nickname_invalid_tip)
                .setMessage(tip)
                .setNegativeButton(StringRes2.confirm, CancelDialogListener.cancelListener)
                .create().show()
    }

    companion object

}
