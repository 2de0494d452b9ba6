/*
 * Runs the profile screen: it inflates a data-bound layout, attaches a ProfileViewModel and
 * mirrors each of the view model's LiveData fields into the binding, so network results reach the
 * UI by being written to the view model. onCreate starts the package, notification, update,
 * profile and coin requests. Guide dialogs run in a fixed order: when the package request ends,
 * the account check starts; when that ends, checkRealNameStatus is posted. That method shows the
 * textbook guide, then the collection guide. The "event.package" listener is registered in
 * onCreate and removed in onDestroy, and package events reach the view model through callback.
 */
package com.liulishuo.lingodarwin.profile.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.plugin.PluginManager
import com.liulishuo.lingodarwin.center.base.ApiSubscriber
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.event.EventCustomListener
import com.liulishuo.lingodarwin.center.event.IEvent
import com.liulishuo.lingodarwin.center.ex.bindTo
import com.liulishuo.lingodarwin.center.ex.subscribeNext
import com.liulishuo.lingodarwin.center.scheduler.Schedulers
import com.liulishuo.lingodarwin.center.subscriber.NccSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.update.UpdateRepository
import com.liulishuo.lingodarwin.center.update.UpdateUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.databinding.ActivityProfileBinding
import com.liulishuo.lingodarwin.profile.common.EventManager
import com.liulishuo.lingodarwin.profile.common.ProfilePrefs
import com.liulishuo.lingodarwin.profile.ProfileLogger
import com.liulishuo.lingodarwin.profile.notify.api.NotifyService
import com.liulishuo.lingodarwin.profile.notify.model.NotifyUnreadInfo
import com.liulishuo.lingodarwin.profile.profile.api.ProfileService
import com.liulishuo.lingodarwin.profile.profile.model.CoinModel
import com.liulishuo.lingodarwin.profile.profile.model.UnreadNotification
import com.liulishuo.lingodarwin.profile.sku.SkuManager
import com.liulishuo.lingodarwin.roadmap.api.RoadmapApi
import com.liulishuo.lingodarwin.ui.dialog.GuideDialog
import com.liulishuo.profile.api.NCCPackage
import rx.android.schedulers.AndroidSchedulers

@Deprecated(message = "User ProfileFragment")
class ProfileActivity : BaseActivity(), EventCustomListener.IEventListener {

    /**
     * Lazy, so setContentView runs on the first read in onCreate; the coin callback and the
     * highlight helpers that call findViewById rely on that read having already happened.
     */
    private val binding: ActivityProfileBinding by lazy {
        DataBindingUtil.setContentView<ActivityProfileBinding>(this, R.layout.activity_profile)
    }
    /**
     * ViewModelProviders scopes the view model to this activity, so it keeps its LiveData across
     * configuration changes and the observers below get the latest values again.
     */
    private val viewModel: ProfileViewModel by lazy {
        ViewModelProviders.of(this).get(ProfileViewModel::class.java)
    }
    /**
     * This activity passes itself as the listener, so events the listener receives are handed to
     * callback.
     */
    private val eventCustomListener by lazy {
        EventCustomListener(3, this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        initActivity()

        // Reading the binding inflates the layout and sets the content view.
        val profileBinding = binding

        viewModel.attach(this)

        val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java)
        viewModel.updateUser(loginApi.getUser())
        // The defaults differ: the achievements hint stays hidden until its pref is true, while
        // the invite-friends hint shows until its pref is false.
        viewModel.setShowAchievementsHint(ProfilePrefs.getInstance().getBoolean("key.profile.hint.achievements", false))
        viewModel.setShowInviteFriendsHint(ProfilePrefs.getInstance().getBoolean("key.profile.hint.invite_friends", true))

        viewModel.user.observe(this, Observer { user ->
            binding.setUser(user)
        })
        viewModel.profileInfo.observe(this, Observer { profile ->
            binding.setProfileInfo(profile)
        })
        viewModel.hasPackage.observe(this, Observer {
            // A null LiveData value is mapped to false, so the binding always gets a real Boolean.
            binding.setHasPackage(it ?: false)
        })
        viewModel.showAchievementsHint.observe(this, Observer {
            binding.setShowAchievementsHint(it ?: false)
        })
        viewModel.hasUpdate.observe(this, Observer {
            binding.setHasUpdate(it ?: false)
        })
        viewModel.hasNewNotification.observe(this, Observer {
            binding.setHasNewNotification(it ?: false)
        })
        viewModel.showInviteFriendsHint.observe(this, Observer {
            binding.setShowInviteFriendsHint(it ?: false)
        })
        viewModel.unreadNotification.observe(this, Observer {
            // A null UnreadNotification clears both the homework and lab flags.
            binding.setHasHomework(it?.homework ?: false)
            binding.setHasLab(it?.lab ?: false)
        })

        profileBinding.setViewModel(viewModel)

        // This registration must stay paired with the removal in onDestroy.
        EventManager.getInstance().addEventListener("event.package", eventCustomListener)

        initUmsContext("darwin", "personal_center")

        // doAfterTerminate runs showGuide whether the package request succeeds or fails, so the
        // guide chain starts either way.
        fetchPackage(Runnable { showGuide() })
        fetchNotify()
        fetchUpdateInfo()

        getProfileInfo()
        getCoin()
    }

    /**
     * Starts the textbook-then-collection guide sequence and, independently, queries the roadmap
     * task state. RESULT_OK is set only when that query emits true, so a fragment that used
     * launchFoResult sees OK just in that case.
     */
    private fun checkRealNameStatus() {
        showTextBookGuideDialogIfNeed(Runnable {
            showCollectionGuideDialogIfNeed()
        })

        PluginManager.safeGet(RoadmapApi::class.java)
                .inspectUpdateProfileTaskState()
                .doOnError { }
                .subscribe(object : ApiSubscriber<Boolean>() {
                    override fun onNext(r: Boolean?) {
                        super.onNext(r)
                        ProfileLogger.d("ProfileActivity", "inspectUpdateProfileTaskState result:$r")
                        if (r == true) {
                            setResult(Activity.RESULT_OK)
                        }
                    }
                })

    }

    /**
     * The shown flag is written right after show(), so this dialog appears at most once for the
     * stored prefs.
     */
    private fun showCollectionGuideDialogIfNeed() {
        if (ProfilePrefs.getInstance().getBoolean("key.profile.collection_guide_shown")) {
            return
        }

        val builder = GuideDialog.Builder(this)
        val dialog = builder.setHighlightRects(listOf(getCollectionViewHighlightParams()))
                .setGravity(Gravity.TOP)
                .apply {
                    val message = SpannableString(getString(R.string.profile_collection_merge_in_word)).apply {
                        setSpan(TextAppearanceSpan(this@ProfileActivity, R.style.Fs_Footnote_Sub),
                                0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    setMessage(message)
                }.build()

        dialog.show()

        ProfilePrefs.getInstance().putBoolean("key.profile.collection_guide_shown", true)
    }

    /**
     * If the textbook guide was already shown, the runnable runs at once. Otherwise it runs on
     * dismiss, so the next guide never opens over this one.
     */
    private fun showTextBookGuideDialogIfNeed(runnable: Runnable) {
        if (ProfilePrefs.getInstance().getBoolean("key.profile.textbook_guide_shown")) {
            runnable.run()
            return
        }
        val builder = GuideDialog.Builder(this)
        val dialog = builder.setHighlightRects(listOf(getTextBookViewHighlightParams()))
                .setGravity(Gravity.TOP)
                .apply {
                    val message = SpannableString(getString(R.string.profile_textbook_merge_in_word)).apply {
                        setSpan(TextAppearanceSpan(this@ProfileActivity, R.style.Fs_Footnote_Sub),
                                0, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    setMessage(message)
                }.build()
        dialog.setOnDismissListener { runnable.run() }
        dialog.show()
        ProfilePrefs.getInstance().putBoolean("key.profile.textbook_guide_shown", true)
    }

    /**
     * Builds the highlight in screen coordinates. Each side is inset horizontally by a 15dp
     * padding, while the full view height is kept. Example: view at x=100, width 400px and padding
     * 30px gives left 130 and right 130+400-60=470.
     */
    private fun getCollectionViewHighlightParams(): RectF {
        val rect = RectF()
        val local = IntArray(2)
        val collectionView: View = findViewById(R.id.collection)
        collectionView.getLocationOnScreen(local)
        val padding = DensityUtil.dp2px(this, 15F)
        rect.left = local[0].toFloat() + padding
        rect.right = rect.left + findViewById<View>(R.id.collection).width - padding * 2
        rect.top = local[1].toFloat()
        rect.bottom = rect.top + findViewById<View>(R.id.collection).height
        return rect
    }

    /**
     * Same construction as the collection highlight, but with a 20dp horizontal inset on each side
     * of the textBook view.
     */
    private fun getTextBookViewHighlightParams(): RectF {
        val rect = RectF()
        val local = IntArray(2)
        findViewById<View>(R.id.textBook).getLocationOnScreen(local)
        val padding = DensityUtil.dp2px(this, 20F)
        rect.left = local[0].toFloat() + padding
        rect.right = rect.left + findViewById<View>(R.id.textBook).width - padding * 2
        rect.top = local[1].toFloat()
        rect.bottom = rect.top + findViewById<View>(R.id.textBook).height
        return rect
    }

    /**
     * Any "event.package" event is reported as handled (true), even when the cast fails or
     * skuPackage is null and nothing is updated. Other ids return false.
     */
    override fun callback(event: IEvent): Boolean {
        if ("event.package" == event.id) {
            val packageEvent = event as? PackageEvent
            packageEvent?.let {
                it.skuPackage?.let { skuPackage ->
                    viewModel.updatePackage(this, skuPackage.darwin)
                }
            }
            return true
        }
        return false
    }

    /**
     * Re-reads the cached user and unread counts every time the screen returns to the foreground,
     * not only on creation.
     */
    override fun onResume() {
        super.onResume()

        val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java)
        viewModel.updateUser(loginApi.getUser())

        fetchUnreadNotification()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the request code is checked; any result code, including a cancel, triggers
        // onCourseExtended.
        if (requestCode == REQUEST_CODE_COURSE_EXTEND) {
            PluginManager.safeGet(RoadmapApi::class.java).onCourseExtended()
        }
    }

    override fun onDestroy() {
        EventManager.getInstance().removeEventListener("event.package", eventCustomListener)
        super.onDestroy()
    }

    /**
     * The fetched user goes straight into viewModel.user, and the observer in onCreate pushes it
     * to the binding. The error handler is empty, so a failed fetch leaves the earlier user in
     * place.
     */
    private fun getProfileInfo() {
        val subscription = PluginManager.safeGet(LoginAndRegisterApi::class.java)
                .fetchUser(this)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.main())
                .subscribe({ user ->
                    viewModel.user.value = user
                }, { })

        subscription.bindTo(this)
    }

    /**
     * The response may be null; the unreadNotification observer then turns both flags to false.
     */
    private fun fetchUnreadNotification() {
        val subscription = DWApi.getService(ProfileService::class.java)
                .getUnreadNotification()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.main())
                .subscribe(object : ApiSubscriber<UnreadNotification?>() {
                    override fun onNext(obj: UnreadNotification?) {
                        viewModel.unreadNotification.value = obj
                    }
                })

        subscription.bindTo(this)
    }

    /**
     * The request is not switched to an io scheduler here, unlike the profile-info and
     * unread-notification calls. Only delivery moves to the main thread.
     */
    private fun fetchNotify() {
        val subscription = DWApi.getService(NotifyService::class.java)
                .getUnreadInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<NotifyUnreadInfo>() {
                    override fun onNext(obj: NotifyUnreadInfo?) {
                        viewModel.setHasNewNotification(obj != null && obj.hasNewNotis)
                    }

                    // On error the flag is set to false, so the badge is not left showing a value
                    // from before.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        viewModel.setHasNewNotification(false)
                    }
                })
        addSubscription(subscription)
    }

    /**
     * The runnable is optional; only onCreate passes one, to start the guide chain.
     */
    private fun fetchPackage(runnable: Runnable? = null) {
        val subscription = SkuManager
                .fetchPackage()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { runnable?.run() }
                .subscribe(object : NccSubscriber<NCCPackage>(this, true, true) {
                    override fun onNext(nccPackage: NCCPackage) {
                        super.onNext(nccPackage)
                        viewModel.updatePackage(this@ProfileActivity, nccPackage)
                    }
                })
        addSubscription(subscription)
    }

    /**
     * A null coin model shows 0 coins. This value is written to the binding directly, not through
     * the view model.
     */
    private fun getCoin() {
        val subscription = DWApi.getService(ProfileService::class.java)
                .getCoin()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<CoinModel?>() {
                    override fun onNext(obj: CoinModel?) {
                        binding.coinCount = obj?.coinAmount ?: 0
                    }
                })
        addSubscription(subscription)
    }

    /**
     * The update check result is reduced to a Boolean through UpdateUtil before being stored in
     * the view model.
     */
    private fun fetchUpdateInfo() {
        UpdateRepository
                .checkUpdate(false)
                .subscribeNext { update ->
                    viewModel.setHasUpdate(UpdateUtil.hasNewVersion(update))
                }
                .bindTo(this)
    }

    /**
     * Both subscribe handlers are empty; only termination matters. doAfterTerminate then posts
     * checkRealNameStatus to the collection view's queue 100 ms later, on either success or error.
     */
    private fun showGuide() {
        val subscription = PluginManager.safeGet(LoginAndRegisterApi::class.java)
                .checkAccount(this)
                .doAfterTerminate {
                    findViewById<View>(R.id.collection).postDelayed({ checkRealNameStatus() }, 100)
                }
                .subscribe({ }, { })

        addSubscription(subscription)
    }

    companion object {

        private const val TAG = "ProfileActivity"
        /**
         * Compared in onActivityResult to decide whether the roadmap is told about a course
         * extension.
         */
        const val REQUEST_CODE_COURSE_EXTEND = 101

        @JvmStatic
        fun launch(context: Context, currentLevel: Int) {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("arg.freetalk.current.level", currentLevel)
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchFoResult(fragment: Fragment, currentLevel: Int, requestCode: Int) {
            val intent = Intent(fragment.context, ProfileActivity::class.java)
            intent.putExtra("arg.freetalk.current.level", currentLevel)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
