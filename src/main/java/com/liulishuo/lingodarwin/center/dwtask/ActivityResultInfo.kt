/*
 * Holds the request code, result code and optional intent of one activity result.
 */
package com.liulishuo.lingodarwin.center.dwtask

import android.content.Intent

data class ActivityResultInfo(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?
)
