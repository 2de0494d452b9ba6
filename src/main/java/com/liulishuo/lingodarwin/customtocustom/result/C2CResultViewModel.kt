/*
 * Holds one C2CResult and exposes it read-only as LiveData, for the result fragment to observe.
 */
package com.liulishuo.lingodarwin.customtocustom.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.liulishuo.lingodarwin.center.base.RxViewModel
import com.liulishuo.lingodarwin.customtocustom.result.model.C2CResult

class C2CResultViewModel(c2cResult: C2CResult) : RxViewModel() {
    private val c2cResultMutableLiveData = MutableLiveData<C2CResult>()

    fun c2cResultLiveData(): LiveData<C2CResult> = c2cResultMutableLiveData

    /**
     * The value is set once here, so observers receive the result as soon as they start.
     */
    init {
        c2cResultMutableLiveData.value = c2cResult
    }

}
