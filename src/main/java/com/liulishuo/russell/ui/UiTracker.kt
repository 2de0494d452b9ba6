package com.liulishuo.russell.ui

/**
 * Where the screens' [EnvTracker]s send their events: the [RussellTracker] the app installed
 * (`RussellTracker.install`), the page the event belongs to as its category.
 */
class UiTracker private constructor() {

    fun action(category: String, name: String, params: Map<String, Any>) =
        RussellTracker.trackAction(category, name, params)

    fun page(category: String, name: String, params: Map<String, Any>) =
        RussellTracker.trackPage(category, name, params)

    companion object {
        val instance = UiTracker()
    }
}
