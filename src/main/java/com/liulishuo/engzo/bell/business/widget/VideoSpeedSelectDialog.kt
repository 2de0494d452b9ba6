/*
 * Shows a list of playback speeds and reports the user's pick through callbacks passed to create.
 * The current speed goes through the fragment arguments into currentSpeed, which each row receives
 * when it is bound. A row click passes the matching entry of speedOptions to onSpeedChange.
 * Opening animates the list into place. Taps on the overlay and the Back key go through the
 * overridden dismiss, which fires onDismiss, animates the list out and only then removes the
 * dialog. The callbacks are plain fields rather than arguments, so they are cleared in
 * onDestroyView and are gone after re-creation.
 */
package com.liulishuo.engzo.bell.business.widget

import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.center.util.toPx
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.ui.util.ColorDividerItemDecoration

class VideoSpeedSelectDialog : BaseDialogFragment() {

    companion object {
        private const val TAG = "VideoSpeedSelectDialog"

        /**
         * Adapter positions index this list directly in both binding and clicks, so its order is
         * the on-screen order; for example, position 2 maps to 1.25f.
         */
        private val speedOptions = listOf(0.8f, 1.0f, 1.25f, 1.5f, 2f)

        fun create(
                currentSpeed: Float,
                onSpeedChange: (Float) -> Unit,
                onDismiss: () -> Unit
        ): VideoSpeedSelectDialog {
            return VideoSpeedSelectDialog().apply {
                this.arguments = Bundle().apply {
                    putFloat("current_speed", currentSpeed)
                }
                this.onSpeedChange = onSpeedChange
                this.onDismiss = onDismiss
            }
        }
    }

    private var speedList: RecyclerView? = null
    private var showAnimator: ViewPropertyAnimator? = null
    private var dismissAnimator: ViewPropertyAnimator? = null

    /**
     * Read from the arguments in onCreate; if there are no arguments, it stays at 1f.
     */
    private var currentSpeed: Float = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, BellResources.Style.Engzo_Dialog_Full_NoBG)
        isCancelable = true
        currentSpeed = arguments?.getFloat("current_speed") ?: 1f
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(BellResources.Layout.dialog_video_speed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //倍速列表 Adapter
        val listener = object : ItemListeners<Float, SpeedViewHolder>(view.context) {
            override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                val speed = speedOptions[position]
                holder.bindSpeed(speed, currentSpeed, view.context)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
                val holderView = LayoutInflater.from(view.context)
                        .inflate(BellResources.Layout.view_item_speed_select, parent, false)
                return SpeedViewHolder(holderView)
            }
        }
        listener.setOnItemClickListener(object : ItemListeners.OnItemClickListener2 {
            // Only reports the chosen speed; this listener does not close the dialog.
            override fun onItemClick(position: Int) {
                val speed = speedOptions[position]
                onSpeedChange?.invoke(speed)
            }
        })

        //初始化列表
        speedList = view.findViewById(BellResources.Id.speedButtons)
        this.speedList?.layoutManager = LinearLayoutManager(context)
        this.speedList?.apply {
            val divider = ColorDividerItemDecoration(
                    ContextCompat.getColor(this@VideoSpeedSelectDialog.context!!, BellResources.ColorRes.lls_white_20),
                    1f.toPxInt(),
                    1,
                    10.toPxInt(),
                    10.toPxInt()
            )
            addItemDecoration(divider)
        }
        // The adapter is attached first, then the five options are set and notifyDataSetChanged is
        // called explicitly.
        speedList?.adapter = listener
        listener.setItems(speedOptions)
        listener.notifyDataSetChanged()

        //点击区域结束 dialog
        view.setOnClickListener {
            dismiss()
        }

        // The entry animation waits until the dialog window is shown. It brings the list to full
        // opacity and zero translation over 250 ms, starting from whatever alpha and offset the
        // layout gives it.
        dialog?.setOnShowListener {
            BellLogger.logDebug(TAG, "onShow")
            showAnimator = speedList?.animate()?.apply {
                alpha(1f)
                translationY(0f)
                duration = 250
                start()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        //接受键盘事件
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    dismiss()
                    true
                } else false
            } else false
        }
    }


    /**
     * onDismiss fires immediately, before the exit animation. Cancelling a running entry animation
     * keeps the two animators from competing over alpha and translation.
     */
    override fun dismiss() {
        BellLogger.logDebug(TAG, "onDismiss")
        //回调
        onDismiss?.invoke()

        //dismiss 结束之后再 dismiss 真正的 dialog
        showAnimator?.cancel()
        // Without a list view there is nothing to animate, so the real dialog is removed at once.
        if (speedList == null) {
            finishDismiss()
            return
        }
        // Fades the list to 0 and moves it down by 100 converted through toPx, over 250 ms. The
        // end listener then removes the dialog.
        dismissAnimator = speedList?.animate()?.apply {
            alpha(0f)
            translationY(100f.toPx())
            duration = 250
            setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    finishDismiss()
                }
            })
            start()
        }
    }

    /**
     * Calls the base class directly so the animated override is not re-entered. Allowing state
     * loss lets the removal succeed even if the animation ends after the state has been saved.
     */
    private fun finishDismiss() {
        super.dismissAllowingStateLoss()
    }

    /**
     * Cancels both animators and drops the show listener and the caller's callbacks, releasing the
     * references this class holds once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        BellLogger.logDebug(TAG, "onDestroyView")
        showAnimator?.cancel()
        dismissAnimator?.cancel()
        dialog?.setOnShowListener(null)

        onSpeedChange = null
        onDismiss = null
    }

    /**
     * Set by create and not saved in the arguments; both are null after onDestroyView and are
     * invoked with ?., so an absent callback is skipped.
     */
    var onSpeedChange: ((Float) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
}
