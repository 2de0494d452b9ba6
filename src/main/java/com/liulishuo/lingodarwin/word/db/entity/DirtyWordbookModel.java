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
 * 本地所有已经删除的单词或者是未同步到服务器的离线数据
 *
 */

@Entity(
        tableName = "dirtyWordbook",
        indices = {
                @Index("word")
        }
)
public class DirtyWordbookModel implements Parcelable, Serializable {
    // Room assigns the key on insert while it is still 0. It is not written to the Parcel, so a
    // copy rebuilt from a Parcel has id 0.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public int id;

    // Gson reads and writes this field under the JSON name "createdAtSec" instead of the field
    // name.
    @ColumnInfo
    @SerializedName("createdAtSec")
    private long createdAt = 0;

    // String fields start as empty strings, so a fresh instance holds no nulls until a setter
    // passes one.
    @ColumnInfo
    private String word = "";

    @ColumnInfo
    private String prefix = "";

    @ColumnInfo
    private boolean dirty = false;

    @ColumnInfo
    private boolean removed = false;

    @ColumnInfo
    private long deletedAt = 0;

    public DirtyWordbookModel() {
    }

    // Must read fields in exactly the order writeToParcel writes them: createdAt, word, prefix,
    // dirty, removed, deletedAt. Reordering either side shifts every later value.
    protected DirtyWordbookModel(Parcel in) {
        createdAt = in.readLong();
        word = in.readString();
        prefix = in.readString();
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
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

    // 0 means the Parcel carries no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Android finds this static field by name to rebuild instances and arrays from a Parcel.
    public static final Creator<DirtyWordbookModel> CREATOR = new Creator<DirtyWordbookModel>() {
        @Override
        public DirtyWordbookModel createFromParcel(Parcel in) {
            return new DirtyWordbookModel(in);
        }

        @Override
        public DirtyWordbookModel[] newArray(int size) {
            return new DirtyWordbookModel[size];
        }
    };
}
