/*
 * Keeps the application context taken from whatever context is given, and returns null until
 * initialize has been called.
 */
package com.liulishuo.thanossdk

import android.content.Context

class AppContextHolder {
    companion object {
        private var mContext: Context? = null

        fun initialize(context: Context) {
            mContext = context.applicationContext
        }

        fun getApplicationContext(): Context? {
            return mContext
        }
    }
}
