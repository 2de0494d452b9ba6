package com.liulishuo.lingodarwin.center.media

/** A sound pool playback that ended because it was paused or stopped, not because it failed. */
class DWSoundPoolCancelException(message: String) : Exception(message)
