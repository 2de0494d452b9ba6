/*
 * Waits for the view's showStudyBox callback, then launches StudyBoxDialogActivity through the
 * helper and resolves to the Boolean extra that the activity returns. A nested subscription
 * forwards that Boolean through a subject, so the returned Single completes only after the
 * activity answers. A failed start is logged and also yields false.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import android.app.Activity
import android.content.Intent
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.activity.StudyBoxDialogActivity
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import rx.Single
import rx.subjects.PublishSubject

class OpenStudyBoxTask(private val helper: ActivityResultHelper, private val requestCode: Int, private val view: RoadmapView, private val milestoneLabel: String) : DwTask<Unit, Boolean>() {
    override fun execute(data: Unit): Single<Boolean> {
        val publishSubject = PublishSubject.create<Boolean>()
        view.showStudyBox {
            // view.getContext() is read inside the callback, so the intent uses whatever context
            // the view has when showStudyBox calls back.
            helper.startForResult(Intent(view.getContext(), StudyBoxDialogActivity::class.java).apply {
                putExtra("study_box_milestone", milestoneLabel)
            }, requestCode)
                    .doOnError(LogStudyBoxFailure)
                    // any result other than an OK one for this request counts as not minable
                    .map { info ->
                        info.takeIf { it.requestCode == requestCode && it.resultCode == Activity.RESULT_OK }
                                ?.data?.getBooleanExtra("extra_study_box_fragment_minable", false) ?: false
                    }
                    .first().toSingle()
                    .subscribe({ publishSubject.onNext(it) }, { publishSubject.onNext(false) })
        }
        return publishSubject.first().toSingle()
    }
}
