/*
 * Shows a full-screen dialog fragment anchored to the bottom of the screen, built from one shared
 * frame layout whose stub each subclass fills by returning a layout id. onCreate sets the style,
 * onCreateView inflates the frame into rootView, and onViewCreated inflates the subclass content
 * into the stub and makes the outside view dismiss the dialog. onStart and onActivityCreated then
 * size the window and set its gravity and animation. The optional show and dismiss listeners, when
 * set, are forwarded from onViewCreated and onDismiss.
 */
package com.liulishuo.lingodarwin.session.callback

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.DialogFragment
import com.liulishuo.lingodarwin.session.SessionResources

abstract class AbsDragHoverDialog : DialogFragment() {

    /**
     * Assigned in onCreateView, so reading it before that point throws an uninitialized-property
     * error.
     */
    protected lateinit var rootView: View
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var showListener: DialogInterface.OnShowListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, SessionResources.StyleRes.Theme_AppCompat_Light_Dialog_TranslucentStatus)
    }

    override fun onStart() {
        super.onStart()
        // The window only exists once the dialog is created, so its size is set here; MATCH_PARENT
        // in both directions makes the frame, and its outside area, fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(SessionResources.LayoutRes2.dialog_abs_drag_hover, container, false)
        rootView = view
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup may return null, for example when the stub is not in the layout; both stub
        // steps are then skipped and no content is added.
        val contentBox = rootView.findViewById<ViewStub?>(SessionResources.ResourceIds.drag_content)
        contentBox?.layoutResource = getDragContentLayoutId()
        contentBox?.inflate()

        rootView.findViewById<View>(SessionResources.ResourceIds.outside)?.setOnClickListener(View.OnClickListener {
            dismiss()
        })
        // Fires when the view is created, not from the dialog's own show callback, and passes the
        // fragment's dialog, which may be null.
        showListener?.onShow(dialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(SessionResources.StyleRes.DialogAnim)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    // Layout inflated into the drag content stub.
    protected abstract fun getDragContentLayoutId(): Int
}
