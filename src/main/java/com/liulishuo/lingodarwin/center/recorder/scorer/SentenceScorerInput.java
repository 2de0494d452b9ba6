/*
 * Parcelable input for sentence scoring: spoken text, reference text, optional keywords and two
 * flags. Every constructor chains to the five-argument one, with null keywords and false flags as
 * defaults. The parcel constructor must read fields in the order writeToParcel writes them.
 */
package com.liulishuo.lingodarwin.center.recorder.scorer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The input parameters for sentence scorer
 */
public class SentenceScorerInput implements Parcelable {
    private String spokenText;
    private String text;
    private List<String> keywords;

    /**
     * Both flags are stored and parcelled, but this class offers no getter for either.
     */
    private boolean ignoreCase = false;
    private boolean fullSentence = false;

    public static final Creator<SentenceScorerInput> CREATOR
            = new Creator<SentenceScorerInput>() {
        @Override
        public SentenceScorerInput createFromParcel(Parcel in) {
            return new SentenceScorerInput(in);
        }

        @Override
        public SentenceScorerInput[] newArray(int size) {
            return new SentenceScorerInput[size];
        }
    };

    /**
     * No keywords and both flags false.
     */
    public SentenceScorerInput(String spokenText, String text) {
        this(spokenText, text, null);
    }

    public SentenceScorerInput(String spokenText, String text, boolean ignoreCase) {
        this(spokenText, text, null, ignoreCase);
    }

    public SentenceScorerInput(String spokenText, String text, List<String> keywords) {
        this(spokenText, text, keywords, false);
    }

    public SentenceScorerInput(String spokenText, String text, List<String> keywords,
                               boolean ignoreCase, boolean fullSentence) {
        this.spokenText = spokenText;
        this.text = text;
        this.keywords = keywords;
        this.ignoreCase = ignoreCase;
        this.fullSentence = fullSentence;
    }

    public SentenceScorerInput(String spokenText, String text, List<String> keywords,
                               boolean ignoreCase) {
        this(spokenText, text, keywords, ignoreCase, false);
    }

    /**
     * Order: spokenText, text, keywords, ignoreCase, fullSentence; a null keyword list written by
     * writeStringList reads back as null.
     */
    protected SentenceScorerInput(Parcel in) {
        spokenText = in.readString();
        text = in.readString();
        keywords = in.createStringArrayList();
        // Each boolean takes one byte, and any non-zero byte reads as true.
        ignoreCase = in.readByte() != 0;
        fullSentence = in.readByte() != 0;
    }

    public String getSpokenText() {
        return spokenText;
    }

    public String getText() {
        return text;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spokenText);
        dest.writeString(text);
        dest.writeStringList(keywords);
        dest.writeByte((byte) (ignoreCase ? 1 : 0));
        dest.writeByte((byte) (fullSentence ? 1 : 0));
    }
}
