/*
 * Collects distinct ids for each type. addId locks on the interned type string and returns how
 * many distinct ids that type now has.
 */
package com.liulishuo.lingouploader

object UploadIdTracker {
    private val idsByType: HashMap<String, HashSet<String>> = HashMap()

    fun addId(type:String, id:String): Int {
        synchronized(type.intern()) {
            val idSet = synchronized(idsByType) { idsByType.getOrPut(type) { HashSet() } }
            idSet.add(id)
            return idSet.size
        }
    }

    fun clearType(type:String) {
        idsByType[type]?.clear()
    }
}
