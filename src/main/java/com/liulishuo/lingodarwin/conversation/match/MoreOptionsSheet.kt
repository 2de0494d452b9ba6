/*
 * Bottom sheet that offers a cancel action and a report action. The companion's create() builds
 * the sheet and stores the ActionListener in it. Because the sheet is not cancelable, it closes
 * only through its two buttons or through code calling dismiss. Each button dismisses first, then
 * calls its listener, then reports the click.
 */
package com.liulishuo.lingodarwin.conversation.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class MoreOptionsSheet : BottomSheetDialogFragment() {

    private var listener: ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL,R.style.Engzo_Dialog)
        // With isCancelable false, back press and outside touches do not close the sheet.
        this.isCancelable = false
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_convr_more, container, false)
        bindButtons(view)
        // When ThanosSwitch tracks this fragment, the view returned by ThanosFragmentDispatcher is
        // used, and the inflated view is used if that call returns null.
        return if (ThanosSwitch.isFragment(this)) ThanosFragmentDispatcher.notifyViewCreated(
            this,
            ThanosConfig.getMicroSecondTime(),
            "thanos_random_page_id_fragment_sampleuser",
            view
        ) ?: view else view
    }

    private fun bindButtons(view: View) {
        val cancel = view.findViewById<Button>(R.id.convr_more_cancel)
        val report = view.findViewById<Button>(R.id.convr_more_accusation)

        cancel.setOnClickListener {
            this@MoreOptionsSheet.dismiss()
            listener?.onCancelClicked()
            BehaviorTracker.reportClick(it)
        }

        report.setOnClickListener {
            this@MoreOptionsSheet.dismiss()
            listener?.onAccusationClicked()
            BehaviorTracker.reportClick(it)
        }

    }

    interface ActionListener {
        fun onCancelClicked()
        fun onAccusationClicked()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object SheetFactory {
        /**
         * The listener lives only in this instance's field, so a sheet the framework rebuilds from
         * saved state starts with a null listener, and its buttons then just dismiss and report.
         */
        fun create(listener: ActionListener): MoreOptionsSheet {
            val sheet = MoreOptionsSheet()
            sheet.listener = listener
            return sheet
        }
    }
}
