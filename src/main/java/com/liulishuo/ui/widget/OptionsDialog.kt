/*
 * Full-screen dialog that lists options of any type in a grid. The Builder gathers title,
 * subtitle, cancel text, padding, items and callbacks into OptionsParams, and create() builds a
 * new dialog and wires its views from them. Picking an option calls onItemClick and cancels.
 * Tapping the backdrop, the cancel text or the close icon calls onCancel, reports the click and
 * cancels. A back press calls the same onCancel through onDismissCallback.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class OptionsDialog(context: Context) : BaseDialog(
    context, R.style.Engzo_Dialog_Full_Slide_Bottom
) {

    /**
     * Set only by Builder.create, to the builder's onCancel.
     */
    private var onDismissCallback: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_radio_option)
    }

    /**
     * Runs the callback after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        onDismissCallback?.invoke()
    }

    /**
     * Setters may be called in any order before create. The click lambdas read params when
     * clicked, so an onItemClick or onCancel set after create still reaches that dialog; title,
     * text and layout values are read only once.
     */
    class Builder<T>(private val context: Context) {

        /**
         * Params collected by the builder
         */
        private var params = OptionsParams<T>(context)

        /**
         * Set title
         * @param titleRes the resource id of title
         */
        fun setTitle(@StringRes titleRes: Int): Builder<T> {
            // The resource is resolved to text now, with the builder's context.
            params.title = context.getString(titleRes)
            return this
        }

        /**
         * Set sub title
         * @param subTitleRes the resource id of sub title
         */
        fun setSubTitle(@StringRes subTitleRes: Int): Builder<T> {
            params.subTitle = context.getString(subTitleRes)
            return this
        }

        /**
         * Set cancel text
         * @param cancelTextRes the resource id of cancel text
         */
        fun setCancelText(@StringRes cancelTextRes: Int): Builder<T> {
            params.cancelText = context.getString(cancelTextRes)
            return this
        }

        /**
         * Set padding
         * @param left the left padding of list, in pixels
         * @param top the top padding of list, in pixels
         * @param right the right padding of list, in pixels
         * @param bottom the bottom padding of list, in pixels
         */
        fun setPadding(left: Int, top: Int, right: Int, bottom: Int): Builder<T> {
            params.paddingLeft = left
            params.paddingTop = top
            params.paddingRight = right
            params.paddingBottom = bottom
            return this
        }

        /**
         * Set items
         * @param data the data of options
         * @param onSetUpOption sets up each option view, which is passed as a TextView
         */
        fun setItems(data: List<T>, onSetUpOption: (TextView, T) -> Unit): Builder<T> {
            params.data = data
            params.bindItem = onSetUpOption
            return this
        }

        /**
         * Set click listener
         * @param callback the callback of click
         */
        fun setOnItemClick(callback: (T) -> Unit): Builder<T> {
            params.onItemClick = callback
            return this
        }

        /**
         * Set cancel callback
         * @param callback the callback of cancel
         */
        fun setOnCancel(callback: () -> Unit): Builder<T> {
            params.onCancel = callback
            return this
        }

        /**
         * Create dialog by build params
         */
        fun create(): OptionsDialog {
            // Each call builds a fresh dialog; its content view is already set in init, so the
            // lookups below find their views.
            val dialog = OptionsDialog(context)

            dialog.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
                params.onCancel?.invoke()
                dialog.cancel()
                BehaviorTracker.reportClick(it)
            }
            dialog.findViewById<ConstraintLayout>(R.id.clOption).setOnClickListener(null) // consume clicks so they don't reach flRoot
            val cancelText = params.cancelText
            // A cancel text swaps the close icon for a text button; both run the same steps:
            // onCancel, cancel, then report the click.
            if (cancelText != null) {
                dialog.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
                dialog.findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.tvCancel).text = cancelText
                dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                    params.onCancel?.invoke()
                    dialog.cancel()
                    BehaviorTracker.reportClick(it)
                }
            } else {
                dialog.findViewById<TextView>(R.id.tvCancel).visibility = View.GONE
                dialog.findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                    params.onCancel?.invoke()
                    dialog.cancel()
                    BehaviorTracker.reportClick(it)
                }
            }
            dialog.findViewById<TextView>(R.id.tvTitle).text = params.title
            val subTitle = params.subTitle
            if (subTitle != null) {
                dialog.findViewById<TextView>(R.id.tvSubTitle).text = subTitle
                dialog.findViewById<TextView>(R.id.tvSubTitle).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the subtitle's space, so the layout does not
                // shift when it is absent.
                dialog.findViewById<TextView>(R.id.tvSubTitle).visibility = View.INVISIBLE
            }

            // No builder setter changes the gaps or columns, so they always take the defaults:
            // 16dp and 20dp gaps, 3 columns.
            dialog.findViewById<OptionsView>(R.id.optView).setGaps(
                params.itemHorizontalSpacing,
                params.itemVerticalSpacing
            )
            dialog.findViewById<OptionsView>(R.id.optView).setColumns(params.columns)
            dialog.findViewById<OptionsView>(R.id.optView).setPadding(
                params.paddingLeft,
                params.paddingTop,
                params.paddingRight,
                params.paddingBottom
            )
            // Each option view is cast to TextView before bindItem sees it. A tap calls
            // onItemClick and cancels the dialog.
            dialog.findViewById<OptionsView>(R.id.optView).populate(
                options = params.data,
                onSetUpItem = { view, t ->
                    params.bindItem?.invoke(view as TextView, t)
                },
                beforeSelectChange = { t, _ ->
                    params.onItemClick?.invoke(t)
                    dialog.cancel()
                    true
                })
            dialog.findViewById<OptionsView>(R.id.optView).clearSelection()
            // The back press ends up here, so onCancel also runs when the dialog is closed with
            // back.
            dialog.onDismissCallback = params.onCancel
            return dialog
        }
    }

    /**
     * Spacing and padding defaults are in dp converted to pixels with the builder's context; the
     * 60dp bottom padding is the largest.
     */
    private class OptionsParams<T>(
        val context: Context,
        var title: CharSequence? = null,
        var subTitle: CharSequence? = null,
        var cancelText: CharSequence? = null,
        var onItemClick: ((T) -> Unit)? = null,
        var onCancel: (() -> Unit)? = null,
        var columns: Int = 3,
        var itemHorizontalSpacing: Int = DensityUtil.dp2px(context, 16f),
        var itemVerticalSpacing: Int = DensityUtil.dp2px(context, 20f),
        var data: List<T> = emptyList(),
        var paddingLeft: Int = DensityUtil.dp2px(context, 20f),
        var paddingRight: Int = DensityUtil.dp2px(context, 20f),
        var paddingTop: Int = DensityUtil.dp2px(context, 16f),
        var paddingBottom: Int = DensityUtil.dp2px(context, 60f),
        var bindItem: ((TextView, T) -> Unit)? = null
    )
}
