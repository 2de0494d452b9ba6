/*
 * Adds an icon button to the layout, followed by a spacer, and wires its clicks to a login step. A
 * click runs the given next step on the parent fragment with a callback that emits on
 * huaweiClicked, but only while the EULA box is checked. Otherwise the step goes to the policy
 * notice builder instead. The returned view is the one just added.
 */
package com.liulishuo.russell.ui.real_name

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

internal class ImageButtonAdder(
    private val layout: LinearLayout,
    private val spacer: SpacerViewAdder,
    private val parent: LoginBlock,
    private val eulaCheckBox: CheckBox,
    private val huaweiClicked: PublishSubject<Unit>,
    private val eulaDialog: PolicyNoticeBuilder
) : (Int, Login.NextType) -> View {
    override fun invoke(@DrawableRes icon: Int, next: Login.NextType): View {
        val imageView = ImageView(layout.context).apply {
            setImageResource(icon)
            val dimensionResources = context.resources.dimensionResources()
            // Width and height use the same rounded value, so the view is square.
            layoutParams = LinearLayout.LayoutParams(
                dimensionResources.dp(44.17f).roundToInt(),
                dimensionResources.dp(44.17f).roundToInt()
            )
        }

        layout.addView(imageView)
        // A spacer is added after each button.
        spacer.addSpacer()
        // Clicks of the image view, throttled to one every three seconds
        val disposable = imageView.clicks().throttleFirst(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // The box is read at click time, so ticking it later lets the next click go
                // straight to the step.
                if (eulaCheckBox.isChecked) {
                    next.invoke(parent.fragment) { huaweiClicked.onNext(Unit) }
                } else {
                    eulaDialog(next)
                }
            }

        parent.disposable.c(disposable)

        return imageView
    }
}
