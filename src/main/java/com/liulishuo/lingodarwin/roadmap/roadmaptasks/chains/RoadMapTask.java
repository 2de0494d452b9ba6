/*
 * Lets a roadmap step hand out the DwTask that maps In to Out.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains;

import com.liulishuo.lingodarwin.center.dwtask.DwTask;

public interface RoadMapTask<In, Out> {
    DwTask<In, Out> getTask();
}
