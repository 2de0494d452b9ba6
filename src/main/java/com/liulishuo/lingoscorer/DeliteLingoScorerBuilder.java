/*
 * Configures and starts a scoring session for one reference sentence on a DeliteScorer, and can be
 * written to and rebuilt from a Parcel. Callers set an Exercise and a dubbing flag with the
 * chained setters, then call build(), which hands this builder to DeliteLingoScorer. startScore
 * casts the engine object and delegates to startScoring, which checks the input, calls native
 * start and returns a handle. afterStart delegates to notifyScore, which does nothing. The
 * exercise is parcelled before the dubbing flag, and the Parcel constructor reads them back in
 * that same order.
 */
package com.liulishuo.lingoscorer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DeliteLingoScorerBuilder implements LingoScorerBuilder {
    private Exercise exercise;
    private boolean dubbing;

    @Override
    public long startScore(Object deliteScorer) throws StartScoreException {
        // The cast throws ClassCastException if the caller passes any object other than a
        // DeliteScorer.
        return startScoring((DeliteScorer) deliteScorer);
    }

    @Override
    public void afterStart(Object deliteScorer, long scoreHandler) {
        notifyScore((DeliteScorer) deliteScorer, scoreHandler);
    }

    public DeliteLingoScorerBuilder() {
    }

    public DeliteLingoScorerBuilder setExercise(Exercise exercise) {
        this.exercise = exercise;
        return this;
    }

    public DeliteLingoScorerBuilder setDubbing(boolean dubbing) {
        this.dubbing = dubbing;
        return this;
    }

    public final long startScoring(DeliteScorer scorer) throws StartScoreException {
        // The ref text is checked as well as the exercise, because an Exercise rebuilt from a
        // Parcel can hold a null refText even though its public constructor is marked NonNull.
        if (exercise == null || exercise.refText == null) {
            throw new StartScoreException("start scorer invalid input");
        }

        long[] startHandlers = scorer.start(exercise.refText);

        // A null array or a negative first element counts as a native failure. Otherwise the
        // second element is the handle: {0, 42} returns 42, while {-1, 42} throws.
        if (startHandlers == null || startHandlers[0] < 0) {
            throw new StartScoreException("native start error");
        }

        return startHandlers[1];
    }

    public void notifyScore(DeliteScorer deliteScorer, long score) {
        // The delite scorer needs no further setup once started.
    }

    @Override
    public boolean isDubbing() {
        return dubbing;
    }

    @Override
    public LingoScorer build() {
        return new DeliteLingoScorer(this);
    }

    /**
     * Holds only the reference sentence that startScoring passes to the native start call.
     */
    public static class Exercise implements Parcelable {
        private String refText;

        public Exercise(@NonNull String refText) {
            this.refText = refText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.refText);
        }

        /**
         * readString may yield null here, which is one reason startScoring checks refText.
         */
        protected Exercise(Parcel in) {
            this.refText = in.readString();
        }

        public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
            @Override
            public Exercise createFromParcel(Parcel source) {
                return new Exercise(source);
            }

            @Override
            public Exercise[] newArray(int size) {
                return new Exercise[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order has to match the reads in the Parcel constructor below. The boolean
        // goes out as one byte, 1 or 0.
        dest.writeParcelable(this.exercise, flags);
        dest.writeByte(this.dubbing ? (byte) 1 : (byte) 0);
    }

    protected DeliteLingoScorerBuilder(Parcel in) {
        // Exercise's own class loader is passed so the nested Parcelable can be found when it is
        // unparcelled.
        this.exercise = in.readParcelable(Exercise.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.dubbing = in.readByte() != 0;
    }

    public static final Creator<DeliteLingoScorerBuilder> CREATOR = new Creator<DeliteLingoScorerBuilder>() {
        @Override
        public DeliteLingoScorerBuilder createFromParcel(Parcel source) {
            return new DeliteLingoScorerBuilder(source);
        }

        @Override
        public DeliteLingoScorerBuilder[] newArray(int size) {
            return new DeliteLingoScorerBuilder[size];
        }
    };
}
