package com.liulishuo.lingodarwin.cccore.entity

import rx.Observable

/**
 * A part of an exercise that the rollback step makes ready for another answer (observeReady
 * completes once it is).
 */
interface Readiness {

    fun observeReady(): Observable<Boolean>
}
