/*
 * Pairs a preference key with its default value. In toString the default is shown as defVal.
 */
package com.liulishuo.thanossdk

data class NamedKey<V>(val key: String, val defaultValue: V) {
    override fun toString(): String = "NamedKey(key=$key, defVal=$defaultValue)"
}
