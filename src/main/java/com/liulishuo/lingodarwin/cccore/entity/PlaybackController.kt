package com.liulishuo.lingodarwin.cccore.entity

/**
 * A part of the screen whose showing and hiding also controls what plays (a button, a toggle, a
 * passage being read): it is shown and hidden as PlaybackSignals.
 */
interface PlaybackController : PlaybackSignals
