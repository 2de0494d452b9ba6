// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): the end of a page or step change.
package im.zego.zegodocs;

public interface IZegoDocsViewScrollCompleteListener {
    void onScrollComplete(boolean isComplete);
}
