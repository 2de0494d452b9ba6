// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): the end of ZegoDocsSDK.init.
package im.zego.zegodocs.sdk.callback;

public interface IZegoDocsInitCallback {
    void onInit(int errorCode, int action);
}
