/*
 * Contract for paged loading: loadPage fetches a token's page, reports through the callback and
 * returns a cancel function. parsePage yields the items and the next token, which is null when
 * done.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.internal.Result2

internal interface PagedDataSource<P, E> {

    data class Token(
        val count: Int,
        val page: Int
    ) {
        companion object {
            val initialToken = Token(
                count = 0,
                page = 1
            )
        }
    }

    fun loadPage(
        token: Token,
        callback: (Result2<Throwable, P>) -> Unit
    ): () -> Unit

    fun parsePage(raw: P, token: Token?): Pair<List<E>, Token?>
}
