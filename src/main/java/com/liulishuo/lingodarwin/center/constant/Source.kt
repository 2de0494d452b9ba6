package com.liulishuo.lingodarwin.center.constant

/** Where a page was opened from, as sent in a link's "source" query parameter. */
object Source {
    /** The page that opened a lesson; [sourceValue] is what the link carries. */
    enum class UmsPageSourceLesson(val sourceValue: String) {
        Explore("explore"),
        ExploreFilterResult("explore_filter_result"),
        ExploreSearch("explore_search"),
        Other("other")
    }

    /** The page that opened a dubbing course; [value] is what the link carries. */
    enum class Dubbing(val value: String) {
        Explore("explore"),
        DubbingLibrary("dubbing_library"),
        DubbingCategory("dubbing_category"),
        Bell("bell"),
        Other("other")
    }
}
