/*
 * Error result holding a code, a message and exception text; toString prints each one on its own
 * line.
 */
package com.liulishuo.dmp.model

data class DmpError(
        private val code: String = "",
        val msg: String = "",
        private val e: String = ""
) {
    override fun toString(): String {
        return "result = Error\nCode = $code\nmsg = $msg\ne = $e\n"
    }
}
