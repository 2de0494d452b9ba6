package com.liulishuo.lingoweb.utils;

import android.content.Context;
import android.os.Build;

/**
 * Describes the device for the User-Agent a web page sees.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** "Android/&lt;release&gt; &lt;manufacturer&gt;/&lt;model&gt;", without spaces inside a part. */
    public static String getDeviceInfo(Context context) {
        return "Android/" + Build.VERSION.RELEASE + " "
                + (Build.MANUFACTURER + "/" + Build.MODEL).replace(' ', '_');
    }
}
