/*
 * Models a key point as a fixed position plus a mutable integer status, with value equality over
 * both fields.
 */
package com.liulishuo.engzo.bell.business.widget;

public final class KeyPointItem {
    private int position;
    private int status;

    public KeyPointItem(int position, int status) {
        this.position = position;
        this.status = status;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Changing status changes equals and hashCode, so an item must not be mutated while it is a
     * key in a hash set or map.
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Two distinct items are equal only when both position and status match.
            return (obj instanceof KeyPointItem) && this.position == ((KeyPointItem) obj).position && this.status == ((KeyPointItem) obj).status;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // For example, position 2 with status 3 hashes to 2 * 31 + 3 = 65.
        return (this.position * 31) + this.status;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The printed label reads KeyPoint, not KeyPointItem.
        sb.append("KeyPoint(position=");
        sb.append(this.position);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(')');
        return sb.toString();
    }
}
