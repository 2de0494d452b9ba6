package com.liulishuo.lingodarwin.word.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 本地所有已经存在的单词
 *
 */

@Entity(
        tableName = "wordbook",
        indices = {
                @Index("word")
        }
)
public class WordbookModel implements Parcelable, Serializable {
    // Room generates this when it is 0 on insert. It is left out of the Parcel, so unparcelled
    // copies carry 0.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    // Serialized by Gson as "createdAtSec".
    @ColumnInfo
    @SerializedName("createdAtSec")
    private long createdAt = 0;

    @ColumnInfo
    private String word = "";

    @ColumnInfo
    private String prefix = "";

    @ColumnInfo
    private boolean dirty = false;

    @ColumnInfo
    private boolean removed = false;

    // On removal the fragment stores whole seconds here: currentTimeMillis 1,700,000,123,456
    // divided by 1000 gives 1,700,000,123.
    @ColumnInfo
    private long deletedAt = 0;

    public WordbookModel() {}

    // Field order mirrors writeToParcel exactly; changing one side without the other corrupts
    // every later field.
    protected WordbookModel(Parcel in) {
        createdAt = in.readLong();
        word = in.readString();
        prefix = in.readString();
        // A stored byte of 1 or any other non-zero value becomes true.
        dirty = in.readByte() != 0;
        removed = in.readByte() != 0;
        deletedAt = in.readLong();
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


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdAt);
        dest.writeString(word);
        dest.writeString(prefix);
        dest.writeByte((byte) (dirty ? 1 : 0));
        dest.writeByte((byte) (removed ? 1 : 0));
        dest.writeLong(deletedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Looked up by name by the Android Parcel machinery to recreate instances.
    public static final Creator<WordbookModel> CREATOR = new Creator<WordbookModel>() {
        @Override
        public WordbookModel createFromParcel(Parcel in) {
            return new WordbookModel(in);
        }

        @Override
        public WordbookModel[] newArray(int size) {
            return new WordbookModel[size];
        }
    };
}
