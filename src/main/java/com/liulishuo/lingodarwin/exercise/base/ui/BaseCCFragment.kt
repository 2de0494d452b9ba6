/*
 * Base for exercise fragments that read lesson data and an activity config from their arguments,
 * inflate a subclass layout and link the fragment to the host's agent center. onAttach requires
 * the host to be an ExerciseContext and takes its agent center, which onCreate, onCreateView and
 * onDestroy then use, so attachment must come first. Agents started through addAgent pass their CC
 * events back to onEvent, which hands them to the attached EventHandler. report adds activity
 * fields to analytics maps as the toggle flags select.
 */
package com.liulishuo.lingodarwin.exercise.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.liulishuo.lingodarwin.cccore.agent.AgentAdapter
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.cccore.builder.EventReporter
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.EventHandler
import com.liulishuo.lingodarwin.exercise.base.EventListener2
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.agent.ExerciseAgent2
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.LessonData
import com.liulishuo.lingodarwin.exercise.base.data.event.CCEvent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory

abstract class BaseCCFragment<T : LessonData> : BaseFragment(), EventReporter<ToggleBuilder> {
    lateinit var rootView: View
    lateinit var agentCenter: AgentCenter
    lateinit var exerciseContext: ExerciseContext
    lateinit var activityConfig: ActivityConfig
    /**
     * Read by report and addAgent but never assigned here, so it must be set before either runs;
     * reading an unset lateinit throws.
     */
    lateinit var activityId: String
    lateinit var data: T
    var eventHandler: EventHandler? = null
        private set
    var agentChain: ChainStage? = null
    var sessionId: String? = null
    var sessionKey: String? = null
    /**
     * Stays -1 until a subclass or caller sets it, and report sends that value as text if its flag
     * asks.
     */
    var activityType: Int = -1
    private var activityCategory = ActivityCategory.Enum.UNKNOWN.value

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host context is not an ExerciseContext.
        this.exerciseContext = context as ExerciseContext
        this.agentCenter = exerciseContext.agent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initArguments(savedInstanceState)
        this.rootView = inflater.inflate(getLayoutId2(), container, false)
        agentCenter.resetCountDown()
        return rootView
    }

    // The pages look their views up through requireView(), which answers once onCreateView has returned.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both registrations happen once per creation; onDestroy removes the assembler and flushes
        // the ums actions.
        agentCenter.addUmsAction(this)
        agentCenter.addAssembler(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        agentCenter.removeAssembler(this)
        agentCenter.flushUmsActions()
    }

    protected open fun initArguments(bundle: Bundle?) {
        val lessonData: LessonData? = arguments?.getParcelable("extra_lesson_data")
        @Suppress("UNCHECKED_CAST")
        this.data = lessonData!! as T
        val config: ActivityConfig? = arguments?.getParcelable("extra_activity_config")
        this.activityConfig = config!!
        ExerciseLogger.debug("BaseCCFragment", "data: $data")
    }

    abstract fun getLayoutId2(): Int

    abstract fun setupViews()

    /**
     * Searches only under rootView, so it works only after onCreateView has run; V is inferred
     * from the call site.
     */
    fun <V : View> findView(@IdRes id: Int): V {
        return rootView.findViewById(id)
    }

    override fun report(action: String, umsMap: MutableMap<String, String>, toggleBuilder: ToggleBuilder?) {
        // With no toggle builder the map is left unchanged; each true flag adds one field, and a
        // null sessionId is sent as an empty string.
        if (toggleBuilder != null) {
            if (toggleBuilder.getFirst()) {
                umsMap["activity_id"] = activityId
            }
            if (toggleBuilder.getSecond()) {
                umsMap["activity_type"] = activityType.toString()
            }
            if (toggleBuilder.getThird()) {
                umsMap["darwin_session_id"] = sessionId ?: ""
            }
        }
    }

    fun addAgent(adapter: AgentAdapter) {
        // The chain is named after the concrete subclass, and the agent captures activityId and
        // activityType as they are now, so both must be set first.
        agentCenter.startChain(javaClass.simpleName, adapter, ExerciseAgent2(activityId, activityType, object : EventListener2 {
            override fun onCCEvent(event: CCEvent) {
                this@BaseCCFragment.onEvent(event)
            }
        }))
    }

    fun stopAgents() {
        agentCenter.stopAllAgents()
    }

    protected fun onEvent(event: CCEvent) {
        // If no handler has been attached, the event is dropped.
        eventHandler?.let { EventHandler.ExerciseEventListenerDefaults.onEvent(it, event, null, 2, null) }
    }

    fun attachEventHandler(eventHandler: EventHandler) {
        this.eventHandler = eventHandler
    }

    /**
     * Uses the same keys that initArguments reads and replaces any earlier arguments, so it must
     * run before onCreateView.
     */
    fun putArguments(data: T, config: ActivityConfig) {
        val bundle = Bundle()
        bundle.putParcelable("extra_activity_config", config)
        bundle.putParcelable("extra_lesson_data", data)
        arguments = bundle
    }
}
