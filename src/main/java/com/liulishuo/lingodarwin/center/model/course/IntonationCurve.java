/*
 * Holds an intonation curve as start and end ints plus an array of double values, and can be
 * carried either as a Parcelable or through Java serialization. Parcelling writes start, end and
 * vals in that order, and the Parcel constructor reads them back in the same order.
 */
package com.liulishuo.lingodarwin.center.model.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Darwin intonation curve
 */
public class IntonationCurve implements Parcelable, Serializable {

    /**
     * Fixed id so serialized instances stay readable while the set of fields is unchanged.
     */
    private static final long serialVersionUID = 1l;

    private int start;
    private int end;
    private double vals[];

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public double[] getVals() {
        return vals;
    }

    public void setVals(double[] vals) {
        this.vals = vals;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(start);
        dest.writeInt(end);
        // writeDoubleArray and createDoubleArray both carry a null array through as null.
        dest.writeDoubleArray(vals);
    }

    public IntonationCurve() {
    }

    protected IntonationCurve(Parcel in) {
        this.start = in.readInt();
        this.end = in.readInt();
        this.vals = in.createDoubleArray();
    }

    /**
     * Raw Creator, so createFromParcel and newArray return Object and forward to the typed helpers
     * fromParcel and newCurveArray.
     */
    public static final Creator<IntonationCurve> CREATOR = new Creator() {
        public IntonationCurve fromParcel(Parcel source) {
            return new IntonationCurve(source);
        }

        public IntonationCurve[] newCurveArray(int size) {
            return new IntonationCurve[size];
        }

        @Override public Object createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override public Object[] newArray(int size) {
            return newCurveArray(size);
        }
    };
}
