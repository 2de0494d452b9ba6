/*
 * Points at one page, by number, within whatever the id identifies.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.ui

class PageRef(
    val id: String,
    val page: Int
)
