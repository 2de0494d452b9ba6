/*
 * Immutable Room row for the "KsScores" table that pairs a float score with an integer floor and
 * ceiling. Equality and hashing use all three fields, so two instances with the same values
 * compare equal.
 */
package com.liulishuo.overlord.corecourse.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "KsScores")
public final class KsScore {
    /**
     * The score itself is the primary key, and it is not generated, so each row is identified by
     * its score and no two rows can share one.
     */
    @PrimaryKey(autoGenerate = false)
    private final float score;
    private final int floor;
    private final int ceiling;

    public KsScore(float score, int floor, int ceiling) {
        this.score = score;
        this.floor = floor;
        this.ceiling = ceiling;
    }

    public final float getScore() {
        return this.score;
    }

    public final int getFloor() {
        return this.floor;
    }

    public final int getCeiling() {
        return this.ceiling;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof KsScore) {
                KsScore ksScore = (KsScore) obj;
                // Float.compare is used instead of == so that NaN matches NaN and 0.0f does not
                // match -0.0f, which keeps equals consistent with floatToIntBits in hashCode.
                if (Float.compare(this.score, ksScore.score) == 0) {
                    if (this.floor == ksScore.floor) {
                        if (this.ceiling == ksScore.ceiling) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // For example, score 0.0f (bits 0), floor 1 and ceiling 2 give (0*31+1)*31+2 = 33.
        return (((Float.floatToIntBits(this.score) * 31) + this.floor) * 31) + this.ceiling;
    }

    public final String toString() {
        return "KsScoresInfo(score=" + this.score + ", floor=" + this.floor + ", ceiling=" + this.ceiling + ")";
    }
}
