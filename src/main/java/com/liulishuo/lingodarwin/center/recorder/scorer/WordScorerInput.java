/*
 * Parcelable input for scoring a single word, as either a word or a list of dictionary text;
 * ScorerFactory uses the dictionary text whenever it is non-null. Fields are parcelled in the
 * order word, then dictText.
 */
package com.liulishuo.lingodarwin.center.recorder.scorer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WordScorerInput implements Parcelable {
    private String word;

    private List<String> dictText;

    public static final Creator<WordScorerInput> CREATOR = new Creator<WordScorerInput>() {
        @Override
        public WordScorerInput createFromParcel(Parcel in) {
            return new WordScorerInput(in);
        }

        @Override
        public WordScorerInput[] newArray(int size) {
            return new WordScorerInput[size];
        }
    };

    /**
     * Sets only the dictionary text; word stays null unless read from a parcel.
     */
    public WordScorerInput(List<String> dictText) {
        this.dictText = dictText;
    }

    /**
     * Must read in the same order as writeToParcel: word, then dictText.
     */
    protected WordScorerInput(Parcel in) {
        word = in.readString();
        dictText = in.createStringArrayList();
    }

    public String getWord() {
        return word;
    }

    public List<String> getDictText() {
        return dictText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeStringList(dictText);
    }

}
