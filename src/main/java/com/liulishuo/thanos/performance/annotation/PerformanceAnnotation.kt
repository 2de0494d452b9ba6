package com.liulishuo.thanos.performance.annotation

/**
 * Marks a page class that is measured under PagePerformanceStrategy.ANNOTATION.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PerformanceAnnotation
