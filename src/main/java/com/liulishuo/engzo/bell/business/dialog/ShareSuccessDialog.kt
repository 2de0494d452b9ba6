/*
 * Shows a dimmed tip over a highlighted view, with an arrow and a text bubble that depend on
 * whether sharing happened. init tags the highlighted view and records in BellPreferences that the
 * tip was shown. dismiss removes the tag and runs the caller's callback. onLayoutReady places the
 * arrow and the bubble relative to the highlighted view.
 */
package com.liulishuo.engzo.bell.business.dialog

import com.liulishuo.lingodarwin.center.util.toPx
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.core.storage.BellPreferences
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog2
import java.lang.ref.WeakReference
import kotlin.math.floor

class ShareSuccessDialog(context: Context, shared: Boolean) :
    BaseDialog2(context, R.style.Engzo_Dialog_Full) {

    /**
     * A weak reference, so the dialog does not hold the view. If the view has been collected,
     * dismiss skips clearing its tag.
     */
    private lateinit var highlightViewRef: WeakReference<View>

    private lateinit var triangleView: View

    private lateinit var tipView: View

    /**
     * Runs on every dismiss() call, before the dialog is actually dismissed.
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * Fixed at construction from shared; init applies it to descView.
     */
    @StringRes
    private val textResId = if (shared) {
        R.string.bell_share_tip_shared
    } else {
        R.string.bell_share_tip_not_shared
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    override fun init(highLightView: View) {
        super.init(highLightView)
        triangleView = findViewById(R.id.triangle_up)
        tipView = findViewById(R.id.tipView)
        window?.setDimAmount(0.8f)
        descView.setText(textResId)
        highlightViewRef = WeakReference(highLightView)
        // The tag marks the highlighted view while the tip is up, and dismiss clears it.
        highLightView.setTag(R.id.bell_click_from_tip, Unit)
        // The flag is written as soon as init runs, whether or not the user interacts with the
        // tip.
        BellPreferences.putBoolean("key_has_shown_share_tip", true)
    }

    override fun dismiss() {
        // highlightViewRef is lateinit, so init must have run before dismiss. The tag is cleared
        // before the callback runs, so the callback sees an untagged view.
        highlightViewRef.get()?.setTag(R.id.bell_click_from_tip, null)
        dismissCallback?.invoke()
        super.dismiss()
    }

    // Puts the arrow under the highlighted view and the tip right below the arrow.
    override fun onLayoutReady() {
        with(guideView) {
            val offsetDp = 12
            // The arrow's center sits at 53.7% of the highlighted view's width: highLightX 100,
            // width 200 and an arrow 20 wide give 100 + 107.4 − 10 = 197.4. Vertically it sits 12
            // dp below the view's bottom edge.
            triangleView.translationX =
                highLightX + highLightView.width * 0.537f - triangleView.width / 2f
            triangleView.translationY = highLightY + highLightView.height + offsetDp.toPx()
            // The bubble is right-aligned with a 16 dp margin inside the guide view's width.
            tipView.translationX = width - tipView.width - 16.toPx()
            // triangleView.y includes the translation set above, so the bubble's top follows the
            // arrow's floored bottom edge.
            tipView.translationY = floor(triangleView.y) + triangleView.height
        }
    }

    override fun getLayoutId() = R.layout.dialog_bell_share_tip

    /**
     * Unlike the other dialogs here, this one can be cancelled.
     */
    override fun isCancelable() = true
}
