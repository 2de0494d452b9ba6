/*
 * Connects native reliable-message events to app callbacks and runs every callback on the main
 * thread. sendReliableMessage and getReliableMessage call the native layer, which returns a
 * request sequence number or -1 on failure. The caller's callback is stored in a concurrent map
 * under that number. The matching native result method removes the callback and posts it to a
 * main-looper Handler, so it is delivered at most once. Pushed messages and info updates go to a
 * single listener set by setReliableMessageCallback, which also subscribes this object to init,
 * uninit and logout events. Uninit and logout clear both pending maps.
 */
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoliveroom.callback.IZegoGetReliableMessageCallback;
import com.zego.zegoliveroom.callback.IZegoReliableMessageCallback;
import com.zego.zegoliveroom.callback.IZegoSendReliableMessageCallback;
import com.zego.zegoliveroom.entity.ZegoReliableMessage;
import com.zego.zegoliveroom.entity.ZegoReliableMessageInfo;
import com.zego.zegoliveroom.utils.zegoevent.ZegoEventManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class ZegoLiveRoomReliableMessage implements ZegoLiveRoomReliableMessageJNI.IJniZegoLiveRoomReliableMessageCallback, ZegoEventManager.IZegoEventListener {


    /**
     * volatile so that, under the double-checked locking in getInstance, no thread can see a
     * partly built instance.
     */
    private static volatile ZegoLiveRoomReliableMessage sInstance = null;
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread whatever thread the
     * native layer calls from.
     */
    private Handler mUIHandler;

    /**
     * volatile so a native callback thread reads the listener most recently set from any thread.
     */
    private volatile IZegoReliableMessageCallback mZegoReliableMessageCallback = null;
    /**
     * Concurrent maps, because entries are added by the thread that makes a request and removed by
     * the thread that delivers the native result.
     */
    private Map<Integer, IZegoSendReliableMessageCallback> mMapSendReliableMessageCallback = null;
    private Map<Integer, IZegoGetReliableMessageCallback> mMapGetReliableMessageCallback = null;

    private ZegoLiveRoomReliableMessage() {
        mMapSendReliableMessageCallback = new ConcurrentHashMap<>();
        mMapGetReliableMessageCallback = new ConcurrentHashMap<>();
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public static ZegoLiveRoomReliableMessage getInstance() {
        if (null == sInstance) {
            synchronized (ZegoLiveRoomReliableMessage.class) {
                if (null == sInstance) {
                    sInstance = new ZegoLiveRoomReliableMessage();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置接收可靠消息的回调
     *
     * @param callback : 回调
     */
    public void setReliableMessageCallback(IZegoReliableMessageCallback callback) {
        // A null callback undoes each step of the non-null branch: the three event registrations
        // and the JNI callback.
        if (callback == null) {
            ZegoEventManager.getInstance().unregisterEvent(ZegoEventManager.ZEGO_EVENT_ID_INITSDK, this);
            ZegoEventManager.getInstance().unregisterEvent(ZegoEventManager.ZEGO_EVENT_ID_UNINITSDK, this);
            ZegoEventManager.getInstance().unregisterEvent(ZegoEventManager.ZEGO_EVENT_ID_LOGOUT_ROOM, this);

            ZegoLiveRoomReliableMessageJNI.setRoomReliableMessageJNICallback(null);

        } else {
            ZegoEventManager.getInstance().registerEvent(ZegoEventManager.ZEGO_EVENT_ID_INITSDK, this);
            ZegoEventManager.getInstance().registerEvent(ZegoEventManager.ZEGO_EVENT_ID_UNINITSDK, this);
            ZegoEventManager.getInstance().registerEvent(ZegoEventManager.ZEGO_EVENT_ID_LOGOUT_ROOM, this);

            ZegoLiveRoomReliableMessageJNI.setRoomReliableMessageJNICallback(this);

        }

        // Assigned after the JNI registration. A push event that arrives in between reads the
        // previous value, and if that is null nothing is posted.
        mZegoReliableMessageCallback = callback;
    }

    /**
     * 发送可靠消息。
     *
     * @param content  : 要发送的可靠消息内容
     * @param type     : 消息类型
     * @param category : 消息类别
     * @param callback : 发送可靠消息回调
     * @return true：发送成功。false：发送失败
     */
    public boolean sendReliableMessage(String content, String type, long category, IZegoSendReliableMessageCallback callback) {

        // A missing callback is only logged; the message is still sent, but its result is not
        // reported to anyone.
        if (null == callback) {
            ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage] callback is null");
        }

        if (TextUtils.isEmpty(type)) {
            ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage] failed, type is empty");
            return false;
        }

        // A null content is sent as an empty string, while an empty or null type is rejected above
        // before any native call.
        content = content == null ? "" : content;

        int requestSeq = ZegoLiveRoomReliableMessageJNI.sendReliableMessage(content, type, category);
        // -1 is the native failure value; any other number keys the callback.
        if (requestSeq != -1) {
            // A pending entry under the same number is only logged. The put below replaces it, so
            // the older callback never fires.
            if (mMapSendReliableMessageCallback.get(requestSeq) != null) {
                ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage], unfinished send reliable message, seq:" + requestSeq);
            }
            if (callback != null) {
                mMapSendReliableMessageCallback.put(requestSeq, callback);
            }

            return true;

        }

        ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage] failed, seq:" + requestSeq);

        return false;
    }


    /**
     * 批量获取可靠消息。
     *
     * @param typeList : 要获取的可靠消息的类型数组。
     * @param callback : 批量获取可靠消息回调
     * @return true：请求成功。false：请求失败
     */
    public boolean getReliableMessage(String[] typeList, IZegoGetReliableMessageCallback callback) {

        // Unlike send, a get request needs a callback and returns false without calling the native
        // layer when it is missing.
        if (null == callback) {
            ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_getReliableMessage] callback is null");
            return false;

        }

        // typeList goes to the native layer unchecked, whether it is null or empty.
        int requestSeq = ZegoLiveRoomReliableMessageJNI.getReliableMessage(typeList);
        if (requestSeq != -1) {
            mMapGetReliableMessageCallback.put(requestSeq, callback);
            return true;
        }

        ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_sendReliableMessage] failed, seq:" + requestSeq);

        return false;
    }

    /**
     * 收到已激活事件回调
     *
     * @param eventID : 事件 ID
     */
    @Override
    public void onActiveEvent(String eventID) {
        ZegoLiveRoomReliableMessageJNI.logPrint("[Java_ZegoLiveRoomReliableMessage_onActiveEvent] eventID: " + eventID);

        // Only uninit and logout clear the maps, and init is only logged. After clearing, late
        // results for in-flight sequence numbers find no callback and are dropped.
        if (eventID == ZegoEventManager.ZEGO_EVENT_ID_UNINITSDK || eventID == ZegoEventManager.ZEGO_EVENT_ID_LOGOUT_ROOM) {
            mMapSendReliableMessageCallback.clear();
            mMapGetReliableMessageCallback.clear();
        }
    }


    /**
     * 接收可靠消息回调
     *
     * @param roomID      房间 ID
     * @param reliableMsg 可靠消息
     */
    @Override
    public void onRecvReliableMessage(final String roomID, final ZegoReliableMessage reliableMsg) {
        // Read into a local once, so the posted Runnable uses the listener that was current when
        // the event arrived, even if it is replaced or cleared before the post runs.
        final IZegoReliableMessageCallback callback = mZegoReliableMessageCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRecvReliableMessage(roomID, reliableMsg);
                }
            });
        }

    }

    /**
     * 发送可靠消息回调
     *
     * @param errorCode : 错误码
     * @param requestSeq : 请求序号
     * @param roomID    : 房间 ID
     * @param type      : 消息类型
     * @param seq       : 消息序号
     */
    @Override
    public void onSendReliableMessage(final int errorCode, int requestSeq, final String roomID, final String type, final long seq) {
        // remove rather than get, so each sequence number's callback fires once and the map does
        // not grow. An unknown or already-cleared number gives null and nothing is posted.
        final IZegoSendReliableMessageCallback callback = mMapSendReliableMessageCallback.remove(requestSeq);
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSendReliableMessage(errorCode, roomID, type, seq);
                }
            });
        }
    }

    /**
     * 获取可靠消息回调
     *
     * @param errorCode      : 错误码
     * @param requestSeq     : 请求序号
     * @param roomID         : 房间 ID
     * @param reliableMsgLst : 批量获取到的可靠消息
     */
    @Override
    public void onGetReliableMessage(final int errorCode, int requestSeq, final String roomID, final ZegoReliableMessage[] reliableMsgLst) {
        // Same remove-then-post pattern as the send result; results for requests cleared by uninit
        // or logout are dropped here.
        final IZegoGetReliableMessageCallback callback = mMapGetReliableMessageCallback.remove(requestSeq);
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onGetReliableMessage(errorCode, roomID, reliableMsgLst);
                }
            });
        }
    }

    /**
     * 可靠消息信息更新回调
     *
     * @param roomID         : 房间 ID
     * @param reliableMsgLst : 可靠消息信息列表
     */
    @Override
    public void onUpdateReliableMessageInfo(final String roomID, final ZegoReliableMessageInfo[] reliableMsgLst) {
        // Same read-once pattern as onRecvReliableMessage, so the info list reaches the listener
        // that was current when the event arrived.
        final IZegoReliableMessageCallback callback = mZegoReliableMessageCallback;
        if (callback != null) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onUpdateReliableMessageInfo(roomID, reliableMsgLst);
                }
            });
        }
    }



}
