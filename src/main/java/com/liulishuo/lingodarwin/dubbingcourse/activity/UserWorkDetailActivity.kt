/*
 * Shows one user's dubbing work, opened through ARouter or through launch with a userLessonId
 * extra. onCreate binds the views and the related-works list, then fetchData loads the work and
 * its related works together. showContent fills the page, wires the like, share and dub-too
 * buttons, starts the video and shows the privilege icon when the privilege is usable. The loaded
 * work is kept in work, and toggleLike reads and updates it in place, with likeRequesting letting
 * only one like request run at a time. Code outside the class reads the three internal views
 * through coverImageOf, nameViewOf and diamondViewOf.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.JsonObject
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkScaled
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.adapter.UserWorkAdapter
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseApi
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingUserPrivilege
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkGatherModel
import com.liulishuo.lingodarwin.dubbingcourse.models.UserWorkModel
import com.liulishuo.lingodarwin.dubbingcourse.utils.DubbingShareHelper
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatCompactCount
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatWanCount
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A user's dubbing work (route `/dubbingcourse/userwork`): its video, its dubber (with the
 * privilege icon, see [PrivilegeBitmapTarget]), plays and likes, liking, sharing, dubbing the same
 * course, and the works related to it.
 */
@Route(path = "/dubbingcourse/userwork")
class UserWorkDetailActivity : LightStatusBarActivity() {

    /**
     * Filled from the intent extras by ARouter's inject in onCreate; the name must match the extra
     * key that launch writes.
     */
    @JvmField
    @Autowired(name = "userLessonId")
    var userLessonId: String? = null

    /**
     * These are internal rather than private so that the top-level accessors at the end of the
     * file can hand the views to code outside the class.
     */
    internal lateinit var privilegeImage: ImageView
    internal lateinit var nameText: TextView
    internal lateinit var diamondView: ShimmerFrameLayout

    private lateinit var loadingLayout: LoadingLayout
    private lateinit var relatedAdapter: UserWorkAdapter
    /**
     * Set by showContent and null until the work has loaded, so toggleLike does nothing before
     * then.
     */
    private var work: UserWorkModel? = null
    /**
     * Created once by setupVideo; a non-null value keeps a second player from being made.
     */
    private var player: LingoVideoPlayer? = null
    /**
     * True while a like or unlike request is in flight, so further taps on the count are dropped.
     */
    private var likeRequesting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inject has to run before userLessonId is read, or the id is still null.
        ARouter.getInstance().inject(this)
        val workId = userLessonId
        // A missing or empty id closes the screen before any layout is set, so the lateinit views
        // are never bound in that case.
        if (workId.isNullOrEmpty()) {
            finish()
            return
        }
        setContentView(R.layout.activity_user_work_detail)
        initUmsContext("dubbing", "user_work_detail", "work_id" to workId)
        loadingLayout = findViewById(R.id.loadingLayout)
        privilegeImage = findViewById(R.id.ivVip)
        nameText = findViewById(R.id.username_text)
        diamondView = findViewById(R.id.vipShimmer)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        relatedAdapter = UserWorkAdapter(this)
        relatedAdapter.setOnItemClickListener(object : ItemListeners.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A null item ignores the tap.
                val related = relatedAdapter.getItem(position) ?: return
                doUmsAction("click_related_work", "work_id" to related.userLessonId)
                // Opens a new detail screen for the related work through the same launch helper
                // that other screens use.
                launch(this@UserWorkDetailActivity, related.userLessonId)
            }
        })
        findViewById<RecyclerView>(R.id.rv_related).apply {
            layoutManager = LinearLayoutManager(this@UserWorkDetailActivity)
            isNestedScrollingEnabled = false
            adapter = relatedAdapter
        }
        fetchData(workId)
    }

    private fun fetchData(workId: String) {
        val api = DWApi.getService(DubbingCourseApi::class.java)
        // The work must load; the related works fall back to an empty list.
        addDisposable(
            Single.zip(
                api.getUserCourse(workId),
                api.getUserRelatedCourses(workId).onErrorReturn(EmptyRelatedFallback),
                WorkGatherCombiner
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingLayout.showLoading() }
                .subscribe({ showContent(it) }, {
                    // The related request falls back to an empty list, so only a failed work
                    // request ends here; retry reruns the whole load with the same id.
                    loadingLayout.showError()
                    loadingLayout.setRetryCallback { fetchData(workId) }
                })
        )
    }

    private fun showContent(gather: UserWorkGatherModel) {
        loadingLayout.showContent()
        val resp = gather.userWorkModel
        val model = resp.course
        // Kept so that toggleLike can later read and flip the like state of this same object.
        work = model
        findViewById<TextView>(R.id.tv_title).text = model.titleZh
        nameText.text = model.user?.nick
        findViewById<ImageView>(R.id.avatar_image).loadImgFromNetWorkScaled(model.user?.avatar, R.drawable.avatar_default)
        findViewById<TextView>(R.id.tv_play_count).text = formatWanCount(model.playCount)
        showLikes(model)
        findViewById<View>(R.id.tv_likes_count).setOnClickListener {
            toggleLike()
            BehaviorTracker.trackClick(it)
        }
        findViewById<View>(R.id.tv_share).setOnClickListener {
            share(model)
            BehaviorTracker.trackClick(it)
        }
        findViewById<View>(R.id.tv_dub_too).setOnClickListener {
            doUmsAction("click_dub_too", "lesson_id" to model.lessonId)
            DubbingCourseDetailActivity.launch(this, model.lessonId, Source.Dubbing.Other.value)
            BehaviorTracker.trackClick(it)
        }
        relatedAdapter.setItems(gather.relatedWorkModel)
        relatedAdapter.notifyDataSetChanged()
        setupVideo(model)

        val privilege = resp.userPrivilege
        // The icon is hidden when there is no privilege, when its status is INVALID or when it has
        // no image URL. Otherwise the bitmap is loaded into PrivilegeBitmapTarget together with
        // the whole response.
        if (privilege == null || privilege.status == DubbingUserPrivilege.INVALID || privilege.privilegeUrl.isNullOrEmpty()) {
            diamondView.visibility = View.GONE
        } else {
            diamondView.visibility = View.VISIBLE
            Glide.with(this).asBitmap().load(privilege.privilegeUrl).into(PrivilegeBitmapTarget(this, resp))
        }
    }

    private fun showLikes(model: UserWorkModel) {
        findViewById<TextView>(R.id.tv_likes_count).apply {
            text = formatCompactCount(model.likesCount)
            // isSelected mirrors isLiked, so the view's selected state shows whether the user
            // likes the work.
            isSelected = model.isLiked
        }
    }

    /** Likes the work, or takes the like back; the count changes once the server takes it. */
    private fun toggleLike() {
        val model = work ?: return
        if (likeRequesting) return
        val api = DWApi.getService(DubbingCourseApi::class.java)
        // The state is captured before the request, so the success handler flips it relative to
        // the state at the tap.
        val liked = model.isLiked
        doUmsAction(if (liked) "click_unlike" else "click_like", "work_id" to model.userLessonId)
        val request: Single<JsonObject> = if (liked) api.unlikeWork(model.userLessonId) else api.likeWork(model.userLessonId)
        likeRequesting = true
        // Success flips isLiked and moves the count by one. Failure only clears likeRequesting and
        // leaves the shown state unchanged.
        addDisposable(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    likeRequesting = false
                    model.isLiked = !liked
                    // If the work is liked with 0 likes, 0 - 1 = -1 and coerceAtLeast clamps it to
                    // 0; if it is not liked with 12 likes, the count becomes 13.
                    model.likesCount = (model.likesCount + if (liked) -1 else 1).coerceAtLeast(0)
                    showLikes(model)
                }, { likeRequesting = false })
        )
    }

    private fun share(model: UserWorkModel) {
        // A dubber with no user id is shared with an empty id.
        DubbingShareHelper.showShareDialog(
            this,
            this,
            model.user?.id ?: "",
            model.titleZh,
            model.coverUrl,
            model.userLessonId,
            model.userAudioUrl,
            UserWorkModel.ITEM_TYPE_USER_WORK.toString(),
            object : ShareApi.ShareCallback {
                override fun onShareResult(success: Boolean, channel: ShareApi.ShareChannel?, error: Throwable?) {
                    doUmsAction("share_result", "success" to success, "channel" to channel?.name)
                }
            }
        )
    }

    /** Plays the work's video; the player follows the screen's lifecycle. */
    private fun setupVideo(model: UserWorkModel) {
        // Nothing plays when the work has no video URL, and a second call keeps the existing
        // player.
        if (model.userVideoUrl.isEmpty() || player != null) return
        val videoPlayer = LingoVideoPlayer(this)
        videoPlayer.bindLifecycle(lifecycle)
        findViewById<LingoVideoView>(R.id.video_view).setPlayer(videoPlayer)
        videoPlayer.prepare(Uri.parse(model.userVideoUrl), false)
        player = videoPlayer
    }

    override fun onResume() {
        super.onResume()
        // The shimmer restarts on each resume, but only while the icon is shown; the isInitialized
        // check covers an onCreate that returned before the views were bound.
        if (::diamondView.isInitialized && diamondView.visibility == View.VISIBLE) diamondView.startShimmer()
    }

    companion object {
        fun launch(context: Context, userLessonId: String) {
            // Puts the id under the key that @Autowired reads back in onCreate.
            context.startActivity(Intent(context, UserWorkDetailActivity::class.java).putExtra("userLessonId", userLessonId))
        }
    }
}

/** The privilege icon beside the dubber's name. */
internal fun coverImageOf(activity: UserWorkDetailActivity): ImageView = activity.privilegeImage

/** The dubber's name, whose width leaves room for the icon. */
internal fun nameViewOf(activity: UserWorkDetailActivity): TextView = activity.nameText

/** The shimmer around the privilege icon; tapping it opens the privilege's page. */
internal fun diamondViewOf(activity: UserWorkDetailActivity): ShimmerFrameLayout = activity.diamondView
