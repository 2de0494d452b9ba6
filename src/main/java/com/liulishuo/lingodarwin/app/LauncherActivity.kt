/*
 * Entry activity routed at /app/launcher. In onCreate it injects extras, styles the window, and
 * drops a duplicate launch. It then refreshes CDN hosts, runs home and update hooks, clears cache
 * files, and dispatches. Dispatch, which onNewIntent also triggers, sends logged-in users with a
 * notification link to RouterActivity. Every other case goes to login after a preload wait of at
 * most one second. Each path finishes this activity with no transition animation.
 */
package com.liulishuo.lingodarwin.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.constant.AppConstants
import com.liulishuo.lingodarwin.center.constant.StoragePaths
import com.liulishuo.lingodarwin.center.helper.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.WindowStyleUtil
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.main.HomeActivity
import com.liulishuo.overload.huawei.api.HuaweiApi
import com.liulishuo.plugin.ServiceLocator
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

@Route(path = "/app/launcher")
class LauncherActivity : BaseActivity() {

    /**
     * Filled by ARouter.inject from the extra of the same name, and read again at the animation
     * check below.
     */
    @JvmField
    @Autowired(name = "is_need_rest_anim")
    var isNeedRestAnim: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the animation check so that the field holds the injected value used as
        // the default.
        ARouter.getInstance().inject(this)

        // With the extra true, the enter transition is replaced by the in_from_left/out_from_right
        // pair.
        if (intent.getBooleanExtra("is_need_rest_anim", isNeedRestAnim)) {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right)
        }

        WindowStyleUtil.applyStyle(this)
        supportDiscolourStatusBar()

        // A MAIN/LAUNCHER intent landing in a task that already has activities under this one is
        // treated as a duplicate launch, and the activity just finishes.
        if (!isTaskRoot) {
            val intentAction = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction == Intent.ACTION_MAIN) {
                AppLog.d("LauncherActivity", "finish duplicate MainActivity")
                finish()
                return
            }
        }

        // 初始化 app 数据
        CdnHostUpdater.refreshHosts(this)

        // Passes this activity to the home module's launch hook before login state is checked.
        ServiceLocator.safeGet(HomeApi::class.java).onLaunch(this)

        initUmsContext("login", "log_in")
        // Runs on the io scheduler and does not block onCreate.
        clearCacheFiles()

        ServiceLocator.safeGet(HuaweiApi::class.java).checkUpdate(this)

        dispatch()
    }

    /**
     * A new intent arriving at an existing instance goes through the same routing. getIntent is
     * not replaced here, so dispatch still reads the original intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dispatch()
    }

    /**
     * Routing table: logged in with a notification_link extra leads to RouterActivity. Logged in
     * without one, or not logged in, leads to gotoLogin.
     */
    private fun dispatch() {
        if (ServiceLocator.safeGet(LoginAndRegisterApi::class.java).isLoggedIn()) {
            if (hasNotificationLink(intent)) {
                TaskStackBuilder.create(this).also { stackBuilder ->
                    val router = Intent(this, RouterActivity::class.java)
                    // The link string becomes the router's data URI; a null value leaves the
                    // router without data.
                    intent.getStringExtra("notification_link")?.let {
                        router.data = Uri.parse(it)
                    }

                    // As task root, Home (with its parent stack) is placed under the router, so
                    // pressing back from the deep-link target lands on Home. Otherwise a task
                    // already exists, and only the router is started.
                    if (isTaskRoot) {
                        stackBuilder.addNextIntentWithParentStack(HomeActivity.launcher.createIntent(this))
                        stackBuilder.addNextIntent(router)
                        stackBuilder.startActivities()
                    } else {
                        startActivity(router)
                    }
                    // Runs on both branches, after the start.
                    finish()
                }
            } else {
                gotoLogin()
            }
        } else {
            gotoLogin()
        }
    }

    private fun hasNotificationLink(intent: Intent): Boolean {
        return intent.hasExtra("notification_link")
    }

    /**
     * Deletes the cache files that ShareFileFilter accepts and removes the screenshot directory.
     * onErrorComplete drops any error, so a failed delete never reaches the caller.
     */
    private fun clearCacheFiles() {
        Completable.fromAction {
            // clear share cache files
            StoragePaths.getCacheDir(this@LauncherActivity)
                .listFiles(ShareFileFilter)
                .forEach { it.delete() }
            // remove screen shot dir
            AppConstants.getScreenShotDir(this@LauncherActivity).deleteRecursively()
        }.onErrorComplete().subscribeOn(SchedulerProvider.ioScheduler()).subscribe()
    }

    /**
     * Every finish, including the ones in dispatch and gotoLogin, is followed by a no-op
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.none, R.anim.none)
    }

    /**
     * Starts three preloads on the login API, then opens login once they finish or one second
     * passes, whichever comes first.
     */
    private fun gotoLogin() {
        AppLog.i("LauncherActivity", "gotoLogin")
        val api = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
        api.prepare()

        // onErrorComplete turns a failing preload into completion, so it does not stop the chain
        // or the start of login.
        val loginRegisterPresub = api.preloadLoginRegister().onErrorComplete()
        val changeLoginTypePresub = api.preloadChangeLoginType().onErrorComplete()
        val preloadCutoverContent = api.preloadCutoverContent().onErrorComplete()

        // The preloads run one after another, each starting when the previous one completes.
        val presubs = Completable.concatArray(loginRegisterPresub, changeLoginTypePresub, preloadCutoverContent)
        // ambArray follows whichever source completes first and disposes the other. Preloads
        // taking 300 ms start login at 300 ms; preloads taking 5 s are cut off by the timer at
        // 1000 ms.
        val delayPresubs = Completable.ambArray(presubs, Completable.timer(1000, TimeUnit.MILLISECONDS))

        // The completion callback starts login with the original intent's extras, then finishes
        // this activity.
        val disposable = delayPresubs
            .subscribe {
                val loginRegisterApi = ServiceLocator.safeGet(LoginAndRegisterApi::class.java)
                loginRegisterApi.startLogin(this, intent.extras)
                finish()
            }
        // Registered with the activity so that the pending wait can be disposed along with it.
        addDisposable(disposable)
    }

    override fun unifiedTransition(): Boolean {
        return false
    }
}
