// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): an error the native SDK reports for a file.
package im.zego.zegodocs.sdk.callback;

public interface IZegoDocsErrorNotifyCallback {
    void onError(String fileID, int error);
}
