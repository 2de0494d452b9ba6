/*
 * Links whiteboard canvases to native code. The static native methods send drawing, text editing,
 * moving, deleting, clearing and undo/redo requests, each keyed by whiteboard ID. The static onX
 * methods pass canvas events on to one registered IZegoWhiteboardCanvasCallback. Every such method
 * checks for a listener under mCallbackLock and posts a Runnable to the main looper. That Runnable
 * takes the lock again and re-checks the listener before calling it, so events reach the listener
 * on the main thread, in posting order, and only if one is registered when the Runnable runs.
 */
package com.zego.edu.whiteboard;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 白板画布JNI
 */
final class WhiteboardCanvasJNI {

    public static native void init(long whiteboardID);

    public static native void moveItems(long whiteboardID, ZegoWhiteboardMoveInfo[] moveInfoList);

    public static native void deleteItems(long whiteboardID, long[] itemIDList);

    public static native void moveItem(long whiteboardID, long itemID, int x, int y);

    public static native void deleteItem(long whiteboardID, long itemID);

    public static native void clear(long whiteboardID);

    /**
     * Guards mCallback for the posting thread, the main thread and setCallback. It is reentrant,
     * so a listener running under it can call setCallback on the same thread without blocking
     * itself.
     */
    static private Lock mCallbackLock = new ReentrantLock();
    /**
     * The single listener for all canvas events. When it is null, events are dropped rather than
     * queued.
     */
    static private volatile IZegoWhiteboardCanvasCallback mCallback = null;

    /**
     * Replaces or clears the listener. Posted Runnables read mCallback only when they run, so
     * events posted earlier but not yet run go to the new listener, or are dropped if it is null.
     * Taking the lock makes this call wait for any listener call in progress.
     */
    public static void setCallback(IZegoWhiteboardCanvasCallback callback) {
        mCallbackLock.lock();
        mCallback = callback;
        mCallbackLock.unlock();
    }

    /**
     * Passes on a finished freehand path. The points array and properties reach the main thread by
     * reference; they are not copied here.
     */
    public static void onPathUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point[] points) {
        mCallbackLock.lock();
        // Checked before posting so that no Runnable is queued when nobody listens. The event is
        // lost, not kept for a later listener.
        if (mCallback != null) {
            // A Handler bound to the main looper is created for each event, so this works from
            // threads that have no Looper of their own.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The Runnable runs later on the main thread, so it locks again and re-reads
                    // mCallback instead of trusting the value seen at posting time.
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        // Called while the lock is held, so setCallback on another thread waits
                        // until the listener returns.
                        mCallback.onPathUpdated(whiteboardID, itemID, properties, points);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on a finished text item at one point, with the same two-step posting as
     * onPathUpdated.
     */
    public static void onTextUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point point, String text) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onTextUpdated(whiteboardID, itemID, properties, point, text);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on a finished straight line from pointBegin to pointEnd.
     */
    public static void onLineUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point pointBegin, Point pointEnd) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onLineUpdated(whiteboardID, itemID, properties, pointBegin, pointEnd);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on a finished rectangle given by two corner points.
     */
    public static void onRectUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point pointBegin, Point pointEnd) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onRectUpdated(whiteboardID, itemID, properties, pointBegin, pointEnd);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on a finished ellipse given by the same two corner points as a rectangle.
     */
    public static void onEllipseUpdated(long whiteboardID, long itemID, ZegoWhiteboardGraphicProperties properties, Point pointBegin, Point pointEnd) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onEllipseUpdated(whiteboardID, itemID, properties, pointBegin, pointEnd);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on a moved item with its destination and the operator's ID and name.
     */
    public static void onItemMoved(long whiteboardID, long itemID, Point dstPos, String operatorID, String operatorName) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onItemMoved(whiteboardID, itemID, dstPos, operatorID, operatorName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on a deleted item with the operator who deleted it.
     */
    public static void onItemDeleted(long whiteboardID, long itemID, String operatorID, String operatorName) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onItemDeleted(whiteboardID, itemID, operatorID, operatorName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on the clearing of all items on one whiteboard.
     */
    public static void onClear(long whiteboardID, String operatorID, String operatorName) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onClear(whiteboardID, operatorID, operatorName);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }

    /**
     * Passes on the new Z-order value of one item.
     */
    public static void onItemZOrderChanged(long whiteboardID, long itemID, long zOrder) {
        mCallbackLock.lock();
        if (mCallback != null) {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallbackLock.lock();
                    if (mCallback != null) {
                        mCallback.onItemZOrderChanged(whiteboardID, itemID, zOrder);
                    }
                    mCallbackLock.unlock();
                }
            });
        }
        mCallbackLock.unlock();
    }
    
    public static native void drawText(long whiteboardID, String text);

    public static native void drawPath(long whiteboardID, int x, int y);

    public static native void drawLine(long whiteboardID, int x, int y);

    public static native void drawRect(long whiteboardID, int x, int y);

    public static native void drawEllipse(long whiteboardID, int x, int y);

    /**
     * Unlike the other drawing natives, this one returns a long to the caller.
     */
    public static native long beginDraw(long whiteboardID, int x, int y, int penType);

    public static native void endDraw(long whiteboardID);

    public static native void editText(long whiteboardID, long graphicsID, String text);

    public static native void undo(long whiteboardID);

    public static native void redo(long whiteboardID);
}
