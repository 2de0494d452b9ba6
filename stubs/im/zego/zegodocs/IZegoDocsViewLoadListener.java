// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): the end of loading a file (0 when it loaded).
package im.zego.zegodocs;

public interface IZegoDocsViewLoadListener {
    void onLoadFile(int errorCode);
}
