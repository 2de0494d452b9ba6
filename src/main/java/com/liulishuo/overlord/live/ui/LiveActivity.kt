/*
 * Screen for one live stream room, opened by route with the room id as a string extra. onCreate
 * injects that id, passes it to the view model as a Long (0 when not numeric), builds the three
 * fragments once, then starts observing the view model and requests the stream status. Each result
 * picks the preview, streaming or finished fragment and swaps it into the container, or shows an
 * error text that retries the request when tapped. Back presses are first offered to the streaming
 * fragment, which can consume them.
 */
package com.liulishuo.overlord.live.ui

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp.LiveStreamingStatusEnum
import com.liulishuo.overlord.live.ui.fragment.LiveFinishedFragment
import com.liulishuo.overlord.live.ui.fragment.LivePreviewFragment
import com.liulishuo.overlord.live.ui.fragment.LiveStreamingFragment
import com.liulishuo.overlord.live.viewmodel.LiveViewModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker

@Route(path = "/ol/live_streaming")
class LiveActivity : LightStatusBarActivity() {

    private lateinit var livePreviewFragment: LivePreviewFragment
    private lateinit var livingFragment: LiveStreamingFragment
    private lateinit var liveFinishedFragment: LiveFinishedFragment

    /**
     * Fragment now in flContainer. replaceFragment compares against it to skip redundant
     * transactions, and onBackPressed checks its type.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * Filled by ARouter injection from the streamingId extra; it keeps its current value when the
     * extra is absent.
     */
    @JvmField
    @Autowired(name = "streamingId")
    var roomId: String = ""


    private val liveViewModel: LiveViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)

        // Must run before initRoomId so that roomId already holds the route extra.
        ARouter.getInstance().inject(this)
        // 初始化 ViewModel 的 roomId。
        liveViewModel.initRoomId(roomId.toLongOrNull() ?: 0L)
        livePreviewFragment = LivePreviewFragment.FACTORY.newInstance()
        liveFinishedFragment = LiveFinishedFragment.FACTORY.newInstance()
        // The streaming fragment's retry requests the stream status again through the view model,
        // the same as tapping tvError.
        livingFragment = LiveStreamingFragment.createFragment().apply {
            setInteraction(object : LiveStreamingFragment.Interaction {
                override fun onRetryClick() {
                    getOLLiveStreaming()
                }
            })
        }

        initView()
        observeLiveState()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            finish()
            BehaviorTracker.reportClick(it)
        }
        findViewById<AppCompatTextView>(R.id.tvError).setOnClickListener {
            getOLLiveStreaming()
            BehaviorTracker.reportClick(it)
        }
    }

    private fun observeLiveState() {
        // Each emission first hides tvError, so it stays visible only when this result is an error
        // or has no status.
        liveViewModel.liveViewStatus.observe(this, Observer {
            val tvError: AppCompatTextView = findViewById(R.id.tvError)
            tvError.visibility = View.GONE

            when (it) {
                is LiveViewModel.LiveViewStatus.GetOLLiveStreamingRespSucceed -> {
                    val liveStatus: LiveStreamingStatusEnum? = it.oLLiveStreamingResp.streamingStatus
                    if (liveStatus != null) {
                        // Pending and invalid streams share the preview fragment.
                        val targetFragment: BaseFragment = when (liveStatus) {
                            LiveStreamingStatusEnum.PENDING, LiveStreamingStatusEnum.INVALID ->
                                livePreviewFragment
                            LiveStreamingStatusEnum.LIVING ->
                                livingFragment
                            LiveStreamingStatusEnum.ENDED ->
                                liveFinishedFragment
                        }

                        replaceFragment(targetFragment)
                    } else {
                        tvError.visibility = View.VISIBLE
                    }
                }
                LiveViewModel.LiveViewStatus.GetOLLiveStreamingRespError -> {
                    tvError.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        })
        // Requested after the observer is attached, which starts the first load.
        getOLLiveStreaming()
    }

    fun getOLLiveStreaming() {
        liveViewModel.getOLLiveStreaming()
    }


    private fun replaceFragment(fragment: BaseFragment) {
        // The same instance means no transaction, so repeated results for an unchanged status do
        // not recreate the fragment.
        if (currentFragment == fragment) {
            return
        }
        // commitAllowingStateLoss lets the swap go through even when a result arrives after the
        // state was saved, but that change is lost if the activity is later restored.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment)
            .commitAllowingStateLoss()
        currentFragment = fragment
    }

    override fun onBackPressed() {
        // When the streaming fragment's onBackPressed returns false, the press stops here. With
        // any other fragment, or none, the default back behaviour runs.
        if (
            currentFragment != null &&
            (currentFragment is LiveStreamingFragment && !(currentFragment as LiveStreamingFragment).onBackPressed())
        ) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * Uses the same path and extra key as the route annotation and the roomId injection.
         */
        fun openRoom(roomId: String) {
            ARouter.getInstance().build("/ol/live_streaming")
                .withString("streamingId", roomId)
                .navigation()
        }
    }
}
