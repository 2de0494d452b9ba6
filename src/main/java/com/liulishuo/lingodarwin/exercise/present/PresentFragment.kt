/*
 * Base fragment for present scenes. It sends a "show_scene" event when its view is created and an
 * "end_scene" event when it is destroyed, then releases the agent that subclasses assign. When the
 * Thanos switch is on for this fragment, the view is also passed through ThanosFragmentDispatcher.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.cccore.builder.EventBuilder
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.ui.BaseCCFragment
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

abstract class PresentFragment<T : LessonData> : BaseCCFragment<T>() {

    var enabled = true

    /**
     * Subclasses assign this; while it is null, onDestroy skips the release.
     */
    protected var agent: PresentAgent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        UmsEventListener.newBuilder<ToggleBuilder>("show_scene")
                .let { it as EventBuilder }
                .attach(ToggleBuilder())
                .let { it as ToggleBuilder }
                .setFirst()
                .setSecond()
                .set
                .send()


        // When the switch is on, the view returned by the dispatcher becomes the fragment's view;
        // otherwise the view from super is returned unchanged.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(),
                com.liulishuo.thanossdk.R.id.thanos_random_page_id_fragment_sakurajiang,
                view)
        } else {
            view
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // end_type is sent as the string "0".
        UmsEventListener.newBuilder<ToggleBuilder>("end_scene")
                .withParams(mapOf("end_type" to 0.toString()))
                .let { it as EventBuilder }
                .attach(ToggleBuilder())
                .let { it as ToggleBuilder }
                .setFirst()
                .setSecond()
                .set
                .send()
        // Runs after super.onDestroy and the end_scene event, and the ?. call skips it when no
        // agent was set.
        agent?.release()
    }
}
