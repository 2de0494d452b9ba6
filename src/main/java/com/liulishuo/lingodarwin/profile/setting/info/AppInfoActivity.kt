/*
 * Builds a diagnostic screen of user, app, device, network and locale details, one text row per
 * fact, and lets the user copy them all as plain text. Each row goes through fillInfoRow, which
 * puts the fetched value into its TextView and appends a "title:value" line to a shared
 * StringBuilder. Rows are filled in call order, except the IP address row, which is filled only
 * after a background fetch finishes. That puts its line last in the copied text, and the copied
 * text has no IP line until the fetch is done.
 */
package com.liulishuo.lingodarwin.profile.setting.info

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.liulishuo.brick.util.NetWorkHelper
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.util.IpAddressFetcher
import com.liulishuo.plugin.PluginManager
import java.util.Date
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_app_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppInfoActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AppInfoActivity::class.java))
        }
    }

    /**
     * Collects the copied text; only appendInfo writes to it, and it is never cleared, so each
     * initUI call adds a full set of lines.
     */
    private val infoBuilder = StringBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useLightStatusBar()

        setContentView(R.layout.activity_app_info)

        navigationBar.setStartMainIconClickListener(View.OnClickListener { finish() })

        initUI()
    }

    private fun initUI() {
        fillInfoRow(R.id.app_info_user, R.string.app_info_user) {
            PluginManager.safeGet(LoginAndRegisterApi::class.java).user.login.toString()
        }

        fillInfoRow(R.id.app_info_app_version, R.string.app_info_app_version) {
            ContextHelper.getVersionName(this@AppInfoActivity)
        }

        fillInfoRow(R.id.app_info_app_channel, R.string.app_info_app_channel) {
            AppConfig.getChannel()
        }

        fillInfoRow(R.id.app_info_os_version, R.string.app_info_os_version) {
            getString(R.string.app_info_os_version_content, ContextHelper.getOsVersion(), Build.VERSION.SDK_INT)
        }

        fillInfoRow(R.id.app_info_phone_name, R.string.app_info_phone_name) {
            Build.BRAND
        }

        fillInfoRow(R.id.app_info_phone_serial, R.string.app_info_phone_serial) {
            "${Build.MODEL}(${Build.DEVICE})"
        }

        fillInfoRow(R.id.app_info_device_id, R.string.app_info_device_id) {
            ContextHelper.getDeviceName()
        }

        fillInfoRow(R.id.app_info_net_type, R.string.app_info_net_type) {
            val netWorkType = NetWorkHelper.getNetWorkType(this@AppInfoActivity)
            // NET_INVALID shows a localized "none" string; any other value shows its enum name
            // with a leading "NET_" removed, and a name without that prefix is shown unchanged.
            when (netWorkType) {
                NetWorkHelper.NetWorkType.NET_INVALID -> getString(R.string.app_info_net_type_none)
                else -> netWorkType.name.removePrefix("NET_")
            }
        }

        // densityDpi is the screen's density bucket in dots per inch, shown as a plain number.
        fillInfoRow(R.id.app_info_screen_density, R.string.app_info_screen_density) {
            resources.displayMetrics.densityDpi.toString()
        }

        fillInfoRow(R.id.app_info_screen_resolution, R.string.app_info_screen_resolution) {
            with(resources.displayMetrics) {
                getString(R.string.app_info_screen_resolution_content, widthPixels, heightPixels)
            }
        }

        // The fetch runs on the IO dispatcher, and the row is then filled back on the main thread.
        // lifecycleScope cancels the job if the activity is destroyed first.
        lifecycleScope.launch {
            // try to get ip address
            val ipAndAddress = withContext(Dispatchers.IO) {
                IpAddressFetcher.fetchIpAddress(this@AppInfoActivity)
            }
            fillInfoRow(R.id.app_info_ip_address, R.string.app_info_ip_address) {
                ipAndAddress
            }
        }

        // Month-day and 24-hour time followed by the default time zone id, as taken when the
        // screen opens; it is not refreshed.
        fillInfoRow(R.id.app_info_user_time_locale, R.string.app_info_user_time_locale) {
            "${DateFormat.format("MM-dd HH:mm:ss", Date())} ${TimeZone.getDefault().id}"
        }

        // Copies the text built so far at the moment of the tap, under the clip label
        // "AppInfoResult".
        copy_view?.setOnClickListener {
            val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("AppInfoResult", infoBuilder.toString())
            clipboard.setPrimaryClip(clip)
            ToastUtil.show(this, "复制成功！")
        }
    }

    /**
     * infoFetcher runs synchronously on the calling thread; the line appended uses the view's text
     * after assignment, so a null result is recorded as an empty value.
     */
    private fun fillInfoRow(@IdRes viewId: Int, @StringRes title: Int, infoFetcher: () -> String?) {
        val tv = findViewById<TextView>(viewId)
        tv?.let {
            it.text = infoFetcher()
        }
        // Each line looks like "Title:value" and ends in a newline, with no space after the colon.
        appendInfo("${getString(title)}:${tv.text}\n")
    }

    private fun appendInfo(info: String) {
        infoBuilder.append(info)
    }
}
