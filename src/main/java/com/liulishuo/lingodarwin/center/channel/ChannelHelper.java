package com.liulishuo.lingodarwin.center.channel;

import android.content.Context;

import com.liulishuo.lingodarwin.center.app.AppConfig;
import com.liulishuo.lingodarwin.center.app.AppContext;

/**
 * The channel (store or build) the installed apk was made for.
 */
public class ChannelHelper {

    /** The channel of an apk that names none: a build for development and testing. */
    public static final String DEBUG_CHANNEL = "DEV";
    /** The channel of the apks handed to beta testers. */
    public static final String BETA_CHANNEL = "beta";

    /** The apk's channel; {@link #DEBUG_CHANNEL} when it names none. */
    public static String getChannel(Context context) {
        return AppConfig.getChannel(context);
    }

    public static boolean isDebugChannel() {
        return DEBUG_CHANNEL.equals(currentChannel());
    }

    public static boolean isBetaChannel() {
        return BETA_CHANNEL.equalsIgnoreCase(currentChannel());
    }

    private static String currentChannel() {
        Context app = AppContext.getApp();
        return app == null ? DEBUG_CHANNEL : getChannel(app);
    }
}
