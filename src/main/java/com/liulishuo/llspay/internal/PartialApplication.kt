/*
 * Extension helpers that fix the leading arguments of three- and four-argument functions,
 * returning lambdas that call the receiver with the bound values first.
 */
package com.liulishuo.llspay.internal

@Suppress("UNCHECKED_CAST")
fun <P1, P2, P3, R> Function3<P1, P2, P3, R>.bindFirst(p1: P1): (P2, P3) -> R {
    return { p2: P2, p3: P3 -> this.invoke(p1, p2, p3) }
}

@Suppress("UNCHECKED_CAST")
fun <P1, P2, P3, P4, R> Function4<P1, P2, P3, P4, R>.bindFirstTwo(p1: P1,
                                                                   p2: P2): (P3, P4) -> R {
    return { p3: P3, p4: P4 -> this.invoke(p1, p2, p3, p4) }
}
