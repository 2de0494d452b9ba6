/*
 * Links whiteboard management to native code. The static native methods create, resize, destroy
 * and list whiteboards, manage operators and their permissions, scroll canvases and set content,
 * and most of them return an int. The static onX methods pass results and remote changes on to one
 * registered IZegoWhiteboardCallback. Result methods carry the seq and errorCode of a request,
 * while change methods carry only the affected whiteboard or module. Every onX method uses the
 * same two-step posting as WhiteboardCanvasJNI, but with its own lock and listener.
 */
package com.zego.edu.whiteboard;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 白板JNI
 */
final class WhiteboardJNI {

    /**
     * Takes no whiteboard ID, unlike WhiteboardCanvasJNI.init, which is called per whiteboard.
     */
    public static native void init();

    /**
     * Sends the model, the isSync flag and the canvas size to native code and hands its int result
     * straight back. The seq, errorCode and model come back separately through onCreate.
     */
    public static native int create(ZegoWhiteboardModel whiteboard, boolean isSync, int canvasWidth, int canvasHeight);
    
    public static native int resize(long whiteboardID, int canvasWidth, int canvasHeight);

    public static native int destroy(long whiteboardID);

    public static native int getList();

    public static native int addOperator(long whiteboardID, String userID, int permissions);

    public static native int removeOperator(long whiteboardID, String userID);

    public static native int setOperatorPermissions(long whiteboardID, String userID, int permissions);

    public static native int scrollCanvas(long whiteboardID, float horizontalPercent, float verticalPercent);

    public static native int setViewportSize(long seq, int widthScale, int heightScale);

    /**
     * One of only two natives here with no return value. It takes float left and top offsets with
     * the whiteboard ID.
     */
    public static native void loadCurrentGraphics(long whiteboardID, float left, float top);

    public static native int setContent(long moduleID, String jsonStr);
    
    /**
     * Separate from WhiteboardCanvasJNI's lock, so a listener call here does not hold up canvas
     * event delivery, and the other way round.
     */
    static private Lock mCallbackLock = new ReentrantLock();
    /**
     * The single listener for all whiteboard results and changes. When it is null, events are
     * dropped.
     */
    static private volatile IZegoWhiteboardCallback mCallback = null;

    /**
     * Replaces or clears the listener under the lock. Runnables already posted read mCallback only
     * when they run, so pending events go to the new listener or are dropped if it is null.
     */
    public static void setCallback(IZegoWhiteboardCallback callback) {
        mCallbackLock.lock();
        mCallback = callback;
        mCallbackLock.unlock();
    }

    /**
     * Passes on the result of a create request. The Runnable captures seq, errorCode and the model
     * and uses them on the main thread.
     */
    public static void onCreate(int seq, int errorCode, ZegoWhiteboardModel whiteboard) {
        mCallbackLock.lock();
        // With no listener at posting time, the result is lost. Nothing stores it for a listener
        // registered later.
        if (mCallback != null) {
            // A Handler on the main looper is created for each event, so the caller's thread needs
            // no Looper.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Locks again on the main thread and re-checks, because setCallback may have
                    // changed or cleared the listener since posting.
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        // Runs under the lock, so setCallback on another thread blocks until this
                        // returns. A call from inside the listener on the main thread does not
                        // block, because the lock is reentrant.
                        mCallback.onCreate(seq, errorCode, whiteboard);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on the result of a destroy request with the ID of the destroyed whiteboard.
     */
    public static void onDestroy(int seq, int errorCode, long whiteboardID) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onDestroy(seq, errorCode, whiteboardID);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * 加载白板列表完成通知
     * @param seq               操作序号，用来索引参数传递
     * @param errorCode         错误码，如果成功为0
     * @param whiteboardList    白板列表
     */
    public static void onGetList(int seq, int errorCode, ZegoWhiteboardModel[] whiteboardList) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onGetList(seq, errorCode, whiteboardList);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on the result of adding an operator, including the permissions value sent back with
     * it.
     */
    public static void onAddOperator(int seq, int errorCode, long whiteboardID, String userID, int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onAddOperator(seq, errorCode, whiteboardID, userID, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on the result of removing an operator from one whiteboard.
     */
    public static void onRemoveOperator(int seq, int errorCode, long whiteboardID, String userID) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onRemoveOperator(seq, errorCode, whiteboardID, userID);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on the result of changing an operator's permissions.
     */
    public static void onSetPermissions(int seq, int errorCode, long whiteboardID, String userID, int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetPermissions(seq, errorCode, whiteboardID, userID, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Forwards both percentages with no range check here.
     */
    public static void onScrollCanvas(int seq, int errorCode, long whiteboardID, float horizontalPercent, float verticalPercent) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onScrollCanvas(seq, errorCode, whiteboardID, horizontalPercent, verticalPercent);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Reports by moduleID rather than by whiteboard ID.
     */
    public static void onSetContent(int seq, int errorCode, long moduleID) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onSetContent(seq, errorCode, moduleID);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * 白板被其他设备创建或添加通知
     * @param whiteboard    白板信息
     */
    public static void onAdded(ZegoWhiteboardModel whiteboard) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onAdded(whiteboard);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on the removal of a whiteboard by another device.
     */
    public static void onRemoved(long whiteboardID) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onRemoved(whiteboardID);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on an operator added by another device, with that operator's permissions.
     */
    public static void onOperatorAdded(long whiteboardID, String userID, int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onOperatorAdded(whiteboardID, userID, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on an operator removed by another device.
     */
    public static void onOperatorRemoved(long whiteboardID, String userID) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onOperatorRemoved(whiteboardID, userID);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on a permissions change made by another device.
     */
    public static void onPermissionsChanged(long whiteboardID, String userID, int permissions) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onPermissionsChanged(whiteboardID, userID, permissions);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on a canvas scroll done by another device, with both percentages unchanged.
     */
    public static void onCanvasScrolled(long whiteboardID, float horizontalPercent, float verticalPercent) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onCanvasScrolled(whiteboardID, horizontalPercent, verticalPercent);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * The JSON string is forwarded as received, without being parsed or checked.
     */
    public static void onContentChanged(long moduleID, String jsonStr) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onContentChanged(moduleID, jsonStr);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

}
