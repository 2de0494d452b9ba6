package com.liulishuo.thanossdk.callback

/**
 * Told when the app moves between foreground and background (ThanosApiImpl calls
 * [onForegroundChanged]); a listener overrides the form it uses.
 */
interface ApplicationStateListener {
    fun onForegroundChanged(isForeground: Boolean) {
        setEnabled(isForeground)
        onAppForegroundChanged(isForeground)
        onAppBackgroundChanged(!isForeground)
    }

    /** Enabled while the app is in the foreground. */
    fun setEnabled(isInForeground: Boolean) {}

    fun onAppForegroundChanged(isForeground: Boolean) {}

    fun onAppBackgroundChanged(isInBackground: Boolean) {}
}
