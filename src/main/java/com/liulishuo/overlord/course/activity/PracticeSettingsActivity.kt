/*
 * Shows the practice settings for one lesson (sentence language mode, playback speed and color
 * scheme) along with a sample sentence player. Starting values come in as intent extras from
 * launch. Each option row is a group of CheckedTextViews whose child order matches sentenceModes
 * or playbackSpeeds. Option clicks only record a choice while audioPlaying is false, and the
 * player's PlayListener sets that flag so the rows are locked during playback. The choices take
 * effect in onDestroy, which compares them with the starting values, stores changed indexes,
 * updates ColorSchemeManager and hands a PracticeSettingEvent to cancelTask on the task manager.
 */
package com.liulishuo.overlord.course.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.data_event.helper.PageDurationHelper
import com.liulishuo.lingodarwin.center.data_event.model.PageDurationMetaModel
import com.liulishuo.lingodarwin.center.data_event.page_duration.AudioCoursePage
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.scorer.tools.ColorSchemeManager
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.task.TaskManager
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.event.EventImplHolder
import com.liulishuo.overlord.course.event.PracticeSettingEvent
import com.liulishuo.overlord.course.model.LessonPracticeModel
import com.liulishuo.overlord.course.widget.SentenceAudioLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.CommonHeadView

class PracticeSettingsActivity : BaseActivity() {
    /**
     * Obtained from EventImplHolder in onCreate and used only in onDestroy to receive settings
     * events.
     */
    private var eventBus: TaskManager? = null
    /**
     * Changed only by the player's PlayListener; while it is true, every option click does nothing
     * but tracking.
     */
    internal var audioPlaying = false
        private set
    private var pageDurationHelper: PageDurationHelper? = null
    /**
     * Internal so that LanguageOptionListener can clear its children.
     */
    internal var switchLanguageGroup: ViewGroup? = null
        private set
    /**
     * A value of 2 means yellow/blue, and 1 means red/green. It starts from ColorSchemeManager,
     * and clicks update it before it is compared in onDestroy.
     */
    private var colorMode = 0
    private var lessonPracticeModel: LessonPracticeModel? = null
    private var sentenceAudioLayout: SentenceAudioLayout? = null
    /**
     * These hold the values passed to launch, with defaults 3 and 1.0 when the extras are missing;
     * onDestroy compares the user's choices against them.
     */
    private var sentenceMode = 3
    private var playbackSpeed = 1.0f
    /**
     * A value of -1 means the user picked nothing, so onDestroy leaves that setting alone;
     * otherwise it indexes sentenceModes or playbackSpeeds.
     */
    internal var languageIndex = -1
    private var speedIndex = -1

    companion object {
        /**
         * Entry i belongs to child i of the matching option group, so the groups must have no more
         * than three children or the lookups go out of bounds.
         */
        val sentenceModes = intArrayOf(1, 2, 3)
        val playbackSpeeds = floatArrayOf(0.6f, 1.0f, 1.4f)

        /**
         * Packs the model and current settings under the same keys that onCreate reads back.
         */
        fun launch(context: BaseActivity, lessonPracticeModel: LessonPracticeModel, sentenceMode: Int, playbackSpeed: Float) {
            val bundle = Bundle()
            bundle.putParcelable("lessonPracticeModel", lessonPracticeModel)
            bundle.putInt("sentenceMode", sentenceMode)
            bundle.putFloat("playbackSpeed", playbackSpeed)
            context.launchActivity(PracticeSettingsActivity::class.java, bundle)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_practice_setting)
        ScreenHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.lls_white))
        eventBus = EventImplHolder.getImpl()
        (findViewById<View>(R.id.head_view) as CommonHeadView).setOnListener(CommonHeadView.OnBtnClickListener {
            finish()
        })
        // The model must be present, because the !! uses below throw if it is null.
        lessonPracticeModel = intent.getParcelableExtra<LessonPracticeModel>("lessonPracticeModel")
        initUmsContext(
            "learning", "practice_settings",
            Pair("course_id", lessonPracticeModel!!.courseId),
            Pair("unit_id", lessonPracticeModel!!.unitId),
            Pair("lesson_id", lessonPracticeModel!!.lessonId)
        )
        // Tapping the placeholder hides it, shows the player's container and starts playback;
        // onCompleted reverses this.
        findViewById<View>(R.id.audio_holder_view).setOnClickListener { view ->
            findViewById<View>(R.id.audio_holder_view).visibility = View.GONE
            (sentenceAudioLayout?.parent as? View)?.visibility = View.VISIBLE
            sentenceAudioLayout?.start()
            doUmsAction("click_chanllenge_play")
            BehaviorTracker.trackViewClick(view)
        }
        val lessonImageView = findViewById<ImageView>(R.id.lesson_image_view)
        lessonImageView.loadImgFromNetWork(lessonPracticeModel!!.coverUrl, R.drawable.default_photo_wight)
        val audioLessonImageView = findViewById<ImageView>(R.id.audio_lesson_image_view)
        audioLessonImageView.loadImgFromNetWork(lessonPracticeModel!!.coverUrl, R.drawable.default_photo_wight)
        val lessonCnTitleView = findViewById<TextView>(R.id.lesson_cn_title_view)
        lessonCnTitleView.text = lessonPracticeModel!!.title
        val lessonEnTitleView = findViewById<TextView>(R.id.lesson_en_title_view)
        lessonEnTitleView.text = lessonPracticeModel!!.translatedTitle
        sentenceMode = intent.getIntExtra("sentenceMode", 3)
        playbackSpeed = intent.getFloatExtra("playbackSpeed", 1.0f)
        switchLanguageGroup = findViewById(R.id.switch_language_group_view)
        // If the layout has no language group, the loop is skipped and no language choice can be
        // made.
        if (switchLanguageGroup != null) {
            for (i in 0 until switchLanguageGroup!!.childCount) {
                val checkedTextView = switchLanguageGroup!!.getChildAt(i) as CheckedTextView
                // With mode 1, 2 or 3, exactly one child is checked; for example, mode 2 checks
                // child 1.
                checkedTextView.isChecked = sentenceMode == sentenceModes[i]
                checkedTextView.setOnClickListener(LanguageOptionListener(i, checkedTextView, this))
            }
        }
        val setSpeedGroupView = findViewById<LinearLayout>(R.id.set_speed_group_view)
        for (i in 0 until setSpeedGroupView.childCount) {
            val speedView = setSpeedGroupView.getChildAt(i) as CheckedTextView
            // This is an exact float match: 1.0 checks child 1, while a speed not in
            // playbackSpeeds leaves no child checked.
            speedView.isChecked = playbackSpeed == playbackSpeeds[i]
            speedView.setOnClickListener { view ->
                if (!audioPlaying) {
                    speedIndex = i
                    clearChecked(setSpeedGroupView)
                    speedView.isChecked = true
                    // The index is reported, not the speed; for example, 1.4x is sent as "2".
                    doUmsAction("click_change_speed", "speed_set" to speedIndex.toString())
                }
                BehaviorTracker.trackViewClick(view)
            }
        }
        colorMode = ColorSchemeManager.getInstance().colorMode
        val yellowBlue = findViewById<ViewGroup>(R.id.color_setting_yellow_blue)
        val redGreen = findViewById<ViewGroup>(R.id.color_setting_red_green)
        // Mode 2 selects yellow/blue; any other mode, including 0, shows red/green as selected.
        if (colorMode == 2) {
            applyFirstColorOption(yellowBlue, redGreen)
        } else {
            applySecondColorOption(yellowBlue, redGreen)
        }
        // The "color_set" values sent here and below are the same numbers stored as colorMode.
        yellowBlue.setOnClickListener { view ->
            if (!audioPlaying) {
                doUmsAction("click_change_color", "color_set" to "2")
                applyFirstColorOption(yellowBlue, redGreen)
                // The key-value store is written right away. ColorSchemeManager is only updated
                // in onDestroy.
                KeyValueStorage.putInt("key.practice.color.mode", 2)
                colorMode = 2
            }
            BehaviorTracker.trackViewClick(view)
        }
        redGreen.setOnClickListener { view ->
            if (!audioPlaying) {
                doUmsAction("click_change_color", "color_set" to "1")
                applySecondColorOption(yellowBlue, redGreen)
                KeyValueStorage.putInt("key.practice.color.mode", 1)
                colorMode = 1
            }
            BehaviorTracker.trackViewClick(view)
        }
        sentenceAudioLayout = findViewById(R.id.practice_sentence_view)
        // The player reports its own play and pause actions through this activity.
        sentenceAudioLayout?.setUmsActions(this, "click_chanllenge_play", "click_chanllenge_pause")
        sentenceAudioLayout?.setSentenceList(lessonPracticeModel!!.sentenceList)
        sentenceAudioLayout?.setPlayListener(object : SentenceAudioLayout.PlayListener {
            // While audio plays, the language and speed settings are dimmed and ignore clicks.
            override fun onPlay() {
                // Both rows are dimmed only when the language group has a parent; the speed row
                // follows that same check.
                if (switchLanguageGroup?.parent != null) {
                    (switchLanguageGroup?.parent as? View)?.alpha = 0.2f
                    (setSpeedGroupView.parent as View).alpha = 0.2f
                }
                audioPlaying = true
            }

            override fun onPause() {
                if (switchLanguageGroup?.parent != null) {
                    (switchLanguageGroup?.parent as? View)?.alpha = 1.0f
                    (setSpeedGroupView.parent as View).alpha = 1.0f
                }
                // Clearing the flag here re-enables option clicks once playback pauses.
                audioPlaying = false
            }

            override fun onCompleted() {
                findViewById<View>(R.id.audio_holder_view).visibility = View.VISIBLE
                (sentenceAudioLayout?.parent as? View)?.visibility = View.GONE
            }

            override fun onStart() {
            }
        })
        // Page duration is tracked against this activity's lifecycle and tagged with the lesson's
        // ids.
        val page = AudioCoursePage(lessonPracticeModel?.courseId, lessonPracticeModel?.unitId, lessonPracticeModel?.lessonId)
        val model = PageDurationMetaModel(null, null, null, null, null, 0L, 0L, "practice_settings", 0L, page, null, null, null)
        pageDurationHelper = PageDurationHelper(lifecycle, model)
    }

    /**
     * Selects the first argument (yellow/blue) and deselects the second; applySecondColorOption
     * below does the reverse.
     */
    private fun applyFirstColorOption(viewGroup: ViewGroup, viewGroup2: ViewGroup) {
        viewGroup2.isSelected = false
        viewGroup.isSelected = true
    }

    private fun applySecondColorOption(viewGroup: ViewGroup, viewGroup2: ViewGroup) {
        viewGroup2.isSelected = true
        viewGroup.isSelected = false
    }

    override fun onPause() {
        super.onPause()
        // Stops playback when the screen leaves the foreground.
        sentenceAudioLayout?.pause()
    }

    /**
     * All settings take effect here rather than on click.
     */
    override fun onDestroy() {
        super.onDestroy()
        sentenceAudioLayout?.release()
        // For example, if the screen was launched with mode 3 and the user picks index 0, mode 1
        // differs, so index 0 is stored and the event carries 1. Picking index 2 (mode 3) changes
        // nothing.
        if (languageIndex >= 0 && sentenceMode != sentenceModes[languageIndex]) {
            KeyValueStorage.putInt("key.sentence.mode.index", languageIndex)
            val practiceSettingEvent = PracticeSettingEvent()
            practiceSettingEvent.setAction(PracticeSettingEvent.Action.switchLanguage)
            practiceSettingEvent.setSettingValue(sentenceModes[languageIndex])
            eventBus?.cancelTask(practiceSettingEvent)
        }
        // Speed follows the same rule: the index is stored, while the event carries the speed
        // itself, for example 0.6.
        if (speedIndex >= 0 && playbackSpeed != playbackSpeeds[speedIndex]) {
            KeyValueStorage.putInt("key.playback.speed.index", speedIndex)
            val practiceSettingEvent2 = PracticeSettingEvent()
            practiceSettingEvent2.setAction(PracticeSettingEvent.Action.playbackSpeed)
            practiceSettingEvent2.setPlaybackSpeed(playbackSpeeds[speedIndex])
            eventBus?.cancelTask(practiceSettingEvent2)
        }
        // Clicks never touch ColorSchemeManager, so this compares its old value with the user's
        // choice and then updates it; this event carries no value.
        if (colorMode != ColorSchemeManager.getInstance().colorMode) {
            ColorSchemeManager.getInstance().colorMode = colorMode
            val practiceSettingEvent3 = PracticeSettingEvent()
            practiceSettingEvent3.setAction(PracticeSettingEvent.Action.switchColor)
            eventBus?.cancelTask(practiceSettingEvent3)
        }
    }

    /**
     * Every child must be a CheckedTextView or the cast throws. Callers check the chosen view
     * afterwards, so only one stays checked.
     */
    internal fun clearChecked(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            (viewGroup.getChildAt(i) as CheckedTextView).isChecked = false
        }
    }
}
