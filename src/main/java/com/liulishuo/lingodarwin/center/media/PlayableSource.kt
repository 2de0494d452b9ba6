/*
 * Item a player can prepare via getSource; describe labels it in logs and errors.
 */
package com.liulishuo.lingodarwin.center.media

interface PlayableSource<T> {
    fun getSource(): T

    class PlayableException(private val detailMessage: String, private val detailCause: Throwable) : Exception(detailMessage, detailCause)

    fun describe(): String
}
