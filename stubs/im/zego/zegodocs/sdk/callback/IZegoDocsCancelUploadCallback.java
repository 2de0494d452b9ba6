// Stand-in for the Zego docs SDK (im.zego.zegodocs, not served; the tree holds its view layer): the callback ZegoDocsSDK hands to its native CancelUpload call; the tree implements none of its methods.
package im.zego.zegodocs.sdk.callback;

public interface IZegoDocsCancelUploadCallback {
}
