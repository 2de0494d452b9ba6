package com.liulishuo.lingodarwin.center.dmp

/**
 * A resource model that a DMP box delivers; the box ids it is parsed from are named by
 * [RouteIdsAnnotation] on the subclass.
 */
abstract class DmpModel
