package com.liulishuo.thanossdk.model

/**
 * Which pages the page performance collector measures: every page, or only those annotated.
 */
enum class PagePerformanceStrategy {
    DEFAULT,
    ANNOTATION
}
