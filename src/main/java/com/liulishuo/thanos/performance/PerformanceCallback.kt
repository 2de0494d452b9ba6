package com.liulishuo.thanos.performance

/**
 * Implemented by a page whose display is finished only once its data has loaded; the page
 * performance collector then waits for the data before it closes the measurement.
 */
interface PerformanceCallback
