// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): errors and scrolling of a ZegoDocsView.
package im.zego.zegodocs;

public interface IZegoDocsViewListener {
    void onError(int errorCode);

    void onScroll(boolean scrollAble);
}
