/*
 * Hosts the account-binding settings screen and reports back to its caller whether WeChat is
 * bound. onCreate binds the layout and creates a BindingViewModel whose change callback
 * invalidates every binding. It then starts the fetch and attaches the view model to the layout.
 * The back icon calls finish, which sets RESULT_OK with the bound flag.
 */
package com.liulishuo.lingodarwin.profile.binding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.profile.ProfileResources.LayoutResources
import com.liulishuo.lingodarwin.profile.binding2.ActivityBindingBinding
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class BindingActivity : LightStatusBarActivity() {

    private var binding: ActivityBindingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityBinding = DataBindingUtil.setContentView<ActivityBindingBinding>(
            this,
            LayoutResources.activity_binding
        )
        val viewModel = BindingViewModel(
            this,
            activityBinding.loadingLayout
        ) { activityBinding.invalidateAll() }
        viewModel.fetchData()
        activityBinding.setViewModel(viewModel)
        activityBinding.navigationBar.setStartMainIconClickListener { v ->
            finish()
            BehaviorTracker.trackClick(v)
        }
        this.binding = activityBinding
        initUmsContext("darwin", "bind_setting")
    }

    override fun finish() {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(EXTRA_WECHAT_BIND, binding?.viewModel?.wechatBound ?: false)
        )
        super.finish()
    }

    companion object {
        private const val EXTRA_WECHAT_BIND = "wechatBind"
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, BindingActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
