package com.liulishuo.lingodarwin.center.dmp

/** The DMP box ids whose contents are parsed into the annotated resource model. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class RouteIdsAnnotation(vararg val ids: Int)
