/*
 * Wraps RoadmapStore's boolean for the given key, with false as the default, in an
 * already-completed Single.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import rx.Single

public class ReadBooleanPrefTask : DwTask<String, Boolean>() {
    public override fun execute(key: String): Single<Boolean> {
        // The read happens when execute is called, not on subscription.
        return Single.just(RoadmapStore.getInstance().getBoolean(key, false))
    }
}
