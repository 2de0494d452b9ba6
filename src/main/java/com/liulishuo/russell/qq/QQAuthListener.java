/*
 * Adds no methods to the QQ SDK's IUiListener, so implementations can be passed wherever the SDK
 * expects IUiListener.
 */
package com.liulishuo.russell.qq;

import com.tencent.tauth.IUiListener;

public interface QQAuthListener extends IUiListener {
}
