/*
 * Shows the signed-in user's dialog records as a paged list, with audio playback, pull-to-refresh,
 * long-press deletion and a button that opens the record's course. loadPage fetches 20 records at
 * a time and either appends them or, on refresh, replaces the list, then tells the adapter whether
 * more pages remain. One shared LingoAudioPlayer plays a single row at a time, and playingPosition
 * records which row that is. The adapter reads that row and the player state back through the
 * PlayerCallback methods. Every player event, load and delete ends with a full adapter refresh so
 * the play icons and the header count stay in step.
 */
package com.liulishuo.lingodarwin.profile.records

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.player.PlaybackReporter
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.records.adapter.RecordsAdapter
import com.liulishuo.lingodarwin.profile.records.api.RecordsApi
import com.liulishuo.lingodarwin.profile.records.model.UserRecordModel
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar

/**
 *  @description 包括两页：1.记录列表页2.删除弹窗
 */
class ProfileRecordsActivity : BaseActivity(), PlayerCallback {
    /**
     * Record count reported by the server. Deletes lower it locally, so the header and the
     * end-of-list check use it without another fetch.
     */
    private var total: Int = 0
    override fun getPlayingPosition(): Int = playingPosition

    /**
     * Reading this builds the lazy player if it does not exist yet.
     */
    override fun getPlayerState(): Int = lingoPlayer.getPlaybackState()

    private lateinit var recordsAdapter: RecordsAdapter
    private lateinit var userId: String
    /**
     * Next page to request. It starts at 1 and is set from the server's currentPage after each
     * successful load, not from the page that was asked for.
     */
    private var page = 1

    /**
     * Built on first use. Its listener touches recordsAdapter, which is only assigned in onCreate,
     * so the player must not be used before that.
     */
    private val lingoPlayer: LingoAudioPlayer by lazy {
        LingoAudioPlayer(this).apply {
            bindLifecycle(lifecycle)
            setPlaybackReporter(PlaybackReporter("ProfileRecords"))
            setAudioType(1)

            addListener(object : PlaybackEventListener() {
                override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
                    // Only the ended state clears the playing row. Every state change still
                    // refreshes all rows so the icons follow the player.
                    if (state == Player.STATE_ENDED) {
                        playingPosition = -1
                    }
                    recordsAdapter.notifyDataSetChanged()
                }

                // On a playback error the playing row is cleared and the row icons are refreshed.
                override fun onPlayerError(e: ExoPlaybackException) {
                    ProfileLog.warn("ProfileRecordsActivity", "onPlayerError $e")
                    playingPosition = -1
                    recordsAdapter.notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Index into recordsAdapter.data of the row being played, or -1 for none.
     */
    private var playingPosition = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        setContentView(R.layout.profile_activity_records)

        userId = PluginManager.safeGet(LoginAndRegisterApi::class.java).user.id.orEmpty()

        findViewById<NavigationBar>(R.id.navHeadView).setStartMainIconClickListener(View.OnClickListener { view ->
            finish()
            BehaviorTracker.trackClick(view)
        })

        // The activity is handed in as the PlayerCallback, so the adapter can ask for
        // playingPosition and the player state.
        recordsAdapter = RecordsAdapter(R.layout.profile_item_record, mutableListOf(), this)

        val rvRecords = findViewById<RecyclerView>(R.id.rvRecords)
        rvRecords.layoutManager = LinearLayoutManager(this)
        rvRecords.adapter = recordsAdapter
        recordsAdapter.bindToRecyclerView(rvRecords)
        val headerView = LayoutInflater.from(this).inflate(R.layout.profile_record_header, null)
        recordsAdapter.addHeaderView(headerView)
        // Load-more asks for whatever page holds at that moment, which is the page after the last
        // one received.
        recordsAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            loadPage(page)
        }, rvRecords)

        // Returning true consumes the long press so it does not also act as a normal click.
        recordsAdapter.setOnItemLongClickListener { _, _, position ->
            showDeleteDialog(position)
            return@setOnItemLongClickListener true
        }

        recordsAdapter.setOnItemChildClickListener { _, view, position ->

            if (view.id == R.id.ivPlayer) {
                // Tapping the row that is already selected toggles it. Tapping any other row stops
                // the current audio and plays that row from the start.
                if (playingPosition == position) {
                    if (lingoPlayer.getPlaybackState() == 3) { // 正在播放，点击暂停
                        playingPosition = -1
                        lingoPlayer.stop()
                    } else {    // 其它情况都重新播放
                        // When the selected row is not in state 3, it is stopped and restarted
                        // from the beginning rather than resumed.
                        playingPosition = position
                        lingoPlayer.stop()
                        lingoPlayer.play(Uri.parse((recordsAdapter.data[position] as UserRecordModel).audioUrl))
                    }
                } else {
                    playingPosition = position
                    lingoPlayer.stop()
                    lingoPlayer.play(Uri.parse((recordsAdapter.data[position] as UserRecordModel).audioUrl))
                }
            } else if (view.id == R.id.ivLessonOpen) {
                // Only the course id and a fixed source value are passed to openCourse.
                val dialog = recordsAdapter.data[position] as UserRecordModel
                val curriculumUnitSetId = dialog.curriculumId
                val courseId = (recordsAdapter.data[position] as UserRecordModel).course.id
                val courseApi: CourseApi = PluginManager.safeGet(CourseApi::class.java)
                courseApi.openCourse(this, courseId, "", Source.UmsPageSourceLesson.Other.sourceValue)
            }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // Page 1 is requested with reset=true, so the old rows stay on screen until the new
            // ones arrive and are cleared only then.
            page = 1
            loadPage(page, true)
        }

        loadPage(page)
    }

    /**
     * Fetches one page of 20 on the network scheduler and handles the result on the main
     * scheduler. The subscription is registered with addSubscription.
     */
    private fun loadPage(page: Int, reset: Boolean = false) {
        val subscription =
                DWApi.getOLService(RecordsApi::class.java)
                        .fetchDialogRecords(userId, page, 20)
                        .subscribeOn(Schedulers2.getNetworkScheduler())
                        .observeOn(Schedulers2.getMainScheduler())
                        .subscribe({ model ->
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                            // For example, a reply with currentPage 2 makes the next load-more
                            // request page 3.
                            this.page = model.currentPage + 1
                            total = model.total
                            findViewById<TextView>(R.id.tvHeaderCount).text = String.format(getString(R.string.profile_records_count),
                                    total)

                            // Clearing here, after the reply has arrived, means a failed refresh
                            // leaves the existing list in place.
                            if (reset) {
                                recordsAdapter.data.clear()
                            }

                            recordsAdapter.data.addAll(model.dialogs)

                            // Example: with total 45, pages of 20, 20 and 5 bring the size to 20,
                            // 40 and then 45. Only the third reaches total and calls loadMoreEnd;
                            // the first two call loadMoreComplete.
                            if (recordsAdapter.data.size >= total) {
                                recordsAdapter.loadMoreEnd()
                            } else {
                                recordsAdapter.loadMoreComplete()
                            }

                            recordsAdapter.notifyDataSetChanged()
                        }, { error ->
                            ProfileLog.verboseWithThrowable("ProfileRecordsActivity", error,
                                    "fetchData()Error $page")
                            // On failure the refresh spinner is stopped and a load-more is marked
                            // failed. The page number and rows stay as they were.
                            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                            // A failed refresh leaves the load-more footer as it was; only a
                            // failed load-more is marked as failed.
                            if (!reset) recordsAdapter.loadMoreFail()
                        })

        addSubscription(subscription)
    }


    private fun showDeleteDialog(position: Int) {
        // The dialog cannot be dismissed by tapping outside it, so each close is logged as either
        // cancel or confirm.
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setCancelable(false)
                .setTitle(getString(R.string.profile_quiz_record_title))
                .setMessage(getString(R.string.profile_delete_course_hint))
                .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                    doUmsAction("cancel_delete")
                }
                .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                    doUmsAction("confirm_delete")

                    // The row is deleted on the server by its model id. The local list changes
                    // only after the server succeeds.
                    val subscription =
                            DWApi.getOLService(RecordsApi::class.java)
                                    .deleteDialogRecord((recordsAdapter.data[position] as UserRecordModel).id)
                                    .subscribeOn(Schedulers2.getNetworkScheduler())
                                    .observeOn(Schedulers2.getMainScheduler())
                                    .subscribe(object : ModalSubscriber<com.google.gson.JsonElement>(this) {
                                        override fun onNext(obj: com.google.gson.JsonElement) {
                                            super.onNext(obj)
                                            // Indexes after the removed row shift down by one. For
                                            // example, if row 5 is playing and row 2 is deleted,
                                            // playingPosition becomes 4. If the playing row itself
                                            // is deleted, playback stops.
                                            if (playingPosition == position) {
                                                playingPosition = -1
                                                lingoPlayer.stop()
                                            } else if (playingPosition > position) {
                                                playingPosition--
                                            }
                                            recordsAdapter.remove(position)
                                            recordsAdapter.notifyDataSetChanged()
                                            // The header count is lowered by one here instead of
                                            // reloading the list.
                                            total--
                                            findViewById<TextView>(R.id.tvHeaderCount).text = String.format(getString(R.string.profile_records_count),
                                                    total)
                                        }
                                    })

                    addSubscription(subscription)
                }
                .show()
    }
}
