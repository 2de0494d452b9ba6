/*
 * Shows a yes/no prompt that can't be cancelled, with its text taken from Impl.Args. newInstance
 * builds an Impl and sets its args. onCreateView inflates the layout, finds the title and the two
 * buttons, and hands them to bindViews. Impl.bindViews fills in the texts and attaches
 * YesClickListener and NoClickListener, which send choice 0 or 1 with the args key to the host
 * activity. When ThanosSwitch is on, the inflated root goes through ThanosFragmentDispatcher
 * before it is returned.
 */
package com.liulishuo.russell.ui.real_name

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.liulishuo.russell.ui.R
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlinx.android.parcel.Parcelize

open abstract class RussellYNDialog : AppCompatDialogFragment() {

    companion object {
        /**
         * The key is never shown to the user; it is passed back with the choice so that one
         * listener can tell several prompts apart.
         */
        fun newInstance(key: String, title: String, btYes: String, btNo: String): AppCompatDialogFragment {
            return Impl().apply {
                args = Impl.Args(key, title, btYes, btNo)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Back presses and taps outside the dialog won't close it, so the user has to pick one of
        // the buttons.
        isCancelable = false
        val root = inflater.inflate(
            R.layout.fragment_russell_prompt_dialog,
            container,
            false
        )

        val tvMsg: TextView = root.findViewById(R.id.rs_real_name_dialog_title)
        val btNo: Button = root.findViewById(R.id.rs_real_name_dialog_button_cancel)
        val btYes: Button = root.findViewById(R.id.rs_real_name_dialog_button_confirm)

        bindViews(root, tvMsg, btYes, btNo)
        return if (ThanosSwitch.isEnabled(this)) ThanosFragmentDispatcher.notifyViewCreated(
            this,
            ThanosConfig.currentTime(),
            R.id.thanos_random_page_id_fragment_sakurajiang,
            root
        ) else root
    }

    abstract fun bindViews(root: View, tvMsg: TextView, btYes: Button, btNo: Button)

    class Impl : RussellYNDialog() {

        var args by parcelableBundleProperty<Args>()

        init {
            setStyle(STYLE_NO_TITLE, theme)

        }

        override fun onStart() {
            super.onStart()
            dialog?.window?.setBackgroundDrawableResource(R.drawable.rs_dialog_background)
        }

        override fun bindViews(root: View, tvMsg: TextView, btYes: Button, btNo: Button) {
            // With null args nothing is bound: the buttons keep their layout text and do nothing
            // when tapped.
            args?.let {
                tvMsg.text = it.title
                btYes.text = it.yesText
                btNo.text = it.noText

                btYes.setOnClickListener(YesClickListener(it, this, tvMsg, btYes, btNo))
                btNo.setOnClickListener(NoClickListener(it, this, tvMsg, btYes, btNo))
            }
        }

        @Parcelize
        data class Args(
            val key: String,
            val title: String,
            val yesText: String,
            val noText: String
        ) : Parcelable
    }
}
