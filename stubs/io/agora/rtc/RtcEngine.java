// Stand-in for the Agora RTC SDK's io.agora.rtc.RtcEngine: the SDK (io.agora.rtc:full-sdk) is native
// only, and its create loads the engine's libraries, which no JVM has. Here there is no engine:
// create answers null, as the SDK does when its native libraries cannot start, so no channel is
// joined and no engine event arrives. Only the members the app calls.
package io.agora.rtc;

import android.content.Context;

public abstract class RtcEngine {

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        return null;
    }

    public static synchronized void destroy() {
    }

    public abstract int setChannelProfile(int profile);

    public abstract int setAudioProfile(int profile, int scenario);

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract int setLogFile(String filePath);

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();
}
