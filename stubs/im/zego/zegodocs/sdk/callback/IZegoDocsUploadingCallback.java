// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): upload progress.
package im.zego.zegodocs.sdk.callback;

import im.zego.zegodocs.sdk.model.ZegoProgress;

public interface IZegoDocsUploadingCallback {
    void onUploading(int taskId, int errorCode, String fileName, ZegoProgress progress);
}
