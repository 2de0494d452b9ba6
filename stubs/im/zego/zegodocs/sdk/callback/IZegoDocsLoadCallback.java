// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): the end of ZegoDocsSDK.load.
package im.zego.zegodocs.sdk.callback;

import im.zego.zegodocs.sdk.model.ZegoDocsSubFile;

public interface IZegoDocsLoadCallback {
    void onLoad(int docHandle, int errorCode, int type, String name, ZegoDocsSubFile[] subFiles);
}
