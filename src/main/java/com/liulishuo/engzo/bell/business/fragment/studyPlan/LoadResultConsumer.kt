/*
 * Reports the end of an image load to LiveData: posts true when no error arrives, false when one
 * does.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import androidx.lifecycle.MutableLiveData

import io.reactivex.functions.Consumer

class LoadResultConsumer(private val result: MutableLiveData<Boolean>) : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        result.postValue(it == null)
    }
}
