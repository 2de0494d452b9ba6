package com.liulishuo.lingodarwin.center.dmp

/**
 * The dmp box ids whose resource contents are parsed into the annotated ResourceContent class.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RouteIdsAnnotation(vararg val ids: Int)
