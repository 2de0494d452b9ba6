/*
 * Builds the profile home screen. onCreateView inflates a data-binding layout and observes many
 * LiveData fields of an activity-scoped ProfileViewModel, pushing each value into the binding or
 * adjusting views directly. onResume asks the view model to refresh its data, which flows back
 * through those observers, and the event-bus events "event.package" and "event.refresh.banner"
 * trigger the same refreshes through callback. The darwin package observer runs a real-name check
 * once and then the highlight guide dialogs, with hasCheckRealNameStatus and hasShowGuide on the
 * view model keeping them from repeating. The bell and darwin card observers also reorder the
 * cards and load images through Glide targets that resize their views.
 */
package com.liulishuo.lingodarwin.profile.profile.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.flexbox.FlexboxLayout
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.dialog.HighlightGuideDialog
import com.liulishuo.lingodarwin.center.ex.subscribeQuietly
import com.liulishuo.lingodarwin.center.mvvm.attachTo
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.dp2px
import com.liulishuo.lingodarwin.center.util.dp2pxF
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.popup.api.PopupApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.databinding.ProfileFragmentMainBinding
import com.liulishuo.lingodarwin.profile.profile.dialog.CollectionGuideDialog
import com.liulishuo.lingodarwin.profile.profile.dialog.DarwinGuideDialog
import com.liulishuo.lingodarwin.profile.profile.dialog.TextbookGuideDialog
import com.liulishuo.lingodarwin.profile.profile.model.BellPackageHint
import com.liulishuo.lingodarwin.profile.profile.model.DmpDarwinCardModel
import com.liulishuo.lingodarwin.profile.profile.model.PackageHint
import com.liulishuo.lingodarwin.profile.profile.model.UserPrivilege
import com.liulishuo.lingodarwin.profile.sku.SkuPackageManager
import com.liulishuo.lingodarwin.profile.util.ProfileEventBus
import com.liulishuo.lingodarwin.profile.util.ProfileStorage
import com.liulishuo.lingodarwin.profile.widget.ForwardView
import com.liulishuo.lingodarwin.profile.widget.IconEntranceView
import com.liulishuo.lingodarwin.roadmap.api.RoadMapApi
import com.liulishuo.lingodarwin.ui.util.getRectInScreen
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.home.api.HomeTabCallback
import com.liulishuo.plugin.PluginManager
import com.liulishuo.ui.widget.RoundImageView
import com.liulishuo.ui.widget.StretchRoundImageView

class ProfileFragment : BaseFragment(), PriorityCallbackTask.TaskCallback, HomeTabCallback {

    /**
     * Fetched from the activity's provider, so this is the same instance that preload creates, and
     * it outlives this fragment's view.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(ProfileViewModel::class.java).attachTo(this) as ProfileViewModel
    }

    /**
     * One lazily created task wraps this fragment. The same object goes to addListener in
     * onViewCreated and to removeListener in onDestroyView and onDestroy, so removal matches what
     * was added.
     */
    private val eventCustomListener by lazy { PriorityCallbackTask(1, this) }

    // Enlarges the avatar's touch area to the header region between the title and the nickname.
    private val touchDelegateRunnable = Runnable {
        // Runs after layout, through post in postTouchDelegate, so the views' left, bottom and
        // right values are already set. A layout without layoutTop is skipped.
        val layoutTop: ConstraintLayout? = view!!.findViewById(R.id.layoutTop)
        if (layoutTop != null) {
            val tvTitle = view!!.findViewById<TextView>(R.id.tvTitle)
            val imgSetting = view!!.findViewById<ImageView>(R.id.imgSetting)
            val tvNickName = view!!.findViewById<TextView>(R.id.tvNickName)
            // Example: title left 16 and bottom 60, settings icon right 344, nickname bottom 200
            // give Rect(16, 60, 344, 200). Taps inside it are forwarded to the avatar.
            val rect = Rect(tvTitle.left, tvTitle.bottom, imgSetting.right, tvNickName.bottom)
            val imgAvatar = view!!.findViewById<RoundImageView>(R.id.imgAvatar)
            layoutTop.touchDelegate = TouchDelegate(rect, imgAvatar)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ProfileFragmentMainBinding.inflate(inflater, container, false)
        val model = viewModel
        observe(model.darwinPackage) { nccp ->
            if (nccp == null) return@observe
            // Only non-null packages are handled. The hint is stored first because the expired
            // flag below is read back from it, and it defaults to true if the hint is null.
            model.darwinPackageHint.value = PackageHint.create(nccp, requireContext())
            val expired = model.darwinPackageHint.value?.isExpired ?: true
            // The first package seen runs the real-name check, whose completion may show guides.
            // Later updates show guides directly, and only for a bought package (expiresAt > 0).
            if (!model.hasCheckRealNameStatus) {
                model.hasCheckRealNameStatus = true
                checkRealNameStatus(nccp.expiresAt > 0L, expired)
            } else if (nccp.expiresAt > 0L) {
                if (showGuide(expired)) model.hasShowGuide = true
            }
            val darwinBought = nccp.expiresAt > 0L
            // 1 means expired and 2 not expired. The darwinPackageHint observer reports the same
            // split as the strings "1" and "2", taken from the hint rather than from the package.
            val darwinStatus = if (nccp.expired) 1 else 2
            binding.setDarwinBought(darwinBought)
            if (isActive() && darwinBought) {
                model.ums?.doUmsAction("show_darwin_module", "darwin_status" to darwinStatus)
            }
            // A null premiumIcon counts as not subscribed. The flag picks premium or plain icons
            // for two entrances and is also bound to the layout.
            val premium = nccp.premiumIcon?.isSubscribed == true
            view!!.findViewById<IconEntranceView>(R.id.profile_assignment)
                .setIcon(if (premium) R.drawable.profile_ic_assignment_premium else R.drawable.profile_ic_assignment)
            view!!.findViewById<IconEntranceView>(R.id.profile_free_talk)
                .setIcon(if (premium) R.drawable.profile_ic_free_talk_premium else R.drawable.profile_ic_free_talk)
            binding.setPremium(premium)
        }
        observe(model.bellPackage) { bellPackage ->
            if (bellPackage == null) return@observe
            model.bellPackageHint.value = BellPackageHint.create(bellPackage, requireContext())
            // Visibility and live-class flags are copied straight from the package.
            // reorderBellCard reads bellVisible later.
            model.bellVisible.value = bellPackage.bought
            model.bellLiveClassVisible.value = bellPackage.liveClassEnabled
            // The bell card starts expanded only the first time a bought package is seen.
            model.bellExpanded.value = if (!bellPackage.bought) {
                // An unbought package always expands and leaves the stored flag untouched.
                true
            } else if (ProfileStorage.getInstance().getBoolean("key.profile.expanded.sku", false)) {
                false
            } else {
                ProfileStorage.getInstance().putBoolean("key.profile.expanded.sku", true)
                true
            }
            // Runs after bellVisible is set, because reorderBellCard checks that value first.
            reorderBellCard()
        }
        observe(model.user) { binding.setUser(it) }
        observe(model.darwinPackageHint) { hint ->
            binding.setDarwinPackageHint(hint)
            val darwinStatus = if (hint.isExpired) "1" else "2"
            model.ums?.addCommonParams(Pair("darwin_status", darwinStatus))
        }
        observe(model.bellPackageHint) { binding.setBellPackageHint(it) }
        observe(model.achievementsHint) { binding.setAchievementsHint(it) }
        observe(model.hasUpdate) { binding.setHasUpdate(it) }
        observe(model.hasUnreadNotify) { binding.setHasUnreadNotify(it) }
        observe(model.isInviteFriendsHint) { binding.setInviteFriendsHint(it) }
        observe(model.b2bliveLatestSession) { binding.setShowB2blive(it.display) }
        observe(model.audioInfo) { binding.setAudioInfo(it) }
        observe(model.bannerDmpInfo) { info ->
            val banner = info?.banner
            if (banner != null) {
                binding.setBanner(banner)
                binding.bannerLayout.setTitle(model.normalizedBannerTitle())
                if (banner.isCountDownBanner()) {
                    model.startBannerCountDown()
                }
            }
            val bannerVisibility = model.bannerVisibility()
            view!!.findViewById<View>(R.id.bannerLayout).visibility = bannerVisibility
            // The show event is sent only while the fragment is active and the banner is visible.
            // The uri is null when there is no banner.
            if (isActive() && bannerVisibility == View.VISIBLE) {
                model.ums?.doUmsAction(
                    "show_home_banner",
                    "uri" to info?.banner?.targetUrl,
                    "darwin_status" to model.getDarwinStatusForUms()
                )
            }
        }
        observe(model.dmpDarwinCard) { cardModel ->
            if (cardModel != null) {
                // Style 1 shows the layout card and hides the image card. Style 2 hides the layout
                // card and shows the image card only after Glide delivers the bitmap. Other styles
                // change no visibility but still reorder below.
                when (cardModel.style) {
                    1 -> {
                        view!!.findViewById<StretchRoundImageView>(R.id.rivDarwinCard).makeGone()
                        view!!.findViewById<ConstraintLayout>(R.id.clDarwinCard).makeVisible()
                    }
                    2 -> {
                        view!!.findViewById<ConstraintLayout>(R.id.clDarwinCard).makeGone()
                        // The anonymous target resizes inside runCatching, so a null fragment view
                        // or a missing image view during the callback is logged at debug level
                        // instead of thrown.
                        Glide.with(requireContext()).asBitmap().load(cardModel.imageUrl)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                    runCatching {
                                        val width = bitmap.width
                                        val height = bitmap.height
                                        val rivDarwinCard = view!!.findViewById<StretchRoundImageView>(R.id.rivDarwinCard)
                                        val layoutParams = rivDarwinCard.layoutParams
                                        // Scale the card to the screen width minus margins, keeping the image ratio.
                                        val targetWidth = DensityUtil.getScreenWidth(context) - 40.dp2px()
                                        // Example: if the screen is 1080 px and 40 dp is 120 px,
                                        // targetWidth is 960. A 600x200 bitmap then gives 960 *
                                        // (200 / 600) = 320.
                                        val targetHeight = (targetWidth * (height.toFloat() / width)).toInt()
                                        ProfileLog.i("ProfileFragment", "static targetWidth: $targetWidth , targetHeight: $targetHeight")
                                        layoutParams.width = targetWidth
                                        layoutParams.height = targetHeight
                                        rivDarwinCard.layoutParams = layoutParams
                                        layoutParams.height = targetHeight
                                        view!!.findViewById<StretchRoundImageView>(R.id.rivDarwinCard).setImageBitmap(bitmap)
                                        view!!.findViewById<StretchRoundImageView>(R.id.rivDarwinCard).makeVisible()
                                    }.exceptionOrNull()?.let {
                                        ProfileLog.d("ProfileFragment", "load rivDarwinCard failed $it")
                                    }
                                }
                            })
                        // Reported through executeWhenActive whether or not the image load
                        // succeeds.
                        executeWhenActive {
                            doUmsAction("show_style_module", "uri" to cardModel.targetUrl)
                        }
                    }
                }
                // Runs for every non-null card, after the visibility switch above.
                reorderBellCard()
            }
            observe(model.userPrivilege) { userPrivilege ->
                ProfileLog.i("ProfileFragment", "user privilege $userPrivilege")
                // Only a non-empty privilegeUrl starts a load; PrivilegeImageCallback does the
                // resizing and wiring once the bitmap arrives.
                if (!userPrivilege.privilegeUrl.isNullOrEmpty()) {
                    loadPrivilegeIcon(userPrivilege)
                }
            }
        }
        // These values come from the countdown that startBannerCountDown starts in the banner
        // observer. A positive time updates the banner text, and zero or less tells the view model
        // the countdown is over.
        observe(model.bannerRemainTime) { remainTime ->
            if (remainTime > 0L) {
                binding.bannerLayout.setRemainTime(remainTime)
            } else {
                model.onBannerCountDownFinished()
            }
        }
        // The darwin report is sent only while active; onResume also calls doDarwinUms.
        observe(model.darwinExpanded) {
            binding.setDarwinExpanded(it)
            if (isActive()) {
                model.doDarwinUms()
            }
        }
        observe(model.bellExpanded) { binding.setBellExpanded(it) }
        observe(model.bellVisible) { binding.setBellVisible(it) }
        observe(model.bellLiveClassVisible) { binding.setBellLiveClassVisible(it) }
        observe(model.unreadNotification) { notification ->
            binding.setHomeworkUnread(notification.homework)
            binding.setLabUnread(notification.lab)
        }
        observe(model.studyWeeklyReportRedDot) { binding.setStudyWeeklyReportRedDot(it) }
        observe(model.abPtEntrance) { pair ->
            ProfileLog.i("ProfileFragment", "ab pt entrance $pair")
            // The summary is set only when the first data item's version is "v2" and chanceNum is
            // above zero. A null pair, empty data or any other version leaves the summary
            // unchanged.
            val version = pair?.second?.data?.firstOrNull()?.version
            if (version == "v2" && pair!!.first.chanceNum > 0) {
                // chanceNum fills the format placeholder of the string resource, for example 3.
                val summary = String.format(getString(R.string.profile_pt_entrance_remain_time), pair.first.chanceNum)
                val fwPtEntrance: ForwardView? = view!!.findViewById(R.id.fwPtEntrance)
                fwPtEntrance?.setSummary(summary)
            }
        }
        // A non-empty value for "overlord.APlusCoin" in the config snapshot shows the coin entry,
        // and a missing or empty value hides it.
        val aPlusCoin = AppConfig.getSnapshot().getString("overlord.APlusCoin", null)
        binding.setShowAPlusCoin(!aPlusCoin.isNullOrEmpty())
        binding.setViewModel(model)
        return binding.root
    }

    /**
     * Glide is bound to the fragment's context. Each call builds a new PrivilegeImageCallback that
     * carries this fragment and the given privilege.
     */
    private fun loadPrivilegeIcon(privilege: UserPrivilege) {
        Glide.with(requireContext()).asBitmap().load(privilege.privilegeUrl)
            .into(PrivilegeImageCallback(this, privilege))
    }

    /**
     * Highlight rect for the layout card. The left edge is fixed at 20 dp, the top comes from the
     * card's on-screen y, and width and height come from the view. Example: y = 500, width 960,
     * height 300, and 20 dp = 60 px give RectF(60, 500, 1020, 800).
     */
    private fun computeDarwinCardRect(): RectF {
        val result = IntArray(2)
        view!!.findViewById<ConstraintLayout>(R.id.clDarwinCard).getLocationOnScreen(result)
        val left = 20.dp2pxF()
        val top = result[1].toFloat()
        val right = 20.dp2pxF() + view!!.findViewById<ConstraintLayout>(R.id.clDarwinCard).width
        val bottom = result[1].toFloat() + view!!.findViewById<ConstraintLayout>(R.id.clDarwinCard).height
        return RectF(left, top, right, bottom)
    }

    /**
     * Same computation as computeDarwinCardRect, but for the image card used by style 2.
     */
    private fun computeRivDarwinCardRect(): RectF {
        val result = IntArray(2)
        view!!.findViewById<StretchRoundImageView>(R.id.rivDarwinCard).getLocationOnScreen(result)
        val left = 20.dp2pxF()
        val top = result[1].toFloat()
        val right = 20.dp2pxF() + view!!.findViewById<StretchRoundImageView>(R.id.rivDarwinCard).width
        val bottom = result[1].toFloat() + view!!.findViewById<StretchRoundImageView>(R.id.rivDarwinCard).height
        return RectF(left, top, right, bottom)
    }

    /**
     * Runs only when active. Style 1 highlights the layout card with a 10 dp radius, style 2 the
     * image card with 12 dp, and any other style logs and shows nothing. The message re-reads the
     * current card content from the view model, falling back to an empty string.
     */
    private fun showDarwinCardGuide(cardModel: DmpDarwinCardModel) {
        executeWhenActive {
            val meta = when (cardModel.style) {
                1 -> Pair(computeDarwinCardRect(), 10.dp2pxF())
                2 -> Pair(computeRivDarwinCardRect(), 12.dp2pxF())
                else -> {
                    ProfileLog.d("ProfileFragment", "invalid style: $cardModel")
                    return@executeWhenActive
                }
            }
            ProfileLog.i("ProfileFragment", "show darwin guide $meta")
            DarwinGuideDialog.show(fragmentManager) {
                HighlightGuideDialog.Builder()
                    .setHighlightRects(meta.first)
                    .setRadius(meta.second)
                    .setStartAction { doUmsAction("show_module_guide") }
                    .setClickAction { doUmsAction("click_dark_area") }
                    .setTapAction { doUmsAction("click_highlight_area", "uri" to cardModel.targetUrl) }
                    .setMessage(getStyledString(viewModel.dmpDarwinCard.value?.content ?: ""))
            }
        }
    }

    // Moves the bell card above the darwin cards when the darwin package is locked.
    private fun reorderBellCard() {
        if (viewModel.bellVisible.value == true) {
            val nccPackage = SkuPackageManager.darwinPackage
            if (nccPackage != null && nccPackage.isLock()) {
                val linearLayout: LinearLayout? = view!!.findViewById(R.id.llRoot)
                // Posted to the layout's queue, so the reorder runs after the current observer
                // returns, with views looked up again at that time.
                linearLayout?.post {
                    val llRoot: LinearLayout? = view!!.findViewById(R.id.llRoot)
                    if (llRoot != null) {
                        val indexOfChild = llRoot.indexOfChild(view!!.findViewById<ConstraintLayout>(R.id.clDarwinCard))
                        val indexOfChild2 = llRoot.indexOfChild(view!!.findViewById<StretchRoundImageView>(R.id.rivDarwinCard))
                        val indexOfChild3 = llRoot.indexOfChild(view!!.findViewById<ConstraintLayout>(R.id.clBell))
                        // The bell card moves only when it sits after both darwin cards, so
                        // repeated calls do nothing once it is above them. Example: darwin cards
                        // at 2 and 3 and bell at 5 re-add the bell at index 2, pushing the darwin
                        // cards to 3 and 4. A darwin card that is not a child gives -1, and
                        // addView with -1 appends the bell at the end.
                        if (indexOfChild3 > indexOfChild && indexOfChild3 > indexOfChild2) {
                            llRoot.removeView(view!!.findViewById<ConstraintLayout>(R.id.clBell))
                            llRoot.addView(view!!.findViewById<ConstraintLayout>(R.id.clBell), Math.min(indexOfChild, indexOfChild2))
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscribes the shared task to both event ids. postTouchDelegate waits for layout, while
     * adjustContainerWidth sets the flexbox width at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUmsContext("darwin", "personal_center")
        ProfileEventBus.getEventPool().addListener("event.package", eventCustomListener)
        ProfileEventBus.getEventPool().addListener("event.refresh.banner", eventCustomListener)
        postTouchDelegate()
        adjustContainerWidth()
    }

    private fun adjustContainerWidth() {
        val layoutParams = view!!.findViewById<FlexboxLayout>(R.id.glContainer).layoutParams
        // Example: a 1080 px screen with 50 dp = 150 px leaves 930 px.
        layoutParams.width = DensityUtil.getScreenWidth() - 50.dp2px()
        view!!.findViewById<FlexboxLayout>(R.id.glContainer).layoutParams = layoutParams
    }

    private fun postTouchDelegate() {
        view!!.findViewById<RoundImageView>(R.id.imgAvatar).post(touchDelegateRunnable)
    }

    /**
     * Drops the pending touch-delegate runnable and both listeners while the view still exists,
     * since view!! is used here.
     */
    override fun onDestroyView() {
        view!!.findViewById<RoundImageView>(R.id.imgAvatar).removeCallbacks(touchDelegateRunnable)
        ProfileEventBus.getEventPool().removeListener("event.package", eventCustomListener)
        ProfileEventBus.getEventPool().removeListener("event.refresh.banner", eventCustomListener)
        super.onDestroyView()
    }

    /**
     * Shows the darwin card guide whenever the card is marked to show. Then, only while active,
     * not yet guided and not expired, it shows the textbook and collection guides for entries that
     * are on screen, asks the roadmap plugin to update the profile task state, and returns true.
     * Callers store the true result in hasShowGuide.
     */
    private fun showGuide(darwinExpired: Boolean): Boolean {
        val value = viewModel.dmpDarwinCard.value
        if (value != null && value.isShow) {
            showDarwinCardGuide(value)
        }
        if (isActive() && !viewModel.hasShowGuide && !darwinExpired) {
            val textBook = view!!.findViewById<IconEntranceView>(R.id.textBook)
            if (textBook.isShown) {
                TextbookGuideDialog.show(fragmentManager) {
                    HighlightGuideDialog.Builder()
                        .setHighlightRects(view!!.findViewById<IconEntranceView>(R.id.textBook).getRectInScreen())
                        .setMessage(getStyledStringRes(R.string.profile_textbook_merge_in_word))
                }
            }
            val collection = view!!.findViewById<IconEntranceView>(R.id.collection)
            if (collection.isShown) {
                CollectionGuideDialog.show(fragmentManager) {
                    HighlightGuideDialog.Builder()
                        .setHighlightRects(view!!.findViewById<IconEntranceView>(R.id.collection).getRectInScreen())
                        .setMessage(getStyledStringRes(R.string.profile_collection_merge_in_word))
                }
            }
            val observable = PluginManager.safeGet(RoadMapApi::class.java).updateProfileTaskState()
            // The returned observable is subscribed without keeping its disposable.
            observable.subscribeQuietly()
            ProfileLog.i("ProfileFragment", "showGuide")
            return true
        }
        return false
    }

    /**
     * Resolves the string resource and gives it the same footnote styling as getStyledString, for
     * guide messages.
     */
    private fun getStyledStringRes(@StringRes id: Int): CharSequence {
        val string = getString(id)
        return getStyledString(string)
    }

    private fun getStyledString(s: String): CharSequence {
        val spannableString = SpannableString(s)
        // The span covers the whole string, so even an empty string gets a zero-length span.
        spannableString.setSpan(TextAppearanceSpan(context, R.style.Fs_Footnote_Sub), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Maps the two ids registered in onViewCreated to view-model refreshes and ignores any other
     * id. It always returns false.
     */
    override fun callback(event: Task): Boolean {
        if (event.id == "event.refresh.banner") {
            viewModel.refreshBanner()
        } else if (event.id == "event.package") {
            viewModel.refreshPackage()
        }
        return false
    }

    /**
     * Every resume refreshes user, audio, package, banner, pt entrance and unread status, so the
     * observers above run again. The notification list refreshes only when the view model sets
     * needRefreshNotification.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refreshUser()
        viewModel.refreshAudioInfo()
        viewModel.refreshPackage()
        viewModel.refreshBanner()
        viewModel.refreshPtEntrance()
        viewModel.refreshNotificationUnreadStatus()
        if (viewModel.needRefreshNotification) {
            viewModel.refreshNotification()
        }
        viewModel.requestStudyWeeklyReport()
        doUmsAction("show_pt_entrance", "presale_entrance" to 3)
        viewModel.doDarwinUms()
        // Calls stopShimmer() and then startShimmer() on the same shimmer view, each skipped if the view is absent.
        val shimmerFrameLayout: ShimmerFrameLayout? = view!!.findViewById(R.id.vipShimmer)
        shimmerFrameLayout?.stopShimmer()
        val shimmerFrameLayout2: ShimmerFrameLayout? = view!!.findViewById(R.id.vipShimmer)
        shimmerFrameLayout2?.startShimmer()
    }

    /**
     * Hiding does nothing. Becoming visible asks the popup plugin to show for "darwin" and
     * "personal_center" once the fragment is active.
     */
    override fun onVisibleChanged(hidden: Boolean) {
        if (hidden) {
            return
        }
        executeWhenActive {
            PluginManager.safeGet(PopupApi::class.java).show(fragmentManager, "darwin", "personal_center")
        }
    }

    /**
     * Only request code 101 triggers a roadmap refresh, and every result is logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            PluginManager.safeGet(RoadMapApi::class.java).refreshRoadmap()
        }
        ProfileLog.i("ProfileFragment", "onActivityResult request: $requestCode, result: $resultCode, data: $data")
    }

    /**
     * Removes the banner listener once more when the fragment itself is destroyed.
     */
    override fun onDestroy() {
        ProfileEventBus.getEventPool().removeListener("event.refresh.banner", eventCustomListener)
        super.onDestroy()
    }

    /**
     * Runs only when the host is an AppCompatActivity. When the login plugin's chain completes, a
     * bought package shows guides at once; otherwise guides wait until the fragment is active and
     * run only if none were shown yet. Completion and errors are only logged by the two handler
     * objects, and the disposable is handed to addDisposable.
     */
    private fun checkRealNameStatus(darwinBought: Boolean, darwinExpired: Boolean) {
        ProfileLog.i("ProfileFragment", "checkRealNameStatus darwinBought: $darwinBought")
        val activity = requireActivity() as? AppCompatActivity
        if (activity != null) {
            val disposable = PluginManager.safeGet(LoginAndRegisterApi::class.java)
                .forActivity(activity)
                .asSingle()
                .doOnComplete {
                    if (darwinBought) {
                        if (showGuide(darwinExpired)) viewModel.hasShowGuide = true
                    } else {
                        executeWhenActive {
                            if (!viewModel.hasShowGuide) {
                                viewModel.hasShowGuide = showGuide(darwinExpired)
                            }
                        }
                    }
                }
                .subscribe(RealNameCompleteAction, RealNameErrorHandler)
            addDisposable(disposable)
        }
    }

    fun onReferralClick() {
        executeWhenActive {
            val homeApi = PluginManager.safeGet(HomeApi::class.java)
            homeApi.openReferral(requireContext())
        }
    }

    companion object {
        /**
         * Creates the activity-scoped view model ahead of time, so the fragment's lazy viewModel
         * gets this instance.
         */
        fun preload(context: FragmentActivity) {
            ViewModelProviders.of(context).get(ProfileViewModel::class.java)
        }
    }
}
