// Stand-in for the Agora RTM SDK's io.agora.rtm.RtmClient (not served): there is no Agora service here, so
// login, logout and sending answer onFailure; no message ever arrives.
package io.agora.rtm;

import android.content.Context;

public class RtmClient {
    /** Error code reported when the RTM SDK is not present. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private RtmClient() {
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient();
    }

    public int setLogFile(String path) {
        return 0;
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        notAvailable(callback);
    }

    public void logout(ResultCallback<Void> callback) {
        notAvailable(callback);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        notAvailable(callback);
    }

    public void release() {
    }

    private static void notAvailable(ResultCallback<Void> callback) {
        if (callback != null) {
            callback.onFailure(new ErrorInfo(ERROR_NOT_AVAILABLE, "Agora RTM SDK not available"));
        }
    }
}
