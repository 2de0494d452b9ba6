/*
 * Shows a list of dubbing sentence slices in a RecyclerView. The item at currentPosition is bound
 * with an expanded layout for listening, recording and scoring, and every other item uses a dimmed
 * collapsed layout. Binding the expanded item gives the shared recorder a DubbingSentenceScorer
 * meta for that slice, including a speed-up ratio. Each holder's record listener takes that meta
 * back to mark the slice practiced, save the audio and the knowledge-point scores, and write a
 * database record. bindScore later parses that JSON to show the best and worst knowledge-point
 * hints. restoreRecords fills slices from the database on an IO thread and attaches the adapter to
 * the RecyclerView only after the load completes.
 */
package com.liulishuo.lingodarwin.dubbingcourse.adapter

import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.liulishuo.defaults.GsonHelper
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.config.DWConfig
import com.liulishuo.lingodarwin.center.model.course.KPNodeScore
import com.liulishuo.lingodarwin.center.recorder.base.ProcessResultListener
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.RecordControlView
import com.liulishuo.lingodarwin.center.recorder.scorer.EndException
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput
import com.liulishuo.lingodarwin.center.storage.AppPreferences
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.center.util.HeaderFooterAdapter
import com.liulishuo.lingodarwin.center.util.SelectedWord
import com.liulishuo.lingodarwin.center.util.TextClickBinder
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingCoursePracticeActivity
import com.liulishuo.lingodarwin.dubbingcourse.db.DubbingCourseDB
import com.liulishuo.lingodarwin.dubbingcourse.models.BellKnowledgePoints
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeSliceModel
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCourseRecord
import com.liulishuo.lingodarwin.dubbingcourse.models.KnowledgePoint
import com.liulishuo.lingodarwin.dubbingcourse.recorder.DubbingCourseRecorder
import com.liulishuo.lingodarwin.dubbingcourse.recorder.DubbingSentenceScorer
import com.liulishuo.lingodarwin.dubbingcourse.recorder.audio.AudioSpeedProcessor
import com.liulishuo.lingodarwin.dubbingcourse.recorder.audio.WavFileUtil
import com.liulishuo.lingodarwin.dubbingcourse.studytime_stat.DubbingCourseRATracker
import com.liulishuo.lingodarwin.dubbingcourse.widget.DubbingOriginalAudioPlayerButton
import com.liulishuo.lingodarwin.dubbingcourse.widget.DubbingUserAudioPlayerButton
import com.liulishuo.lingodarwin.hostbridge.HostBridge
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.magicprogresswidget.MagicProgressBar
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.WaveformView
import com.liulishuo.vocabulary.api.PronounceService
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * show a single [DubbingCoursePracticeSliceModel] with collapse style:
 * use the default view type (item_video_sentence)
 *
 * show the current item with expand style:
 * use [ViewTypeExpand] (item_video_sentence_expand)
 */
class DubbingCoursePracticeAdapter(private val mActivity: DubbingCoursePracticeActivity,
                                   private val mRecorder: DubbingCourseRecorder,
                                   private val studyTimeStat: DubbingCourseRATracker?) : HeaderFooterAdapter<DubbingCoursePracticeSliceModel, DubbingCoursePracticeAdapter.ItemViewHolder>(mActivity) {

    /**
     * Read once on first use; if the config value is missing or cannot be converted to a float, 1f
     * is used, which caps every speed-up ratio at 1.
     */
    private val audioSpeedUpRatioMaximum: Float by lazy {
        try {
            DWConfig.getDubbingAudioSpeedUpRatioMaximum().toFloat()
        } catch (e: Exception) {
            1f
        }
    }

    /**
     * Words-per-second value above which a slice's recording is sped up; falls back to 100f if the
     * config value cannot be read as a float.
     */
    private val audioSpeedUpThreshold: Float by lazy {
        try {
            DWConfig.getDubbingAudioSpeedUpThreshold().toFloat()
        } catch (e: Exception) {
            100f
        }
    }

    /**
     * Index of the expanded item; getItemViewType reads it on every call, so items must be rebound
     * after it changes for the layouts to switch.
     */
    var currentPosition = 0

    /**
     * Map of knowledge points keyed by node id, used to filter scores before saving and to look up
     * display names; while it is null, every knowledge-point score is filtered out.
     */
    private var knowledgePoints: BellKnowledgePoints? = null

    private var umsLogger: UmsActionHost? = null

    companion object {
        const val ViewTypeExpand = 4
        private const val TAG = "DubbingCoursePracticeAdapter"
    }

    fun setKnowledgePoints(points: BellKnowledgePoints?) {
        this.knowledgePoints = points
    }

    fun setUms(ums: UmsActionHost?) {
        this.umsLogger = ums
    }

    /**
     * The item at currentPosition gets ViewTypeExpand (4) and all others get the base view type,
     * so RecyclerView inflates and recycles the two layouts separately.
     */
    override fun getItemViewType(position: Int) =
            if (position == currentPosition)
                ViewTypeExpand
            else super.getItemViewType(position)

    /**
     * Both layouts share ItemViewHolder, whose views are nullable because findViewById returns
     * null for ids a layout does not contain.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = when (viewType) {
            ViewTypeExpand -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_sentence_expand, parent, false)
                ItemViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_sentence, parent, false)
                ItemViewHolder(view)
            }
        }
        return holder
    }

    /**
     * Collapsed items get their text, a row click that scrolls to them and, if practiced, the
     * success sign, and then return. The expanded item also wires audio, recording, scoring and
     * word lookup, and configures the shared recorder for this slice.
     */
    override fun bindItemViewHolder(holder: ItemViewHolder, position: Int) {
        val slice = getItem(position) as DubbingCoursePracticeSliceModel?
        slice?.run bind@{
            holder.translatedTextView?.visibility = View.VISIBLE
            holder.translatedTextView?.text = translatedText
            holder.spokeTextView?.text = text

            // The row tag holds the position that clickListener reads to scroll to this slice.
            holder.itemView.tag = position
            holder.itemView.setOnClickListener(clickListener)
            holder.spokeTextView?.setOnTouchListener(null)

            // Word-lookup touch listeners are cleared above, so a recycled collapsed row never
            // keeps the expanded item's listener.
            if (position != currentPosition) {
                // collapse style
                holder.itemView.setBackgroundColor(mActivity.resources.getColor(R.color.ol_fill_mix_secondary))
                holder.translatedTextView?.alpha = 0.5f
                holder.spokeTextView?.alpha = 0.5f
                if (isPracticed) {
                    holder.successSignView?.visibility = View.VISIBLE
                } else {
                    holder.successSignView?.visibility = View.GONE
                }
                return
            }

            // click to search definition
            holder.spokeTextView?.setOnTouchListener(touchListener)
            holder.translatedTextView?.setOnTouchListener(touchListener)
            // current item
            holder.translatedTextView?.alpha = 1.0f
            holder.spokeTextView?.alpha = 1.0f
            holder.itemView.setBackgroundColor(Color.WHITE)

            // The button's tag holds the slice model itself, unlike userAudioPlayer, whose tag is
            // the position.
            holder.srcAudioView?.run {
                tag = this@bind
                setOnClickListener {
                    // Clicking pauses the video if it is already playing inside this slice's time
                    // range; otherwise it seeks to the slice at speed 1 and flags the audio info
                    // for reporting.
                    if (mActivity.isSliceInRange(startTime, endTime) && !mActivity.isAudioPlaying()) {
                        mActivity.pauseVideo()
                    } else {
                        umsLogger?.doUmsAction("click_audio_play", "position" to position.toString(), "lesson_slice_id" to (this@bind.id ?: ""))
                        mActivity.seekToSlice(startTime, endTime, 1f)
                        mActivity.setAudioInfo(this@bind.id, isReportPending = true)
                    }
                    BehaviorTracker.reportClick(it)
                }
            }

            holder.userAudioPlayer?.run {
                tag = position
                setOnClickListener {
                    // Clicks do nothing but report to the tracker until the slice has been
                    // recorded and scored at least once.
                    if (this@bind.isPracticed) {
                        mActivity.playSliceRecord(position)
                        umsLogger?.doUmsAction("click_my_audio", "lesson_slice_id" to (this@bind.id ?: ""), "position" to position.toString())
                    }
                    BehaviorTracker.reportClick(it)
                }
            }

            // Starts the height animation, which seeks the video to this slice once it reaches
            // full size.
            animateExpand(position, this, holder)

            // Syncs the play or pause look with whether the player is currently inside this
            // slice's range.
            updateOriginalAudioButton(holder, mActivity.isSliceInRange(startTime, endTime))

            // Both hint rows are hidden first; bindScore then shows whichever hints the stored
            // scores support.
            holder.llGoodKp?.visibility = View.GONE
            holder.llBadKp?.visibility = View.GONE
            bindScore(holder, this)

            holder.recordProgressContainer?.visibility = View.GONE
            holder.waveformView?.visibility = View.GONE
            // The same recorder instance is handed to every expanded holder, so whichever control
            // records uses the meta set further down.
            holder.recordControlView?.run {
                @Suppress("UNCHECKED_CAST")
                setRecorder(mRecorder as BaseRecorder<DubbingSentenceScorer, ScorerProcessResult>)
                setUmsListener(object : RecordControlView.UmsListener {
                    override fun onRecordStartClicked() {
                        umsLogger?.doUmsAction("click_record", "position" to position.toString(), "lesson_slice_id" to (this@bind.id
                                ?: ""))
                    }

                    override fun onAutoStop() {
                        umsLogger?.doUmsAction("auto_finish_record", "position" to position.toString(), "lesson_slice_id" to (this@bind.id
                                ?: ""))
                    }

                    override fun onRecordError(cause: Throwable) {
                    }

                    override fun onStopClicked() {
                    }
                })
            }

            // 根据歌词时长和文字长度预判语速，决定是否加速录音
            val duration = endTime - startTime
            // A slice with zero or negative length skips the recorder meta, the index label and
            // the duration label, leaving them as the recycled view had them.
            if (duration <= 0)
                return

            // Characters per second, truncated to two decimals; e.g. 30 characters over 5 seconds
            // gives 6.0.
            val wordsPerSecond: Float = ((spokenText?.length
                    ?: 0) / duration * 100).toInt() / 100f // 每秒读多少个字
            // Speed-up applies only when the rate is strictly above the threshold; a rate equal to
            // it records at normal length.
            val speedUp = wordsPerSecond > audioSpeedUpThreshold
            // Ratio of rate to threshold, truncated to two decimals and capped at the configured
            // maximum; e.g. a rate of 6.0 against a threshold of 4 gives 1.5, which a maximum of
            // 1.3 reduces to 1.3.
            var ratio = (wordsPerSecond / audioSpeedUpThreshold * 100).toInt() / 100f
            if (ratio >= audioSpeedUpRatioMaximum) {
                ratio = audioSpeedUpRatioMaximum
            }

            // The recording window is stretched by the ratio; with the numbers above, a 5-second
            // slice records for 6.5 seconds.
            val finalRecordDurationSeconds = if (speedUp) duration * ratio else duration

            // The meta carries the slice, the window in milliseconds, and the speed-up flag and
            // ratio that onProcessSuccess later uses to compress the recording.
            mRecorder.setMeta(DubbingSentenceScorer(
                    SentenceScorerInput(text, scoreModelPath, true),
                    (finalRecordDurationSeconds * 1000).toLong(),
                    this, speedUp, ratio))

            // Shows a 1-based index over the total; e.g. position 2 of 10 items shows "3/10", with
            // only "3" colored green.
            val index = position + 1
            val indexStr = "$index/${items.size}"
            val spanText = SpannableString(indexStr)
            spanText.setSpan(ForegroundColorSpan(mActivity.resources.getColor(R.color.ol_fill_static_laix_green))
                    , 0, index.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.indexView?.text = spanText
            // Formats to one decimal and swaps the decimal point for a double prime, so 6.5
            // seconds displays as 6″5.
            holder.recordDurationView?.text =
                    String.format("%.1f", finalRecordDurationSeconds).replace(".", "″");
        }
    }

    /**
     * Grows expandView from 1px to 120dp while fading it in, then seeks the video to the slice
     * once. The animation is kept in mAnimation so cancelExpandAnimation can stop it.
     */
    private fun animateExpand(position: Int, slice: DubbingCoursePracticeSliceModel, holder: ItemViewHolder) {
        // Target height is 120dp converted to pixels for the current display density.
        val toHeight = DensityUtils.toPxInt(120)
        holder.expandView?.layoutParams?.height = 1
        holder.expandView?.alpha = 0f
        holder.expandView?.visibility = View.VISIBLE
        // The notified flag lives inside each animation object, so the seek and audio update run
        // once per expansion even if the final frame repeats.
        mAnimation = object : Animation() {
            private var notified: Boolean = false
            override fun applyTransformation(f: Float, t: Transformation) {
                holder.expandView?.alpha = f

                holder.expandView?.layoutParams?.run {
                    // At the last frame the exact target is used, so truncation by toInt cannot
                    // leave the view a pixel short.
                    height = if (f == 1f) toHeight else (toHeight * f).toInt()
                }
                holder.expandView?.requestLayout()
                // Seeking waits for the full expansion so the video only moves after the layout
                // has settled.
                if (!notified && f == 1f) {
                    mActivity.seekToSlice(slice.startTime, slice.endTime, 1f)
                    mActivity.setAudioInfo(slice.id, true)
                    notified = true
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }
        // Duration works out to about 3ms per dp; for 120dp that is about 360ms, and 3f is used as
        // the density when none can be read.
        mAnimation?.duration = (toHeight / (holder.expandView?.context?.resources?.displayMetrics?.density
                ?: 3f) * 3).toLong()
        mAnimation?.interpolator = DecelerateInterpolator()
        holder.expandView?.startAnimation(mAnimation)
    }

    private var mAnimation: Animation? = null

    /**
     * Cancels and forgets the animation only while it is still running; a finished animation stays
     * referenced until the next expansion replaces it.
     */
    fun cancelExpandAnimation() {
        mAnimation?.run {
            if (!hasEnded()) {
                cancel()
                mAnimation = null
            }
        }
    }

    /**
     * Called with the playback state so the original-audio button shows either its playing or its
     * idle look.
     */
    fun updateOriginalAudioButton(holder: ItemViewHolder, playing: Boolean) {
        holder.srcAudioView?.run {
            if (playing) {
                showPlaying()
            } else {
                showNotPlaying()
            }
        }
    }

    /**
     * Shared by both text views of the expanded item. The word picked on touch down is kept in a
     * field until the finger lifts, which opens the pronunciation dialog for it.
     */
    private val touchListener = object : View.OnTouchListener {

        private var selectedWord: SelectedWord? = null
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            // Returning false when no word is under the finger lets the touch reach the row's
            // click listener instead.
            if (event.action == MotionEvent.ACTION_DOWN) {
                selectedWord = TextClickBinder.selectWordAt(view as TextView, event.x, event.y)
                return selectedWord != null
            }

            // Lifting the finger logs the search and opens the dialog only if the matching down
            // event found a word and that word still has a text view.
            if (event.action == MotionEvent.ACTION_UP) {
                if (selectedWord != null) {
                    umsLogger?.doUmsAction("click_search_word", "word" to selectedWord!!.word)
                }
                selectedWord?.run {
                    if (textView == null)
                        return@run
                    // Category 7 and the "dubbing" source tag are passed through to the
                    // pronunciation service unchanged.
                    PluginManager.safeGet(PronounceService::class.java).run {
                        showWordOralDialogWithCategory(mActivity, 7, selectedWord!!, "dubbing")
                    }
                }
            }
            return true
        }

    }

    /**
     * Returns the input path when no speed-up is needed or when reading, speeding up or writing
     * fails. Otherwise it writes a sped-up copy and returns that copy's path.
     */
    private fun compressRecordedAudio(speedUp: Boolean, ratio: Float, inputFilePath: String): String {
        if (!speedUp)
            return inputFilePath

        var outputFilePath = inputFilePath
        try {
            if (AppConfig.isMockEnabled() &&
                    AppPreferences.getBoolean("sp.common.dubbing.score.and.speedup.toast.switcher", false)) {
                ToastUtil.showText(mContext, "本句加速速率: $ratio")
            }
            // 按加速比例处理录音，另存为新文件
            val compressedAudioBytes = AudioSpeedProcessor.speedUp(ratio, WavFileUtil.readBytes(File(inputFilePath)))
            // The sped-up audio goes to a new file, so the original recording is left in place.
            val compressFile = compressedFile(inputFilePath)
            WavFileUtil.writeBytes(compressFile, compressedAudioBytes)
            outputFilePath = compressFile.path
        } catch (e: Exception) {
            DubbingLogger.debug(TAG, "error compressAudioFile: $e")
        }

        return outputFilePath
    }

    /**
     * Builds the output name by removing ".wav" from the path and appending "_compressed.wav",
     * e.g. rec.wav becomes rec_compressed.wav inside the "dubbing_course" cache directory.
     */
    private fun compressedFile(filepath: String): File {
        val basePath = ScorerSession.getCacheFile("dubbing_course")
        val wavFile = String.format("%s.wav", filepath.replace(".wav", "") + "_compressed")
        return File(basePath, wavFile)
    }

    /**
     * Scrolls the activity to the tapped row using the Int position stored in its tag; rows
     * without an Int tag are only reported to the tracker.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.tag != null && (v.tag is Int)) {
                val position = v.tag as Int
                mActivity.scrollToSlide(position)
            }
            BehaviorTracker.reportClick(v);
        }
    }

    /**
     * Holds the views of both layouts. Its init wires recording callbacks once per holder, and
     * they read the slice from the recorder meta rather than from the position at bind time.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val spokeTextView: TextView? = itemView.findViewById(R.id.spokeTextView)
        val translatedTextView: TextView? = itemView.findViewById(R.id.translatedTextView)
        val recordProgressView: MagicProgressBar? = itemView.findViewById(R.id.record_progress_view)

        val expandView: View? = itemView.findViewById(R.id.expand_view)
        val srcAudioView: DubbingOriginalAudioPlayerButton? = itemView.findViewById(R.id.src_audio_view)
        val userAudioPlayer: DubbingUserAudioPlayerButton? = itemView.findViewById(R.id.user_audio_player)
        val indexView: TextView? = itemView.findViewById(R.id.index_view)
        val recordProgressContainer: View? = itemView.findViewById(R.id.record_progress_container)
        val recordDurationView: TextView? = itemView.findViewById(R.id.record_duration_view)
        val scoreImageView: ImageView? = itemView.findViewById(R.id.user_audio_score)
        val successSignView: View? = itemView.findViewById(R.id.success_sign_view)
        private val recordTipView: TextView? = itemView.findViewById(R.id.record_tip_view)

        @Suppress("UNCHECKED_CAST")
        val recordControlView: RecordControlView<DubbingSentenceScorer, ScorerProcessResult>? = itemView.findViewById(R.id.record_control_view)
        /**
         * The waveform is looked up inside the record control, so it is null whenever the control
         * is absent.
         */
        val waveformView: WaveformView? = recordControlView?.findViewById(R.id.lingo_stop)

        val llGoodKp: LinearLayout? = itemView.findViewById(R.id.llGoodKp)
        val tvGoodKp: TextView? = itemView.findViewById(R.id.tvGoodKp)
        val llBadKp: LinearLayout? = itemView.findViewById(R.id.llBadKp)
        val tvBadKp: TextView? = itemView.findViewById(R.id.tvBadKp)

        /**
         * Clearing the waveform's click listener leaves the record control's own handling to start
         * and stop recording.
         */
        init {
            recordControlView?.run {

                waveformView?.setOnClickListener(null)

                setRecordListener(object : ProcessResultListener<DubbingSentenceScorer, ScorerProcessResult>() {
                    // When recording starts, the video is paused, playback stopped and the player
                    // moved to the slice at speed 0, and the progress bar fills linearly over the
                    // meta's duration in milliseconds.
                    override fun onRecordStart(meta: DubbingSentenceScorer) {
                        super.onRecordStart(meta)
                        val slice = meta.practiceSlice
                        mActivity.pauseVideo()
                        mActivity.stopPlayback()
                        mActivity.seekToSlice(slice.startTime, slice.endTime, 0f)

                        val animator = ObjectAnimator.ofFloat(recordProgressView, "percent", 0f, 1f);
                        animator.interpolator = LinearInterpolator();
                        animator.duration = meta.duration
                        animator.start()
                        studyTimeStat?.dubbingCourse?.run {
                            setLessonId(slice.lessonId)
                            setActivityId(slice.id)
                        }
                        studyTimeStat?.onStart()
                    }

                    override fun onVolume(d: Double) {
                        waveformView?.setAmplitude(d)
                    }

                    // On a successful score, the slice is updated in memory first, then saved to
                    // the database on an IO thread and re-rendered with bindScore.
                    override fun onProcessSuccess(meta: DubbingSentenceScorer, result: ScorerProcessResult) {
                        super.onProcessSuccess(meta, result)
                        val slice = meta.practiceSlice
                        slice.isPracticed = true
                        // Uses the compressed copy when the slice was sped up, so later playback
                        // and the stored record point at that file.
                        slice.recordResultPath = compressRecordedAudio(meta.speedUp, meta.ratio, result.playbackFilePath)
                        slice.score = result.report.score
                        val report = result.report
                        val sentenceInfo = report.sentenceInfo
                        // Only scores whose node is in knowledgePoints and marked to be shown, and
                        // whose byte and token ranges are both non-zero, are kept.
                        val scoreList = sentenceInfo.kpNodeScoreList
                        val list = scoreList.filter {
                            (knowledgePoints?.knowledgePoints?.get(it.nodeId)?.shouldBeShown()
                                    ?: false)
                                    && hasRange(it.byteRange)
                                    && hasRange(it.tokenRange)
                        }
                        // Stored as JSON on the slice because bindScore and the database record
                        // both take the string form.
                        slice.kpNodeScores = GsonHelper.toJson(list)
                        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).getUser()
                        // Requires non-null slice id, user id and result path; the !! operators
                        // throw otherwise.
                        val record = DubbingCourseRecord(slice.id!!, user.id!!, slice.score, slice.recordResultPath!!, slice.kpNodeScores)
                        // Inserts the record and, if the slice has a lesson id, marks that lesson
                        // studied for the user, off the main thread.
                        val disposable = Completable.fromAction {
                            DubbingCourseDB.getInstance().recordDao().insert(record)
                            val lessonId = slice.lessonId
                            if (lessonId != null) {
                                DubbingCourseDB.getInstance().courseDao().updateStudied(lessonId, user.id, true)
                            }
                        }.subscribeOn(SchedulerProvider.getIoScheduler())
                                .subscribe({ DubbingLogger.warn(TAG, "save record: succeed") }, { throwable -> DubbingLogger.warn(TAG, "error save record: $throwable") })
                        // Registered with the activity so the save is disposed together with the
                        // activity's other subscriptions.
                        mActivity.addDisposable(disposable)

                        if (AppConfig.isMockEnabled() &&
                                AppPreferences.getBoolean("sp.common.dubbing.score.and.speedup.toast.switcher", false)) {
                            ToastUtil.showText(mActivity, "本句得分: ${slice.score}")
                        }
                        // Re-binds the score stars and hints on this same holder from the new
                        // slice data, without notifying the adapter.
                        bindScore(this@ItemViewHolder, slice)

                        mActivity.setStudied(true);
                        mActivity.updateComposeButton(false)
                    }

                    // Error codes 100 and 404 from EndException show the first tip, any other
                    // EndException code shows the second, and any other error shows the third.
                    override fun onProcessError(meta: DubbingSentenceScorer, cause: Throwable) {
                        DubbingLogger.debug(TAG, "process error: $cause")
                        if (cause is EndException) {
                            when (cause.errorCode) {
                                100, 404 -> ToastUtil.showResText(mActivity, R.string.dubbing_scorer_error_tips_1)
                                else ->
                                    ToastUtil.showResText(mActivity, R.string.dubbing_scorer_error_tips_2)
                            }
                        } else {
                            ToastUtil.showResText(mActivity, R.string.dubbing_scorer_error_tips_3)
                        }
                    }

                    // Stops study-time tracking on every stop, started in onRecordStart.
                    override fun onRecordStop(meta: DubbingSentenceScorer, cause: Throwable?, duration: Long, path: String?) {
                        super.onRecordStop(meta, cause, duration, path)
                        studyTimeStat?.onStop()
                    }
                })

                // Switches the item between its recording state, with the progress shown and the
                // translation and expand area hidden, and its idle state.
                setUpdateUiListener(object : RecordControlView.UpdateUiListener {
                    // INVISIBLE rather than GONE keeps the row height steady while recording.
                    override fun onRecordingStarted() {
                        expandView?.visibility = View.INVISIBLE
                        recordTipView?.text = ""
                        recordProgressContainer?.visibility = View.VISIBLE
                        translatedTextView?.visibility = View.INVISIBLE
                    }

                    // Restores the translation and expand area and resets the tip to its
                    // start-recording prompt.
                    override fun onRecordingStopped() {
                        recordProgressContainer?.visibility = View.GONE
                        translatedTextView?.visibility = View.VISIBLE
                        expandView?.visibility = View.VISIBLE
                        recordTipView?.setText(R.string.dubbing_click_start_record)
                    }
                })
            }
        }
    }

    /**
     * Loads saved results for every item on an IO thread and attaches this adapter to recyclerView
     * only when the load completes; if it fails, the adapter is not attached.
     */
    fun restoreRecords(recyclerView: RecyclerView) {
        val user = PluginManager.safeGet(LoginAndRegisterApi::class.java).getUser()
        // Each slice needs a non-null id. A slice is left untouched when no record exists or its
        // audio file is missing or its path is empty; otherwise score, path and scores are copied
        // onto it.
        val disposable: Disposable =
                io.reactivex.Observable.fromIterable(items).map { slice ->
                    val uuid = slice.id!!
                    val videoPracticeRecord = DubbingCourseDB.getInstance().recordDao().findRecord(uuid, user.id);
                    if (videoPracticeRecord == null) {
                        DubbingLogger.error(TAG, "dz[videoPracticeRecord is null]");
                        return@map false;
                    }

                    if (videoPracticeRecord.resultPath.isNullOrEmpty()
                            || !File(videoPracticeRecord.resultPath).exists()) {
                        DubbingLogger.error(TAG, "dz[has record but file ${videoPracticeRecord.resultPath} is not exist so delete record:${uuid}]");
                        return@map false;
                    }

                    // A missing stored score becomes -1, which bindScore treats as no score and
                    // shows no stars.
                    slice.score = videoPracticeRecord.score ?: -1
                    slice.recordResultPath = videoPracticeRecord.resultPath
                    slice.isPracticed = true
                    slice.kpNodeScores = videoPracticeRecord.kpNodeScores
                    return@map true;
                }
                        .subscribeOn(SchedulerProvider.getIoScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // do nothing, just work to getPracticeRecord
                        }, { e ->
                            DubbingLogger.warn(TAG, "dz[recoveryOldData error $e]")
                        }, {
                            // Setting the adapter here makes the first bind see the restored
                            // practiced flags and scores.
                            DubbingLogger.warn(TAG, "dz[recoveryOldData finish]")
                            recyclerView.adapter = this
                            mActivity.updateComposeButton(true)
                        })
        mActivity.addDisposable(disposable)
    }

    /**
     * Ascending by node score, so the first element is the lowest and the last the highest.
     */
    private fun sortedByScore(kpNodeScores: List<KPNodeScore>): List<KPNodeScore> {
        return kpNodeScores.sortedWith(Comparator { lhs, rhs -> lhs.nodeScore - rhs.nodeScore })
    }

    /**
     * Ascending by byte-range start, so the first element is the one that appears earliest in the
     * sentence.
     */
    private fun sortedByByteBegin(kpNodeScores: List<KPNodeScore>): List<KPNodeScore> {
        return kpNodeScores.sortedWith(Comparator { lhs, rhs -> lhs.byteRange.begin - rhs.byteRange.begin })
    }

    /**
     * Shows the score stars and up to two hints, one for the best-scoring knowledge point at 75 or
     * above and one for the worst below 75.
     */
    private fun bindScore(holder: ItemViewHolder, model: DubbingCoursePracticeSliceModel) {
        holder.userAudioPlayer?.alpha = if (model.isPracticed) 1f else 0.2f
        model.score.run {
            // Negative scores, such as -1 for unscored slices, clear the image instead of picking
            // a star drawable.
            if (this >= 0) {
                holder.scoreImageView?.setImageResource(starDrawableFor(this))
            } else {
                holder.scoreImageView?.setImageDrawable(null)
            }
        }
        val listType = object : TypeToken<List<KPNodeScore>?>() {}.type
        // A null parse result becomes an empty list, which hides both hint rows.
        val kpNodeScores = GsonHelper.fromJson<List<KPNodeScore>?>(model.kpNodeScores ?: "", listType) ?: listOf()

        // good
        val goodNodeScores = kpNodeScores.filter { it.nodeScore >= 75 }
        // The highest score at 75 or above; e.g. with scores 80 at begin 5, 90 at begin 12 and 90
        // at begin 3, the best is 90.
        val bestNodeScore = sortedByScore(goodNodeScores).lastOrNull()
        // All nodes tying for the best score are collected, and the one earliest in the sentence
        // wins, which is 90 at begin 3 in the example above.
        val _bestScores = kpNodeScores.filter { bestNodeScore != null && it.nodeScore == bestNodeScore.nodeScore }
        val bestKpNodeScore = sortedByByteBegin(_bestScores).firstOrNull()
        if (bestKpNodeScore != null) {
            umsLogger?.doUmsAction("kp_feedback_show", "kp_performance" to 1)
            holder.llGoodKp?.makeVisible()
            val bestNode = knowledgePoints?.knowledgePoints?.get(bestKpNodeScore.nodeId)
            holder.tvGoodKp?.text = buildGreenHint(model.text ?: "", bestKpNodeScore, bestNode)
        } else {
            holder.llGoodKp?.makeGone()
        }

        // bad
        val badNodeScores = kpNodeScores.filter { it.nodeScore < 75 }
        // Same selection mirrored: the lowest score below 75, ties broken by the earliest
        // byte-range start.
        val worstNodeScore = sortedByScore(badNodeScores).firstOrNull()
        val scores = kpNodeScores.filter { worstNodeScore != null && it.nodeScore == worstNodeScore.nodeScore }
        val worstKpNodeScore = sortedByByteBegin(scores).firstOrNull()
        if (worstKpNodeScore != null) {
            umsLogger?.doUmsAction("kp_feedback_show", "kp_performance" to 0)
            holder.llBadKp?.makeVisible()
            val worstNode = knowledgePoints?.knowledgePoints?.get(worstKpNodeScore.nodeId)
            holder.tvBadKp?.text = buildRedHint(model.text ?: "", worstKpNodeScore, worstNode)
        } else {
            holder.llBadKp?.makeGone()
        }
        // In mock mode a long press opens the parsed scores as pretty-printed JSON in a host page.
        if (AppConfig.isMockEnabled()) {
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    val json = GsonBuilder()
                            .setPrettyPrinting()
                            .create()
                            .toJson(kpNodeScores)
                    PluginManager
                            .safeGet(HostBridge::class.java)
                            .openHostPage(mActivity, json)
                    return true
                }
            })
        }
    }

    /**
     * A range of begin 0 and end 0 counts as absent; any other pair counts as present.
     */
    private fun hasRange(range: KPNodeScore.Range): Boolean {
        return range.begin != 0 || range.end != 0
    }

    /**
     * Formats the hint from the knowledge point's display name and the token text. The name is
     * colored green, and the token text, which the hint is assumed to end with, is styled and
     * colored.
     */
    private fun buildGreenHint(text: String, kpNodeScore: KPNodeScore, knowledgePoint: KnowledgePoint?): Spannable {
        // Falls back to the plain sentence when either range lies outside the text.
        if (!isRangeValid(text, kpNodeScore.tokenRange)
                || !isRangeValid(text, kpNodeScore.byteRange)) {
            return SpannableString(text)
        }
        val dimension = knowledgePoint?.showName ?: ""
        val range = text.substring(kpNodeScore.tokenRange.begin, kpNodeScore.tokenRange.end)
        val hint = String.format(mActivity.getString(R.string.dubbing_knowledge_point_format), dimension, range)
        return SpannableString(hint).apply {
            val mask = Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.ol_font_static_green))
                    , 0, dimension.length, mask)
            setSpan(TextAppearanceSpan(mActivity, R.style.OL_Fs_SystemMedium_Title4)
                    , hint.length - range.length, hint.length, mask)
            // For dimension 1 the token is drawn in the primary color with only the byte range
            // inside it green; e.g. token 2..6 and byte 3..5 color "an" within "want".
            if (knowledgePoint?.dimension == 1) {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.ol_font_static_primary))
                        , hint.length - range.length, hint.length, mask)

                setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.ol_font_static_green))
                        , hint.length - range.length + (kpNodeScore.byteRange.begin - kpNodeScore.tokenRange.begin)
                        , hint.length - (kpNodeScore.tokenRange.end - kpNodeScore.byteRange.end)
                        , mask)
            } else {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.ol_font_static_green))
                        , hint.length - range.length, hint.length, mask)
            }
        }
    }

    /**
     * Same layout as buildGreenHint, with red in place of green to mark the weakest knowledge
     * point.
     */
    private fun buildRedHint(text: String, kpNodeScore: KPNodeScore, knowledgePoint: KnowledgePoint?): Spannable {
        if (!isRangeValid(text, kpNodeScore.tokenRange)
                || !isRangeValid(text, kpNodeScore.byteRange)) {
            return SpannableString(text)
        }
        val dimension = knowledgePoint?.showName ?: ""
        val range = text.substring(kpNodeScore.tokenRange.begin, kpNodeScore.tokenRange.end)
        val hint = String.format(mActivity.getString(R.string.dubbing_knowledge_point_format), dimension, range)
        return SpannableString(hint).apply {
            val mask = Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.ol_font_static_red))
                    , 0, dimension.length, mask)
            setSpan(TextAppearanceSpan(mActivity, R.style.OL_Fs_SystemMedium_Title4)
                    , hint.length - range.length, hint.length, mask)
            if (knowledgePoint?.dimension == 1) {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.ol_font_static_primary))
                        , hint.length - range.length, hint.length, mask)

                setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.ol_font_static_red))
                        , hint.length - range.length + (kpNodeScore.byteRange.begin - kpNodeScore.tokenRange.begin)
                        , hint.length - (kpNodeScore.tokenRange.end - kpNodeScore.byteRange.end)
                        , mask)
            } else {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(mActivity, R.color.ol_font_static_red))
                        , hint.length - range.length, hint.length, mask)
            }
        }
    }

    /**
     * Valid means begin is at least 0, end is greater than begin, and end does not pass the text
     * length; e.g. for 12 characters, 2..6 passes and 5..5 fails.
     */
    private fun isRangeValid(text: String, range: KPNodeScore.Range): Boolean {
        return !(range.begin < 0 || 1 + range.begin > range.end || text.length < range.end)
    }

    /**
     * Scores 0–59 give one star, 60–79 two, and anything else, including values above 100, three;
     * bindScore never passes a negative score.
     */
    @DrawableRes
    private fun starDrawableFor(initialScore: Int) = when (initialScore) {
        in 0..59 -> R.drawable.ic_star_s_1
        in 60..79 -> R.drawable.ic_star_s_2
        else -> R.drawable.ic_star_s_3
    }
}
