/*
 * Shows a 16dp icon centered in a FrameLayout and switches its background and icon between an
 * active and an inactive look. Setting state drives everything: ACTIVE shows the active images and
 * starts the icon's frame animation, and any other state stops it and shows the inactive images.
 * Construction reads optional resource overrides, adds the icon and then sets INACTIVE, which
 * applies the first look. Attaching to or detaching from the window restarts or stops the
 * animation to match the current state.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class PlayAudioView : FrameLayout {
    companion object {
        private val defaultActiveBgRes = BellResources.drawable.bg_default_audio_active
        private val defaultInactiveBgRes = BellResources.drawable.bg_default_audio_inactive
        private val playIconRes = BellResources.drawable.ic_play_16
        private val loadingAnimRes = BellResources.drawable.audio_loading_anim
    }

    /**
     * These resource ids start at the companion defaults and are replaced in init only when the
     * matching attribute is set.
     */
    private var activeBgRes = defaultActiveBgRes
    private var inactiveBgRes = defaultInactiveBgRes
    private lateinit var centerImg: ImageView

    private var activeCenterImgRes = loadingAnimRes

    private var inactiveCenterImgRes = playIconRes

    private var animation: AnimationDrawable? = null

    enum class State {
        IDLE,
        INACTIVE,
        ACTIVE
    }

    var state: State = State.IDLE
        set(value) {
            // Skipping a repeated value keeps a running animation from being restarted and the
            // resources from being reloaded.
            if (value == field) {
                return
            }
            field = value
            when (value) {
                State.ACTIVE -> {
                    setBackgroundResource(activeBgRes)
                    centerImg.setImageResource(activeCenterImgRes)
                    // The active center image must be an AnimationDrawable; the cast throws for
                    // any other drawable.
                    animation = centerImg.drawable as AnimationDrawable
                    animation?.start()
                }
                else -> {
                    animation?.stop()
                    animation = null
                    setBackgroundResource(inactiveBgRes)
                    centerImg.setImageResource(inactiveCenterImgRes)
                }
            }
        }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        attrs?.let {
            context.obtainStyledAttributes(attrs, BellResources.styleable.PlayAudioView).run {
                activeBgRes = getResourceId(BellResources.styleable.PlayAudioView_active_bg_res, defaultActiveBgRes)
                inactiveBgRes = getResourceId(BellResources.styleable.PlayAudioView_inactive_bg_res, defaultInactiveBgRes)
                activeCenterImgRes = getResourceId(BellResources.styleable.PlayAudioView_active_center_img_res, loadingAnimRes)
                inactiveCenterImgRes = getResourceId(BellResources.styleable.PlayAudioView_inactive_center_img_res, playIconRes)
                recycle()
            }
        }

        centerImg = ImageView(context).apply {
            val size = DensityUtil.dp2px(context, 16f)
            layoutParams = FrameLayout.LayoutParams(size,
                    size,
                    Gravity.CENTER)
        }.also {
            addView(it)
        }

        // state starts as IDLE, so this assignment passes the equality check and applies the
        // inactive look; it has to come after centerImg is created because the setter uses it.
        state = State.INACTIVE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching stopped the animation, so it is started again only if the view is still
        // ACTIVE.
        if (state == State.ACTIVE) {
            animation?.start()
        }
    }

    override fun onDetachedFromWindow() {
        animation?.stop()
        super.onDetachedFromWindow()
    }

}
