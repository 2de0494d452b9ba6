/*
 * Holds the Application in a lateinit field with a private setter, so reading it before assignment
 * throws.
 */
package com.liulishuo.optimizer.boot

import android.app.Application

class AppHolder {
  lateinit var app: Application
    private set
}
