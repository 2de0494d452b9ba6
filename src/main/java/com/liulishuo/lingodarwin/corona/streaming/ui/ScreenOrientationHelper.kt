/*
 * Watches device rotation and, when the sensed orientation bucket changes while system auto-rotate
 * is on, resets the activity's requested orientation to unspecified so the system can choose the
 * orientation again. It must be added as an observer to a lifecycle, which turns the sensor
 * listener on at resume and off at pause.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.provider.Settings
import android.view.OrientationEventListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingodarwin.corona.log.CoronaLogger

/**
 * 监听设备方向变化，系统开启自动旋转时在方向改变后恢复未指定的屏幕方向
 */
class ScreenOrientationHelper(private val activity: Activity) : LifecycleObserver {

    /**
     * Holds the last sensed bucket, and angles that fall between buckets leave it unchanged.
     */
    private var orientation = SensorScreenOrientation.UNKNOWN
    private val orientationListener = object : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {
        override fun onOrientationChanged(angle: Int) {
            updateOrientation(angle)
        }
    }

    private fun updateOrientation(newOrientationAngle: Int) {
        val oldOrientation = orientation
        // -1 is the listener's value when no orientation can be sensed. Storing UNKNOWN makes the
        // next valid reading count as a change.
        if (newOrientationAngle == -1) {
            orientation = SensorScreenOrientation.UNKNOWN
            return
        }
        // Only angles within about ten degrees of an axis switch buckets. For example, 45 keeps
        // the previous value, 85 becomes LANDSCAPE and 355 becomes PORTRAIT.
        orientation = when (newOrientationAngle) {
            !in 10..350 -> SensorScreenOrientation.PORTRAIT
            in 81..99 -> SensorScreenOrientation.LANDSCAPE
            in 171..189 -> SensorScreenOrientation.REVERSE_PORTRAIT
            in 261..279 -> SensorScreenOrientation.REVERSE_LANDSCAPE
            else -> orientation
        }

        // 通过系统设置判断用户是否执行了强制固定方向
        try {
            if (Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION) == 0) { // 系统旋转设置关闭了
                // 效果等同于设置了固定的方向，此时不用处理直接返回，否则无法实现用户固定方向
                return
            }
        } catch (e: Settings.SettingNotFoundException) { // 通常不会发生，以防万一捕获异常避免 crash
            // If the setting cannot be read, execution continues as though auto-rotate were
            // enabled.
            CoronaLogger.warn("ScreenOrientation", "failed to get user system ACCELEROMETER_ROTATION settings")
        }

        // 需要变更方向
        if (oldOrientation != orientation) {
            // Only a real bucket change resets the request, so repeated readings within one bucket
            // do nothing.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        orientationListener.enable()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        orientationListener.disable()
    }
}
