/*
 * Shows the invite screen and routes its taps. The layout is bound to the activity itself, so its
 * click handlers call onClickNavigationBack, openMyInvites and openBellInvite. The two open
 * methods pass a URL from the current AppConfig snapshot to the WebNavigator service.
 */
package com.liulishuo.lingodarwin.profile.invite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.binding2.InviteBinding
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator

class ChooseToInviteActivity : BaseActivity() {

    companion object ChooseToInviteLauncher {

        fun start(context: Context) {
            val intent = Intent(context, ChooseToInviteActivity::class.java)
            // A non-Activity context, such as an Application, has no task for the new activity to
            // join, so Android requires FLAG_ACTIVITY_NEW_TASK in that case.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useLightStatusBar()

        val binding = DataBindingUtil.setContentView<InviteBinding>(this, R.layout.activity_choose_invite)
        binding.setViewModel(this)

        initUmsContext("setting", "invite")
    }

    fun onClickNavigationBack() {
        finish()
    }

    fun openMyInvites() {
        // The config default is null, so if the key is unset, openApp receives null.
        ServiceLocator.get(WebNavigator::class.java).openApp(this, AppConfig.getSnapshot().getString("overlord.myInvites", null))
    }

    fun openBellInvite() {
        val url = AppConfig.getSnapshot().getString("bell.invite", null)
        ServiceLocator.get(WebNavigator::class.java).openApp(this, url)
    }
}
