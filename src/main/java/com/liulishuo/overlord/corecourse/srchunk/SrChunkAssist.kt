/*
 * Drives chunk feedback in order. checkChunkInfo fetches and parses the chunk tree,
 * downloadResources fetches its audio, and attach shows the chunk view and wires the skip and
 * replay buttons. After that, each score goes through sendWordScores, and onBotResponse turns the
 * bot's answer into a BaseChunkingState and runs it. The attached flag gates everything: bot
 * answers and errors that arrive after detach are dropped, and the states check it through
 * isAttached. Requests are held in disposables, so discardDownloadEvent and detach can cancel
 * them, and one conversationId is shared by every payload this instance sends.
 */
package com.liulishuo.overlord.corecourse.srchunk

import android.content.Context
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.util.FileNameEncoder
import com.liulishuo.overlord.corecourse.api.SrChunkingApi
import com.liulishuo.overlord.corecourse.cache.CCCourseManager
import com.liulishuo.overlord.corecourse.fragment.SpeakFragment
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.corecourse.model.PbLesson
import com.liulishuo.overlord.corecourse.model.srchunking.BaseChunkingState
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkResourceCache
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingAction
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingEndState
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingFocusState
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingNextState
import com.liulishuo.overlord.corecourse.model.srchunking.ChunkingRepeatState
import com.liulishuo.overlord.corecourse.model.srchunking.Payload
import com.liulishuo.overlord.corecourse.model.srchunking.SrAnimationHelper
import com.liulishuo.overlord.corecourse.model.srchunking.SrChunkRecorder
import com.liulishuo.overlord.corecourse.speechscore.SentenceScorer
import com.liulishuo.overlord.corecourse.wdget.srchunk.SrChunkView
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.UUID

/**
 * Chunk feedback of a sentence-repetition question in mistake practice: fetches the sentence's
 * chunk tree and its audio, lays the chunks under the picture, sends each score to the sr bot and
 * runs the state the bot answers with, until the bot ends the chunking or the user skips it.
 */
class SrChunkAssist(
    recorderView: ImageView,
    private val skipView: View,
    private val pictureView: View,
    scoreView: View
) {
    val srChunkView = SrChunkView(recorderView, skipView, scoreView)
    val animationHelper = SrAnimationHelper()
    /**
     * Set only on a successful parse in checkChunkInfo. replayChunk and the states read it, so
     * they must not run before a chunk tree has arrived.
     */
    internal lateinit var srChunkPbHolder: ChunkResourceCache
    /**
     * Created in attach. detach uses it only after its attached check passes, and attach sets that
     * flag after creating the recorder.
     */
    lateinit var mediaHolder: SrChunkRecorder
    lateinit var ums: UmsActionHost

    /**
     * Kept as the base64 text received, so the first bot payload resends it unchanged.
     */
    private var chunkPbString: String? = null
    /**
     * Stays the same for the life of this instance; each payload also gets its own random id.
     */
    private val conversationId = UUID.randomUUID().toString()
    private var userAudioPath: String? = null
    private var attached = false
    /**
     * Cleared once invoked, so the callback fires at most once per attach.
     */
    private var onDetach: ((Boolean) -> Unit)? = null
    /**
     * Kept so discardDownloadEvent can pause the queued tasks through this listener.
     */
    private var downloadListener: FileDownloadListener? = null
    private var state: BaseChunkingState? = null
    private val disposables = CompositeDisposable()

    /** The chunk whose audio the play button replays: the focused one of the last state. */
    var focusedChunk: ChunkingAction.ChunkingInfo? = null

    fun isAttached(): Boolean = attached

    /**
     * Runs onReady once the chunk tree and all its audio are here, onNoChunk when the sentence has
     * no chunks or any step fails.
     */
    fun checkChunkInfo(activityId: String, onReady: Runnable, onNoChunk: Runnable, fragment: SpeakFragment) {
        // Every exit below hides this loading view before it calls onReady or onNoChunk.
        srChunkView.showLoadingView(pictureView)
        val disposable = DWApi.getService(SrChunkingApi::class.java)
            .getSrChunking(activityId, CCCourseManager.instance.courseId)
            .subscribeOn(SchedulerProvider.getNetworkScheduler())
            .observeOn(SchedulerProvider.getDefaultScheduler())
            .subscribe({ proto ->
                try {
                    // A bad base64 string or a proto that fails to parse throws into the catch,
                    // which falls back to onNoChunk.
                    val chunking = PbLesson.Chunking.parseFrom(Base64.decode(proto.pbString, Base64.DEFAULT))
                    val holder = ChunkResourceCache(chunking)
                    holder.checkSpokenText()
                    // Both fields are set only after parsing succeeds, so they always come from
                    // the same response.
                    chunkPbString = proto.pbString
                    srChunkPbHolder = holder
                    downloadResources(fragment.requireContext(), holder, onReady, onNoChunk)
                } catch (e: Exception) {
                    CoreCourseLogger.logException(this, e, "sr chunk of $activityId")
                    srChunkView.hideLoadingView(pictureView)
                    onNoChunk.run()
                }
            }, { error ->
                CoreCourseLogger.logException(this, error, "fetch sr chunk of $activityId")
                srChunkView.hideLoadingView(pictureView)
                onNoChunk.run()
            })
        // Registered so discardDownloadEvent or detach can dispose the request before its
        // callbacks run.
        disposables.add(disposable)
    }

    private fun downloadResources(context: Context, holder: ChunkResourceCache, onReady: Runnable, onNoChunk: Runnable) {
        val urls = holder.collectResourceUrls()
        val dir = File(context.cacheDir, "sr_chunk")
        dir.mkdirs()
        // Counts down once per completed file, and onReady fires when it reaches 0 with no error.
        // With 3 urls, onReady runs on the third completion. A single error blocks onReady for
        // good and calls onNoChunk only once, even if other files finish later.
        var left = urls.size
        var failed = false
        val listener = object : FileDownloadSampleListener() {
            override fun completed(task: BaseDownloadTask) {
                holder.saveResource(task.url, task.path)
                left--
                if (left == 0 && !failed) {
                    srChunkView.hideLoadingView(pictureView)
                    onReady.run()
                }
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                CoreCourseLogger.logException(this@SrChunkAssist, e, "download ${task.url}")
                if (!failed) {
                    failed = true
                    srChunkView.hideLoadingView(pictureView)
                    onNoChunk.run()
                }
            }
        }
        downloadListener = listener
        // With no urls, no task would ever complete, so the count could never reach 0; onReady is
        // called here directly.
        if (urls.isEmpty()) {
            srChunkView.hideLoadingView(pictureView)
            onReady.run()
            return
        }
        val tasks = urls.map { url ->
            FileDownloader.getImpl().create(url).setPath(File(dir, FileNameEncoder.encode(url)).absolutePath)
        }
        // Progress callbacks are turned off, since only completed and error are handled; the tasks
        // download in parallel.
        FileDownloadQueueSet(listener).disableCallbackProgressTimes().downloadTogether(tasks).start()
    }

    /** Drops the pending downloads, so their results reach no one. */
    fun discardDownloadEvent() {
        downloadListener?.let { FileDownloader.getImpl().pause(it) }
        downloadListener = null
        // This also cancels any pending bot request, because it shares the same
        // CompositeDisposable. clear() (not dispose()) leaves the container usable for later adds.
        disposables.clear()
    }

    fun saveUserAudioPath(path: String) {
        userAudioPath = path
    }

    /**
     * Lays the chunk view under the picture; onDetach gets whether the chunking ran to its end.
     */
    fun attach(context: Context, parent: ViewGroup, fragment: SpeakFragment, recorder: SentenceScorer, onDetach: (Boolean) -> Unit) {
        CoreCourseLogger.logInfo(this, "attach sr chunk to ${parent.javaClass.simpleName}")
        // The fragment serves as the UMS host, and also as the player source and third argument of
        // the recorder.
        ums = fragment
        mediaHolder = SrChunkRecorder(recorder, fragment.player, fragment)
        this.onDetach = onDetach
        attached = true
        srChunkView.show(pictureView, animationHelper)
        srChunkView.hideScorerView()
        srChunkView.dimRecorderView()
        srChunkView.playAudioView.setOnClickListener {
            // Does nothing until a bot state has set focusedChunk.
            focusedChunk?.let { replayChunk(it) }
        }
        skipView.setOnClickListener {
            ums.doUmsAction("skip_sr_chunk")
            detach(false)
        }
        ums.doUmsAction("attach_sr_chunk")
    }

    private fun replayChunk(chunk: ChunkingAction.ChunkingInfo) {
        val path = srChunkPbHolder.getAudioPath(srChunkPbHolder.findChunkById(chunk.id).audioUrl)
        // The button stays disabled while the clip plays, so taps cannot start overlapping
        // playback; the completion callback enables it again.
        srChunkView.disablePlayAudioView()
        srChunkView.startPlayingAnimation()
        mediaHolder.playAudio(path, null, Runnable {
            srChunkView.stopPlayingAnimation()
            srChunkView.enablePlayAudioView()
        })
    }

    /** A score of the chunk the user just repeated. */
    fun onScoreResult(score: Int, wordScores: IntArray, fragment: SpeakFragment, activityId: String) {
        sendWordScores(wordScores, score, fragment, activityId, false)
    }

    /**
     * Sends the score to the sr bot; the first send carries the chunk tree. The bot's answer picks
     * the next state.
     */
    fun sendWordScores(wordScores: IntArray, score: Int, fragment: SpeakFragment, activityId: String, first: Boolean) {
        // The first send carries no word scores but does carry the full chunk tree. Later sends
        // carry the scores built by mediaHolder and a null tree.
        val scores = if (first) emptyList() else mediaHolder.buildWordScores(wordScores)
        val payload = Payload(
            conversationId,
            UUID.randomUUID().toString(),
            UserProfile2.getUserId(),
            activityId,
            if (first) chunkPbString else null,
            score,
            scores
        )
        // The answer is converted on the network thread, before observeOn moves delivery to the
        // default scheduler.
        val disposable = DWApi.getService(SrChunkingApi::class.java)
            .sendSrBotAction(payload)
            .map { ChunkingAction.convertFromUint64(it) }
            .subscribeOn(SchedulerProvider.getNetworkScheduler())
            .observeOn(SchedulerProvider.getDefaultScheduler())
            .subscribe({ action ->
                if (attached) {
                    // An answer that arrives after a skip or detach is ignored.
                    onBotResponse(action.srResponse)
                }
            }, { error ->
                CoreCourseLogger.logException(this, error, "sr bot of $activityId")
                fragment.doUmsAction("sr_bot_error")
                // Before attach, or after detach, an error is only logged and reported.
                if (attached) {
                    detach(false)
                }
            })
        disposables.add(disposable)
    }

    private fun onBotResponse(response: ChunkingAction.SrResponse) {
        // Turns the numeric state into the enum. A number that matches no value gives null, which
        // detaches with false below.
        val state = ChunkingAction.State.values().firstOrNull { it.value == response.state }
        CoreCourseLogger.logInfo(this, "sr bot answers state: $state")
        val next: BaseChunkingState? = when (state) {
            ChunkingAction.State.UP -> ChunkingFocusState(response, this, state)
            ChunkingAction.State.REPEATED -> ChunkingRepeatState(response, this, state)
            // These three answers share one state class; the state it receives tells them apart.
            ChunkingAction.State.DOWN, ChunkingAction.State.NEXT, ChunkingAction.State.COMBINED -> ChunkingNextState(response, this, state)
            ChunkingAction.State.END -> ChunkingEndState(response, this, state)
            null -> null
        }
        if (next == null) {
            detach(false)
            return
        }
        // Set before the state runs, so the play button replays the chunk the bot focused. If no
        // chunk is flagged, it stays null and the replay button does nothing.
        focusedChunk = response.chunkingInfoList.firstOrNull { it.isFocused }
        this.state = next
        // onStateEnter always runs before run.
        next.onStateEnter()
        next.run()
    }

    fun detach(success: Boolean) {
        // A second call returns here, so teardown and the onDetach callback happen only once, for
        // example after a skip tap followed by a late bot error.
        if (!attached) return
        CoreCourseLogger.logInfo(this, "detach sr chunk, success: $success")
        attached = false
        state = null
        // Cancels any pending bot request and any chunk fetch still in flight.
        disposables.clear()
        mediaHolder.onDetach()
        srChunkView.detachView(pictureView)
        skipView.visibility = View.INVISIBLE
        skipView.setOnClickListener(null)
        // Every detach call inside this class passes false; true can only come from callers
        // outside it.
        onDetach?.invoke(success)
        onDetach = null
    }
}
