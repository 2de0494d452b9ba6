// Stand-in for the Zego docs view SDK's upload listener (im.zego.zegodocs, not served): state 1 uploading, 2 converting.
package im.zego.zegodocs;

import java.util.HashMap;

public interface IZegoDocsViewUploadListener {
    void onUpload(int state, int errorCode, HashMap<String, Object> infoMap);
}
