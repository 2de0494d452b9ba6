/*
 * Serves fixed build and account settings through static getters. Most of them return constants;
 * the debug-style flags are read from BooleanFlags, and the distribution channel is looked up at
 * run time from the installed package.
 */
package com.liulishuo.lingodarwin.center.app;

import android.content.Context;

import com.liulishuo.lingodarwin.center.BooleanFlags;

public class AppConfig {

    public static String getAppId() {
        return "darwin";
    }

    public static String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    public static int getVersionCode() {
        return 1;
    }

    public static String getBuildTime() {
        return "2020-09-08 20:51";
    }

    /**
     * Returns BooleanFlags.defaultFlag rather than a value of its own, so the debug answer and
     * that flag always agree.
     */
    public static boolean isDebug() {
        return BooleanFlags.defaultFlag;
    }

    public static boolean isEnabledFlag() {
        return BooleanFlags.enabledFlag;
    }

    public static boolean isCopiedDefaultFlag() {
        return BooleanFlags.copiedCopiedDefaultFlag;
    }

    /**
     * Always returns false: this build talks to the production hosts.
     */
    public static boolean isStaging() {
        return false;
    }

    public static boolean isMockEnabled() {
        return false;
    }

    public static String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    public static String getWechatLoginKey() {
        return "lls_darwin_wechat_login";
    }

    public static String getProductName() {
        return "darwin";
    }

    public static String getEmptyValue() {
        return "";
    }

    public static String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    public static String getSecondAppId() {
        return "YOUR_SECOND_APP_ID";
    }

    /**
     * Reads the channel that PackerNg finds in the installed package. A null or empty result falls
     * back to "DEV", so this method never returns null or an empty channel.
     */
    public static String getChannel(Context context) {
        String channel = com.mcxiaoke.packer.helper.PackerNg.getChannel(context);
        if (channel == null || channel.length() <= 0) {
            return "DEV";
        }
        return channel;
    }
}
