/*
 * Handles a login button click: logs it per type, then starts that login type when eulaCb is
 * checked, or else shows the EULA dialog bound to the same type.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Consumer

internal class EulaClickConsumer<T>(
    private val outer: LoginOwner,
    private val type: Login.NextType
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        outer.outer.fragment.tracker.trackEvent("click_${type.name}_button")
        if (outer.eulaCb.isChecked) {
            type.invoke(outer.outer.fragment) {
                outer.huaweiClicked.onNext(Unit)
            }
        } else {
            // Showing a dialog after state is saved would throw, so in that case the click is
            // dropped.
            if (outer.outer.fragment.isAdded && !outer.outer.fragment.isStateSaved) {
                outer.eulaDialog {
                    Login.bindNextType(
                        this,
                        type
                    )
                }.show(
                    outer.outer.fragment.childFragmentManager,
                    "eulaDialog"
                )
            }
        }
    }
}
