/*
 * Stores true under the skip-basic-guide key in RoadmapStore, then shows the skip basic guide on
 * the view. The returned Single completes when the guide's callback fires.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import rx.Single
import rx.subjects.PublishSubject
import kotlin.reflect.KClass

public class SaveSkipGuideFlagTask(private val view: RoadmapView) : DwTask<Unit, Unit>() {

    public override fun execute(unit: Unit): Single<Unit> {
        val subject: PublishSubject<Unit> = PublishSubject.create()
        val value: Boolean = true
        // With valueClass set to Boolean::class, the when below writes the flag through
        // putBoolean.
        val valueClass: KClass<*> = Boolean::class
        // Store the flag through the setter matching its type
        when (valueClass) {
            Boolean::class -> RoadmapStore.getInstance().putBoolean("key.cc.has_show_skip_basic_guide", value)
            Int::class -> RoadmapStore.getInstance().putInt("key.cc.has_show_skip_basic_guide", value as Int)
            Long::class -> RoadmapStore.getInstance().putLong("key.cc.has_show_skip_basic_guide", value as Long)
            String::class -> RoadmapStore.getInstance().putString("key.cc.has_show_skip_basic_guide", value as String)
            Float::class -> RoadmapStore.getInstance().putFloat("key.cc.has_show_skip_basic_guide", value as Float)
        }
        // The flag is written before the guide is shown, so it is already stored even if the
        // callback never fires. Only the first callback counts, because of first().
        view.showSkipBasicGuide(Runnable { subject.onNext(Unit) })
        return subject.first().toSingle()
    }
}
