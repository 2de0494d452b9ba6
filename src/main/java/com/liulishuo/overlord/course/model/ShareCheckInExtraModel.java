/*
 * Serializable data for sharing a check-in: a share type, a share time, the current user, a cover
 * url and link, and optional group, summary and badge parts, each its own nested Serializable
 * class. Objects are filled through setters or the nested constructors and read back through
 * getters, and nothing here checks that the part matching the type is set. None of these classes
 * declares serialVersionUID, so Java derives it from the class shape, and adding or removing a
 * field stops streams written before the change from being read.
 */
package com.liulishuo.overlord.course.model;

import java.io.Serializable;

public class ShareCheckInExtraModel implements Serializable {

    /**
     * These are the share kinds kept in type; a fresh object holds 0, equal to TYPE_NORMAL, until
     * setType is called.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BADGE = 1;
    public static final int TYPE_GROUP = 2;

    /**
     * A plain int not limited to the three constants; setType stores any value it gets.
     */
    private int type;
    private long sharedAt;
    private Group group;
    private Summary summary;
    private User currentUser;
    private String coverUrl;
    private String coverLink;
    private Badge badge;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getSharedAt() {
        return sharedAt;
    }

    public void setSharedAt(long sharedAt) {
        this.sharedAt = sharedAt;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public Badge getBadge() {
        return badge;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverLink(String coverLink) {
        this.coverLink = coverLink;
    }

    public String getCoverLink() {
        return coverLink;
    }

    /**
     * Static accessor that returns the constant 1, the same value as reading TYPE_BADGE directly.
     */
    public static int getTypeBadge() {
        return TYPE_BADGE;
    }

    /**
     * Holds a day number and an id; the only constructor takes both, so every instance starts with
     * both given.
     */
    public static class Group implements Serializable {
        private int day;
        private String id;

        public Group(int day, String id) {
            this.day = day;
            this.id = id;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }


    /**
     * Holds a nick and an avatar string, both given at construction and changeable later.
     */
    public static class User implements Serializable {
        private String nick;
        private String avatar;

        public User(String nick, String avatar) {
            this.nick = nick;
            this.avatar = avatar;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Check-in counters for the whole history and for today, plus the last check-in time as a
     * long.
     */
    public static class Summary implements Serializable {
        private int totalDays;
        private int currentConsecutiveDays;
        private int maximumConsecutiveDays;
        private int todayBestQuizScore;
        private int todayRecordDuration;
        private long lastCheckinAt;
        private int todayPracticeSentenceCount;
        private int todayPracticeWordCount;

        /**
         * Eight positional arguments, seven of them int, so swapping two ints still compiles:
         * passing (30, 5, 12, ...) sets totalDays 30, currentConsecutiveDays 5 and
         * maximumConsecutiveDays 12. lastCheckinAt is the only long and comes sixth.
         */
        public Summary(int totalDays, int currentConsecutiveDays,
                       int maximumConsecutiveDays, int todayBestQuizScore,
                       int todayRecordDuration, long lastCheckinAt,
                       int todayPracticeSentenceCount, int todayPracticeWordCount) {
            this.totalDays = totalDays;
            this.currentConsecutiveDays = currentConsecutiveDays;
            this.maximumConsecutiveDays = maximumConsecutiveDays;
            this.todayBestQuizScore = todayBestQuizScore;
            this.todayRecordDuration = todayRecordDuration;
            this.lastCheckinAt = lastCheckinAt;
            this.todayPracticeSentenceCount = todayPracticeSentenceCount;
            this.todayPracticeWordCount = todayPracticeWordCount;
        }

        public int getTotalDays() {
            return totalDays;
        }

        public void setTotalDays(int totalDays) {
            this.totalDays = totalDays;
        }

        public int getCurrentConsecutiveDays() {
            return currentConsecutiveDays;
        }

        public void setCurrentConsecutiveDays(int currentConsecutiveDays) {
            this.currentConsecutiveDays = currentConsecutiveDays;
        }

        public int getMaximumConsecutiveDays() {
            return maximumConsecutiveDays;
        }

        public void setMaximumConsecutiveDays(int maximumConsecutiveDays) {
            this.maximumConsecutiveDays = maximumConsecutiveDays;
        }

        public int getTodayBestQuizScore() {
            return todayBestQuizScore;
        }

        public void setTodayBestQuizScore(int todayBestQuizScore) {
            this.todayBestQuizScore = todayBestQuizScore;
        }

        public int getTodayRecordDuration() {
            return todayRecordDuration;
        }

        public void setTodayRecordDuration(int todayRecordDuration) {
            this.todayRecordDuration = todayRecordDuration;
        }

        public long getLastCheckinAt() {
            return lastCheckinAt;
        }

        public void setLastCheckinAt(long lastCheckinAt) {
            this.lastCheckinAt = lastCheckinAt;
        }

        public int getTodayPracticeSentenceCount() {
            return todayPracticeSentenceCount;
        }

        public void setTodayPracticeSentenceCount(int todayPracticeSentenceCount) {
            this.todayPracticeSentenceCount = todayPracticeSentenceCount;
        }

        public int getTodayPracticeWordCount() {
            return todayPracticeWordCount;
        }

        public void setTodayPracticeWordCount(int todayPracticeWordCount) {
            this.todayPracticeWordCount = todayPracticeWordCount;
        }
    }

    /**
     * Holds a label, a creation time, content text and that content's author.
     */
    public static class Badge implements Serializable {
        private String label;
        private long createdAt;
        private String badgeContent;
        private String badgeContentAuthor;

        /**
         * The order is label, createdAt, badgeContent, badgeContentAuthor; the first or last two
         * Strings can be swapped without any compile error.
         */
        public Badge(String label, long createdAt, String badgeContent, String badgeContentAuthor) {
            this.label = label;
            this.createdAt = createdAt;
            this.badgeContent = badgeContent;
            this.badgeContentAuthor = badgeContentAuthor;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public String getBadgeContent() {
            return badgeContent;
        }

        public void setBadgeContent(String badgeContent) {
            this.badgeContent = badgeContent;
        }

        public String getBadgeContentAuthor() {
            return badgeContentAuthor;
        }

        public void setBadgeContentAuthor(String badgeContentAuthor) {
            this.badgeContentAuthor = badgeContentAuthor;
        }
    }

}
