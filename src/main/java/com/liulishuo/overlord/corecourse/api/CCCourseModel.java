/*
 * Carries one course's data: flat course fields plus nested models for the current study
 * milestone, the purchased package, the learning goal, enterprise info, a Darwin description with
 * redeem code, and scholarship ids. Gson's SerializedName makes packageModel read the JSON key
 * "package". Several top-level getters read through to the milestone and return fallback values
 * when it is absent. isExpired is derived from validityStatus using the ValidityStatus codes.
 * equals and hashCode compare by value and delegate to the nested models' own equals and hashCode.
 */
package com.liulishuo.overlord.corecourse.api;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every nested type held here also implements Serializable, so a whole instance graph can pass
 * through Java serialization; a new field whose type is not serializable would throw on
 * serialization whenever it is non-null.
 */
public class CCCourseModel implements Serializable {
    /**
     * Public error codes for callers to compare against; neither equals the default error_code of
     * -1, so a model whose code was never set matches neither.
     */
    public static final int CC_IS_UNSUBSCRIBE = 33001;
    public static final int CC_HAS_BEEN_REMOVED = 33004;

    private String id;
    private String name;
    private String coverUrl;
    private int ptLevel = 0;
    private String latestVersion;
    private String upgradeMessage;
    private String desc;
    private String hint;
    private String redirectUrl;
    private LearningGoal learningGoal;
    private boolean exhibition;
    private boolean olExhibition;
    /**
     * Java forbids "package" as an identifier, so the annotation maps that JSON key onto this
     * field.
     */
    @SerializedName("package")
    private PackageModel packageModel;
    /**
     * Holds one of the ValidityStatus codes; if the value is never set it stays 0, which is
     * HAVE_NOT_BUY_CC.
     */
    private int validityStatus; // 课包到期状态
    private boolean isFromFriendRecommend; // 是否是好友推荐加进来的课包
    private Enterprise enterprise;
    private Darwin darwin;
    private int targetStudyTimeSec;
    private int onlineGroupType;
    private StudyMilestoneModel studyMilestone;
    private Scholarship scholarship;
    /**
     * Defaults to -1 rather than 0. Gson builds the object through the implicit no-arg
     * constructor, so this initializer still applies when the JSON has no error_code key.
     */
    private int error_code = -1;

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getPtLevel() {
        return ptLevel;
    }

    public void setPackageModel(PackageModel packageModel) {
        this.packageModel = packageModel;
    }

    /**
     * Returns null when no package was deserialized or setPackageModel(null) was called, so
     * callers must check before reading its type or expiry.
     */
    @Nullable
    public PackageModel getPackageModel() {
        return packageModel;
    }

    public int getOnlineGroupType() {
        return onlineGroupType;
    }

    public void setStudyMilestone(StudyMilestoneModel studyMilestone) {
        this.studyMilestone = studyMilestone;
    }

    public StudyMilestoneModel getStudyMilestone() {
        return studyMilestone;
    }

    /**
     * True only for codes 3 and 4; 0, 1, 2 and any other number give false. For example,
     * validityStatus 4 returns true and 2 returns false. It never reads PackageModel.expired, so
     * the two can disagree.
     */
    public boolean isExpired() {
        return getValidityStatus() == ValidityStatus.EXPIRED_HAVE_NOT_PT
                || getValidityStatus() == ValidityStatus.EXPIRED_HAVE_PT;
    }

    /**
     * Returns -1 when there is no milestone; getTotalStarCount uses the same -1, while getProgress
     * and getStarCount fall back to 0.
     */
    public int getLevelSeq() {
        return studyMilestone != null ? studyMilestone.getLevelSeq() : -1;
    }

    /**
     * Falls back to 0, so a missing milestone reads the same as a milestone with zero progress.
     */
    public int getProgress() {
        return studyMilestone != null ? studyMilestone.getProgress() : 0;
    }

    /**
     * Also 0 without a milestone; with getTotalStarCount returning -1 in that case, an absent
     * milestone yields 0 stars of -1 total.
     */
    public int getStarCount() {
        return studyMilestone != null ? studyMilestone.getStarCount() : 0;
    }

    public int getTotalStarCount() {
        return studyMilestone != null ? studyMilestone.getTotalStarCount() : -1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getUpgradeMessage() {
        return upgradeMessage;
    }

    public void setUpgradeMessage(String upgradeMessage) {
        this.upgradeMessage = upgradeMessage;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public LearningGoal getLearningGoal() {
        return learningGoal;
    }

    public void setLearningGoal(LearningGoal learningGoal) {
        this.learningGoal = learningGoal;
    }

    public boolean isExhibition() {
        return exhibition;
    }

    public boolean isOlExhibition() {
        return olExhibition;
    }

    public void setOlExhibition(boolean olExhibition) {
        this.olExhibition = olExhibition;
    }

    public void setExhibition(boolean exhibition) {
        this.exhibition = exhibition;
    }

    public void setValidityStatus(int validityStatus) {
        this.validityStatus = validityStatus;
    }

    public int getValidityStatus() {
        return validityStatus;
    }

    public void setFromFriendRecommend(boolean fromFriendRecommend) {
        isFromFriendRecommend = fromFriendRecommend;
    }

    public boolean isFromFriendRecommend() {
        return isFromFriendRecommend;
    }

    public void setEnterprise(Enterprise enterprise) {
        this.enterprise = enterprise;
    }

    public Enterprise getEnterprise() {
        return enterprise;
    }

    public Darwin getDarwin() {
        return darwin;
    }

    public void setDarwin(Darwin darwin) {
        this.darwin = darwin;
    }

    public void setTargetStudyTimeSec(int targetStudyTimeSec) {
        this.targetStudyTimeSec = targetStudyTimeSec;
    }

    public int getTargetStudyTimeSec() {
        return targetStudyTimeSec;
    }

    public Scholarship getScholarship() {
        return scholarship;
    }

    /**
     * Learner position: course, level, unit and variation, each with an id and a sequence number,
     * plus star counts and progress. It exposes only getters.
     */
    public static class StudyMilestoneModel implements Serializable {
        private String courseId;
        private int courseType;
        private String courseName;
        private String levelId;
        private int levelSeq;
        private String unitId;
        private int unitSeq;
        private String variationId;
        private int variationSeq;
        private int totalStarCount;
        private int starCount;
        private int progress;

        public String getCourseId() {
            return courseId;
        }

        public int getCourseType() {
            return courseType;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getLevelId() {
            return levelId;
        }

        public int getLevelSeq() {
            return levelSeq;
        }

        public String getUnitId() {
            return unitId;
        }

        public int getUnitSeq() {
            return unitSeq;
        }

        public String getVariationId() {
            return variationId;
        }

        public int getVariationSeq() {
            return variationSeq;
        }

        public int getTotalStarCount() {
            return totalStarCount;
        }

        public int getStarCount() {
            return starCount;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * Value equality over all twelve fields. Using getClass() rather than instanceof means a
         * subclass instance never equals a plain StudyMilestoneModel. Primitive fields are
         * compared first, then the strings.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            StudyMilestoneModel that = (StudyMilestoneModel) o;

            if (courseType != that.courseType) {
                return false;
            }
            if (levelSeq != that.levelSeq) {
                return false;
            }
            if (unitSeq != that.unitSeq) {
                return false;
            }
            if (variationSeq != that.variationSeq) {
                return false;
            }
            if (totalStarCount != that.totalStarCount) {
                return false;
            }
            if (starCount != that.starCount) {
                return false;
            }
            if (progress != that.progress) {
                return false;
            }
            // Null-safe string check: two nulls count as equal, and a null against a non-null does
            // not.
            if (courseId != null ? !courseId.equals(that.courseId) : that.courseId != null) {
                return false;
            }
            if (courseName != null ? !courseName.equals(that.courseName) : that.courseName != null) {
                return false;
            }
            if (levelId != null ? !levelId.equals(that.levelId) : that.levelId != null) {
                return false;
            }
            if (unitId != null ? !unitId.equals(that.unitId) : that.unitId != null) {
                return false;
            }
            return variationId != null ? variationId.equals(that.variationId) : that.variationId == null;
        }

        /**
         * Folds the same twelve fields with the usual multiply-by-31 step, with null strings
         * contributing 0, so equal objects give equal hashes. With every string null and every
         * number 0 the result is 0. Setting only progress to 5 gives 31 * 0 + 5 = 5, since
         * progress is folded last.
         */
        @Override
        public int hashCode() {
            int result = courseId != null ? courseId.hashCode() : 0;
            result = 31 * result + courseType;
            result = 31 * result + (courseName != null ? courseName.hashCode() : 0);
            result = 31 * result + (levelId != null ? levelId.hashCode() : 0);
            result = 31 * result + levelSeq;
            result = 31 * result + (unitId != null ? unitId.hashCode() : 0);
            result = 31 * result + unitSeq;
            result = 31 * result + (variationId != null ? variationId.hashCode() : 0);
            result = 31 * result + variationSeq;
            result = 31 * result + totalStarCount;
            result = 31 * result + starCount;
            result = 31 * result + progress;
            return result;
        }
    }

    /**
     * Purchased package. type is a plain string; the four constants name its known values, and
     * nothing in this class checks type against them.
     */
    public static class PackageModel implements Serializable {
        public static final String TYPE_BASIC = "base";
        public static final String TYPE_PREMIUM = "premium";
        public static final String TYPE_ENTERPRISE = "enterprise";
        public static final String TYPE_ENTERPRISE_PREMIUM = "enterprise_premium";

        private String name;
        private String type;
        private long expiresAt;
        /**
         * False when never set; it is separate from the outer model's validityStatus.
         */
        private boolean expired = false;
        private long remainDays;
        private boolean hasBasic; // 是否拥有基础版
        private boolean isTrial; // 是否为试听

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public long getExpiresAt() {
            return expiresAt;
        }

        public boolean isExpired() {
            return expired;
        }

        public long getRemainDays() {
            return remainDays;
        }

        public boolean isHasBasic() {
            return hasBasic;
        }

        public boolean isTrial() {
            return isTrial;
        }

        /**
         * Compares all seven fields by value, primitives first, with the same null-safe rule for
         * name and type.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            PackageModel that = (PackageModel) o;

            if (expiresAt != that.expiresAt) {
                return false;
            }
            if (expired != that.expired) {
                return false;
            }
            if (remainDays != that.remainDays) {
                return false;
            }
            if (hasBasic != that.hasBasic) {
                return false;
            }
            if (isTrial != that.isTrial) {
                return false;
            }
            if (name != null ? !name.equals(that.name) : that.name != null) {
                return false;
            }
            return type != null ? type.equals(that.type) : that.type == null;
        }

        @Override
        public int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            result = 31 * result + (type != null ? type.hashCode() : 0);
            // Folds a 64-bit value into an int by XORing its high and low 32-bit halves, as
            // Long.hashCode does. For expiresAt = 4294967296 (1 << 32), the halves are 1 and 0,
            // giving 1.
            result = 31 * result + (int) (expiresAt ^ (expiresAt >>> 32));
            result = 31 * result + (expired ? 1 : 0);
            result = 31 * result + (int) (remainDays ^ (remainDays >>> 32));
            result = 31 * result + (hasBasic ? 1 : 0);
            result = 31 * result + (isTrial ? 1 : 0);
            return result;
        }
    }

    /**
     * Learning-goal figures. updatedAt is a public field with no accessor, while the other six
     * fields go through getters and setters.
     */
    public static class LearningGoal implements Serializable {
        private int completeRate;
        private int remainDays;
        public long updatedAt;
        private int todayStudyDuration;
        private int cumulativeStudyDuration;
        private int originLevel;
        private int targetLevel;

        public int getTodayStudyDuration() {
            return todayStudyDuration;
        }

        public void setTodayStudyDuration(int todayStudyDuration) {
            this.todayStudyDuration = todayStudyDuration;
        }

        public int getCumulativeStudyDuration() {
            return cumulativeStudyDuration;
        }

        public void setCumulativeStudyDuration(int cumulativeStudyDuration) {
            this.cumulativeStudyDuration = cumulativeStudyDuration;
        }

        public int getOriginLevel() {
            return originLevel;
        }

        public void setOriginLevel(int originLevel) {
            this.originLevel = originLevel;
        }

        public int getTargetLevel() {
            return targetLevel;
        }

        public void setTargetLevel(int targetLevel) {
            this.targetLevel = targetLevel;
        }

        public int getCompleteRate() {
            return completeRate;
        }

        public void setCompleteRate(int completeRate) {
            this.completeRate = completeRate;
        }

        public int getRemainDays() {
            return remainDays;
        }

        public void setRemainDays(int remainDays) {
            this.remainDays = remainDays;
        }

        /**
         * Value equality over all seven fields, including the public updatedAt, so two goals that
         * differ only in update time are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            LearningGoal that = (LearningGoal) o;

            if (todayStudyDuration != that.todayStudyDuration) {
                return false;
            }
            if (cumulativeStudyDuration != that.cumulativeStudyDuration) {
                return false;
            }
            if (originLevel != that.originLevel) {
                return false;
            }
            if (targetLevel != that.targetLevel) {
                return false;
            }
            if (completeRate != that.completeRate) {
                return false;
            }
            if (remainDays != that.remainDays) {
                return false;
            }
            return updatedAt == that.updatedAt;
        }

        @Override
        public int hashCode() {
            int result = todayStudyDuration;
            result = 31 * result + cumulativeStudyDuration;
            result = 31 * result + originLevel;
            result = 31 * result + targetLevel;
            result = 31 * result + completeRate;
            result = 31 * result + remainDays;
            result = 31 * result + (int) (updatedAt ^ (updatedAt >>> 32));
            return result;
        }
    }

    /**
     * Public fields with no accessors. equals and hashCode cover all four, comparing userCount
     * before the strings.
     */
    public static class Enterprise implements Serializable {
        public String logoUrl;
        public String name;
        public int userCount;
        public String leadsFormUrl;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Enterprise that = (Enterprise) o;

            if (userCount != that.userCount) {
                return false;
            }
            if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null) {
                return false;
            }
            if (name != null ? !name.equals(that.name) : that.name != null) {
                return false;
            }
            return leadsFormUrl != null ? leadsFormUrl.equals(that.leadsFormUrl) : that.leadsFormUrl == null;
        }

        @Override
        public int hashCode() {
            int result = logoUrl != null ? logoUrl.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + userCount;
            result = 31 * result + (leadsFormUrl != null ? leadsFormUrl.hashCode() : 0);
            return result;
        }
    }

    /**
     * Two public strings, both compared null-safely; two instances with both fields null are equal
     * and hash to 0.
     */
    public static class Darwin implements Serializable {
        public String description;
        public String redeemCode;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Darwin darwin = (Darwin) o;

            if (description != null ? !description.equals(darwin.description) : darwin.description != null) {
                return false;
            }
            return redeemCode != null ? redeemCode.equals(darwin.redeemCode) : darwin.redeemCode == null;
        }

        @Override
        public int hashCode() {
            // For example, description null and redeemCode "a" gives 31 * 0 + 97 = 97.
            int result = description != null ? description.hashCode() : 0;
            result = 31 * result + (redeemCode != null ? redeemCode.hashCode() : 0);
            return result;
        }
    }

    /**
     * Codes for validityStatus, numbered 0 to 4. Interface fields are implicitly public static
     * final, so these are compile-time constants usable as switch labels.
     */
    public interface ValidityStatus {
        int HAVE_NOT_BUY_CC = 0; // 没有Learning Path订阅
        int NOT_EXPIRED_AND_PT = 1; // 没有过期Learning Path订阅没有有课时包
        int NOT_EXPIRED_HAVE_PT = 2; // 没有过期Learning Path订阅且有课时包
        int EXPIRED_HAVE_NOT_PT = 3; // 有过期Learning Path订阅但没有课时包
        int EXPIRED_HAVE_PT = 4; // 有过期Learning Path订阅且有课时包
    }

    /**
     * Two public ids that stay 0 when absent. It defines no equals or hashCode, so two instances
     * compare by identity, and the outer equals does not look at scholarship at all.
     */
    public static class Scholarship implements Serializable {
        public long achievedScholarshipId;
        public long achievedEliteScholarshipId;
    }

    /**
     * Value equality over nineteen fields, delegating to the nested classes' equals for
     * learningGoal, enterprise, darwin, packageModel and studyMilestone. olExhibition,
     * onlineGroupType and scholarship are not compared, so two models differing only in those are
     * equal. A new field must be added here and to hashCode together, so that equal objects keep
     * hashing alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CCCourseModel that = (CCCourseModel) o;

        // Cheap primitive comparisons run before the string and nested-object checks.
        if (ptLevel != that.ptLevel) {
            return false;
        }
        if (exhibition != that.exhibition) {
            return false;
        }
        if (isFromFriendRecommend != that.isFromFriendRecommend) {
            return false;
        }
        if (validityStatus != that.validityStatus) {
            return false;
        }
        if (targetStudyTimeSec != that.targetStudyTimeSec) {
            return false;
        }
        if (error_code != that.error_code) {
            return false;
        }
        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (coverUrl != null ? !coverUrl.equals(that.coverUrl) : that.coverUrl != null) {
            return false;
        }
        if (latestVersion != null ? !latestVersion.equals(that.latestVersion) : that.latestVersion != null) {
            return false;
        }
        if (upgradeMessage != null ? !upgradeMessage.equals(that.upgradeMessage)
                : that.upgradeMessage != null) {
            return false;
        }
        if (desc != null ? !desc.equals(that.desc) : that.desc != null) {
            return false;
        }
        if (hint != null ? !hint.equals(that.hint) : that.hint != null) {
            return false;
        }
        if (redirectUrl != null ? !redirectUrl.equals(that.redirectUrl) : that.redirectUrl != null) {
            return false;
        }
        // Nested objects use their own value equality, so two separately deserialized goals with
        // the same figures match.
        if (learningGoal != null ? !learningGoal.equals(that.learningGoal) : that.learningGoal != null) {
            return false;
        }
        if (enterprise != null ? !enterprise.equals(that.enterprise) : that.enterprise != null) {
            return false;
        }
        if (darwin != null ? !darwin.equals(that.darwin) : that.darwin != null) {
            return false;
        }
        if (packageModel != null ? !packageModel.equals(that.packageModel) : that.packageModel != null) {
            return false;
        }
        return studyMilestone != null ? studyMilestone.equals(that.studyMilestone) : that.studyMilestone == null;
    }

    /**
     * Combines the same nineteen fields as equals, in a different order, which keeps the two
     * consistent because only the set of fields must match. Nested objects contribute their own
     * hashCode, or 0 when null.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (coverUrl != null ? coverUrl.hashCode() : 0);
        result = 31 * result + ptLevel;
        result = 31 * result + (latestVersion != null ? latestVersion.hashCode() : 0);
        result = 31 * result + (upgradeMessage != null ? upgradeMessage.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (hint != null ? hint.hashCode() : 0);
        result = 31 * result + (redirectUrl != null ? redirectUrl.hashCode() : 0);
        result = 31 * result + (learningGoal != null ? learningGoal.hashCode() : 0);
        result = 31 * result + (exhibition ? 1 : 0);
        result = 31 * result + (isFromFriendRecommend ? 1 : 0);
        result = 31 * result + validityStatus;
        result = 31 * result + (enterprise != null ? enterprise.hashCode() : 0);
        result = 31 * result + (darwin != null ? darwin.hashCode() : 0);
        result = 31 * result + targetStudyTimeSec;
        result = 31 * result + error_code;
        result = 31 * result + (packageModel != null ? packageModel.hashCode() : 0);
        result = 31 * result + (studyMilestone != null ? studyMilestone.hashCode() : 0);
        return result;
    }
}
