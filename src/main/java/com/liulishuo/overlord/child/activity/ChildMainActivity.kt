/*
 * Builds the child home screen. onCreate sets the layout, initView wires the views, clicks and
 * tracking, and then fetchData sends the four ChildService calls at once. Each section is filled
 * as its answer arrives, while the loading view shows progress, an error with retry, or success.
 * Taps open the video player with a theme (plus a starting song for the recommended one), the full
 * song list, a course's router uri, or the nick editor. An OK result from the nick editor reloads
 * and rebinds the profile.
 */
package com.liulishuo.overlord.child.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.rx.SchedulerProvider
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.child.ChildLogger
import com.liulishuo.overlord.child.R
import com.liulishuo.overlord.child.adapter.ChildCourseAdapter
import com.liulishuo.overlord.child.adapter.VideoLessonTopicAdapter
import com.liulishuo.overlord.child.api.ChildService
import com.liulishuo.overlord.child.bean.ChildProfileBean
import com.liulishuo.overlord.child.bean.RecommendVideoBean
import com.liulishuo.overlord.child.bean.SproutAudioLessonBean
import com.liulishuo.overlord.child.bean.SproutAudioLessonListBean
import com.liulishuo.overlord.child.bean.VideoTopicBean
import com.liulishuo.overlord.child.bean.VideoTopicsBean
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_child_main.*

/**
 * 儿童模式首页 (/child/main): the child's nick, today's recommended song, the song themes, the
 * courses. A song or a theme opens the player, "all songs" the full list, the nick its edit screen.
 */
class ChildMainActivity : BaseActivity() {

    private val api = DWApi.get(ChildService::class.java)

    // Both adapters are created in initView and written by fetchData's callbacks, so initView must
    // run before any fetch.
    private lateinit var topicAdapter: VideoLessonTopicAdapter
    private lateinit var courseAdapter: ChildCourseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_main)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        // initView must come after setContentView, because the synthetic view properties find
        // their views in that layout. It must come before fetchData, whose callbacks write to the
        // adapters.
        initView()
        initUmsContext("learning", "child_home_page")
        fetchData()
    }

    private fun initView() {
        ctbToolBar.setTitle(R.string.child_main_title)
        ctbToolBar.leftIcon.setOnClickListener {
            onBackPressed()
            BehaviorTracker.trackClick(it)
        }

        topicAdapter = VideoLessonTopicAdapter(R.layout.item_child_video_topic, arrayListOf())
        rvVideoTopics.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvVideoTopics.adapter = topicAdapter
        // getItem can give null or another type at this index. The as? check turns such a tap into
        // a no-op.
        topicAdapter.setOnItemClickListener { _, _, index ->
            val topic = topicAdapter.getItem(index) as? VideoTopicBean ?: return@setOnItemClickListener
            doUmsAction("click_one_theme", "id" to topic.id)
            openVideoLessons(topic.id, null)
        }

        courseAdapter = ChildCourseAdapter(R.layout.item_child_course, arrayListOf())
        rvCourses.layoutManager = LinearLayoutManager(this)
        rvCourses.adapter = courseAdapter
        // Each course carries its own router uri, so the screen a course opens is chosen by the
        // server's data, not here.
        courseAdapter.setOnItemClickListener { _, _, index ->
            val course = courseAdapter.getItem(index) as? SproutAudioLessonBean ?: return@setOnItemClickListener
            doUmsAction("click_one_course", "id" to course.courseId)
            course.uri.toRouter(this)
        }

        tvAllVideos.setOnClickListener {
            doUmsAction("click_all_kids_song")
            launchActivity(ChildAllVideoLessonActivity::class.java)
            BehaviorTracker.trackClick(it)
        }

        // Retry reruns the whole fetch and asks all four requests again, even those that had
        // already bound.
        lvLoading.setRetryCallback {
            fetchData()
        }
    }

    private fun fetchData() {
        lvLoading.load()
        // The four requests answer through one stream; each answer fills its own section, and any
        // failure shows the error state with its retry.
        val disposable = Single.merge(
            api.getChildProfile(),
            api.getRecommendedVideos(),
            api.getVideoThemes(),
            api.getSproutCourses()
        )
            .compose(SchedulerProvider.applySchedulers())
            .subscribe({
                // Single.merge subscribes to all four requests together and emits each answer as
                // it arrives, in no fixed order, so each answer is matched to its section by type.
                // A type that no branch names is ignored.
                when (it) {
                    is ChildProfileBean -> bindProfile(it)
                    is RecommendVideoBean -> bindRecommend(it)
                    is VideoTopicsBean -> topicAdapter.setNewData(it.data)
                    is SproutAudioLessonListBean -> {
                        // An empty course list also hides the courses heading, so no title stands
                        // over an empty list.
                        tvCoursesTitle.visibility = if (it.courses.isEmpty()) View.GONE else View.VISIBLE
                        courseAdapter.setNewData(it.courses)
                    }
                }
            }, {
                // Without delayError, the first failure ends the merged stream. Answers not yet
                // arrived are dropped, and sections already filled keep their data behind the
                // error view.
                ChildLogger.debug(TAG, "fetch data error:%s", it)
                lvLoading.loadError()
            }, {
                // Runs only after all four Singles have succeeded.
                lvLoading.loadSuccess()
            })
        // Kept through addDisposable together with the activity's other subscriptions.
        addDisposable(disposable)
    }

    // Called on the first load and again after a nick edit. setOnClickListener replaces the
    // earlier listener, so rebinding does not stack clicks, and a click always carries the latest
    // child.
    private fun bindProfile(profile: ChildProfileBean) {
        val child = profile.child
        // With no child, the default nick string is shown instead of a blank.
        tvChildNick.text = child?.nick ?: getString(R.string.child_default_nick)
        // The nick can be edited only once the child's profile exists.
        tvEditNick.visibility = if (child == null) View.GONE else View.VISIBLE
        tvEditNick.setOnClickListener {
            doUmsAction("click_edit_nick")
            // The cast to Parcelable? makes putExtra use its Parcelable overload. The button is
            // hidden when child is null, so a tap here passes an existing child.
            startActivityForResult(
                Intent(this, ChildEditNickActivity::class.java).putExtra(EXTRA_CHILD_PROFILE, child as Parcelable?),
                REQUEST_EDIT_NICK
            )
            BehaviorTracker.trackClick(it)
        }
    }

    // The recommended song opens the player for its own theme, with lesson.id as the song to start
    // on. A theme tap passes no song.
    private fun bindRecommend(recommend: RecommendVideoBean) {
        val lesson = recommend.lesson
        ivRecommendBg.loadImgFromNetWork(recommend.bgImageUrl)
        tvRecommendTitle.text = lesson.title
        tvRecommendSubTitle.text = lesson.subtitle
        flRecommend.setOnClickListener {
            doUmsAction("click_recommend_song", "id" to lesson.id)
            openVideoLessons(lesson.themeId, lesson.id)
            BehaviorTracker.trackClick(it)
        }
    }

    // videoId is null for a theme tap. putString still stores that null under RECOMMEND_VIDEO_ID.
    private fun openVideoLessons(themeId: String, videoId: String?) {
        launchActivity(ChildVideoLessonActivity::class.java, Bundle().apply {
            putString(ChildVideoLessonActivity.CHILD_LESSON_THEME, themeId)
            putString(ChildVideoLessonActivity.RECOMMEND_VIDEO_ID, videoId)
        })
    }

    // A canceled edit or another request code leaves the nick as shown. A failed reload is only
    // logged, so the old nick stays.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A saved nick is read back from the server.
        if (requestCode == REQUEST_EDIT_NICK && resultCode == Activity.RESULT_OK) {
            val disposable = api.getChildProfile()
                .compose(SchedulerProvider.applySchedulers())
                .subscribe({ bindProfile(it) }, { ChildLogger.debug(TAG, "reload profile error:%s", it) })
            addDisposable(disposable)
        }
    }

    companion object {
        private const val TAG = "ChildMainActivity"
        /**
         * Request code that onActivityResult matches to recognise the nick editor's result.
         */
        private const val REQUEST_EDIT_NICK = 1
        /**
         * Intent extra key under which the child is handed to ChildEditNickActivity.
         */
        private const val EXTRA_CHILD_PROFILE = "extra.child.profile"
    }
}
