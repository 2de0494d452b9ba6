/*
 * Shows a short word card as a dialog at the bottom of the screen, hosting a WordBriefFragment in
 * its child fragment manager. newInstance stores the arguments, and onViewCreated reads them and
 * passes them on, wiring the inner fragment's close callback to dismiss the dialog. A navigation
 * header is visible while the child back stack has entries, and clicking it pops one entry. The
 * listener is notified when the view is created and again when it is torn down.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.liulishuo.cc.word.api.WordApi
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.word.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

public class WordBriefDialogFragment : BaseDialogFragment() {

    private var callback: WordDialogListener? = null
    public fun setCallback(callback: WordDialogListener?) {
        this.callback = callback
    }

    /**
     * Assigned only in loadArguments, so if there are no arguments they stay unset and building
     * the InstanceArg below throws.
     */
    private lateinit var wordInfo: WordInfo
    private lateinit var source: WordApi.ScreenWordSource
    private var annotation: String? = null
    private var sessionId: String? = null
    private fun loadArguments() {
        val arguments = arguments
        if (arguments != null) {
            // The casts to non-null types throw if a key is missing, so the fragment must come
            // from newInstance.
            wordInfo = arguments.getParcelable<Parcelable>(WORD_INFO_ARG_KEY) as WordInfo
            source = arguments.getSerializable(SOURCE_ARG_KEY) as WordApi.ScreenWordSource
            annotation = arguments.getString(ANNOTATION_ARG_KEY)
            sessionId = arguments.getString(SESSION_ID_ARG_KEY)
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_word_brief, container, false)
        // When the switch is on for this fragment, the view returned is the one that
        // notifyViewCreated hands back, not the raw inflated view.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.getMicroSecondTime(),
                "thanos_random_page_id_fragment_devuser",
                view
            )
        } else view
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getContext()!! throws if the fragment is not attached.
        return Dialog(getContext()!!, R.style.AppThemeDialogStyle)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These callbacks run on every view creation, before the arguments are loaded.
        if (callback != null) {
            callback!!.onPositiveClick()
        }
        callback?.onSortChanged()
        loadArguments()

        getChildFragmentManager().addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val childFragmentManager = getChildFragmentManager()
                // The header tracks the child back stack: 0 entries hides it, and 1 or more shows
                // it.
                if (childFragmentManager.getBackStackEntryCount() > 0) {
                    val layout: LinearLayout =
                        getView()!!.findViewById(R.id.llNavigationHeader) as LinearLayout
                    layout.setVisibility(View.VISIBLE)
                } else {
                    val layout: LinearLayout =
                        getView()!!.findViewById(R.id.llNavigationHeader) as LinearLayout
                    layout.setVisibility(View.GONE)
                }
            }
        })

        val navigationHeader: LinearLayout = view.findViewById(R.id.llNavigationHeader)
        navigationHeader.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val layout: LinearLayout =
                    getView()!!.findViewById(R.id.llNavigationHeader) as LinearLayout
                // Hidden right away, because popBackStack is asynchronous and the back stack
                // listener only runs after the pop has been applied.
                layout.setVisibility(View.GONE)

                val childFragmentManager: FragmentManager = getChildFragmentManager()
                childFragmentManager.popBackStack()
                BehaviorTracker.reportClick(view)
            }
        })


        // replace with the tag "wordBrief" installs the root child fragment without a back stack
        // entry, so this page alone never makes the header appear.
        val transaction: FragmentTransaction = getChildFragmentManager().beginTransaction()
        val fragment = WordBriefFragment.newInstance( WordBriefFragment.InstanceArg(
                wordInfo,
                source,
                annotation,
                sessionId,
                wordSourceType = 2
            ))
        // Dismissing with state loss allowed lets the inner fragment close the dialog even after
        // state has been saved.
        fragment.closeCallback = object : Function0<Unit> {
                override fun invoke() {
                    dismissAllowingStateLoss()
                }
            }
        transaction.replace(
            R.id.content,
            fragment, "wordBrief").commitAllowingStateLoss()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Fires whenever the view is destroyed, which may happen without the user dismissing the
        // dialog.
        if (callback != null) {
            callback!!.onDismiss()
            callback!!.onWordRemoved()
        }
    }

    public override fun onStart() {
        super.onStart()
        // Lets back and outside touches cancel the dialog, reapplied each time the fragment
        // starts.
        setCancelable(true)
        val dialog = requireDialog()
        val window = dialog.getWindow()
        if (window != null) {
            // Full width with content height, anchored at the bottom, so the card sits along the
            // bottom edge.
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
        }
    }

    public companion object Factory {
        // arguments
        private const val WORD_INFO_ARG_KEY = "word_info_extra"
        private const val SOURCE_ARG_KEY = "source_extra"
        private const val ANNOTATION_ARG_KEY = "annotation_extra"
        private const val SESSION_ID_ARG_KEY = "session_id_extra"

        /**
         * Arguments go into a Bundle so they survive recreation; annotation and sessionId may be
         * null.
         */
        public fun newInstance(
            wordInfo: WordInfo,
            source: WordApi.ScreenWordSource,
            annotation: String?,
            sessionId: String?
        ): WordBriefDialogFragment {
            val fragment = WordBriefDialogFragment()

            val args = Bundle()
            args.putParcelable(WORD_INFO_ARG_KEY, wordInfo)
            args.putSerializable(SOURCE_ARG_KEY, source)
            args.putString(ANNOTATION_ARG_KEY, annotation)
            args.putString(SESSION_ID_ARG_KEY, sessionId)
            fragment.setArguments(args)

            return fragment
        }
    }
}
