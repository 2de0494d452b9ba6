/*
 * Assembles the EMI step sequence. buildChain fills three slots with either a real task or
 * NoOpTask.instance and joins them to WaitReadyTask with plus, so the chain keeps four steps in a
 * fixed order. The optional LatestEMISession drives all three choices, and a RoadmapStore flag
 * also gates the first. With a null session the result is three no-ops followed by WaitReadyTask.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.chains

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.dwtask.plus
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.roadmap.model.LatestEMISession
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.EmiSessionTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.EmiSessionTask2
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.EmitInputTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.NoOpTask
import com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks.WaitReadyTask
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore

class EmiTaskChain(private val emiSession: LatestEMISession?,
                   private val view: RoadmapView) : RoadMapTask<Unit, Unit> {

    /**
     * Expression body, so every call builds a new chain and rereads the store flag and the session
     * fields.
     */
    override fun getTask(): DwTask<Unit, Unit> = buildChain()

    fun buildChain(): DwTask<Unit, Unit> {
        val isSubscribe = emiSession?.emiSubscriptionStatus == 1
        val hasShowCongratulation = RoadmapStore
                .getInstance()
                .getBoolean("key.cc.show.congratulation_unlock_layer_cover", false)

        // The input task is chosen only for subscription status 1 while the flag is still false;
        // status 1 with the flag true gives a no-op.
        val first: DwTask<Unit, Unit> = if (isSubscribe && !hasShowCongratulation) {
            EmitInputTask(view)
        } else {
            NoOpTask.instance
        }

        val second: DwTask<Unit, Unit> = if (emiSession != null && emiSession.display) {
            EmiSessionTask(emiSession, view)
        } else {
            NoOpTask.instance
        }

        val third: DwTask<Unit, Unit> = if (emiSession != null && emiSession.display) {
            EmiSessionTask2(emiSession, view)
        } else {
            NoOpTask.instance
        }

        val waitReadyTask = WaitReadyTask(view)

        return first +
                second +
                third +
                waitReadyTask
    }
}
