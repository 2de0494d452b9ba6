package com.liulishuo.lingodarwin.b2blive.streaming.data.ui

/**
 * The course ware page the teacher has turned to; a page flip updates it in place.
 */
class DocStatus(var page: Int) {
    fun updatePage(page: Int) {
        this.page = page
    }
}
