/*
 * Lets an item pass only while the fragment is added and its state is not yet saved; the item's
 * value plays no part in the test.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Predicate

internal class FragmentAttachedFilter<T>(
    private val observer: ThirdPartyLoginObserver,
    private val source: io.reactivex.Observable<*>
) : Predicate<T> {

    override fun test(`result, nextType`: T): Boolean = observer.parent.fragment.isAdded && !observer.parent.fragment.isStateSaved
}
