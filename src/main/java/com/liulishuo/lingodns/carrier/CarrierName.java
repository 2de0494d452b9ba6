/*
 * Maps an integer carrier code to a Chinese carrier display name.
 */
package com.liulishuo.lingodns.carrier;

public class CarrierName {
    public static final String getCarrierName(int carrier) {
        if (carrier == 0) {
            return "未知运营商";
        }
        if (carrier == 3) {
            return "中国电信";
        }
        if (carrier == 4) {
            return "中国移动 ";
        }
        // Any code other than 0, 3, 4 or 5 yields an empty string.
        return carrier != 5 ? "" : "中国联通";

    }
}
