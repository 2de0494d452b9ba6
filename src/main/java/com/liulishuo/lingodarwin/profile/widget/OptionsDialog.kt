/*
 * Shows a bottom-sliding dialog with a grid of options and cancel and save buttons, built only
 * through OptionsDialogBuilder. Each builder setter writes into a private OptionsConfig and
 * returns the builder for chaining, and create() reads that config to bind texts, click handlers
 * and the OptionsView. The current choice lives in a local variable inside create() that is shared
 * by the option-selection callback and the save handler. setOptions must be called with a
 * non-empty list before create(), which indexes into that list.
 */
package com.liulishuo.lingodarwin.profile.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.liulishuo.lingodarwin.profile.ProfileResources
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.OptionsView

/**
 * The constructor is private, so callers get instances only from OptionsDialogBuilder.create().
 */
class OptionsDialog private constructor(context: Context) :
        BaseDialog(context, ProfileResources.StyleResources.Engzo_Dialog_Full_Slide_Bottom) {

    init {
        // The layout is set at construction so create() can look up its views right after building
        // the dialog.
        setContentView(ProfileResources.LayoutResources.profile_dialog_options)
    }

    /**
     * Holds every builder setting with defaults, so create() works even if only setOptions was
     * called.
     */
    private class OptionsConfig<T>(context: Context) {
        var cancelText: CharSequence? = context.getString(ProfileResources.ProfileR.cancel)
        var saveText: CharSequence? = context.getString(ProfileResources.ProfileR.save)

        var onCancel: (() -> Unit)? = null
        var onSave: ((T) -> Unit)? = null

        var title: CharSequence? = null
        var subTitle: CharSequence? = null

        var columns: Int = 3
        /**
         * The builder has no setter for the two spacings, so these defaults always apply.
         */
        var horizontalSpacing: Int = DensityUtil.dp(context, 16f)
        var verticalSpacing: Int = DensityUtil.dp(context, 20f)

        var paddingLeft: Int = DensityUtil.dp(context, 20f)
        var paddingRight: Int = DensityUtil.dp(context, 20f)
        var paddingTop: Int = DensityUtil.dp(context, 16f)
        /**
         * setPadding2 passes its values to setPadding unconverted, so they are pixels like these
         * converted dp defaults.
         */
        var paddingBottom: Int = DensityUtil.dp(context, 60f)

        var data: List<T> = emptyList()
        var onSetUpOption: ((TextView, T) -> Unit)? = null
        /**
         * -1 marks no options yet; setOptions always replaces it with an index from 0 upward.
         */
        var selectedIndex: Int = -1
    }

    class OptionsDialogBuilder<T>(private val context: Context) {

        private var params: OptionsConfig<T> =
                OptionsConfig(
                        context
                )

        fun setTitleRes(@StringRes titleRes: Int): OptionsDialogBuilder<T> {
            params.title = context.getString(titleRes)
            return this
        }

        fun setSubTitleRes(@StringRes subTitleRes: Int): OptionsDialogBuilder<T> {
            params.subTitle = context.getString(subTitleRes)
            return this
        }

        fun setCancel(@StringRes textRes: Int, onCancel: (() -> Unit)?): OptionsDialogBuilder<T> {
            this.params.cancelText = context.getString(textRes)
            this.params.onCancel = onCancel
            return this
        }

        fun setSave(@StringRes textRes: Int, onSave: ((T) -> Unit)?): OptionsDialogBuilder<T> {
            this.params.saveText = context.getString(textRes)
            this.params.onSave = onSave
            return this
        }

        fun setColumns2(columns: Int): OptionsDialogBuilder<T> {
            params.columns = columns
            return this
        }

        fun setPadding2(left: Int, top: Int, right: Int, bottom: Int)
                : OptionsDialogBuilder<T> {
            params.paddingLeft = left
            params.paddingTop = top
            params.paddingRight = right
            params.paddingBottom = bottom
            return this
        }

        fun setOptions(data: List<T>, selectedIndex: Int, onSetUpOption: (TextView, T) -> Unit)
                : OptionsDialogBuilder<T> {
            // With three options, an index of 5 or -1 becomes 0; an empty list also yields 0,
            // which create() cannot read.
            this.params.data = data
            // An out-of-range index falls back to the first option
            this.params.selectedIndex = if (selectedIndex < 0 || selectedIndex >= data.size) 0 else
                selectedIndex
            this.params.onSetUpOption = onSetUpOption
            return this
        }

        fun create(): OptionsDialog {
            // Starts as the preselected item, so pressing save without tapping an option reports
            // that item.
            var selected: T = params.data[params.selectedIndex]

            val dialog = OptionsDialog(this.context)

            val tvCancel: TextView = dialog.findViewById(ProfileResources.IdResources.tvCancel)
            tvCancel.text = params.cancelText
            tvCancel.setOnClickListener { view ->
                params.onCancel?.invoke()
                dialog.cancel()
                BehaviorTracker.reportClick(view)
            }

            val tvSave: TextView = dialog.findViewById(ProfileResources.IdResources.tvSave)
            tvSave.text = params.saveText
            tvSave.setOnClickListener { view ->
                params.onSave?.invoke(selected)
                dialog.cancel()
                BehaviorTracker.reportClick(view)
            }

            val tvTitle: TextView = dialog.findViewById(ProfileResources.IdResources.tvTitle)
            tvTitle.text = params.title

            val tvSubTitle: TextView = dialog.findViewById(ProfileResources.IdResources.tvSubTitle)
            if (params.subTitle != null) {
                tvSubTitle.text = params.subTitle
                tvSubTitle.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so a missing subtitle takes no space.
                tvSubTitle.visibility = View.GONE
            }

            val optView: OptionsView = dialog.findViewById(ProfileResources.IdResources.optView)
            optView.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params
                    .paddingBottom)
            optView.setGaps(params.horizontalSpacing, params.verticalSpacing)
            optView.setColumns(params.columns)
            // Each option view is cast to TextView, so the option layout must produce TextViews.
            // The selection callback stores the tapped element for save, then calls clearSelection
            // and returns true. The last argument preselects the index from setOptions.
            optView.populate(params.data, { view: View, it: T ->
                params.onSetUpOption?.invoke((view as TextView), it)
            }, { element: T, _: Boolean ->
                selected = element
                optView.clearSelection()
                true
            }, listOf(params.selectedIndex))
            // The dialog is returned without being shown.
            return dialog
        }
    }
}
