/*
 * With compose, f.compose(g) runs g first and gives its result to f. For example, doubling
 * composed with String.length turns "abc" into 6.
 */
package com.liulishuo.thanossdk

fun <P1, P2, R> Function1<P2, R>.compose(g: (P1) -> P2): (P1) -> R = { p1: P1 ->
    invoke(g(p1))
}

fun <P1, P2, P3, R> Function1<P3, R>.compose(
    g: Function2<P1, P2, P3>
): Function2<P1, P2, R> = { p1: P1, p2: P2 -> invoke(g.invoke(p1, p2)) }

fun <P1, P2, P3, P4, R> Function1<P4, R>.compose(
    g: Function3<P1, P2, P3, P4>
): Function3<P1, P2, P3, R> = { p1: P1, p2: P2, p3: P3 ->
    invoke(g.invoke(p1, p2, p3))
}
