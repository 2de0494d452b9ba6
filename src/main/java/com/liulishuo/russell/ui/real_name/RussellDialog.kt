/*
 * Shows a title-less, non-cancelable dialog whose HTML title and button labels come from the Args
 * held in the args property. Buttons are inflated in list order, and each click is offered to the
 * target fragment, the parent fragment and then the activity, each of which must implement
 * ChoiceListener to take part. The dialog reports the key and the button index so one listener can
 * serve several dialogs. ClickListenerHolder lets that listener be plugged in later. When the
 * Thanos switch is on, the finished view passes through its dispatcher before being returned.
 */
package com.liulishuo.russell.ui.real_name

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import com.liulishuo.russell.ui.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.thanossdk.ThanosFragmentDispatcher

@SuppressLint("ValidFragment")
open class RussellDialog: AppCompatDialogFragment() {
    /**
     * createFromParcel reads key, title, buttons and the centered int in exactly the order
     * writeToParcel writes them, and the two must stay matched.
     */
    data class Args(val key: String, val title: String, val buttons: List<String>, val centered: Boolean): Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Args> {
                override fun createFromParcel(p0: Parcel) = Args(p0.readString(), p0.readString(), p0.createStringArrayList(), p0.readInt() != 0)

                override fun newArray(p0: Int) = arrayOfNulls<Args>(p0)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(key)
            dest.writeString(title)
            dest.writeStringList(buttons)
            dest.writeInt(if (centered) 1 else 0)
        }
    }

    interface ChoiceListener {
        fun onButtonClick(dialog: AppCompatDialogFragment, key: String, index: Int): Boolean

        interface ClickListenerHolder: ChoiceListener {
            companion object {
                fun create(): ClickListenerHolder = object: ClickListenerHolder {
                    @Volatile
                    private var listener: ChoiceListener? = null

                    override fun setListener(listener: ChoiceListener) {
                        this.listener = listener
                    }

                    fun getListener() = listener

                    override fun onButtonClick(dialog: AppCompatDialogFragment, key: String, index: Int) =
                    getListener().let {
                        it != null && it.onButtonClick(dialog, key, index)
                    }
                }
            }

            fun setListener(listener: ChoiceListener)
        }
    }

    companion object {
        /**
         * centered defaults to false, which leaves the title with the gravity from the layout.
         */
        fun newInstance(key: String, title: String, buttons: List<String>, centered: Boolean = false): AppCompatDialogFragment =
            RussellDialog().apply {
                args = Args(key, title, buttons, centered)
            }
    }

    /**
     * This runs at construction, so the no-title style with the current theme is already set
     * before the dialog is built.
     */
    init {
        setStyle(DialogFragment.STYLE_NO_TITLE, theme)
    }

    var args by parcelableBundleProperty<Args>()

    override fun onStart() {
        super.onStart()

        // The window exists only once the dialog does, so the background is applied here; with no
        // dialog, nothing happens.
        dialog
            ?.window
            ?.setBackgroundDrawableResource(R.drawable.rs_dialog_background)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back presses and outside touches do not dismiss this dialog.
        setCancelable(false)

        val layout = (inflater.inflate(R.layout.fragment_russell_dialog, container, false)
                as LinearLayout)
            .apply {
                // With no args, the inflated layout is returned without title text or buttons.
                args
                    ?.let {
                        with(findViewById<TextView>(R.id.rs_real_name_dialog_title)) {
                            if (it.centered) {
                                gravity = Gravity.CENTER
                            }

                            // From API 24 the overload with flags is used; older releases fall
                            // back to the deprecated one-argument form.
                            text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Html.fromHtml(
                                    it.title,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                            } else {
                                @Suppress("DEPRECATION")
                                Html.fromHtml(it.title)
                            }
                        }

                        // Each button is inflated unattached and then added, so on-screen order
                        // follows the list. Index 0 gets the primary layout, and the same index is
                        // reported on click: ["OK", "Cancel"] gives OK at 0 in primary style and
                        // Cancel at 1.
                        it
                            .buttons
                            .forEachIndexed { index, button ->
                                inflater
                                    .inflate(
                                        if (index == 0) R.layout.russell_dialog_button_primary_no_bold else R.layout.russell_dialog_button,
                                        this,
                                        false
                                    )
                                    .apply {
                                        addView(this)

                                        findViewById<Button>(R.id.rs_real_name_dialog_button).apply {
                                            text = button
                                            // Candidates that are null, are not a ChoiceListener,
                                            // or return false are skipped. Because the sequence is
                                            // lazy, nothing after the first candidate returning
                                            // true is asked.
                                            setOnClickListener { view ->
                                                // The first of target fragment, parent fragment and activity that handles the click wins
                                                sequenceOf(targetFragment, parentFragment, activity)
                                                    .find { listener ->
                                                        (listener is ChoiceListener)
                                                        && listener.onButtonClick(this@RussellDialog, it.key, index)
                                                    }

                                                // The click is reported whether or not any candidate
                                                // handled it.
                                                BehaviorTracker.reportClick(view)
                                            }
                                        }
                                    }
                            }
                    }
            }

        // When the switch is on, the dispatcher may return a different view; a null result falls
        // back to the inflated layout.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), R.id.thanos_random_page_id_fragment_sakurajiang, layout) ?: layout
        } else {
            layout
        }
    }
}
