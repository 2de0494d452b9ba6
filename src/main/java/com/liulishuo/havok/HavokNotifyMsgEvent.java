package com.liulishuo.havok;

/**
 * What the user did with a push notification, as the vendor receivers report it.
 */
public enum HavokNotifyMsgEvent {
    NOTIFICATION_OPENED,
    NOTIFICATION_CLICK_BTN,
    UNKNOWN
}
