/*
 * Holds three optional floats (difficulty, discrimination and guess) as a protobuf message, with a
 * Wire ProtoAdapter for byte encoding and an Android Parcelable creator built on that adapter.
 * Decoding fills a Builder tag by tag and keeps unrecognized tags as unknown-field bytes. Encode
 * writes those bytes back after the three floats, so they survive a round trip. Any field may be
 * null: encoding omits it, equals compares it null-safely and toString leaves it out. Instances
 * are immutable, and changes go through newBuilder, which copies every field and the unknown
 * bytes.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PlacementTestFeature extends AndroidMessage<PlacementTestFeature, PlacementTestFeature.Builder> {
    public static final ProtoAdapter<PlacementTestFeature> ADAPTER = new ProtoAdapter_PlacementTestFeature();

    public static final Parcelable.Creator<PlacementTestFeature> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * These defaults are only published. Neither the constructors nor decode apply them, so an
     * absent field stays null rather than 0f.
     */
    public static final Float DEFAULT_DIFFICULTY = 0f;

    public static final Float DEFAULT_DISCRIMINATION = 0f;

    public static final Float DEFAULT_GUESS = 0f;

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1, encoded as a fixed32 float. null means the field was absent on the wire or never set.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float difficulty;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float discrimination;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float guess;

    public PlacementTestFeature(Float difficulty, Float discrimination, Float guess) {
        this(difficulty, discrimination, guess, ByteString.EMPTY);
    }

    public PlacementTestFeature(Float difficulty, Float discrimination, Float guess, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.difficulty = difficulty;
        this.discrimination = discrimination;
        this.guess = guess;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.difficulty = difficulty;
        builder.discrimination = discrimination;
        builder.guess = guess;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PlacementTestFeature)) {
            return false;
        }
        PlacementTestFeature o = (PlacementTestFeature) other;
        // Unknown-field bytes take part, so two messages with equal floats but different
        // unrecognized content are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(difficulty, o.difficulty)
                && Internal.equals(discrimination, o.discrimination)
                && Internal.equals(guess, o.guess);
    }

    @Override
    public int hashCode() {
        // Caches the hash in the inherited hashCode field. A computed value of 0 looks the same as
        // "not yet computed", so it is recomputed on every call. All inputs are final, so the
        // cache cannot go stale.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running result by 37 and adds the next field's hash, with
            // null contributing 0, so swapping two field values changes the result.
            result = result * 37 + (difficulty != null ? difficulty.hashCode() : 0);
            result = result * 37 + (discrimination != null ? discrimination.hashCode() : 0);
            result = result * 37 + (guess != null ? guess.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (difficulty != null) {
            builder.append(", difficulty=").append(difficulty);
        }
        if (discrimination != null) {
            builder.append(", discrimination=").append(discrimination);
        }
        if (guess != null) {
            builder.append(", guess=").append(guess);
        }
        // Each part starts with ", ", and replace swaps the first two characters for the prefix.
        // For example, difficulty=0.5 alone gives PlacementTestFeature{difficulty=0.5}, and
        // all-null gives PlacementTestFeature{}.
        return builder.replace(0, 2, "PlacementTestFeature{").append('}').toString();
    }

    private static final class ProtoAdapter_PlacementTestFeature extends ProtoAdapter<PlacementTestFeature> {
        public ProtoAdapter_PlacementTestFeature() {
            super(FieldEncoding.LENGTH_DELIMITED, PlacementTestFeature.class);
        }

        @Override
        public int encodedSize(PlacementTestFeature value) {
            // Each present float costs 5 bytes: a one-byte key (tag shifted left 3, or'd with
            // fixed32 wire type 5) plus 4 data bytes. Null fields add 0. All three set with no
            // unknown fields gives 15.
            return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.difficulty) +
                    ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.discrimination) +
                    ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.guess) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PlacementTestFeature value) throws IOException {
            ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.difficulty);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.discrimination);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.guess);
            // Unknown fields go last, after the known tags. encodedSize counts the same parts, so
            // the two stay in agreement.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PlacementTestFeature decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Tags are accepted in any order. A repeated tag overwrites the earlier value, so the
            // last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        builder.difficulty(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.discrimination(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.guess(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    }
                    default: {
                        // Keeps the unrecognized field's bytes in the reader so
                        // endMessageAndGetUnknownFields can return them below.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PlacementTestFeature redact(PlacementTestFeature value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PlacementTestFeature, Builder> {
        public Float difficulty;

        public Float discrimination;

        public Float guess;

        /**
         * Setters return this for chaining. Passing null clears the field, so it is omitted from
         * the encoding.
         */
        public Builder difficulty(Float difficulty) {
            this.difficulty = difficulty;
            return this;
        }

        public Builder discrimination(Float discrimination) {
            this.discrimination = discrimination;
            return this;
        }

        public Builder guess(Float guess) {
            this.guess = guess;
            return this;
        }

        @Override
        public PlacementTestFeature build() {
            // Each call creates a new immutable message. Fields left unset are null, not the
            // DEFAULT_ values.
            return new PlacementTestFeature(difficulty, discrimination, guess, super.buildUnknownFields());
        }
    }
}
