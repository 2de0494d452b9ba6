// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): a page image's result.
package im.zego.zegodocs.sdk.callback;

import im.zego.zegodocs.sdk.model.ZegoDocsPageReply;

public interface IZegoDocsGetPageImageCallback {
    void onGetPageImage(int msgSeq, int error, int status, int source, ZegoDocsPageReply pageImage, Object ext);
}
