/*
 * Adapts the WeChat SDK's ILog interface to the app's ShareLog, forwarding each level (v, d, i, w,
 * e) with its tag and message unchanged to the matching ShareLog method.
 */
package com.liulishuo.lingodarwin.share.helper;

import com.liulishuo.lingodarwin.share.ShareLog;
import com.tencent.mm.opensdk.utils.ILog;

/**
 * Routes the WeChat SDK's log output to {@link ShareLog}.
 */
public class ShareLogBridge implements ILog {

    /**
     * One shared bridge; it holds no fields, so the same instance can be handed out wherever an
     * ILog is needed.
     */
    public static final ShareLogBridge instance = new ShareLogBridge();

    @Override
    public void v(String tag, String msg) {
        ShareLog.verbose(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        ShareLog.debug(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        ShareLog.info(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        ShareLog.warn(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        ShareLog.error(tag, msg);
    }
}
