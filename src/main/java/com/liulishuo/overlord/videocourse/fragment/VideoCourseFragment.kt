/*
 * Base for the video course page fragments: it inflates the given layout through BaseFragment and
 * exposes a PlanLessonViewModel scoped to the host activity, so every page in that activity shares
 * one plan state. When the arguments ask for an enter animation, it tells a PlanFinishHost host on
 * the first pre-draw that the course view is ready.
 */
package com.liulishuo.overlord.videocourse.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.overlord.videocourse.model.PlanLessonViewModel

open class VideoCourseFragment(@LayoutRes layoutRes: Int) : BaseFragment(layoutRes) {

    /**
     * Created on first access; requireActivity throws if that happens while the fragment is
     * detached.
     */
    internal val viewModel: PlanLessonViewModel by lazy {
        ViewModelProvider(requireActivity()).get(PlanLessonViewModel::class.java)
    }

    fun getBaseActivity(): BaseActivity? = activity as? BaseActivity

    fun getActivityId(): String? = viewModel.getActivity()?.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Absent arguments or a false flag skip the hook.
        if (arguments?.getBoolean("extra.has_enter_anim", false) == true && view != null) {
            // Let the host start its enter animation once the view is about to be drawn, then stop listening.
            view.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    (activity as? PlanFinishHost)?.onCourseReady()
                    view.viewTreeObserver?.removeOnPreDrawListener(this)
                    // True lets this frame draw normally.
                    return true
                }
            })
        }
        return view
    }

    companion object
}
