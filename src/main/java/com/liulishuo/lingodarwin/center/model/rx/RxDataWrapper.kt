package com.liulishuo.lingodarwin.center.model.rx

/**
 * Carries a value that may be absent through an Rx stream, which takes no nulls: [data] is null
 * when there was nothing (the word card's detail request that failed or found no word).
 */
class RxDataWrapper<T>(val data: T? = null)
