/*
 * Wordbook entry that travels both as a Parcelable and as a Serializable. It holds a word, prefix,
 * source, three long timestamps and the local flags dirty and removed. Strings default to empty,
 * and numbers and flags to zero or false. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them: createdAt, word, prefix, dirty, removed, deletedAt, source,
 * updatedAt.
 */
package com.liulishuo.vocabulary.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WordbookModel implements Parcelable, Serializable {
    /**
     * Parcelable requires a public static field named CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<WordbookModel> CREATOR
            = new Parcelable.Creator<WordbookModel>() {
        @Override
        public WordbookModel createFromParcel(Parcel in) {
            return new WordbookModel(in);
        }

        @Override
        public WordbookModel[] newArray(int size) {
            return new WordbookModel[size];
        }
    };
    private long createdAt = 0;
    private String word = "";
    private String prefix = "";
    // dirty means need to sync
    private boolean dirty = false;
    // removed from local
    private boolean removed = false;
    private long deletedAt = 0;
    private String source = "";
    private long updatedAt = 0;

    public WordbookModel(){}

    /**
     * Reads must mirror writeToParcel in order and type. Swapping word and prefix here would
     * silently exchange their values, and a mismatched type would misalign every later field. Any
     * non-zero byte reads back as true. A null string that was written comes back as null, not the
     * empty default.
     */
    protected WordbookModel(Parcel in) {
        this.createdAt = in.readLong();
        this.word = in.readString();
        this.prefix = in.readString();
        this.dirty = in.readByte() != 0;
        this.removed = in.readByte() != 0;
        this.deletedAt = in.readLong();
        this.source = in.readString();
        this.updatedAt = in.readLong();
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createdAt);
        dest.writeString(this.word);
        dest.writeString(this.prefix);
        dest.writeByte(this.dirty ? (byte) 1 : (byte) 0);
        dest.writeByte(this.removed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.deletedAt);
        dest.writeString(this.source);
        dest.writeLong(this.updatedAt);
    }
}
