package com.liulishuo.overlord.live.data.message

/**
 * The common base of what the live room receives and shows: the chat list's items and the quiz
 * questions.
 */
abstract class BaseLiveMessage
