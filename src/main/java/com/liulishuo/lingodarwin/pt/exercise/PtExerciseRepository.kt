/*
 * Adds a resume check to the provider by zipping the cached state and the cached next response
 * into one Boolean.
 */
package com.liulishuo.lingodarwin.pt.exercise

import com.liulishuo.lingodarwin.pt.model.PTNextActivityBundleModel
import com.liulishuo.lingodarwin.pt.model.PTNextResponseModel
import rx.Observable
import rx.functions.Func2

/**
 * zip pairs the first item from each cache read; each load emits once, so exactly one Boolean
 * follows.
 */
fun PtExerciseProvider.getPTResumeAbleObservable(): Observable<Boolean> {
    return Observable.zip(loadState(), loadNextResponse(), ResumeCheckFunc)
}

private object ResumeCheckFunc : Func2<PTState?, PTNextResponseModel?, Boolean> {

    override fun call(state: PTState?, responseModel: PTNextResponseModel?): Boolean {
        return canResume(state, responseModel)
    }

    fun canResume(state: PTState?, responseModel: PTNextResponseModel?): Boolean {
        // A null response gives a null activity list, so canResume returns false.
        return PTData(responseModel?.let { PTNextActivityBundleModel.from(it) }?.activityDataList, state).canResume()
    }

}
