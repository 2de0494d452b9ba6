/*
 * Three user states, which Gson reads from JSON as the strings "0", "1" and "2".
 */
package com.liulishuo.overlord.explore.model;

import com.google.gson.annotations.SerializedName;

public enum UserStatus {
    @SerializedName("0")
    UNSUPPORTED,
    @SerializedName("1")
    UNFINISHED,
    @SerializedName("2")
    FINISHED
}
