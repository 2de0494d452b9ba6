/*
 * Drives the shared whiteboard manager through init, fetching the current whiteboard views,
 * forwarding add and remove events, and uninit. Init is asynchronous and sets isInit only when its
 * callback reports success. Until then loadWhiteboardViews returns without doing anything, so
 * callers must call init and wait for it before loading. Events read viewListener at the moment
 * they fire. setViewListener can therefore be called before or after registerWhiteboardListener,
 * and events that arrive while no listener is set are dropped. Errors from init, listing and the
 * manager are only logged and never retried.
 */
package com.liulishuo.lingodarwin.corona.streaming.data.zego

import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.corona.log.CoronaLogger
import im.zego.zegowhiteboard.ZegoWhiteboardManager
import im.zego.zegowhiteboard.ZegoWhiteboardView
import im.zego.zegowhiteboard.callback.IZegoWhiteboardGetListListener
import im.zego.zegowhiteboard.callback.IZegoWhiteboardInitListener
import im.zego.zegowhiteboard.callback.IZegoWhiteboardManagerListener

class ZegoWhiteboardController {
    /**
     * Set to true only by a successful init callback; release does not reset it.
     */
    private var isInit: Boolean = false
    private var viewListener: WhiteboardListener? = null

    fun setViewListener(onZegoWhiteboardViewListener: WhiteboardListener) {
        this.viewListener = onZegoWhiteboardViewListener
    }

    /**
     * Returns at once, and any nonzero code leaves isInit false, so a later loadWhiteboardViews
     * does nothing.
     */
    fun init() {
        CoronaLogger.error("Zego", "zego init whiteboard")
        ZegoWhiteboardManager.getInstance().init(AppContext.getApp().applicationContext,
                object : IZegoWhiteboardInitListener {
                    override fun onInit(errorCode: Int) {
                        if (errorCode == 0) {
                            CoronaLogger.error("Zego", "zego init whiteboard success")
                            isInit = true
                        } else {
                            CoronaLogger.log("Zego", "zego init whiteboard failed")
                        }
                    }
                })
    }

    /**
     * The callback runs only when the list call returns code 0. It is never called before init
     * succeeds or when the list call fails, so callers must not block waiting on it.
     */
    fun loadWhiteboardViews(callback: (List<ZegoWhiteboardView>) -> Unit) {
        if (!isInit) return
        CoronaLogger.error("Zego", "zego loadWhiteboardViewList")
        ZegoWhiteboardManager.getInstance().getWhiteboardViewList(WhiteboardListCallback(callback))
    }


    /**
     * The listener looks up viewListener on every event, so replacing it later redirects
     * subsequent events without registering again.
     */
    fun registerWhiteboardListener() {
        ZegoWhiteboardManager.getInstance().setWhiteboardManagerListener(
                object : IZegoWhiteboardManagerListener {
                    override fun onWhiteboardAdded(zegoWhiteboardView: ZegoWhiteboardView) {
                        CoronaLogger.error("Zego", "zego onWhiteboardAdded")
                        viewListener?.onWhiteboardAdded(zegoWhiteboardView)
                    }

                    override fun onWhiteboardRemoved(whiteboardId: Long) {
                        CoronaLogger.error("Zego", "zego whiteboardID whiteboardId:$whiteboardId")
                        viewListener?.onWhiteboardRemoved(whiteboardId)
                    }

                    // Manager errors are logged here and not passed on to viewListener.
                    override fun onError(errorCode: Int) {
                        CoronaLogger.error("Zego", "zego listenWhiteboardCountChange errorCode: $errorCode")
                    }
                })
    }

    fun release() {
        CoronaLogger.error("Zego", "zego whiteboard release")
        ZegoWhiteboardManager.getInstance().uninit()
    }

    private class WhiteboardListCallback(
            private val callback: (List<ZegoWhiteboardView>) -> Unit
    ) : IZegoWhiteboardGetListListener {
        /**
         * A nonzero errorCode drops the result and never invokes callback; on success the array is
         * copied into a List.
         */
        override fun onGetList(errorCode: Int, views: Array<ZegoWhiteboardView>) {
            CoronaLogger.error("Zego", "zego loadWhiteboardViewList whiteboard errorCode: $errorCode")
            if (errorCode == 0) {
                callback(views.toList())
            }
        }
    }
}
