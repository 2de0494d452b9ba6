/*
 * Renders one explore feed card for a DubbingCourseVideoModel and wires up its clicks. The
 * constructor inflates the layout and caches every child view. After that, bindView must be called
 * for each model; it sets the visibility and content of the author header, share icon, player,
 * label, course panel, buttons and like counter from the model's type, videoStatus and clickType.
 * Button taps go through bindButtonClick, which logs through trackItemClick and then opens or
 * shares a course through DubbingCourseNavigator. Like taps in bindLikeClick update the text at
 * once, call OlServiceApi, and then either store the new state in model.extraParam or restore the
 * earlier display.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseNavigator
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.lingodarwin.ui.util.setLeftDrawableRes
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.api.OlServiceApi
import com.liulishuo.overlord.explore.autoplay.AutoPlayLayout
import com.liulishuo.overlord.explore.model.DubbingCourseVideoModel
import com.liulishuo.overlord.explore.model.difficultyTextAndColor
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * mContext is kept as a property so that listeners, toasts and resource lookups created later in
 * bindView use the same Context that was passed to ConstraintLayout.
 */
class ExploreDubbingCourseVideoView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    /**
     * Every child view is assigned exactly once in init, right after inflation, so all of them are
     * set before bindView can run.
     */
    private lateinit var topLayout: RelativeLayout
    private lateinit var ivAvatar: ImageView
    private lateinit var tvNick: TextView
    private lateinit var ivMore: ImageView
    private lateinit var videoView: AutoPlayLayout
    private lateinit var tvVideoError: TextView
    private lateinit var tvLabel: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvHeat: TextView
    private lateinit var dubbingCourseLayout: RelativeLayout
    private lateinit var dubbingButtonLayout: LinearLayout
    private lateinit var tvDifficulty: TextView
    private lateinit var tvViewCount: TextView
    private lateinit var ivAvatar1: RoundImageView
    private lateinit var ivAvatar2: RoundImageView
    private lateinit var ivAvatar3: RoundImageView
    private lateinit var tvDubbingCourseBtn: TextView
    private lateinit var tvDubbingBtn: TextView
    private lateinit var tvVideoBtn: TextView
    private lateinit var tvLike: TextView

    /**
     * Shared by every share started from ivMore. It only shows a success or failure toast and
     * ignores the channel and the error.
     */
    private val shareCallback = object : ShareApi.ShareCallback {
        override fun onShareResult(result: Boolean, channel: ShareApi.ShareChannel?, error: Throwable?) {
            if (result) {
                ToastUtil.showResText(mContext, R.string.dubbing_share_succeed)
            } else {
                ToastUtil.showResText(mContext, R.string.dubbing_share_failed)
            }
        }
    }

    /**
     * Created once per view instance and used only by bindLikeClick for like and unlike requests.
     */
    private val olServiceApi: OlServiceApi = DWApi.createService(OlServiceApi::class.java)

    init {
        // Inflating with this as the parent attaches the layout's children to this
        // ConstraintLayout, which is why the findViewById calls below succeed right after it.
        LayoutInflater.from(context).inflate(R.layout.dmp_view_dubbing_course_with_video, this)
        topLayout = findViewById(R.id.top_layout)
        ivAvatar = findViewById(R.id.iv_avatar)
        tvNick = findViewById(R.id.tv_nick)
        ivMore = findViewById(R.id.iv_more)
        videoView = findViewById(R.id.video_view)
        tvVideoError = findViewById(R.id.tv_video_error)
        tvLabel = findViewById(R.id.tv_label)
        tvTitle = findViewById(R.id.tv_title)
        tvHeat = findViewById(R.id.tv_heat)
        dubbingCourseLayout = findViewById(R.id.dubbing_course_layout)
        dubbingButtonLayout = findViewById(R.id.dubbing_button_layout)
        tvDifficulty = findViewById(R.id.tv_difficulty)
        tvViewCount = findViewById(R.id.tv_view_count)
        ivAvatar1 = findViewById(R.id.iv_avatar1)
        ivAvatar2 = findViewById(R.id.iv_avatar2)
        ivAvatar3 = findViewById(R.id.iv_avatar3)
        tvDubbingCourseBtn = findViewById(R.id.tv_dubbing_course_btn)
        tvDubbingBtn = findViewById(R.id.tv_dubbing_btn)
        tvVideoBtn = findViewById(R.id.tv_video_btn)
        tvLike = findViewById(R.id.tv_like)
    }

    /**
     * Sets every dynamic part of the card for one model. moduleIndex and inModule feed only
     * tracking and the profile source, while fromExplore only chooses the navigator source.
     * umsAction may be null, in which case every UMS event is skipped.
     */
    fun bindView(
        model: DubbingCourseVideoModel,
        moduleIndex: Int,
        inModule: Boolean,
        umsAction: UmsActionHost?,
        fromExplore: Boolean
    ) {
        // The author header appears only when type is not 1 and the user has both an avatar and a
        // nick. The non-null assertions on the next lines depend on this check.
        if (model.type != 1 &&
            model.user?.avatar != null &&
            model.user?.nick != null
        ) {
            topLayout.visibility = View.VISIBLE
            ivAvatar.loadImgFromNetWork(model.user!!.avatar!!)
            // One listener serves both the avatar and the nickname, so both open the same profile
            // page.
            val listener = object : View.OnClickListener {
                override fun onClick(view: View) {
                    val userId = model.user?.id

                    if (userId != null) {
                        // 模块内进入时 source 为 4,否则为 0
                        val source = if (inModule) "4" else "0"
                        // The profile URL comes from the AppConfig key overlord.dubbingUserProfile
                        // with dubbingUserId filled in, and the source is then appended after it
                        // with '&'.
                        val params = linkedMapOf("dubbingUserId" to userId)
                        val url = AppConfig.getSnapshot().resolveUrl("overlord.dubbingUserProfile", params)
                        // If the config cannot resolve a URL, nothing opens, but the click is
                        // still tracked below.
                        if (url != null) {
                            ServiceLocator.getService(WebNavigator::class.java)
                                .open(mContext, "$url&source=$source", false)
                        }
                    }
                    // Tracking runs even when the user id is null and no page opens.
                    BehaviorTracker.trackLogEvent(view)
                }
            }
            ivAvatar.setOnClickListener(listener)
            tvNick.setOnClickListener(listener)
            tvNick.text = model.user?.nick
        } else {
            topLayout.visibility = View.GONE
        }

        // The share icon appears only for type 3 with videoStatus exactly true. A null videoStatus
        // counts as false because of the true == comparison.
        if (model.type == 3 && true == model.videoStatus) {
            ivMore.visibility = View.VISIBLE
            ivMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Reading the audio URL is wrapped in try, so an exception gives an empty
                    // string; a null result also becomes empty at the call below.
                    val url = try {
                        model.extraParam?.userAudioUrl
                    } catch (e: Exception) {
                        ""
                    }

                    // A missing user id or title is passed as an empty string, and the type is
                    // passed as decimal text, so 3 becomes "3".
                    ServiceLocator.getService(DubbingCourseNavigator::class.java)
                        .shareDubbingWork(
                            mContext,
                            umsAction,
                            model.user?.id ?: "",
                            model.title ?: "",
                            model.coverUrl,
                            model.id,
                            url ?: "",
                            model.type.toString(),
                            shareCallback
                        )

                    BehaviorTracker.trackLogEvent(view)
                }
            })
        } else {
            ivMore.visibility = View.GONE
        }
        // The player is shown only when videoStatus is true and videoUrl is non-empty; otherwise
        // the error text takes its place.
        if (true == model.videoStatus && !model.videoUrl.isNullOrEmpty()) {
            videoView.visibility = View.VISIBLE
            tvVideoError.visibility = View.GONE
            videoView.setUpUrl(model.videoUrl, "")
            // A new VideoPlayLogCallback is attached on every bind, so playback events are logged
            // against the model bound most recently.
            videoView.setCallback(VideoPlayLogCallback(umsAction, model))
            // The cover is loaded with Glide only when the player exposes a cover ImageView;
            // otherwise no cover is set.
            val coverImageView = videoView.getCoverImageView()
            if (coverImageView != null) {
                Glide.with(videoView.context)
                    .load(model.coverUrl)
                    .into(coverImageView)
            }
        } else {
            tvVideoError.visibility = View.VISIBLE
            videoView.visibility = View.GONE
        }
        tvTitle.text = model.title ?: ""
        // Reset before the type switch. Only types 3 and 4 can show the like counter again, and
        // only type 4 can show the video button.
        tvLike.visibility = View.GONE
        tvVideoBtn.visibility = View.GONE
        // A type outside 1 to 4 leaves the label, course panel, heat text and buttons exactly as
        // they were before this call.
        when (model.type) {
            1, 2 -> {
                // Type 1 gets no label. Type 2 shows the model's label, or a default string when
                // the label is null or empty.
                if (model.type == 1) {
                    tvLabel.visibility = View.GONE
                } else {
                    tvLabel.visibility = View.VISIBLE
                    tvLabel.setBackgroundResource(R.drawable.bg_dubbing_course)
                    tvLabel.setTextColor(mContext.resources.getColor(R.color.lls_white))
                    if (model.label.isNullOrEmpty()) {
                        tvLabel.text = mContext.getString(R.string.dmp_dubbing_label_dubbing_course)
                    } else {
                        tvLabel.text = model.label
                    }
                }
                // Both course types show the panel with difficulty, avatars and view count, and
                // hide the heat text.
                dubbingCourseLayout.visibility = View.VISIBLE
                tvHeat.visibility = View.GONE

                model.extraParam?.run {
                    // Difficulty text and colour are set only when the level can be read and is
                    // non-null; otherwise tvDifficulty keeps its earlier text and colour.
                    val `int` = try {
                        this.levelOfDifficulty
                    } catch (e: Exception) {
                        null
                    }
                    if (`int` != null) {
                        tvDifficulty.text = difficultyTextAndColor(`int`, mContext).first
                        tvDifficulty.setTextColor(difficultyTextAndColor(`int`, mContext).second)
                    }
                }

                // All three avatar slots are hidden first, then the first three entries refill the
                // slots in order. For example, a list of 5 fills three slots, a list of 1 fills
                // only the first, and extra entries are ignored.
                ivAvatar1.visibility = View.GONE
                ivAvatar2.visibility = View.GONE
                ivAvatar3.visibility = View.GONE
                model.extraParam?.run {
                    val avatars = try {
                        dubbingUserAvatars
                    } catch (e: Exception) {
                        null
                    }
                    if (avatars != null) {
                        for ((i, avatar) in avatars.withIndex()) {
                            when (i) {
                                0 -> {
                                    ivAvatar1.visibility = View.VISIBLE
                                    ivAvatar1.loadImgFromNetWork(avatar)
                                }
                                1 -> {
                                    ivAvatar2.visibility = View.VISIBLE
                                    ivAvatar2.loadImgFromNetWork(avatar)
                                }
                                2 -> {
                                    ivAvatar3.visibility = View.VISIBLE
                                    ivAvatar3.loadImgFromNetWork(avatar)
                                }
                            }
                        }
                    }
                }

                // The raw view count is first turned into text by
                // DubbingCourseNavigator.getLevelName and then formatted into the count string.
                tvViewCount.text = String.format(
                    mContext.getString(R.string.dubbing_explore_number),
                    ServiceLocator.getService(DubbingCourseNavigator::class.java).getLevelName(model.viewCount)
                )

                // Type 1 uses the standalone course button and type 2 uses the button inside
                // dubbingButtonLayout. Both pass the model id as the course id, and a null
                // clickText falls back to the default detail text.
                if (model.type == 1) {
                    dubbingButtonLayout.visibility = View.GONE
                    tvDubbingCourseBtn.visibility = View.VISIBLE
                    tvDubbingCourseBtn.text = model.clickText
                            ?: mContext.getString(R.string.dubbing_go_detail)
                    bindButtonClick(model, moduleIndex, inModule, umsAction, model.id, tvDubbingCourseBtn, fromExplore)
                } else if (model.type == 2) {
                    tvDubbingCourseBtn.visibility = View.GONE
                    dubbingButtonLayout.visibility = View.VISIBLE
                    tvDubbingBtn.visibility = View.VISIBLE
                    tvDubbingBtn.text = model.clickText
                            ?: mContext.getString(R.string.dubbing_go_detail)
                    bindButtonClick(model, moduleIndex, inModule, umsAction, model.id, tvDubbingBtn, fromExplore)
                }
            }
            // Type 3 shows heat instead of the course panel. Its button targets
            // extraParam.lessonId rather than the model id.
            3 -> {
                tvLabel.visibility = View.VISIBLE
                tvLabel.setBackgroundResource(R.drawable.bg_dubbing_work)
                tvLabel.setTextColor(mContext.resources.getColor(R.color.ol_fill_static_blue))

                if (model.label.isNullOrEmpty()) {
                    tvLabel.text = mContext.getString(R.string.dmp_dubbing_label_dubbing_work)
                } else {
                    tvLabel.text = model.label
                }
                dubbingCourseLayout.visibility = View.GONE
                tvDubbingCourseBtn.visibility = View.GONE
                dubbingButtonLayout.visibility = View.VISIBLE
                tvHeat.visibility = View.VISIBLE
                tvHeat.text = String.format(
                    mContext.getString(R.string.dmp_dubbing_video_heat),
                    ServiceLocator.getService(DubbingCourseNavigator::class.java).getLevelName(model.viewCount)
                )
                // A null clickType is treated as 1. Both branches bind the same button with the
                // lessonId, or an empty id when lessonId is missing; only bindButtonClick tells
                // them apart. Any other value leaves tvDubbingBtn unbound and with its earlier
                // visibility.
                when (model.clickType ?: 1) {
                    1 -> {
                        tvDubbingBtn.visibility = View.VISIBLE
                        tvDubbingBtn.text = model.clickText
                                ?: mContext.getString(R.string.dubbing_go_detail)
                        val courseId = model.extraParam?.lessonId ?: ""
                        bindButtonClick(model, moduleIndex, inModule, umsAction, courseId, tvDubbingBtn, fromExplore)
                    }
                    2 -> {
                        tvDubbingBtn.visibility = View.VISIBLE
                        tvDubbingBtn.text = model.clickText
                                ?: mContext.getString(R.string.dubbing_go_detail)
                        val courseId = model.extraParam?.lessonId ?: ""
                        bindButtonClick(model, moduleIndex, inModule, umsAction, courseId, tvDubbingBtn, fromExplore)
                    }
                }
                // The like counter appears only when both the count and the liked flag can be
                // read. When videoStatus is not true it shows the disabled icon and gets no new
                // click listener.
                model.extraParam?.run {
                    var likesCount = try {
                        this.likesCount
                    } catch (e: Exception) {
                        null
                    }
                    var isLiked = try {
                        this.isLiked
                    } catch (e: Exception) {
                        null
                    }
                    if (likesCount != null && isLiked != null) {
                        tvLike.visibility = View.VISIBLE
                        tvLike.text = likesCount.toString()
                        // The liked state uses the filled icon in orange, and the unliked state
                        // uses the outline icon in black; bindLikeClick switches between the same
                        // two looks.
                        if (true == model.videoStatus) {
                            if (isLiked) {
                                tvLike.setLeftDrawableRes(R.drawable.ic_dubbing_liked)
                                tvLike.setTextColor(mContext.resources.getColor(R.color.ol_fill_static_orange))
                            } else {
                                tvLike.setLeftDrawableRes(R.drawable.ic_dubbing_like)
                                tvLike.setTextColor(mContext.resources.getColor(R.color.lls_black))
                            }
                            bindLikeClick(model, tvLike, umsAction)
                        } else {
                            tvLike.setLeftDrawableRes(R.drawable.ic_dubbing_like_disable)
                            tvLike.setTextColor(mContext.resources.getColor(R.color.ol_font_mix_quarternary))
                        }
                    }
                }
            }
            // Type 4 uses the video label and the heat text like type 3, but its button is
            // tvVideoBtn, which routes to targetUrl through AppRouter.
            4 -> {
                tvLabel.visibility = View.VISIBLE
                tvLabel.setBackgroundResource(R.drawable.bg_dmp_video)
                tvLabel.setTextColor(mContext.resources.getColor(R.color.ol_font_static_blue))

                if (model.label.isNullOrEmpty()) {
                    tvLabel.text = mContext.getString(R.string.dmp_dubbing_label_video)
                } else {
                    tvLabel.text = model.label
                }
                dubbingCourseLayout.visibility = View.GONE
                tvDubbingCourseBtn.visibility = View.GONE
                dubbingButtonLayout.visibility = View.VISIBLE
                tvHeat.visibility = View.VISIBLE
                tvHeat.text = String.format(
                    mContext.getString(R.string.dmp_dubbing_video_heat),
                    ServiceLocator.getService(DubbingCourseNavigator::class.java).getLevelName(model.viewCount)
                )

                // The video button is shown only when clickText is non-null and targetUrl is
                // non-empty. Otherwise it stays hidden from the reset above.
                if (model.clickText != null && !model.targetUrl.isNullOrEmpty()) {
                    tvVideoBtn.visibility = View.VISIBLE
                    tvVideoBtn.text = model.clickText
                    tvVideoBtn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            AppRouter.toRouter(model.targetUrl, mContext)
                            trackItemClick(model, moduleIndex, inModule, umsAction)
                            BehaviorTracker.trackLogEvent(view)
                        }
                    })
                }
                // Same like-counter rules as type 3: both values must be readable, and clicks are
                // bound only when videoStatus is true.
                model.extraParam?.run {
                    var likesCount = try {
                        this.likesCount
                    } catch (e: Exception) {
                        null
                    }
                    var isLiked = try {
                        this.isLiked
                    } catch (e: Exception) {
                        null
                    }
                    if (likesCount != null && isLiked != null) {
                        tvLike.visibility = View.VISIBLE
                        tvLike.text = likesCount.toString()
                        if (true == model.videoStatus) {
                            if (isLiked) {
                                tvLike.setLeftDrawableRes(R.drawable.ic_dubbing_liked)
                                tvLike.setTextColor(mContext.resources.getColor(R.color.ol_fill_static_orange))
                            } else {
                                tvLike.setLeftDrawableRes(R.drawable.ic_dubbing_like)
                                tvLike.setTextColor(mContext.resources.getColor(R.color.lls_black))
                            }
                            bindLikeClick(model, tvLike, umsAction)
                        } else {
                            tvLike.setLeftDrawableRes(R.drawable.ic_dubbing_like_disable)
                            tvLike.setTextColor(mContext.resources.getColor(R.color.ol_font_mix_quarternary))
                        }
                    }
                }
            }
        }
    }

    /**
     * Installs the click on the given button. On a tap, tracking is logged first. Then the source
     * is picked from fromExplore, and clickType, with null treated as 1, chooses between opening
     * the course detail and sharing it with no callback. Any other clickType only tracks.
     */
    private fun bindButtonClick(
        model: DubbingCourseVideoModel,
        moduleIndex: Int,
        inModule: Boolean,
        umsAction: UmsActionHost?,
        courseId: String,
        view: View,
        fromExplore: Boolean
    ) {
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                trackItemClick(model, moduleIndex, inModule, umsAction)
                val source = if (fromExplore) {
                    Source.Dubbing.Explore.value
                } else {
                    Source.Dubbing.DubbingLibrary.value
                }
                when (model.clickType ?: 1) {
                    1 -> {
                        ServiceLocator.getService(DubbingCourseNavigator::class.java)
                            .openCourseDetail(mContext, courseId, source)
                    }
                    2 -> {
                        ServiceLocator.getService(DubbingCourseNavigator::class.java)
                            .shareCourse(mContext, courseId, source, null)
                    }
                }
                BehaviorTracker.trackLogEvent(view)
            }
        })
    }

    /**
     * Sends one UMS event whose name depends on inModule. moduleIndex is sent as text, so 2
     * becomes "2", and resource_type is the model type as text. Nothing is sent when umsAction is
     * null.
     */
    private fun trackItemClick(
        model: DubbingCourseVideoModel,
        moduleIndex: Int,
        inModule: Boolean,
        umsAction: UmsActionHost?
    ) {
        umsAction?.doUmsAction(if (inModule) "click_module_item" else "click_dubbing_module",
            "module_index" to "$moduleIndex",
            "item_index" to model.indexInModule,
            "course_id" to model.id,
            "uri" to "",
            "resource_type" to model.type.toString(),
            "item_style" to "1",
            "boxId" to model.boxId,
            "resourceId" to model.resourceId,
            "strategyId" to model.strategyId
        )
    }

    /**
     * Reads the like state from model.extraParam when tapped, not when bound, so each tap starts
     * from whatever the last successful request stored.
     */
    private fun bindLikeClick(model: DubbingCourseVideoModel, likeView: TextView, umsAction: UmsActionHost?) {
        likeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var likeCount = try {
                    model.extraParam?.likesCount
                } catch (e: Exception) {
                    null
                }
                var isLike = try {
                    model.extraParam?.isLiked
                } catch (e: Exception) {
                    null
                }
                // If either value cannot be read, the tap is only tracked and nothing changes.
                if (likeCount != null && isLike != null) {
                    // like is the state this tap asks for, so true means the tap is a like.
                    val like = !isLike!!
                    umsAction?.doUmsAction("click_like_video",
                        "id" to model.id,
                        "type" to (if (like) "1" else "0"),
                        "resource_type" to model.type.toString()
                    )

                    // The count changes before the request is sent. Liking at 7 shows 8, unliking
                    // at 7 shows 6, and unliking at 0 stays at 0 because of the floor.
                    val newCount = if (like) {
                        likeCount + 1
                    } else {
                        (likeCount - 1).coerceAtLeast(0)
                    }
                    likeView.text = newCount.toString()
                    if (like) {
                        likeView.setLeftDrawableRes(R.drawable.ic_dubbing_liked)
                        tvLike.setTextColor(mContext.resources.getColor(R.color.ol_fill_static_orange))
                    } else {
                        likeView.setLeftDrawableRes(R.drawable.ic_dubbing_like)
                        tvLike.setTextColor(mContext.resources.getColor(R.color.lls_black))
                    }
                    // Results are observed on the main thread because both callbacks touch views.
                    val likeRequest = if (like) {
                        olServiceApi.likeDubbingCourse(model.id)
                    } else {
                        olServiceApi.unlikeDubbingCourse(model.id)
                    }
                    likeRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(object : ErrorObserver<JsonObject>(false) {
                        // The model is updated only on success, so a failed request leaves the
                        // stored state as it was for the next tap.
                        override fun onSuccess(t: JsonObject) {
                            model.extraParam?.isLiked = like
                            model.extraParam?.likesCount = newCount
                        }

                        // On failure the display is rolled back from newCount. A failed like that
                        // showed 8 goes back to 7, and a failed unlike that showed 6 goes back to
                        // 7.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            if (like) {
                                revertToUnliked(likeView, newCount)
                            } else {
                                revertToLiked(likeView, newCount)
                            }
                        }
                    })
                    // The tap is tracked here and in the else branch alike, so every tap is
                    // tracked once whether or not a request is sent.
                    BehaviorTracker.trackLogEvent(view)
                } else {
                    BehaviorTracker.trackLogEvent(view)
                }
            }
        })
    }

    /**
     * Subtracts one from the count shown and restores the outline icon and black text. A failure
     * toast is shown here but not in revertToLiked.
     */
    private fun revertToUnliked(view: TextView, count: Int) {
        //点赞失败,恢复为未点赞
        view.text = (count - 1).toString()
        view.setLeftDrawableRes(R.drawable.ic_dubbing_like)
        tvLike.setTextColor(mContext.resources.getColor(R.color.lls_black))
        ToastUtil.showResText(mContext, R.string.dubbing_user_work_like_failed)
    }

    /**
     * Adds one back to the count shown and restores the filled icon and orange text, with no
     * toast.
     */
    private fun revertToLiked(view: TextView, count: Int) {
        //取消点赞失败,恢复为已点赞
        view.text = (count + 1).toString()
        view.setLeftDrawableRes(R.drawable.ic_dubbing_liked)
        tvLike.setTextColor(mContext.resources.getColor(R.color.ol_fill_static_orange))
    }
}
