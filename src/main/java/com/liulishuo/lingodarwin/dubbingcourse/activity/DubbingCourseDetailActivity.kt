/*
 * Shows one dubbing course, chosen by the lessonId that ARouter injects, and lets the user open
 * its leaderboard, a related course or the dubbing step. onCreate checks the id and builds the two
 * lists, then starts fetchData and loadBanner. fetchData zips the course, the related courses and
 * the leaderboard into one DubbingCourseGatherModel for showContent, which also sets up the video
 * once. loadBanner's callback stores banner and bannerModel, then posts ComputeTask, which reads
 * bannerModel to choose a GIF, static or text banner; loadStaticBanner finishes the static case.
 * PlayTimeListener turns the player's state changes into start and pause calls on the study-time
 * tracker.
 */
package com.liulishuo.lingodarwin.dubbingcourse.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.dmp.model.DmpError
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.dmp.DmpResourceModel
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.adapter.RankedWorkAdapter
import com.liulishuo.lingodarwin.dubbingcourse.adapter.RelatedLessonAdapter
import com.liulishuo.lingodarwin.dubbingcourse.dialog.RankedWorkDialog
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseApi
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingBannerModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingBannerSubModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseGatherModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseModel
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingCoursePVTracker
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingStudyTimeCollectors
import com.liulishuo.lingodarwin.dubbingcourse.utils.levelName
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.studytimestat.payload.DubbingCourseRecord2
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * A dubbing course (route `/dubbingcourse/detail`): its video, level and length, the top of its
 * leaderboard (all of it in [RankedWorkDialog]), its related courses, the DMP banner of box
 * [DubbingBannerSubModel.BOX_ID], and the button that starts dubbing it.
 */
@Route(path = "/dubbingcourse/detail")
class DubbingCourseDetailActivity : LightStatusBarActivity() {

    /**
     * ARouter writes the injected value straight into the field, which is why it is a plain
     * JvmField; its name matches the extra key that launch puts.
     */
    @JvmField
    @Autowired(name = "lessonId")
    var mLessonId: String? = null

    /**
     * Injected the same way from the source extra; onCreate replaces a null or empty value with
     * the default from Source.
     */
    @JvmField
    @Autowired(name = "source")
    var source: String? = null

    /** The static banner image; the GIF one is [gifBanner]; both sit in [bannerContainer]. */
    var coverImage: ImageView? = null
    var gifBanner: ImageView? = null
    var bannerContainer: ViewGroup? = null
    /**
     * Set by the DMP callback and read by ComputeTask when it runs; an error sets it back to null,
     * so a compute that runs afterwards does nothing.
     */
    var bannerModel: DubbingBannerSubModel? = null

    /**
     * Keeps the DMP resource and strategy ids so that a banner click can be reported against them.
     */
    private var banner: DubbingBannerModel? = null
    /**
     * Non-null once a video is set up; setupVideo checks it so that a second call does not create
     * a second player.
     */
    private var player: LingoVideoPlayer? = null
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var rankAdapter: RankedWorkAdapter
    private lateinit var relatedAdapter: RelatedLessonAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because it fills mLessonId and source from the intent extras
        // that are read right below.
        ARouter.getInstance().inject(this)
        val lessonId = mLessonId
        // Without a lesson id nothing can be fetched, so the screen closes before any layout is
        // set.
        if (lessonId.isNullOrEmpty()) {
            finish()
            return
        }
        if (source.isNullOrEmpty()) source = Source.Dubbing.Other.value
        setContentView(R.layout.activity_dubbing_course_detail)
        initUmsContext("dubbing", "dubbing_course_detail", "lesson_id" to lessonId, "source" to source)
        loadingLayout = findViewById(R.id.loadingLayout)
        coverImage = findViewById(R.id.cover_image)
        gifBanner = findViewById(R.id.gif_banner)
        bannerContainer = findViewById(R.id.banner_container)
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
            BehaviorTracker.trackClick(it)
        }
        initLists()
        fetchData(lessonId)
        loadBanner()
    }

    private fun initLists() {
        rankAdapter = RankedWorkAdapter(this)
        // A click on a position with no item does nothing; otherwise it opens that work's detail
        // screen.
        rankAdapter.setOnItemClickListener(object : ItemListeners.OnItemClickListener {
            override fun onItemClick(position: Int) {
                rankAdapter.getItem(position)?.let { UserWorkDetailActivity.launch(this@DubbingCourseDetailActivity, it.userLessonId) }
            }
        })
        findViewById<RecyclerView>(R.id.rv_rank).apply {
            layoutManager = LinearLayoutManager(this@DubbingCourseDetailActivity)
            // With nested scrolling turned off, drags on this list are not passed to an outer
            // parent through nested scrolling.
            isNestedScrollingEnabled = false
            adapter = rankAdapter
        }
        relatedAdapter = RelatedLessonAdapter(this)
        relatedAdapter.setOnItemClickListener(object : ItemListeners.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val lesson = relatedAdapter.getItem(position)
                doUmsAction("click_related_lesson", "lesson_id" to lesson.lessonId)
                // A related course opens as a new detail screen on top of this one, and this
                // screen's source is passed on to it.
                launch(this@DubbingCourseDetailActivity, lesson.lessonId, source)
            }
        })
        findViewById<RecyclerView>(R.id.rv_related).apply {
            layoutManager = LinearLayoutManager(this@DubbingCourseDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = relatedAdapter
        }
    }

    private fun fetchData(lessonId: String) {
        val api = DWApi.getService(DubbingCourseApi::class.java)
        // The course must load; the related courses and the leaderboard fall back to empty lists.
        addDisposable(
            Single.zip(
                api.getCourse(lessonId),
                api.getRelatedCourses(lessonId).onErrorReturn(EmptyRelatedOnError),
                api.getLeaderboard(lessonId).onErrorReturn(EmptyRankedWorkOnError),
                GatherModelCombiner
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { loadingLayout.showLoading() }
                .subscribe({ showContent(it) }, {
                    // Only a failed course request reaches this point, since the other two
                    // requests recover; the retry runs the whole zip again for the same id.
                    loadingLayout.showError()
                    loadingLayout.setRetryCallback { fetchData(lessonId) }
                })
        )
    }

    private fun showContent(gather: DubbingCourseGatherModel) {
        loadingLayout.showContent()
        val lesson = gather.lessonModel
        findViewById<TextView>(R.id.tv_title).text = lesson.titleZh
        findViewById<TextView>(R.id.tv_level).text = levelName(lesson.level)
        findViewById<TextView>(R.id.tv_duration).text = formatDuration(lesson.durationSec)
        findViewById<TextView>(R.id.tv_study_count).text =
            getString(R.string.dubbing_course_detail_study_count, formatCount(lesson.studyCount))
        setupVideo(lesson)

        // The dialog holds the whole leaderboard; the page shows its first three works.
        rankAdapter.setItems(gather.rankWorks.take(3))
        rankAdapter.notifyDataSetChanged()
        findViewById<View>(R.id.tv_rank_more).apply {
            // The more link shows whenever there is at least one work; with five works, for
            // example, the page lists three and the dialog lists all five.
            visibility = if (gather.rankWorks.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener {
                doUmsAction("click_more_rank")
                RankedWorkDialog(this@DubbingCourseDetailActivity, gather.rankWorks).show()
                BehaviorTracker.trackClick(it)
            }
        }
        relatedAdapter.setItems(gather.relatedLessons)
        relatedAdapter.notifyDataSetChanged()
        findViewById<View>(R.id.btn_start_dubbing).setOnClickListener {
            doUmsAction("click_start_dubbing", "lesson_id" to lesson.lessonId)
            // The dubbing step is reached through its ARouter path, using the same lessonId and
            // source keys that this screen reads.
            ARouter.getInstance().build("/dubbingcourse/produce")
                .withString("lessonId", lesson.lessonId)
                .withString("source", source)
                .navigation(this)
            BehaviorTracker.trackClick(it)
        }
    }

    /** Plays the course's video; the study time counts while it plays. The player follows the screen's lifecycle. */
    private fun setupVideo(lesson: DubbingCourseModel) {
        // A course without a video URL gets no player, so no play time is counted for it.
        if (lesson.videoUrl.isEmpty() || player != null) return
        // The tracker records study time for this lesson; PlayTimeListener drives its start and
        // pause calls.
        val tracker = DubbingCoursePVTracker(
            DubbingStudyTimeCollectors(this).playVideo2,
            DubbingCourseRecord2(lesson.lessonId, null, null),
            this
        )
        val videoPlayer = LingoVideoPlayer(this)
        videoPlayer.bindLifecycle(lifecycle)
        videoPlayer.addListener(PlayTimeListener(tracker))
        findViewById<LingoVideoView>(R.id.video_view).setPlayer(videoPlayer)
        videoPlayer.prepare(Uri.parse(lesson.videoUrl), false)
        player = videoPlayer
    }

    /** Asks the DMP for this page's banner; a banner with nothing to show leaves the container hidden. */
    private fun loadBanner() {
        DmpClient.requestPage("dubbing_course_detail", DubbingBannerSubModel.BOX_ID, object : DmpClient.DmpCallback<String> {
            override fun onResources(code: Int, list: MutableList<DmpResourceModel<String>>?) {
                // A null or empty resource list returns here and leaves bannerModel unset.
                val resource = list?.firstOrNull() ?: return
                val sub = GsonHelper.fromJson<DubbingBannerSubModel>(resource.resourceContent, DubbingBannerTypeToken().type)
                // Content that does not parse, or that parses to an empty banner, is dropped in
                // the same way.
                if (sub == null || sub.isEmpty()) return
                banner = DubbingBannerModel(resource.resourceId, resource.strategyId, resource.identifiers, sub)
                bannerModel = sub
                // Posting runs the layout work later on the main thread through the container's
                // queue, instead of inside the DMP callback.
                bannerContainer?.post(DeferredComputeRunnable(ComputeTask()))
            }

            override fun onError(errorResult: DmpError) {
                bannerModel = null
            }
        })
    }

    /** Lays out the banner once the container is measured: a GIF, a static image, or a title with a button. */
    inner class ComputeTask {
        fun compute() {
            // bannerModel is read when compute runs, so an error that arrived in the meantime
            // cancels the banner.
            val model = bannerModel ?: return
            bannerContainer?.visibility = View.VISIBLE
            bannerContainer?.setOnClickListener { view ->
                model.targetUrl?.let { AppRouter.navigate(it, this@DubbingCourseDetailActivity) }
                banner?.let { DmpClient.reportClick(DubbingBannerSubModel.BOX_ID, it.resourceId, it.strategyId) }
                doUmsAction("click_banner", "uri" to model.targetUrl)
                BehaviorTracker.trackClick(view)
            }
            when {
                model.isGifBanner() -> {
                    gifBanner?.visibility = View.VISIBLE
                    // The GIF is loaded off the main thread, and the scheduled task is kept as a
                    // disposable alongside the screen's others.
                    val task = GifBannerLoadTask(this@DubbingCourseDetailActivity, Ref.ObjectRef<String?>())
                    addDisposable(Schedulers.io().scheduleDirect { task() })
                }
                model.isStaticImageBanner() -> addDisposable(
                    Single.fromCallable {
                        // Glide's blocking get waits for the download to finish, which is why this
                        // runs on the io scheduler; the result is the path of the downloaded file.
                        Glide.with(this@DubbingCourseDetailActivity).downloadOnly().load(model.staticImageUrl).submit().get().path
                    }.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ loadStaticBanner(it) }, { bannerContainer?.visibility = View.GONE })
                )
                else -> {
                    findViewById<TextView>(R.id.tv_banner_title).apply {
                        visibility = View.VISIBLE
                        text = model.title
                    }
                    findViewById<TextView>(R.id.tv_banner_button).apply {
                        // The button shows only when a button title is given, but its text is set
                        // either way.
                        visibility = if (model.btnTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                        text = model.btnTitle
                    }
                }
            }
            // The show event is sent once per compute, whichever kind of banner was chosen, even
            // before a GIF or image has finished loading.
            doUmsAction("show_banner", "uri" to model.targetUrl)
        }
    }

    /** Shows the downloaded image at [filePath] as the banner, sized to the screen's width. */
    fun loadStaticBanner(filePath: String) {
        gifBanner?.visibility = View.GONE
        coverImage?.visibility = View.VISIBLE
        // Decoding with inJustDecodeBounds reads only the image's width and height, without
        // allocating its pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, bounds)
        // A file that cannot be read as an image gives no size, so nothing more is posted.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return
        // The resizer takes the height before the width; a 750 by 200 image, for example, passes
        // 200 and then 750.
        bannerContainer?.post(CoverResizeRunnable(bounds.outHeight, bounds.outWidth, this, filePath))
        // The full decode comes after the bounds check; if it still fails, only the resize has
        // been posted.
        val bitmap = BitmapFactory.decodeFile(filePath) ?: return
        bannerContainer?.post(RoundedBitmapLoader(bitmap, this, filePath))
    }

    companion object {
        /**
         * The extra keys match the Autowired names, so the injection in onCreate fills mLessonId
         * and source from them.
         */
        fun launch(context: Context, lessonId: String, source: String?) {
            context.startActivity(
                Intent(context, DubbingCourseDetailActivity::class.java)
                    .putExtra("lessonId", lessonId)
                    .putExtra("source", source)
            )
        }

        /**
         * Does the same as launch, under a second name.
         */
        fun open(context: Context, lessonId: String, source: String?) = launch(context, lessonId, source)
    }
}

/** Counts the course's study time from the moment its video plays until it stops playing. */
private class PlayTimeListener(private val tracker: DubbingCoursePVTracker) : Player.EventListener {
    /**
     * Remembers the last reported state, so repeated callbacks with the same state cause no extra
     * start or pause.
     */
    private var playing = false

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Playing means ready and set to play; READY with playWhenReady false, or BUFFERING with
        // it true, both count as not playing and pause the tracker.
        val now = playWhenReady && playbackState == Player.STATE_READY
        if (now == playing) return
        playing = now
        if (now) tracker.onStart() else tracker.onPause()
    }
}
