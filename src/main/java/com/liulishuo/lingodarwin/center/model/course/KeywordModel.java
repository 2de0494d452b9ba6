/*
 * Records one keyword with its score, a lowestVowel string with its own score, a
 * lowestSyllableIndex, and the word's syllables. Parcelling writes these six fields in one fixed
 * order, and the Parcel constructor reads them in that same order. equals and hashCode cover the
 * same six fields, so two instances that compare equal also hash alike.
 */
package com.liulishuo.lingodarwin.center.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class KeywordModel implements Parcelable, Serializable {
    /**
     * Defaults to an empty string. equals and hashCode call methods on keyword and lowestVowel, so
     * both must be non-null whenever those run, including after setKeyword, the String constructor
     * or unparcelling.
     */
    private String keyword = "";

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    private double score = 0d;

    public String getLowestVowel() {
        return lowestVowel;
    }

    public void setLowestVowel(String lowestVowel) {
        this.lowestVowel = lowestVowel;
    }

    private String lowestVowel = "";
    private double lowestVowelScore = 0d;
    /**
     * Starts at -1, which is never a valid array index.
     */
    private int lowestSyllableIndex = -1;
    /**
     * May be null; writeTypedArray, createTypedArray, Arrays.equals and Arrays.hashCode all accept
     * a null array.
     */
    private WordInfo.Syllable[] wordSyllables;

    public KeywordModel() {
    }

    public KeywordModel(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public WordInfo.Syllable[] getWordSyllables() {
        return wordSyllables;
    }

    public void setWordSyllables(WordInfo.Syllable[] wordSyllables) {
        this.wordSyllables = wordSyllables;
    }

    public double getLowestVowelScore() {
        return lowestVowelScore;
    }

    public void setLowestVowelScore(double lowestVowelScore) {
        this.lowestVowelScore = lowestVowelScore;
    }

    public int getLowestSyllableIndex() {
        return lowestSyllableIndex;
    }

    public void setLowestSyllableIndex(int lowestSyllableIndex) {
        this.lowestSyllableIndex = lowestSyllableIndex;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeDouble(this.score);
        dest.writeString(this.lowestVowel);
        dest.writeDouble(this.lowestVowelScore);
        dest.writeInt(this.lowestSyllableIndex);
        dest.writeTypedArray(this.wordSyllables, flags);
    }

    protected KeywordModel(Parcel in) {
        this.keyword = in.readString();
        this.score = in.readDouble();
        this.lowestVowel = in.readString();
        this.lowestVowelScore = in.readDouble();
        this.lowestSyllableIndex = in.readInt();
        this.wordSyllables = in.createTypedArray(WordInfo.Syllable.CREATOR);
    }

    public static final Creator<KeywordModel> CREATOR = new Creator<KeywordModel>() {
        @Override public KeywordModel createFromParcel(Parcel source) {
            return new KeywordModel(source);
        }

        @Override public KeywordModel[] newArray(int size) {
            return new KeywordModel[size];
        }
    };

    /**
     * Compares doubles with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, unlike
     * ==. Syllables are compared element by element using their own equals.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeywordModel that = (KeywordModel) o;

        if (Double.compare(that.score, score) != 0) return false;
        if (Double.compare(that.lowestVowelScore, lowestVowelScore) != 0) return false;
        if (lowestSyllableIndex != that.lowestSyllableIndex) return false;
        if (!keyword.equals(that.keyword)) return false;
        if (!lowestVowel.equals(that.lowestVowel)) return false;
        return Arrays.equals(wordSyllables, that.wordSyllables);

    }

    @Override public int hashCode() {
        int result;
        long temp;
        result = keyword.hashCode();
        // Folds the 64 bits of each double into an int. For a score of 1.0 the bits are
        // 0x3FF0000000000000, XOR with their upper half gives a low word of 0x3FF00000, and that
        // value is mixed in with the multiplier 31.
        temp = Double.doubleToLongBits(score);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + lowestVowel.hashCode();
        temp = Double.doubleToLongBits(lowestVowelScore);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + lowestSyllableIndex;
        result = 31 * result + Arrays.hashCode(wordSyllables);
        return result;
    }
}
