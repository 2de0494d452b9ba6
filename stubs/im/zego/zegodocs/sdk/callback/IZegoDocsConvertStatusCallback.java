// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): file conversion status.
package im.zego.zegodocs.sdk.callback;

import im.zego.zegodocs.sdk.model.ZegoDocsConvertInfo;

public interface IZegoDocsConvertStatusCallback {
    void onConvertStatus(int taskId, int errorCode, ZegoDocsConvertInfo info);
}
