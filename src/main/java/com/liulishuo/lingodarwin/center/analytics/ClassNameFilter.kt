/*
 * Holds one shared in-memory list of class names that callers can add to, remove from and check.
 */
package com.liulishuo.lingodarwin.center.analytics

object ClassNameFilter {
    /**
     * A list, not a set, so a name added twice needs two removals before containsClassName returns
     * false.
     */
    private val classNames = ArrayList<String>()

    fun addClassName(className: String): Boolean {
        return classNames.add(className)
    }

    fun removeClassName(className: String): Boolean {
        return classNames.remove(className)
    }

    fun containsClassName(className: String): Boolean {
        return classNames.contains(className)
    }
}
