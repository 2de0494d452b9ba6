package com.liulishuo.lingodarwin.center.model.api

/**
 * One page of a paged list: its items, the page number and the total count of items on all pages.
 */
class TmodelPage<T> {
    var total: Int = 0
    var items: List<T>? = null
    var currentPage: Int = 0
}
