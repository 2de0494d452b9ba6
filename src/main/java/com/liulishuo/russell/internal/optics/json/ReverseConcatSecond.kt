/*
 * Joins in reverse order: invoke("x", "yz") returns "yzx".
 */
package com.liulishuo.russell.internal.optics.json

private object ReverseConcatSecond : Function2<String, String, String> {
    override fun invoke(x: String, y: String): String {
        return y + x
    }
}
