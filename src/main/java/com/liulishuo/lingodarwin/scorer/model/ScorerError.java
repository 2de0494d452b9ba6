/*
 * Parcelable error carrying an integer code and a message, defaulting to DEFAULT_ERROR_CODE and an
 * empty string. writeToParcel writes the code then the message, and both the Parcel constructor
 * and readFromParcel read them back in that order, so all three must change together.
 */
package com.liulishuo.lingodarwin.scorer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScorerError implements Parcelable {

    public static final int DEFAULT_ERROR_CODE = -65552;
    public static final int START_ERROR_CODE = 1048833;
    public static final int PROCESS_ERROR_CODE = 1048834;
    public static final int INIT_ERROR_CODE = 1048835;

    private int errorCode = DEFAULT_ERROR_CODE;

    private String errorMsg = "";

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public ScorerError() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorMsg);
    }

    public void readFromParcel(Parcel in) {
        this.errorCode = in.readInt();
        // readString returns null for a message that was written as null, so the empty-string
        // default is not restored here.
        this.errorMsg = in.readString();
    }

    protected ScorerError(Parcel in) {
        this.errorCode = in.readInt();
        this.errorMsg = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<ScorerError> CREATOR = new Parcelable.Creator<ScorerError>() {
        @Override
        public ScorerError createFromParcel(Parcel source) {
            return new ScorerError(source);
        }

        @Override
        public ScorerError[] newArray(int size) {
            return new ScorerError[size];
        }
    };

    @Override
    public String toString() {
        return "{ errorCode:" + errorCode + " errorMsg:" + errorMsg + "}";
    }
}
