/*
 * Shows one match option card (text, picture or audio) inside a vertical container that stays
 * transparent until shown. setData stores the option, inflates the layout for its type into the
 * ViewStub, sizes it from the screen width and then hides the content. showAnimated makes the
 * container opaque and springs that content in, so it must come after setData. The audio player
 * calls go to the audio card and do nothing for text or picture options, where that card is null.
 */
package com.liulishuo.lingodarwin.exercise.match.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option
import com.liulishuo.lingodarwin.exercise.base.data.shared.Option.OptionType
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingoplayer.view.SeekProgressView

class MatchContentView : LinearLayout, AudioPlayerView2 {

    /**
     * Placeholder for the type-specific layout. A ViewStub can be inflated only once, so only the
     * first bind per view can fill it.
     */
    private lateinit var matchView: ViewStub
    /**
     * Only the field for the bound option type is set; the other two stay null.
     */
    private var imageView: ImageView? = null
    private var textView: TextView? = null
    private var audioCard: SwipeAudioCard? = null

    /**
     * Read by animateIn, so setData must run before showAnimated or the lateinit access throws.
     */
    private lateinit var data: Option

    private val screenWidth = DimensionUtils.getScreenWidth()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        init()
    }

    private fun init() {
        // The whole container starts transparent, and only showAnimated sets its alpha back to 1.
        alpha = 0f
        orientation = VERTICAL
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.match_view_layout, this)
        matchView = inflate.findViewById(R.id.match_view_stub)
    }

    fun setData(data: Option) {
        this.data = data
        bindOption(data)
        // Hides the new content through a posted alpha reset, so it stays hidden until
        // showAnimated animates it.
        dismiss()
    }

    fun showAnimated(callback: Runnable) {
        alpha = 1.0f
        animateIn(callback)
    }

    fun dismiss() {
        post {
            textView?.alpha = 0f
            imageView?.alpha = 0f
            imageView?.alpha = 0f
            audioCard?.alpha = 0f
        }
    }

    fun runDismissCallback(callback: Runnable) {
        callback.run()
    }

    private fun bindOption(data: Option) {
        when {
            data.optionType == OptionType.Text -> setText(data.content)
            data.optionType == OptionType.Picture -> setImg(data.picPath!!)
            data.optionType == OptionType.Audio -> setAudio()
        }
    }

    private fun animateIn(callback: Runnable) {
        when {
            // The !! relies on bindOption having inflated the view for the same type. An option
            // type outside these three animates nothing, and the callback is never run.
            data.optionType == OptionType.Text -> animateView(callback, textView!!)
            data.optionType == OptionType.Picture -> animateView(callback, imageView!!)
            data.optionType == OptionType.Audio -> animateView(callback, audioCard!!)
        }
    }

    private fun animateView(
        callback: Runnable,
        view: View
    ) {
        view.visibility = VISIBLE
        // Alpha is reset to 0 so the appear animation starts from transparent even if the posted
        // dismiss has not run yet.
        view.alpha = 0f
        AnimHelper.animateAppear(view, AnimHelper.getSpringSystem(), callback)
    }

    private fun setText(text: String) {
        matchView.setLayoutResource(R.layout.match_content_text_layout)
        val view = matchView.inflate() as TextView
        // keep fixed ratio
        val viewWidth = screenWidth * 0.8
        // For example, a 1080 px screen gives an 864 x 576 px box, a 3:2 ratio.
        resize(view, viewWidth.toInt(), (viewWidth * 2 / 3).toInt())
        view.text = text
        // Posted so that lineCount and textSize are read after the view has been laid out at its
        // new size.
        view.post {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(
                view,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
            )
            // Text shrinks from its current size down to 12 px in 2 px steps until it fits the
            // fixed box; the last argument is TypedValue.COMPLEX_UNIT_PX.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                view,
                12,
                view.textSize.toInt(),
                2,
                0 // unit: px
            )
            // Single-line text keeps the layout's own gravity, while wrapped text is aligned to
            // the start.
            if (view.lineCount > 1) {
                view.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
        }
        textView = view
    }

    private fun setImg(path: String) {
        matchView.setLayoutResource(R.layout.match_content_img_layout)
        val view =
            matchView.inflate().findViewById<View>(R.id.match_swipe_card_view) as ImageView
        imageView = view

        // Pictures and audio use a narrower card; on a 1080 px screen it is 702 x 468 px.
        val viewWidth = screenWidth * 0.65
        resize(view, viewWidth.toInt(), (viewWidth * 2 / 3).toInt())

        view.loadImgFromLocal(path)
    }

    private fun setAudio() {
        matchView.setLayoutResource(R.layout.match_content_audio_layout)
        val view = matchView.inflate() as SwipeAudioCard
        audioCard = view
        val width = screenWidth * 0.65
        resize(view, width.toInt(), (width * 2 / 3).toInt())
        // Puts the card into its idle icon state before anything plays.
        view.stop()
    }

    override fun start() {
        audioCard?.start()
    }

    override fun stop() {
        audioCard?.stop()
    }

    override fun setEnable(enable: Boolean) {
        audioCard?.setEnable(enable)
    }

    override fun setCanRedoReadQuestion(
        canRedoReadQuestion: Boolean
    ) {
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        audioCard?.setOnControlClickListener(onClickListener)
    }

    /**
     * Unlike the other player calls, progress and scrubbing go to the shared defaults with this
     * container, not to the audio card.
     */
    override fun updateProgress(position: Long, duration: Long, buffer: Long, formatText: Boolean) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(this, position, duration, buffer, formatText)
    }

    override fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener)
    }

    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
    }

    private fun resize(
        view: View,
        width: Int,
        height: Int
    ) {
        // Edits the view's existing layout params, so the inflated view must already have them, or
        // params is null.
        val params = view.layoutParams
        params.width = width
        params.height = height
        view.layoutParams = params
    }
}
