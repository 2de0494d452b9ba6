// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom, not served; the tree holds only part of it): where the SDK's log would go; the tree only passes null.
package com.zego.zegoliveroom.callback;

public interface IZegoLogHookCallback {
}
