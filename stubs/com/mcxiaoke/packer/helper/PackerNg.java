// Stand-in for packer-ng's helper com.mcxiaoke.packer.helper.PackerNg (the helper AAR is not served; its
// reader, packer-ng common, is): reads the channel written into the installed APK's signing block.
package com.mcxiaoke.packer.helper;

import android.content.Context;

import com.mcxiaoke.packer.common.PackerCommon;

import java.io.File;

public final class PackerNg {
    private PackerNg() {
    }

    /** The channel of the installed APK, or null when it has none or can't be read. */
    public static String getChannel(Context context) {
        try {
            return PackerCommon.readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }
}
