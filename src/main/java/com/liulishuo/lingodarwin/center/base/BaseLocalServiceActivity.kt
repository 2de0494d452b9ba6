package com.liulishuo.lingodarwin.center.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Binds the service from getServiceClass() while the activity is started and unbinds on stop, so
 * service is only set between onServiceBound and onServiceUnbound.
 */
abstract class BaseLocalServiceActivity<T : BaseLocalService> : BaseActivity() {
    private var service: T? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fresh connection object per onCreate; its flags keep ON_STOP from unbinding a
        // connection that was never bound.
        lifecycle.addObserver(LocalServiceConnection())
    }

    abstract fun getServiceClass(): Class<T>

    fun setService(service: T?) {
        this.service = service
    }

    inner class LocalServiceConnection : ServiceConnection, LifecycleObserver {
        private var bound = false
        private var bindingRequested = false

        /**
         * Called only when the service process dies, not on unbindService, so the ON_STOP handler
         * runs onServiceUnbound itself on a normal stop.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            setService(null)
            bound = false
            onServiceUnbound()
        }

        @Suppress("UNCHECKED_CAST")
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val loopBinder = binder as BaseLocalService.LocalBinder
            // A service of another type than T gives null here, yet bound is still set true.
            setService(loopBinder.getService<BaseLocalService>() as? T)
            bound = true
            onServiceBound()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private fun bindService() {
            Intent(this@BaseLocalServiceActivity, getServiceClass()).also { intent ->
                bindingRequested = bindService(intent, this, Context.BIND_AUTO_CREATE)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private fun unbindService() {
            // unbindService on a connection that was never bound would throw
            // IllegalArgumentException.
            if (bindingRequested) {
                unbindService(this)
                bindingRequested = false
            }
            if (bound) {
                // A normal unbind gets no onServiceDisconnected, so the reference is cleared here.
                setService(null)
                bound = false
                onServiceUnbound()
            }
        }
    }

    open fun onServiceBound() {
    }

    open fun onServiceUnbound() {
    }
}
