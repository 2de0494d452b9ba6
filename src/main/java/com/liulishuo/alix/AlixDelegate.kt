/*
 * Abstract base of host hooks for sharing, purchase and release. Every method is open with an
 * empty body, so a subclass overrides only what it supports. Calling a hook that was not
 * overridden returns at once and never invokes either callback.
 */
package com.liulishuo.alix

import androidx.fragment.app.FragmentActivity
import com.liulishuo.alix.model.WebShareParamModel

abstract class AlixDelegate {

    open fun shareByUrl(
        activity: FragmentActivity,
        url: String?,
        type: Int?,
        successCallback: (url: String) -> Unit, errorCallback: (errorCode: Int, errorMsg: String) -> Unit
    ) {

    }

    open fun shareByModel(
        activity: FragmentActivity,
        shareModel: WebShareParamModel,
        successCallback: (url: String) -> Unit, errorCallback: (errorCode: Int, errorMsg: String) -> Unit
    ) {}

    /**
     * Default does nothing: no purchase is made and neither callback fires.
     */
    open fun purchase(
        activity: FragmentActivity,
        upc: String?,
        packageId: Int?,
        successCallback: (orderId: String) -> Unit, errorCallback: (errorCode: Int, errorMsg: String) -> Unit
    ) {}

    open fun release() {

    }
}
