// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): the end of ZegoDocsViewManager.init.
package im.zego.zegodocs;

public interface IZegoDocsViewInitListener {
    void onInit(int errorCode);
}
