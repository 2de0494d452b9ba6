/*
 * Carries one audio item's identifiers, texts, translation, file names and URLs as public strings.
 * It implements Parcelable so it can be passed in Intents and Bundles.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.os.Parcel;
import android.os.Parcelable;

public class CCAudio implements Parcelable {
    public String resourceId;
    public String fileName;
    public String url;
    public String spokenText;
    public String text;
    public String translation;
    public String translationSource;
    public String scorerFileName;
    public String scorerUrl;

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field must change both methods together, or every later field is read from the
     * wrong slot.
     */
    protected CCAudio(Parcel in) {
        resourceId = in.readString();
        fileName = in.readString();
        url = in.readString();
        spokenText = in.readString();
        text = in.readString();
        translation = in.readString();
        translationSource = in.readString();
        scorerFileName = in.readString();
        scorerUrl = in.readString();
    }

    /**
     * Leaves every field null for the caller to fill in.
     */
    public CCAudio() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All nine fields are strings written in declaration order; null values are written and
        // read back as null.
        dest.writeString(resourceId);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(spokenText);
        dest.writeString(text);
        dest.writeString(translation);
        dest.writeString(translationSource);
        dest.writeString(scorerFileName);
        dest.writeString(scorerUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<CCAudio> CREATOR = new Creator<CCAudio>() {
        @Override
        public CCAudio createFromParcel(Parcel in) {
            return new CCAudio(in);
        }

        @Override
        public CCAudio[] newArray(int size) {
            return new CCAudio[size];
        }
    };
}
