/*
 * Holds a course's catalogue text, prices, unit list and progress counters, and moves between
 * Android components as a Parcelable (it is also Serializable). The Parcel constructor and
 * writeToParcel must read and write fields in the same order, because a Parcel stores bare values
 * with no names. getProgress and getStarProgress turn the counters into whole-number percentages
 * capped at 100. getUnits and getTranslatedCategories put an empty list in place of null on first
 * access and return the stored list.
 */
package com.liulishuo.overlord.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class CourseModel implements Parcelable, Serializable {
    // Android calls createFromParcel to rebuild an instance through the protected Parcel
    // constructor, and newArray to allocate typed arrays.
    public static final Creator<CourseModel> CREATOR = new Creator<CourseModel>() {
        @Override
        public CourseModel createFromParcel(Parcel in) {
            return new CourseModel(in);
        }

        @Override
        public CourseModel[] newArray(int size) {
            return new CourseModel[size];
        }
    };
    // The text fields start as empty strings, but planetUid, planetName, shareImageUrl and
    // recommendation start as null, and any of them can come back null after a parcel round trip.
    private String id = "";
    private String title = "";
    private String coverUrl = "";
    private String translatedTitle = "";
    private String description = "";
    private String copyrightInfo = "";
    private String planetUid;
    private String planetName;
    private String shareImageUrl;
    private String recommendation;
    private int diamondPrice = 0;
    private int coinPrice;
    private boolean trial;
    private int level = 0;
    // units stays null until it is set or until getUnits is first called.
    private List<UnitModel> units = null;
    private long publishedAt = 0;
    private int totalUnitsCount = 0;
    private int publishedUnitsCount = 0;
    private int finishedUnitsCount = 0;
    private int totalLessonsCount = 0;
    private int finishedLessonsCount = 0;
    private long updatedAt = 0;
    private int totalStarsCount = 0;
    private int gotStarsCount = 0;
    private List<String> translatedCategories = null;
    private String difficulty = "";
    private int studyUsersCount = 0;
    private boolean expired = false;

    public CourseModel() {

    }

    // Reads fields in exactly the order writeToParcel writes them. If one read is moved or
    // dropped, every later value is taken from the wrong slot, so both methods must always change
    // together.
    protected CourseModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        translatedTitle = in.readString();
        description = in.readString();
        copyrightInfo = in.readString();
        diamondPrice = in.readInt();
        level = in.readInt();
        // Rebuilds each unit through UnitModel.CREATOR; a null list written by writeTypedList
        // reads back as null, not as an empty list.
        units = in.createTypedArrayList(UnitModel.CREATOR);
        publishedAt = in.readLong();
        translatedCategories = in.createStringArrayList();
        coinPrice = in.readInt();
        // A boolean travels as a byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        trial = in.readByte() != 0;
        totalUnitsCount = in.readInt();
        publishedUnitsCount = in.readInt();
        finishedUnitsCount = in.readInt();
        totalLessonsCount = in.readInt();
        finishedLessonsCount = in.readInt();
        updatedAt = in.readLong();
        totalStarsCount = in.readInt();
        gotStarsCount = in.readInt();
        difficulty = in.readString();
        studyUsersCount = in.readInt();
        expired = in.readByte() != 0;
        planetUid = in.readString();
        planetName = in.readString();
        shareImageUrl = in.readString();
        recommendation = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTranslatedTitle() {
        return translatedTitle;
    }

    public void setTranslatedTitle(String translatedTitle) {
        this.translatedTitle = translatedTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }

    public void setCopyrightInfo(String copyrightInfo) {
        this.copyrightInfo = copyrightInfo;
    }

    public int getDiamondPrice() {
        return diamondPrice;
    }

    public String getPlanetUid() {
        return planetUid;
    }

    public void setPlanetUid(String planetUid) {
        this.planetUid = planetUid;
    }

    public String getPlanetName() {
        return planetName;
    }

    public void setPlanetName(String planetName) {
        this.planetName = planetName;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public void setDiamondPrice(int diamondPrice) {
        this.diamondPrice = diamondPrice;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public List<String> getTranslatedCategories() {
        // Putting an empty list in place of null means callers never get null, and because the
        // stored list is returned, adding to it changes this model.
        if (translatedCategories == null) {
            translatedCategories = new ArrayList<>();
        }
        return translatedCategories;
    }

    public void setTranslatedCategories(List<String> translatedCategories) {
        this.translatedCategories = translatedCategories;
    }

    public int getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(int coinPrice) {
        this.coinPrice = coinPrice;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public int getTotalUnitsCount() {
        return totalUnitsCount;
    }

    public void setTotalUnitsCount(int totalUnitsCount) {
        this.totalUnitsCount = totalUnitsCount;
    }

    public int getPublishedUnitsCount() {
        return publishedUnitsCount;
    }

    public void setPublishedUnitsCount(int publishedUnitsCount) {
        this.publishedUnitsCount = publishedUnitsCount;
    }

    public int getTotalLessonsCount() {
        return totalLessonsCount;
    }

    public void setTotalLessonsCount(int totalLessonsCount) {
        this.totalLessonsCount = totalLessonsCount;
    }

    // Computes gotStarsCount * 100 / totalStarsCount with integer division, so 7 of 9 stars gives
    // 700 / 9 = 77. A zero or negative count on either side returns 0, which also avoids dividing
    // by zero, and 12 of 10 gives 120, capped to 100.
    public int getStarProgress() {
        int progress = 0;
        if (totalStarsCount > 0 && gotStarsCount > 0) {
            progress = gotStarsCount * 100 / totalStarsCount;
        }
        return Math.min(progress, 100);
    }

    // When every unit is published, progress counts lessons; otherwise it counts finished units.
    // For example, with 10 units of which 6 are published and 3 finished, the result is 300 / 10 =
    // 30; with all 10 published and 45 of 60 lessons finished, it is 4500 / 60 = 75. Both totals
    // must be positive in either case, or the result is 0. The cap limits only the upper end, so a
    // negative finished count gives a negative result.
    public int getProgress() {
        int progress = 0;
        if (totalLessonsCount > 0 && totalUnitsCount > 0) {
            progress = publishedUnitsCount == totalUnitsCount ? finishedLessonsCount * 100 / totalLessonsCount
                    : finishedUnitsCount * 100 / totalUnitsCount;
        }
        return Math.min(progress, 100);
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public List<UnitModel> getUnits() {
        // Same as getTranslatedCategories: null becomes a stored empty list, and the returned list
        // is the live field.
        if (units == null) {
            units = new ArrayList<>();
        }
        return units;
    }

    public void setUnits(List<UnitModel> units) {
        this.units = units;
    }

    public int getTotalStarsCount() {
        return totalStarsCount;
    }

    public void setTotalStarsCount(int totalStarsCount) {
        this.totalStarsCount = totalStarsCount;
    }

    public int getGotStarsCount() {
        return gotStarsCount;
    }

    public void setGotStarsCount(int gotStarsCount) {
        this.gotStarsCount = gotStarsCount;
    }

    public int getFinishedUnitsCount() {
        return finishedUnitsCount;
    }

    public void setFinishedUnitsCount(int finishedUnitsCount) {
        this.finishedUnitsCount = finishedUnitsCount;
    }

    public int getFinishedLessonsCount() {
        return finishedLessonsCount;
    }

    public void setFinishedLessonsCount(int finishedLessonsCount) {
        this.finishedLessonsCount = finishedLessonsCount;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public int getStudyUsersCount() {
        return studyUsersCount;
    }

    public void setStudyUsersCount(int studyUsersCount) {
        this.studyUsersCount = studyUsersCount;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(translatedTitle);
        dest.writeString(description);
        dest.writeString(copyrightInfo);
        dest.writeInt(diamondPrice);
        dest.writeInt(level);
        // Writes the raw field rather than getUnits(), so a null list stays null across the parcel
        // instead of becoming empty.
        dest.writeTypedList(units);
        dest.writeLong(publishedAt);
        // Also uses the raw field, so null categories stay null after unparcelling, until
        // getTranslatedCategories is called.
        dest.writeStringList(translatedCategories);
        dest.writeInt(coinPrice);
        dest.writeByte((byte) (trial ? 1 : 0));
        dest.writeInt(totalUnitsCount);
        dest.writeInt(publishedUnitsCount);
        dest.writeInt(finishedUnitsCount);
        dest.writeInt(totalLessonsCount);
        dest.writeInt(finishedLessonsCount);
        dest.writeLong(updatedAt);
        dest.writeInt(totalStarsCount);
        dest.writeInt(gotStarsCount);
        dest.writeString(difficulty);
        dest.writeInt(studyUsersCount);
        dest.writeByte((byte) (expired ? 1 : 0));
        dest.writeString(planetUid);
        dest.writeString(planetName);
        dest.writeString(shareImageUrl);
        dest.writeString(recommendation);
    }
}
